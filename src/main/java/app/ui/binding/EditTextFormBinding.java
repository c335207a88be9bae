/*
 * Wraps the edit_text_form layout: inflate builds it and passes the root to bind, which resolves
 * ten children by id in a fixed order. They are four text inputs, a guideline, an image, one
 * included section and three text views. The first lookup that returns null ends the search and
 * becomes a NullPointerException naming that id. Otherwise the root is cast to ConstraintLayout
 * and all references are stored.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import support.ViewFinder;

public final class EditTextFormBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText editText1;

  @NonNull
  public final EditText editText2;

  @NonNull
  public final EditText editText3;

  @NonNull
  public final EditText editText4;

  @NonNull
  public final Guideline guideline;

  /**
   * Found under R.id.iconTwo.
   */
  @NonNull
  public final ImageView imageView;

  /**
   * Found under R.id.social and wrapped by ImageFrameBinding.bind, so its inner views are reached
   * through this field.
   */
  @NonNull
  public final ImageFrameBinding header;

  /**
   * captionText comes from R.id.info_text, and actionText below from R.id.success_text.
   */
  @NonNull
  public final TextView captionText;

  @NonNull
  public final TextView actionText;

  /**
   * Found under R.id.textView.
   */
  @NonNull
  public final TextView footerText;

  private EditTextFormBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText1,
      @NonNull EditText editText2, @NonNull EditText editText3, @NonNull EditText editText4,
      @NonNull Guideline guideline, @NonNull ImageView imageView,
      @NonNull ImageFrameBinding header, @NonNull TextView captionText,
      @NonNull TextView actionText, @NonNull TextView footerText) {
    this.rootView = rootView;
    this.editText1 = editText1;
    this.editText2 = editText2;
    this.editText3 = editText3;
    this.editText4 = editText4;
    this.guideline = guideline;
    this.imageView = imageView;
    this.header = header;
    this.captionText = captionText;
    this.actionText = actionText;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditTextFormBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params for that parent,
    // while attachment is left to the addView call; attachToParent true therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.edit_text_form, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditTextFormBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup so the throw after the block reports the first missing view;
    // with edit_text1 and edit_text2 present but edit_text3 absent, the message names
    // R.id.edit_text3 and nothing after it is tried.
    missingId: {
      id = R.id.edit_text1;
      EditText editText1 = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText1 == null) {
        break missingId;
      }

      id = R.id.edit_text2;
      EditText editText2 = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText2 == null) {
        break missingId;
      }

      id = R.id.edit_text3;
      EditText editText3 = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText3 == null) {
        break missingId;
      }

      id = R.id.edit_text4;
      EditText editText4 = (EditText) ViewFinder.findChildViewById(rootView, id);
      if (editText4 == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = (Guideline) ViewFinder.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.iconTwo;
      ImageView imageView = (ImageView) ViewFinder.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.social;
      View header = ViewFinder.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // Any exception from ImageFrameBinding.bind propagates from here, before the three text
      // views are looked up.
      ImageFrameBinding headerBinding = ImageFrameBinding.bind(header);

      id = R.id.info_text;
      TextView captionText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.success_text;
      TextView actionText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView footerText = (TextView) ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all ten lookups succeed.
      return new EditTextFormBinding((ConstraintLayout) rootView, editText1, editText2, editText3,
          editText4, guideline, imageView, headerBinding, captionText, actionText, footerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
