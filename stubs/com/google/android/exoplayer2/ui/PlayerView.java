// Stand-in for ExoPlayer's PlayerView: the view in a layout that shows a player (a black frame here,
// as the stand-in player renders nothing).
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class PlayerView extends FrameLayout {
    private SimpleExoPlayer player;
    private boolean useController = true;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
    }

    public void setUseController(boolean useController) {
        this.useController = useController;
    }

    /**
     * Only stores the player; ExoPlayer's view would attach a video surface and, with
     * useController, playback controls.
     */
    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
    }
}
