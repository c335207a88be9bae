/*
 * Binds the player3 layout: a ConstraintLayout root with a media PlayerView, three
 * AppCompatTextViews and an included status bar. The inflate overloads build the tree and pass its
 * root to bind. bind resolves player_view and status_bar first, then the three text views. The
 * first id that finds nothing is reported by resource name in a NullPointerException, and success
 * returns a holder whose fields are set once.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;

import co.lanvevio.lanvevio.R;

import support.ViewFinder;

/**
 * Holds the player3 layout views, wrapping the status_bar include in a TopPodBinding.
 */
public final class PlayerBinding3 {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The media3 PlayerView from the layout. This binding only holds the reference and attaches no
   * player to it.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final TopPodBinding statusBar;

  @NonNull
  public final AppCompatTextView titleText;

  private PlayerBinding3(@NonNull ConstraintLayout rootView, @NonNull PlayerView playerView,
      @NonNull TopPodBinding statusBar, @NonNull AppCompatTextView titleText,
      @NonNull AppCompatTextView subtitleText, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.playerView = playerView;
    this.statusBar = statusBar;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayerBinding3 inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayerBinding3 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params, and attaching happens below when the flag
    // is set. With the flag true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.player3, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayerBinding3 bind(@NonNull View rootView) {
    // Each required child view is looked up in turn; the first missing one is reported below.
    int id;
    // Checks run player_view, status_bar, then the title, subtitle and footer texts. If
    // player_view and player_footer_text are both missing, only player_view is reported.
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewFinder.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.status_bar;
      View statusBar = ViewFinder.findChildViewById(rootView, id);
      if (statusBar == null) {
        break missingId;
      }
      // A child missing inside the include makes TopPodBinding.bind throw with that inner id,
      // before the title lookups run.
      TopPodBinding binding_statusBar = TopPodBinding.bind(statusBar);

      id = R.id.player_title_text;
      AppCompatTextView titleText = ViewFinder.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.player_subtitle_text;
      AppCompatTextView subtitleText = ViewFinder.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.player_footer_text;
      AppCompatTextView footerText = ViewFinder.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root that is not a
      // ConstraintLayout throws ClassCastException here.
      return new PlayerBinding3((ConstraintLayout) rootView, playerView, binding_statusBar,
          titleText, subtitleText, footerText);
    }
    // For example, if player_subtitle_text is found but player_footer_text is not, id holds
    // player_footer_text and the message ends with its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
