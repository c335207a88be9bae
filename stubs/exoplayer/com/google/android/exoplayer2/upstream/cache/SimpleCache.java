/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import java.io.File;

/** A media cache kept in one folder. */
public class SimpleCache {

  public final File cacheDir;
  public final NoOpCacheEvictor evictor;

  /**
   * Neither creates nor locks the folder; the real cache throws when a second instance opens the
   * same folder.
   */
  public SimpleCache(File cacheDir, NoOpCacheEvictor evictor) {
    this.cacheDir = cacheDir;
    this.evictor = evictor;
  }
}
