/*
 * Holds typed references to a scrolling layout that contains an InstaDotView, a RecyclerView, an
 * image, labels and a frame. inflate builds R.layout.custom_layout_insta_dots and passes its root
 * to bind, which fills every field or throws with the first missing ID. The root ScrollView is
 * reachable both through getRoot and through the public scrollView field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

public final class InstaDotsBinding {
  /**
   * Same object as scrollView; bind casts rootView once for each.
   */
  private final ScrollView rootScrollView;

  public final InstaDotView instaDots;

  /**
   * Bound from R.id.guidelineEnd, the only guideline this binding looks up.
   */
  public final Guideline guideline;

  public final ImageView imageView;

  public final RecyclerView recycler;

  public final ScrollView scrollView;

  public final ConstraintLayout container;

  /**
   * labelOne, labelFour and labelFive come from insta-prefixed IDs. labelTwo and labelThree come
   * from R.id.commonLabelOne and R.id.commonLabelTwo.
   */
  public final TextView labelOne;

  public final TextView labelTwo;

  public final TextView labelThree;

  public final TextView labelFour;

  public final TextView labelFive;

  public final FrameLayout frame;

  private InstaDotsBinding(ScrollView rootScrollView, InstaDotView instaDots, Guideline guideline,
      ImageView imageView, RecyclerView recycler, ScrollView scrollView, ConstraintLayout container,
      TextView labelOne, TextView labelTwo, TextView labelThree, TextView labelFour,
      TextView labelFive, FrameLayout frame) {
    this.rootScrollView = rootScrollView;
    this.instaDots = instaDots;
    this.guideline = guideline;
    this.imageView = imageView;
    this.recycler = recycler;
    this.scrollView = scrollView;
    this.container = container;
    this.labelOne = labelOne;
    this.labelTwo = labelTwo;
    this.labelThree = labelThree;
    this.labelFour = labelFour;
    this.labelFive = labelFive;
    this.frame = frame;
  }

  /**
   * Each step stores the ID before its lookup, so a null result breaks out of the labeled block
   * with that ID ready for the message. The lookup order decides which ID is reported when several
   * are missing.
   */
  public static InstaDotsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.instaDots;
      InstaDotView instaDots = ViewBindings.findChildViewById(rootView, R.id.instaDots);
      if (instaDots == null) {
        break missingId;
      }

      id = R.id.guidelineEnd;
      Guideline guideline = ViewBindings.findChildViewById(rootView, R.id.guidelineEnd);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.recycler;
      RecyclerView recycler = ViewBindings.findChildViewById(rootView, R.id.recycler);
      if (recycler == null) {
        break missingId;
      }

      // The root is cast here, after four lookups have succeeded. A root that is not a ScrollView
      // throws ClassCastException at this point, not the missing-view exception.
      ScrollView scrollView = (ScrollView) rootView;

      id = R.id.container;
      ConstraintLayout container = ViewBindings.findChildViewById(rootView, R.id.container);
      if (container == null) {
        break missingId;
      }

      id = R.id.instaLabelOne;
      TextView labelOne = ViewBindings.findChildViewById(rootView, R.id.instaLabelOne);
      if (labelOne == null) {
        break missingId;
      }

      id = R.id.commonLabelOne;
      TextView labelTwo = ViewBindings.findChildViewById(rootView, R.id.commonLabelOne);
      if (labelTwo == null) {
        break missingId;
      }

      id = R.id.commonLabelTwo;
      TextView labelThree = ViewBindings.findChildViewById(rootView, R.id.commonLabelTwo);
      if (labelThree == null) {
        break missingId;
      }

      id = R.id.instaLabelFour;
      TextView labelFour = ViewBindings.findChildViewById(rootView, R.id.instaLabelFour);
      if (labelFour == null) {
        break missingId;
      }

      id = R.id.instaLabelFive;
      TextView labelFive = ViewBindings.findChildViewById(rootView, R.id.instaLabelFive);
      if (labelFive == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, R.id.frame);
      if (frame == null) {
        break missingId;
      }

      // rootView is cast again for the private root, so rootScrollView and scrollView refer to the
      // same object.
      return new InstaDotsBinding((ScrollView) rootView, instaDots, guideline, imageView, recycler,
          scrollView, container, labelOne, labelTwo, labelThree, labelFour, labelFive, frame);
    }
    // Names the recorded ID in full package:type/entry form so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static InstaDotsBinding inflate(LayoutInflater inflater) {
    // With a null parent and no attach, the root is inflated without parent layout params and left
    // for the caller to place.
    return inflate(inflater, null, false);
  }

  public static InstaDotsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Always inflated unattached. The optional addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.custom_layout_insta_dots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public ScrollView getRoot() {
    return rootScrollView;
  }
}
