/*
 * Plays a raw sound resource through one shared MediaPlayer. The player is created on the first
 * call, and when playback completes it is reset, released and set to null, so the next call builds
 * a new one.
 */
package com.tormerel.recipes.ui.sound;

import android.content.Context;
import android.media.MediaPlayer;

public class SoundPlayer {
    private static MediaPlayer player;

    public static void play(Context context, int resourceId) throws Exception {
        if (player == null) {
            // The resource id is used only when a player is created here; an existing player is
            // started as it is.
            player = MediaPlayer.create(context, resourceId);
        }
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                SoundPlayer.release();
            }
        });
        player.start();
    }

    private static void release() {
        if (player != null) {
            try {
                player.reset();
                player.release();
                // Setting the field to null after release keeps a released player from ever being
                // started again.
                player = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
