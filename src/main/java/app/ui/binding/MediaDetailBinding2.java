/*
 * Binds the media_detail_2 layout, whose root is a ScrollView, into a holder of twenty child
 * views. These are two text inputs, a constraint Group, an image, an Epoxy list, a frame
 * container, a pager, a divider, a blocking overlay and eleven text labels. inflate creates the
 * tree and forwards the root to bind. bind resolves every child by ID in field order and builds
 * the instance only afterwards, so a returned binding has all twenty references set. The first
 * absent ID stops binding with a NullPointerException naming it.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import co.lanvevio.lanvevio.ui.custom.mvvm.BlockedFrameLayout;
import co.lanvevio.lanvevio.ui.views.MediaPagerView;

import com.airbnb.epoxy.EpoxyRecyclerView;

import support.ViewFinder;

public final class MediaDetailBinding2 {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final BlockedFrameLayout blockingOverlay;

  @NonNull
  public final EditText titleInput;

  @NonNull
  public final EditText descriptionInput;

  /**
   * A ConstraintLayout Group, which sets visibility for the views it references. bind still
   * requires it like any visible child.
   */
  @NonNull
  public final Group optionsGroup;

  @NonNull
  public final ImageView coverImage;

  /**
   * Epoxy list found by R.id.itemList; bind only looks it up and sets no adapter or controller.
   */
  @NonNull
  public final EpoxyRecyclerView itemList;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final TextView infoText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView ratingText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView locationText;

  @NonNull
  public final TextView tagText;

  @NonNull
  public final FrameLayout mediaContainer;

  @NonNull
  public final TextView captionText;

  /**
   * Looked up by R.id.textView.
   */
  @NonNull
  public final TextView linkText;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final TextView actionText;

  /**
   * Typed as plain View, so whatever view sits under that ID satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  /**
   * Looked up by R.id.viewPager.
   */
  @NonNull
  public final MediaPagerView mediaPager;

  private MediaDetailBinding2(@NonNull ScrollView rootView,
      @NonNull BlockedFrameLayout blockingOverlay, @NonNull EditText titleInput,
      @NonNull EditText descriptionInput, @NonNull Group optionsGroup,
      @NonNull ImageView coverImage, @NonNull EpoxyRecyclerView itemList,
      @NonNull TextView headerText, @NonNull TextView infoText, @NonNull TextView priceText,
      @NonNull TextView ratingText, @NonNull TextView countText, @NonNull TextView locationText,
      @NonNull TextView tagText, @NonNull FrameLayout mediaContainer, @NonNull TextView captionText,
      @NonNull TextView linkText, @NonNull TextView footerText, @NonNull TextView actionText,
      @NonNull View dividerView, @NonNull MediaPagerView mediaPager) {
    this.rootView = rootView;
    this.blockingOverlay = blockingOverlay;
    this.titleInput = titleInput;
    this.descriptionInput = descriptionInput;
    this.optionsGroup = optionsGroup;
    this.coverImage = coverImage;
    this.itemList = itemList;
    this.headerText = headerText;
    this.infoText = infoText;
    this.priceText = priceText;
    this.ratingText = ratingText;
    this.countText = countText;
    this.locationText = locationText;
    this.tagText = tagText;
    this.mediaContainer = mediaContainer;
    this.captionText = captionText;
    this.linkText = linkText;
    this.footerText = footerText;
    this.actionText = actionText;
    this.dividerView = dividerView;
    this.mediaPager = mediaPager;
  }

  @NonNull
  public ScrollView getRootView() {
    return rootView;
  }

  @NonNull
  public static MediaDetailBinding2 inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater cannot build layout params for the ScrollView root, so its
    // layout_ attributes are dropped until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaDetailBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so root is the ScrollView itself. A true attachToParent
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.media_detail_2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaDetailBinding2 bind(@NonNull View rootView) {
    // Declared outside the block so the failure path after it can read the last ID tried.
    int id;
    // Each null lookup breaks out of this block. The twenty checks run in field order, so if both
    // cover_image and itemList are absent, the message names cover_image.
    missingId: {
      id = R.id.blocking_overlay;
      BlockedFrameLayout blockingOverlay = ViewFinder.findChildViewById(rootView, id);
      if (blockingOverlay == null) {
        break missingId;
      }

      id = R.id.title_input;
      EditText titleInput = ViewFinder.findChildViewById(rootView, id);
      if (titleInput == null) {
        break missingId;
      }

      id = R.id.description_input;
      EditText descriptionInput = ViewFinder.findChildViewById(rootView, id);
      if (descriptionInput == null) {
        break missingId;
      }

      id = R.id.options_group;
      Group optionsGroup = ViewFinder.findChildViewById(rootView, id);
      if (optionsGroup == null) {
        break missingId;
      }

      id = R.id.cover_image;
      ImageView coverImage = ViewFinder.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.itemList;
      EpoxyRecyclerView itemList = ViewFinder.findChildViewById(rootView, id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.header_text;
      TextView headerText = ViewFinder.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.info_text;
      TextView infoText = ViewFinder.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.price_text;
      TextView priceText = ViewFinder.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.rating_text;
      TextView ratingText = ViewFinder.findChildViewById(rootView, id);
      if (ratingText == null) {
        break missingId;
      }

      id = R.id.count_text;
      TextView countText = ViewFinder.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.location_text;
      TextView locationText = ViewFinder.findChildViewById(rootView, id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.tagText;
      TextView tagText = ViewFinder.findChildViewById(rootView, id);
      if (tagText == null) {
        break missingId;
      }

      id = R.id.media_container;
      FrameLayout mediaContainer = ViewFinder.findChildViewById(rootView, id);
      if (mediaContainer == null) {
        break missingId;
      }

      id = R.id.media_detail_2_caption_text;
      TextView captionText = ViewFinder.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView linkText = ViewFinder.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      id = R.id.media_detail_2_footerText;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.media_detail_2_actionText;
      TextView actionText = ViewFinder.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.media_detail_2_divider_view;
      View dividerView = ViewFinder.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      MediaPagerView mediaPager = ViewFinder.findChildViewById(rootView, id);
      if (mediaPager == null) {
        break missingId;
      }

      // Reached only when all twenty lookups returned non-null. The ScrollView cast is the last
      // point that can fail.
      return new MediaDetailBinding2((ScrollView) rootView, blockingOverlay, titleInput,
          descriptionInput, optionsGroup, coverImage, itemList, headerText, infoText, priceText,
          ratingText, countText, locationText, tagText, mediaContainer, captionText, linkText,
          footerText, actionText, dividerView, mediaPager);
    }
    // getResourceName turns the numeric ID into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if these resources do not know the ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
