/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2.upstream;

/** Estimates the bandwidth from the transfers it hears of. */
public class DefaultBandwidthMeter {
}
