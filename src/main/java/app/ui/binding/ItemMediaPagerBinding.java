/*
 * Binds the item_media_pager layout, whose root is a FrameLayout and not a ConstraintLayout. Its
 * children are a card, a Compose view, a dot indicator, a play button, a media pager, a highlight
 * view, a scroll view and two text views. inflate creates the layout detached, optionally adds it
 * to parent, and hands the root to bind. bind looks up eleven children in a fixed order and throws
 * a NullPointerException naming the first missing id. Otherwise it builds the binding with the
 * root passed twice, once as rootView and once as frameLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.views.MediaPagerView;
import co.lanvevio.lanvevio.ui.views.insta_dots.InstaDotView;

import support.ViewFinder;

public final class ItemMediaPagerBinding {
  /**
   * This is the same object as frameLayout; getRoot returns it.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout linearLayout;

  @NonNull
  public final InstaDotView instaDotView;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final MediaPagerView mediaPagerView;

  /**
   * This is not a child view: bind fills it with the root itself.
   */
  @NonNull
  public final FrameLayout frameLayout;

  /**
   * The field is typed as a plain View, so bind does no cast for it and accepts any view class
   * under slideHighlight.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final AppCompatTextView titleText;

  @NonNull
  public final AppCompatTextView subtitleText;

  private ItemMediaPagerBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull ConstraintLayout constraintLayout, @NonNull ComposeView composeView,
      @NonNull LinearLayout linearLayout, @NonNull InstaDotView instaDotView,
      @NonNull ImageButton imageButton, @NonNull MediaPagerView mediaPagerView,
      @NonNull FrameLayout frameLayout, @NonNull View divider, @NonNull ScrollView scrollView,
      @NonNull AppCompatTextView titleText, @NonNull AppCompatTextView subtitleText) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.constraintLayout = constraintLayout;
    this.composeView = composeView;
    this.linearLayout = linearLayout;
    this.instaDotView = instaDotView;
    this.imageButton = imageButton;
    this.mediaPagerView = mediaPagerView;
    this.frameLayout = frameLayout;
    this.divider = divider;
    this.scrollView = scrollView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMediaPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMediaPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the FrameLayout root that bind expects; parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_media_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMediaPagerBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Each lookup records its id first, so if cardView and later views are all missing, the
    // message names cardView only.
    missingId: {
      id = R.id.cardView;
      CardView cardView = (CardView) ViewFinder.findChildViewById(rootView, R.id.cardView);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout =
          (ConstraintLayout) ViewFinder.findChildViewById(rootView, R.id.constraintLayout);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.composeView;
      ComposeView composeView = (ComposeView) ViewFinder.findChildViewById(rootView, R.id.composeView);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.linearLayout;
      LinearLayout linearLayout =
          (LinearLayout) ViewFinder.findChildViewById(rootView, R.id.linearLayout);
      if (linearLayout == null) {
        break missingId;
      }

      // Here the field names differ from the ids: instaDotView is mainIndicator, imageButton is
      // playButton, and mediaPagerView is selector. Errors report the id names.
      id = R.id.mainIndicator;
      InstaDotView instaDotView =
          (InstaDotView) ViewFinder.findChildViewById(rootView, R.id.mainIndicator);
      if (instaDotView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageButton imageButton = (ImageButton) ViewFinder.findChildViewById(rootView, R.id.playButton);
      if (imageButton == null) {
        break missingId;
      }

      id = R.id.selector;
      MediaPagerView mediaPagerView =
          (MediaPagerView) ViewFinder.findChildViewById(rootView, R.id.selector);
      if (mediaPagerView == null) {
        break missingId;
      }

      // The root cast happens only after seven successful lookups. If an earlier child is missing,
      // a root that is not a FrameLayout still produces the missing-view error first.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.slideHighlight;
      View divider = ViewFinder.findChildViewById(rootView, R.id.slideHighlight);
      if (divider == null) {
        break missingId;
      }

      id = R.id.slidesScrollView;
      ScrollView scrollView = (ScrollView) ViewFinder.findChildViewById(rootView, R.id.slidesScrollView);
      if (scrollView == null) {
        break missingId;
      }

      // titleText reads info_text and subtitleText reads textView.
      id = R.id.info_text;
      AppCompatTextView titleText =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.info_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView subtitleText =
          (AppCompatTextView) ViewFinder.findChildViewById(rootView, R.id.textView);
      if (subtitleText == null) {
        break missingId;
      }

      // The constructor's first argument is this cast root, not a fresh cast of rootView, so
      // rootView and frameLayout are the same reference.
      return new ItemMediaPagerBinding(frameLayout, cardView, constraintLayout,
          composeView, linearLayout, instaDotView, imageButton, mediaPagerView, frameLayout,
          divider, scrollView, titleText, subtitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
