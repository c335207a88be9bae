package license.sdk;

import android.content.res.Resources;

import ly.img.android.PESDKInit;

/** What the licence check knows of the app and the editor: the app's id and the editor version. */
public final class SdkCore {
    private SdkCore() {
    }

    public static String getPackageName2() {
        return AppContext.getContext().getPackageName();
    }

    public static Resources getResources() {
        return AppContext.getResources();
    }

    /** The editor version as major.minor.patch: "10.4.1-beta" gives "10.4.1". */
    public static String getNormalizedVersion() {
        String version = PESDKInit.VERSION_NAME;
        int end = 0;
        while (end < version.length() && (Character.isDigit(version.charAt(end)) || version.charAt(end) == '.')) {
            end++;
        }
        return version.substring(0, end);
    }
}
