/*
 * Answers feature-flag questions from a BPUserFeatures object, treating any missing or null value
 * as false. The go-to-pro flag first reads the Android map entry under a version key derived from
 * "4.8.0", then falls back to the object's general flag; goToProVariant turns that answer into 2
 * or 1.
 */
package app.gating;

import com.lanvevio.blazepodnetwork.model.AppVersionFeatures;
import com.lanvevio.blazepodnetwork.model.BPUserFeatures;

import java.util.Map;

public final class FeatureGate {
   public static final FeatureGate INSTANCE = new FeatureGate();
   /**
    * Built once at class load and reused by every isNewGoToProScreen call.
    */
   private static final String versionKey = AppVersionProvider.INSTANCE.featureKey("4.8.0");

   private FeatureGate() {
   }

   public final boolean isNewGoToProScreen(BPUserFeatures userFeatures) {
      Map<String, AppVersionFeatures> android;
      Boolean newGoToProScreen;
      if (userFeatures != null && (android = userFeatures.getAndroid()) != null) {
         AppVersionFeatures versionFeatures = (AppVersionFeatures)android.get(versionKey);
         if (versionFeatures != null) {
            newGoToProScreen = versionFeatures.isNewGoToProScreen();
            // A version entry holding false wins over a general true; only a null here falls
            // through to the general flag.
            if (newGoToProScreen != null) {
               return newGoToProScreen;
            }
         }
      }

      // Falls back to the flag that is not tied to an app version.
      if (userFeatures != null) {
         newGoToProScreen = userFeatures.isNewGoToProScreen();
      } else {
         newGoToProScreen = null;
      }

      if (newGoToProScreen == null) {
         return false;
      } else {
         return newGoToProScreen;
      }
   }

   public final int goToProVariant(BPUserFeatures userFeatures) {
      // Example: a true flag gives 2, while false or null features give 1.
      return INSTANCE.isNewGoToProScreen(userFeatures) ? 2 : 1;
   }

   public final boolean showsHomeThStripVideos(BPUserFeatures userFeatures) {
      if (userFeatures != null) {
         Boolean showHomeThStripVideos = userFeatures.getShowHomeThStripVideos();
         if (showHomeThStripVideos != null) {
            return showHomeThStripVideos;
         }
      }

      return false;
   }
}
