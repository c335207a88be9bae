/*
 * Hands out one lazily created ExoPlayer SimpleCache for the whole process, kept in the media
 * folder of the app's cache directory.
 */
package co.lanvevio.lanvevio.ui.views.cache;

import android.content.Context;

import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;

import java.io.File;

/** The app's one media cache, in the "media" folder of its cache directory. */
public final class CacheDirectory {

  private static SimpleCache cache;

  private CacheDirectory() {
  }

  public static synchronized SimpleCache getDirectory(Context context) {
    // synchronized stops two first calls from building two caches. Only the first call's context
    // is used, and NoOpCacheEvictor removes nothing.
    if (cache == null) cache = new SimpleCache(new File(context.getCacheDir(), "media"), new NoOpCacheEvictor());
    return cache;
  }
}
