/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2;

/** A player; the stand-in plays nothing, so releasing it frees nothing. */
public final class SimpleExoPlayer {

  public void release() {
  }
}
