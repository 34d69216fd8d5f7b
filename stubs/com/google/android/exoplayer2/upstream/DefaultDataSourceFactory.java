// Stand-in for ExoPlayer's DefaultDataSourceFactory: how media is fetched (user agent, bandwidth meter).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory {
    private final String userAgent;

    /**
     * The context and bandwidth meter are ignored.
     */
    public DefaultDataSourceFactory(Context context, String userAgent, DefaultBandwidthMeter bandwidthMeter) {
        this.userAgent = userAgent;
    }
}
