/*
 * Holds typed references to the views of the email_nickname layout, so callers use fields instead
 * of repeated id lookups. The inflate methods build the view tree and hand it to bind, which looks
 * up each required child by id in a fixed order and wraps two included sub-layouts in their own
 * binding classes. The instance is built only when every lookup succeeds. The first id not found
 * stops the lookup and is reported by resource name in a NullPointerException, and the root must
 * be a ScrollView because bind casts it to one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;
import co.lanvevio.lanvevio.ui.custom.mvvm.email.EmailView;
import co.lanvevio.lanvevio.ui.custom.mvvm.nickname.NicknameView;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding keeps the same views for as long as it lives.
 */
public final class EmailNicknameBinding {
  /**
   * Kept private and reached through getRoot; it is the very view passed into bind, cast to
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootScrollView;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final EmailView emailView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final Guideline guideline;

  /**
   * Wraps the view found under headerSection via FormFieldsBinding.bind, so views inside that
   * included layout are reached through this object rather than as direct fields here.
   */
  @NonNull
  public final FormFieldsBinding headerSection;

  @NonNull
  public final NicknameView nicknameView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView labelText;

  @NonNull
  public final TextView valueText;

  /**
   * Built the same way as headerSection, from the view found under footerSection and passed to
   * GuidelineImageBinding.bind.
   */
  @NonNull
  public final GuidelineImageBinding footerSection;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final TextView helperText;

  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView linkText;

  /**
   * Only stores its arguments; every null check happens in bind before this runs, which is what
   * lets the NonNull markers hold.
   */
  private EmailNicknameBinding(@NonNull ScrollView rootScrollView, @NonNull ComposeView composeView,
      @NonNull EmailView emailView, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView hintText, @NonNull Guideline guideline, @NonNull FormFieldsBinding headerSection,
      @NonNull NicknameView nicknameView, @NonNull View dividerView, @NonNull TextView labelText,
      @NonNull TextView valueText, @NonNull GuidelineImageBinding footerSection,
      @NonNull TextView errorText, @NonNull TextView helperText, @NonNull TextView submitText,
      @NonNull TextView captionText, @NonNull TextView linkText) {
    this.rootScrollView = rootScrollView;
    this.composeView = composeView;
    this.emailView = emailView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.guideline = guideline;
    this.headerSection = headerSection;
    this.nicknameView = nicknameView;
    this.dividerView = dividerView;
    this.labelText = labelText;
    this.valueText = valueText;
    this.footerSection = footerSection;
    this.errorText = errorText;
    this.helperText = helperText;
    this.submitText = submitText;
    this.captionText = captionText;
    this.linkText = linkText;
  }

  @NonNull
  public ScrollView getRoot() {
    return rootScrollView;
  }

  @NonNull
  public static EmailNicknameBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a parent and stays
    // detached; the caller must add getRoot to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmailNicknameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while leaving attachToRoot false lets the inflater build layout params
    // suited to that parent from the root's layout attributes. Attaching is done separately below,
    // because inflating with attachToRoot true would return the parent instead of the layout root.
    View root = inflater.inflate(R.layout.email_nickname, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since it is dereferenced here.
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached, and attaching does not change
    // which children it finds.
    return bind(root);
  }

  @NonNull
  public static EmailNicknameBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a lookup fails and the block is left, id still names
    // the first missing view.
    int id;
    // A break out of this labeled block skips the constructor and falls through to the exception
    // below. The block itself always ends in return, so control reaches the throw only through a
    // break.
    missingId: {
      id = R.id.composeView;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when rootView is not a ViewGroup. Its generic result is checked against the declared type
      // on assignment, so a view of another class under this id throws ClassCastException rather
      // than breaking out.
      ComposeView composeView = ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      id = R.id.emailView;
      EmailView emailView = ViewBindings.findChildViewById(rootView, id);
      if (emailView == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.headerSection;
      // Only a plain View is needed here, because this view is handed straight to
      // FormFieldsBinding.bind as the root of the included layout.
      View headerSection = ViewBindings.findChildViewById(rootView, id);
      if (headerSection == null) {
        break missingId;
      }
      // The nested bind runs before the later lookups, so anything it throws surfaces before
      // nicknameView and the ids after it are checked.
      FormFieldsBinding binding_headerSection = FormFieldsBinding.bind(headerSection);

      id = R.id.nicknameView;
      NicknameView nicknameView = ViewBindings.findChildViewById(rootView, id);
      if (nicknameView == null) {
        break missingId;
      }

      // Typed only as View, so any view class under _divider is accepted.
      id = R.id._divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.label_text;
      TextView labelText = ViewBindings.findChildViewById(rootView, id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.value_text;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.footerSection;
      View footerSection = ViewBindings.findChildViewById(rootView, id);
      if (footerSection == null) {
        break missingId;
      }
      GuidelineImageBinding binding_footerSection = GuidelineImageBinding.bind(footerSection);

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.helper_text;
      TextView helperText = ViewBindings.findChildViewById(rootView, id);
      if (helperText == null) {
        break missingId;
      }

      id = R.id.submit_text;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.caption_text;
      TextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.link_text;
      TextView linkText = ViewBindings.findChildViewById(rootView, id);
      if (linkText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ScrollView; any other root type throws
      // ClassCastException even after all children were found.
      return new EmailNicknameBinding((ScrollView) rootView, composeView, emailView, titleText,
          subtitleText, hintText, guideline, binding_headerSection, nicknameView, dividerView,
          labelText, valueText, binding_footerSection, errorText, helperText, submitText,
          captionText, linkText);
    }
    // getResourceName turns the numeric id into its full name in the package:type/entry form, so
    // the message names the view instead of showing a number. The local missingId shares the
    // label's name, but Java keeps labels and variables apart, so they do not clash.
    String missingId = rootView.getResources().getResourceName(id);
    // The NullPointerException here signals a layout that lacks a required id, not a null
    // argument.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
