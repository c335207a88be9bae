/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2.upstream.cache;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;

/** Makes data sources that read through the cache, from upstream on a miss. */
public class CacheDataSourceFactory {

  public final SimpleCache cache;
  public final OkHttpDataSourceFactory upstreamFactory;
  public final int flags;

  /**
   * Only keeps its arguments, flags included; the real factory builds cache-reading data sources
   * from them.
   */
  public CacheDataSourceFactory(SimpleCache cache, OkHttpDataSourceFactory upstreamFactory, int flags) {
    this.cache = cache;
    this.upstreamFactory = upstreamFactory;
    this.flags = flags;
  }
}
