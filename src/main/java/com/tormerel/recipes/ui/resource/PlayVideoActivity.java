/*
 * Plays one fixed remote MP4 at full screen through ExoPlayer, bound to the layout's PlayerView
 * with its controls on. onCreate must call initPlayer before playVideo, because playVideo prepares
 * the player field that initPlayer assigns. Playback starts on its own once the source is
 * prepared, and onDestroy releases the player.
 */
package com.tormerel.recipes.ui.resource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.tormerel.recipes.R;
import com.tormerel.recipes.common.BaseActivity;

public class PlayVideoActivity extends BaseActivity {
    private SimpleExoPlayer player;
    private PlayerView playerView;

    /**
     * Starts the screen with no extras, since the video address is fixed inside onCreate.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, PlayVideoActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_video);
        playerView = findViewById(R.id.player_view);
        playerView.setUseController(true);
        initPlayer();
        playVideo("https://www.demonuts.com/Demonuts/smallvideo.mp4");
    }

    void initPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // The adaptive selector picks video tracks using the bandwidth meter's estimates.
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        // Set before prepare, so playback begins as soon as enough data has buffered, with no
        // further call.
        player.setPlayWhenReady(true);
        playerView.setPlayer(player);
    }

    /**
     * Builds its own bandwidth meter for the data source, separate from the one the track selector
     * got in initPlayer. ExtractorMediaSource handles progressive container files such as MP4.
     */
    void playVideo(String urlVideo) {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // default data source factory instance
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util
                .getUserAgent(this, "recipes"), bandwidthMeter);
        // Create media source from uri
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(urlVideo));
        player.prepare(videoSource);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the decoders and network resources the player holds. The instance cannot be used
        // after this.
        player.release();
    }
}
