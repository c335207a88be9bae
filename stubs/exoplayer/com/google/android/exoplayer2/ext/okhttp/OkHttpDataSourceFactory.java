/* Stand-in for ExoPlayer 2 (com.google.android.exoplayer2), whose old API is not served: only the members the app calls. */
package com.google.android.exoplayer2.ext.okhttp;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

import okhttp3.OkHttpClient;

/** Makes data sources that read media over the given OkHttp client. */
public class OkHttpDataSourceFactory {

  public final OkHttpClient client;
  public final String userAgent;
  public final DefaultBandwidthMeter listener;

  /**
   * Only keeps its arguments; the real factory also creates data sources from them.
   */
  public OkHttpDataSourceFactory(OkHttpClient client, String userAgent, DefaultBandwidthMeter listener) {
    this.client = client;
    this.userAgent = userAgent;
    this.listener = listener;
  }
}
