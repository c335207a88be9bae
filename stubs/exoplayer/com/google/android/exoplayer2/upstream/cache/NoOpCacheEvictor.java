/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2.upstream.cache;

/** Keeps every cached span: nothing is evicted. */
public final class NoOpCacheEvictor {
}
