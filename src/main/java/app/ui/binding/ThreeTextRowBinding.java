/*
 * Binds a ConstraintLayout root holding three text views: first, second and third. inflate builds
 * three_text_row and passes it to bind. bind finds the three texts in that order and throws a
 * NullPointerException naming the first one missing; the root is cast only once all three are
 * found.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class ThreeTextRowBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final TextView firstText;

   @NonNull
   public final TextView secondText;

   @NonNull
   public final TextView thirdText;

   private ThreeTextRowBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final TextView firstText, @NonNull final TextView secondText,
      @NonNull final TextView thirdText) {
      this.rootView = rootView;
      this.firstText = firstText;
      this.secondText = secondText;
      this.thirdText = thirdText;
   }

   @NonNull
   public ConstraintLayout getRoot() {
      return rootView;
   }

   @NonNull
   public static ThreeTextRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
      // Inflating without attaching returns the layout's own root while still using the parent's
      // layout params; the root is added to the parent only when requested.
      final View root = inflater.inflate(R.layout.three_text_row, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static ThreeTextRowBinding bind(@NonNull final View rootView) {
      final TextView firstText;
      final TextView secondText;
      final TextView thirdText;
      // id is reassigned before each lookup, so it always names the child whose search just
      // failed.
      int id;
      missingId: {
        final int id_firstText = R.id.three_text_row_first_text;
        id = id_firstText;
        firstText = ViewFinder.findChildView(rootView, id_firstText);
        if (firstText == null) break missingId;

        final int id_secondText = R.id.three_text_row_second_text;
        id = id_secondText;
        secondText = ViewFinder.findChildView(rootView, id_secondText);
        if (secondText == null) break missingId;

        final int id_thirdText = R.id.three_text_row_third_text;
        id = id_thirdText;
        thirdText = ViewFinder.findChildView(rootView, id_thirdText);
        if (thirdText == null) break missingId;

        // The cast to ConstraintLayout comes after the lookups, so missing children are reported
        // before a wrong root type.
        return new ThreeTextRowBinding((ConstraintLayout) rootView, firstText, secondText,
            thirdText);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, if the first and second texts are found but the third is not, id holds
      // R.id.three_text_row_third_text, and the message names it.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
