// Stand-in for ExoPlayer's SimpleExoPlayer: a player that takes a media source, whether to play when
// ready, and its release; the stand-in decodes and plays nothing.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.ExtractorMediaSource;

public class SimpleExoPlayer {
    private ExtractorMediaSource mediaSource;
    private boolean playWhenReady;

    SimpleExoPlayer() {
    }

    /**
     * Only stores the source; ExoPlayer would load it and play it.
     */
    public void prepare(ExtractorMediaSource mediaSource) {
        this.mediaSource = mediaSource;
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    public void release() {
        mediaSource = null;
        playWhenReady = false;
    }
}
