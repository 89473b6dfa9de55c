/*
 * Plays one sound at a time through a single static MediaPlayer shared by every caller.
 * playSound() releases any current player, then prepares a new one asynchronously and starts it
 * once ready. The other methods act on that current player and do nothing when there is none,
 * catching the IllegalStateException that the player throws in a wrong state.
 */
package com.zenvabex.utils;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * 录音播放 (一个 MediaPlayer)
 */
public class RecorderPlayer {

    private static final String TAG = "RecorderPlayer";
    /**
     * The only player; relese() sets it to null, which the other methods take as nothing to
     * control.
     */
    private static MediaPlayer mPlayer;

    /** 播放文件或网络地址, 先释放正在播放的 */
    public static void playSound(Context context, String path, MediaPlayer.OnCompletionListener listener) {
        relese();
        MediaPlayer player = new MediaPlayer();
        // Stored before preparing, so a later playSound() or relese() can release this player
        // while it is still preparing.
        mPlayer = player;
        player.setOnCompletionListener(listener);
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if this is still the current player, so a sound replaced during
                // preparation does not also play.
                if (mp == mPlayer) {
                    mp.start();
                }
            }
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (Exception e) {
            Log.e(TAG, "play " + path + " failed: " + e);
            // A bad path or source leaves no half-set player behind.
            relese();
        }
    }

    public static boolean getIsPlaying() {
        try {
            return mPlayer != null && mPlayer.isPlaying();
        } catch (IllegalStateException e) {
            // A released or not yet prepared player throws here; that counts as not playing.
            return false;
        }
    }

    public static void pause() {
        if (getIsPlaying()) {
            mPlayer.pause();
        }
    }

    public static void resume() {
        if (mPlayer != null && !getIsPlaying()) {
            try {
                // Also reached while the player is still preparing, when start() throws and the
                // failure is only logged.
                mPlayer.start();
            } catch (IllegalStateException e) {
                Log.e(TAG, "resume failed: " + e);
            }
        }
    }

    /** 跳到指定毫秒 */
    public static void seekTo(int msec) {
        if (mPlayer != null) {
            try {
                mPlayer.seekTo(msec);
            } catch (IllegalStateException e) {
                Log.e(TAG, "seekTo failed: " + e);
            }
        }
    }

    public static void relese() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}
