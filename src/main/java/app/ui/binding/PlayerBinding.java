/*
 * Binds a FrameLayout root and the media3 PlayerView under R.id.player_view. inflate creates
 * R.layout.custom_layout_player and passes it to bind, which throws naming the ID if the
 * PlayerView is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBindings;

import co.lanvevio.lanvevio.R;

public final class PlayerBinding {
  private final FrameLayout rootFrame;

  public final PlayerView playerView;

  private PlayerBinding(FrameLayout rootFrame, PlayerView playerView) {
    this.rootFrame = rootFrame;
    this.playerView = playerView;
  }

  public static PlayerBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.player_view;
      PlayerView playerView = ViewBindings.findChildViewById(rootView, R.id.player_view);
      if (playerView == null) {
        break missingId;
      }

      // The root is cast only after the PlayerView is found, so a root of another type throws
      // ClassCastException here.
      return new PlayerBinding((FrameLayout) rootView, playerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static PlayerBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent and no attach, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  public static PlayerBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_layout_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public FrameLayout getRoot() {
    return rootFrame;
  }
}
