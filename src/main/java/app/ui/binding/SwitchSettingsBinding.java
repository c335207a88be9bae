/*
 * Binds a settings panel made of five section containers, five switch controls, four text views
 * and an included title card wrapped by TopPodCardBinding. inflate builds
 * R.layout.switch_settings, and bind resolves all fifteen children in a fixed order, then casts
 * the root to ConstraintLayout. The first absent id stops the lookup and is reported by resource
 * name in a NullPointerException. Everything is set once through the private constructor and
 * exposed as final fields, with getRoot returning the root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class SwitchSettingsBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout sectionFirst;

  @NonNull
  public final ConstraintLayout sectionFifth;

  @NonNull
  public final ConstraintLayout sectionFourth;

  @NonNull
  public final ConstraintLayout sectionSecond;

  @NonNull
  public final ConstraintLayout sectionThird;

  /**
   * switchFirst and switchSecond are ImageViews, while switchThird, switchFourth and switchSixth
   * are SwitchCompat, so code that treats them alike must handle both types.
   */
  @NonNull
  public final ImageView switchFirst;

  @NonNull
  public final SwitchCompat switchFourth;

  @NonNull
  public final ImageView switchSecond;

  @NonNull
  public final SwitchCompat switchSixth;

  @NonNull
  public final SwitchCompat switchThird;

  /**
   * Nested binding for the top_title include, not the raw view.
   */
  @NonNull
  public final TopPodCardBinding topTitle;

  @NonNull
  public final TextView transform;

  @NonNull
  public final TextView transformOne;

  @NonNull
  public final TextView transformThree;

  @NonNull
  public final TextView transformTwo;

  /**
   * Sixteen parameters, several of the same type, paired with arguments by position only.
   */
  private SwitchSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout sectionFirst, @NonNull ConstraintLayout sectionFifth,
      @NonNull ConstraintLayout sectionFourth, @NonNull ConstraintLayout sectionSecond,
      @NonNull ConstraintLayout sectionThird, @NonNull ImageView switchFirst,
      @NonNull SwitchCompat switchFourth, @NonNull ImageView switchSecond,
      @NonNull SwitchCompat switchSixth, @NonNull SwitchCompat switchThird,
      @NonNull TopPodCardBinding topTitle, @NonNull TextView transform,
      @NonNull TextView transformOne, @NonNull TextView transformThree,
      @NonNull TextView transformTwo) {
    this.rootView = rootView;
    this.sectionFirst = sectionFirst;
    this.sectionFifth = sectionFifth;
    this.sectionFourth = sectionFourth;
    this.sectionSecond = sectionSecond;
    this.sectionThird = sectionThird;
    this.switchFirst = switchFirst;
    this.switchFourth = switchFourth;
    this.switchSecond = switchSecond;
    this.switchSixth = switchSixth;
    this.switchThird = switchThird;
    this.topTitle = topTitle;
    this.transform = transform;
    this.transformOne = transformOne;
    this.transformThree = transformThree;
    this.transformTwo = transformTwo;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SwitchSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns the panel's own root for bind; the parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.switch_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SwitchSettingsBinding bind(@NonNull View rootView) {
    // Each missing child view breaks out to report its resource name.
    int id;
    missingId: {
      // Sections are checked first, in the order first, fifth, fourth, second, third, so with
      // section_fifth and section_second both absent the error names section_fifth.
      id = R.id.section_first;
      ConstraintLayout sectionFirst = ViewFinder.findChildViewById(rootView, id);
      if (sectionFirst == null) {
        break missingId;
      }

      id = R.id.section_fifth;
      ConstraintLayout sectionFifth = ViewFinder.findChildViewById(rootView, id);
      if (sectionFifth == null) {
        break missingId;
      }

      id = R.id.section_fourth;
      ConstraintLayout sectionFourth = ViewFinder.findChildViewById(rootView, id);
      if (sectionFourth == null) {
        break missingId;
      }

      id = R.id.section_second;
      ConstraintLayout sectionSecond = ViewFinder.findChildViewById(rootView, id);
      if (sectionSecond == null) {
        break missingId;
      }

      id = R.id.section_third;
      ConstraintLayout sectionThird = ViewFinder.findChildViewById(rootView, id);
      if (sectionThird == null) {
        break missingId;
      }

      // The two ImageView switches are looked up before the SwitchCompat ones.
      id = R.id.switch_first;
      ImageView switchFirst = ViewFinder.findChildViewById(rootView, id);
      if (switchFirst == null) {
        break missingId;
      }

      id = R.id.switch_second;
      ImageView switchSecond = ViewFinder.findChildViewById(rootView, id);
      if (switchSecond == null) {
        break missingId;
      }

      id = R.id.switch_fourth;
      SwitchCompat switchFourth = ViewFinder.findChildViewById(rootView, id);
      if (switchFourth == null) {
        break missingId;
      }

      id = R.id.switch_sixth;
      SwitchCompat switchSixth = ViewFinder.findChildViewById(rootView, id);
      if (switchSixth == null) {
        break missingId;
      }

      id = R.id.switch_third;
      SwitchCompat switchThird = ViewFinder.findChildViewById(rootView, id);
      if (switchThird == null) {
        break missingId;
      }

      id = R.id.top_title;
      View topTitle = ViewFinder.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }
      // Any failure inside TopPodCardBinding.bind propagates from here, before the transform views
      // are checked.
      TopPodCardBinding binding_topTitle = TopPodCardBinding.bind(topTitle);

      id = R.id.transform;
      TextView transform = ViewFinder.findChildViewById(rootView, id);
      if (transform == null) {
        break missingId;
      }

      id = R.id.transform_one;
      TextView transformOne = ViewFinder.findChildViewById(rootView, id);
      if (transformOne == null) {
        break missingId;
      }

      id = R.id.transform_three;
      TextView transformThree = ViewFinder.findChildViewById(rootView, id);
      if (transformThree == null) {
        break missingId;
      }

      id = R.id.transform_two;
      TextView transformTwo = ViewFinder.findChildViewById(rootView, id);
      if (transformTwo == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter list. The five ConstraintLayout sections or
      // the four TextViews could be swapped without a compile error.
      return new SwitchSettingsBinding((ConstraintLayout) rootView, sectionFirst, sectionFifth,
          sectionFourth, sectionSecond, sectionThird, switchFirst, switchFourth, switchSecond,
          switchSixth, switchThird, binding_topTitle, transform, transformOne, transformThree,
          transformTwo);
    }
    // Reached only through a break, so id holds the value set just before the failed check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
