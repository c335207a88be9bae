/*
 * Binds a loading view, a progress bar and two text lines, in a ConstraintLayout root; it takes an
 * already inflated view since no inflate is provided. bind casts the root first, then finds the
 * progress bar, title and subtitle in that order, and throws naming the first missing id. The cast
 * root is stored twice, as the private rootView and the public container.
 */
package app.ui.binding;

import co.lanvevio.lanvevio.R;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import support.ViewFinder;

public final class LoadingStateBinding {
   @NonNull
   private final ConstraintLayout rootView;

   @NonNull
   public final ConstraintLayout container;

   @NonNull
   public final ProgressBar progressBar;

   @NonNull
   public final TextView titleText;

   @NonNull
   public final TextView subtitleText;

   private LoadingStateBinding(@NonNull final ConstraintLayout rootView,
      @NonNull final ConstraintLayout container, @NonNull final ProgressBar progressBar,
      @NonNull final TextView titleText, @NonNull final TextView subtitleText) {
      this.rootView = rootView;
      this.container = container;
      this.progressBar = progressBar;
      this.titleText = titleText;
      this.subtitleText = subtitleText;
   }

   @NonNull
   public static LoadingStateBinding bind(@NonNull final View rootView) {
      final ProgressBar progressBar;
      final TextView subtitleText;
      // Casting before the labeled block means a wrong root type fails with a ClassCastException
      // before any child is checked.
      final ConstraintLayout container = (ConstraintLayout) rootView;

      // id always holds the id of the lookup in progress, so a break leaves it naming the missing
      // view.
      int id;
      missingId: {
        final int id_progressBar = R.id.loading_state_progressBar;
        id = id_progressBar;
        progressBar = ViewFinder.findChildView(rootView, id_progressBar);
        if (progressBar == null) break missingId;

        final TextView titleText;
        final int id_titleText = R.id.loading_state_titleText;
        id = id_titleText;
        titleText = ViewFinder.findChildView(rootView, id_titleText);
        if (titleText == null) break missingId;

        final int id_subtitleText = R.id.loading_state_subtitleText;
        id = id_subtitleText;
        subtitleText = ViewFinder.findChildView(rootView, id_subtitleText);
        if (subtitleText == null) break missingId;

        return new LoadingStateBinding(container, container, progressBar, titleText,
            subtitleText);
      }

      // Missing view handler
      final String missingId = rootView.getResources().getResourceName(id);
      // For example, with a progress bar but no title, id is R.id.loading_state_titleText at the
      // break, so that name is reported, and the subtitle is never searched for.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
