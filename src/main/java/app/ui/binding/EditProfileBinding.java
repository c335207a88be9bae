/*
 * Inflates the user_picture layout and binds sixteen required children under a ConstraintLayout
 * root: a content layout, an input field, three Group helpers, three images, a progress bar, an
 * included panel and six text views. Both inflate overloads hand the detached root to bind. bind
 * looks up each id in the order of the constructor's parameters, and the first null ends the
 * labelled block and is reported by resource name. Only after every lookup succeeds is the root
 * cast and the binding constructed.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;

import com.google.android.material.imageview.ShapeableImageView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class EditProfileBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EditText input;

  @NonNull
  public final Group primaryGroup;

  @NonNull
  public final Group secondaryGroup;

  @NonNull
  public final Group tertiaryGroup;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final ShapeableImageView shapedImage;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final ProgressBar progress;

  /**
   * A PodPanelBinding built from the included_item view. Callers reach the panel's children
   * through it, not through this class.
   */
  @NonNull
  public final PodPanelBinding includedItem;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView footerText;

  private EditProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout contentLayout, @NonNull EditText input,
      @NonNull Group primaryGroup, @NonNull Group secondaryGroup, @NonNull Group tertiaryGroup,
      @NonNull ImageView avatar, @NonNull ShapeableImageView shapedImage, @NonNull ImageView icon,
      @NonNull ProgressBar progress, @NonNull PodPanelBinding includedItem,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull TextView captionText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.input = input;
    this.primaryGroup = primaryGroup;
    this.secondaryGroup = secondaryGroup;
    this.tertiaryGroup = tertiaryGroup;
    this.avatar = avatar;
    this.shapedImage = shapedImage;
    this.icon = icon;
    this.progress = progress;
    this.includedItem = includedItem;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.labelText = labelText;
    this.valueText = valueText;
    this.captionText = captionText;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view produced by inflate or passed to bind, so it is the one to attach or show.
    return rootView;
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params. Attaching happens below and needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.user_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditProfileBinding bind(@NonNull View rootView) {
    // A failed lookup leaves the block with id set to the missing view.
    int id;
    missingId: {
      // The lookup order decides which id is reported. Only the first missing view is named, even
      // when several are absent.
      id = R.id.content_layout;
      ConstraintLayout contentLayout = ViewFinder.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.input;
      EditText input = ViewFinder.findChildViewById(rootView, id);
      if (input == null) {
        break missingId;
      }

      id = R.id.primary_group;
      // The three Group helpers are looked up by id the same way as ordinary views, and each must
      // be present.
      Group primaryGroup = ViewFinder.findChildViewById(rootView, id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = R.id.secondary_group;
      Group secondaryGroup = ViewFinder.findChildViewById(rootView, id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = R.id.tertiary_group;
      Group tertiaryGroup = ViewFinder.findChildViewById(rootView, id);
      if (tertiaryGroup == null) {
        break missingId;
      }

      id = R.id.avatar;
      ImageView avatar = ViewFinder.findChildViewById(rootView, id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.shaped_image;
      ShapeableImageView shapedImage = ViewFinder.findChildViewById(rootView, id);
      if (shapedImage == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewFinder.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = ViewFinder.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.included_item;
      // The included view is first required as a plain View and then wrapped by
      // PodPanelBinding.bind. An exception from that nested bind escapes here instead of producing
      // the missing-view message.
      View includedItem = ViewFinder.findChildViewById(rootView, id);
      if (includedItem == null) {
        break missingId;
      }
      PodPanelBinding binding_includedItem = PodPanelBinding.bind(includedItem);

      // The ids differ from the field names (edit_title_text for titleText, edit_subtitle_text for
      // subtitleText). Renaming an id in the layout means changing these constants, not the
      // fields.
      id = R.id.edit_title_text;
      TextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.edit_subtitle_text;
      TextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewFinder.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewFinder.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewFinder.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.footer_text;
      TextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout comes last, so a wrong root type is reported only when every
      // child was found.
      return new EditProfileBinding((ConstraintLayout) rootView, contentLayout, input, primaryGroup,
          secondaryGroup, tertiaryGroup, avatar, shapedImage, icon, progress, binding_includedItem,
          titleText, subtitleText, labelText, valueText, captionText, footerText);
    }
    // For example, if every lookup up to label_text succeeds and value_text returns null, the
    // message names value_text. caption_text and footer_text are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
