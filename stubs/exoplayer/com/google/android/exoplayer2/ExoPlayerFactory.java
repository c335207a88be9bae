/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/** Builds players; the stand-in's players play nothing, as no media engine is served. */
public final class ExoPlayerFactory {

  private ExoPlayerFactory() {
  }

  /**
   * Both arguments are ignored; the real factory builds its player's renderers and track selection
   * from them.
   */
  public static SimpleExoPlayer newSimpleInstance(Context context, DefaultTrackSelector trackSelector) {
    return new SimpleExoPlayer();
  }
}
