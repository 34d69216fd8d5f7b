// Stand-in for ExoPlayer's DefaultBandwidthMeter: the bandwidth estimate a player's track selection and
// data sources share; the stand-in player fetches nothing, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {
    public DefaultBandwidthMeter() {
    }
}
