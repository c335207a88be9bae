/*
 * Binds an already inflated view holding two text inputs and four text views under a
 * ConstraintLayout root. There is no inflate method, so callers must inflate the layout themselves
 * and pass its root to bind. bind checks six ids in order and either returns the filled object or
 * throws NullPointerException naming the first id not found.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

public final class FormFieldsBinding {
  /**
   * Private and only set by bind; it is the root passed in, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView errorText;

  private FormFieldsBinding(@NonNull ConstraintLayout rootView, @NonNull EditText nameInput,
      @NonNull EditText emailInput, @NonNull TextView titleText, @NonNull TextView subtitleText,
      @NonNull TextView hintText, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.hintText = hintText;
    this.errorText = errorText;
  }

  @NonNull
  public static FormFieldsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child that is missing.
    int id;
    // id is updated before every lookup so that, after a break, it names the child just found
    // missing; if both email_input and error_text are absent, the message names email_input.
    missingId: {
      id = R.id.name_input;
      EditText nameInput = ViewFinder.findRequiredView(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewFinder.findRequiredView(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.form_title_text;
      TextView titleText = ViewFinder.findRequiredView(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.form_subtitle_text;
      TextView subtitleText = ViewFinder.findRequiredView(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.hint_text;
      TextView hintText = ViewFinder.findRequiredView(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewFinder.findRequiredView(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      // The ConstraintLayout cast happens only once all six children are found, so a wrong root
      // type reports ClassCastException rather than a missing id.
      return new FormFieldsBinding((ConstraintLayout) rootView, nameInput, emailInput, titleText,
          subtitleText, hintText, errorText);
    }
    // The resource name, in the form package:id/entry, makes the exception message readable
    // instead of showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
