/*
 * Binds the form_edit layout into one holder with three text inputs, five labels and two nested
 * bindings for included rows. inflate creates the view tree and passes its root to bind. bind
 * resolves each child by ID in a fixed order and wraps the rows under R.id.header and R.id.panel
 * in ImageFrameBinding and TopPodBinding. It casts the root to ConstraintLayout only after every
 * lookup has succeeded. The first ID that resolves to null aborts binding with a
 * NullPointerException carrying that resource name.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class FormEditBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText nameInput;

  @NonNull
  public final EditText emailInput;

  @NonNull
  public final EditText phoneInput;

  /**
   * Nested binding over the R.id.header view; that row's own children are reached through this
   * object.
   */
  @NonNull
  public final ImageFrameBinding headerRow;

  /**
   * Nested binding over the R.id.panel view, bound as a TopPodBinding.
   */
  @NonNull
  public final TopPodBinding footerRow;

  @NonNull
  public final TextView primaryLabel;

  @NonNull
  public final TextView secondaryLabel;

  @NonNull
  public final TextView tertiaryLabel;

  @NonNull
  public final TextView actionText;

  @NonNull
  public final TextView statusText;

  private FormEditBinding(@NonNull ConstraintLayout rootView, @NonNull EditText nameInput,
      @NonNull EditText emailInput, @NonNull EditText phoneInput,
      @NonNull ImageFrameBinding headerRow, @NonNull TopPodBinding footerRow,
      @NonNull TextView primaryLabel, @NonNull TextView secondaryLabel,
      @NonNull TextView tertiaryLabel, @NonNull TextView actionText,
      @NonNull TextView statusText) {
    this.rootView = rootView;
    this.nameInput = nameInput;
    this.emailInput = emailInput;
    this.phoneInput = phoneInput;
    this.headerRow = headerRow;
    this.footerRow = footerRow;
    this.primaryLabel = primaryLabel;
    this.secondaryLabel = secondaryLabel;
    this.tertiaryLabel = tertiaryLabel;
    this.actionText = actionText;
    this.statusText = statusText;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout params from, so the root's
    // own layout_ attributes are dropped until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FormEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and is never attached here, so root stays the
    // inflated view. When attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.form_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FormEditBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before every lookup, so on a break it holds the ID that failed. For
    // example, if name_input resolves but email_input does not, the message names email_input and
    // the later views are never searched.
    missingId: {
      id = R.id.name_input;
      EditText nameInput = ViewFinder.findChildViewById(rootView, id);
      if (nameInput == null) {
        break missingId;
      }

      id = R.id.email_input;
      EditText emailInput = ViewFinder.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.phone_input;
      EditText phoneInput = ViewFinder.findChildViewById(rootView, id);
      if (phoneInput == null) {
        break missingId;
      }

      id = R.id.header;
      View headerRow = ViewFinder.findChildViewById(rootView, id);
      if (headerRow == null) {
        break missingId;
      }
      // Reached only once the header view exists, so the nested bind always receives a non-null
      // view.
      ImageFrameBinding binding_headerRow = ImageFrameBinding.bind(headerRow);

      id = R.id.panel;
      View footerRow = ViewFinder.findChildViewById(rootView, id);
      if (footerRow == null) {
        break missingId;
      }
      TopPodBinding binding_footerRow = TopPodBinding.bind(footerRow);

      id = R.id.primary_label;
      TextView primaryLabel = ViewFinder.findChildViewById(rootView, id);
      if (primaryLabel == null) {
        break missingId;
      }

      id = R.id.secondary_label;
      TextView secondaryLabel = ViewFinder.findChildViewById(rootView, id);
      if (secondaryLabel == null) {
        break missingId;
      }

      id = R.id.tertiary_label;
      TextView tertiaryLabel = ViewFinder.findChildViewById(rootView, id);
      if (tertiaryLabel == null) {
        break missingId;
      }

      id = R.id.form_edit_actionText;
      TextView actionText = ViewFinder.findChildViewById(rootView, id);
      if (actionText == null) {
        break missingId;
      }

      id = R.id.form_edit_statusText;
      TextView statusText = ViewFinder.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The root cast comes last, so a root of the wrong type is reported only after all ten
      // children have been found.
      return new FormEditBinding((ConstraintLayout) rootView, nameInput, emailInput, phoneInput,
          binding_headerRow, binding_footerRow, primaryLabel, secondaryLabel, tertiaryLabel,
          actionText, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is what callers see for any absent required view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
