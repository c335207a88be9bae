/*
 * Binds a row made of an input field, a label and a hint inside a ConstraintLayout root; there is
 * no inflate, so callers pass an existing view to bind. bind looks up the three children in the
 * order input, label, hint, recording each id before searching. It throws with the first missing
 * id's resource name, or else casts the root and returns the filled binding.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class InputRowBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final EditText input;

   @NonNull
   public final TextView label;

   @NonNull
   public final TextView hint;

   private InputRowBinding(@NonNull final ConstraintLayout rootView, @NonNull final EditText input,
      @NonNull final TextView label, @NonNull final TextView hint) {
      this.rootView = rootView;
      this.input = input;
      this.label = label;
      this.hint = hint;
   }

   @NonNull
   public static InputRowBinding bind(@NonNull final View rootView) {
      final EditText input;
      final TextView label;
      int id;
      missingId: {
        final int id_input = R.id.input;
        id = id_input;
        input = ViewFinder.findChildView(rootView, id_input);
        if (input == null) break missingId;

        final TextView hint;
        final int id_label = R.id.label;
        id = id_label;
        label = ViewFinder.findChildView(rootView, id_label);
        if (label == null) break missingId;

        final int id_hint = R.id.hint;
        id = id_hint;
        hint = ViewFinder.findChildView(rootView, id_hint);
        if (hint == null) break missingId;

        // The cast to ConstraintLayout happens only after all three children are found.
        return new InputRowBinding((ConstraintLayout) rootView, input, label, hint);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if input and label exist but hint does not, id holds R.id.hint, and that name
      // ends the message.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
