// Stand-in for ExoPlayer's DefaultTrackSelector: the track choice a player is built with.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector {
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
