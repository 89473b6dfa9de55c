// Stand-in for Vitamio (io.vov.vitamio.widget.VideoView): a plain stand-in, not the player.
// A black view that decodes nothing: it keeps the address, the position and the playing state,
// reports "prepared" on the main looper after an address is set, answers seeks at once, and
// advances nothing by itself. Each call is reported in the log. Called members only.
package io.vov.vitamio.widget;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends View {
    private static final String TAG = "VitamioStandIn";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final MediaPlayer player = new MediaPlayer();
    private Uri uri;
    private long position;
    private boolean playing;
    private MediaController mediaController;
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MediaPlayer.OnInfoListener infoListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnSeekCompleteListener seekCompleteListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri videoUri) {
        Log.i(TAG, "VideoView.setVideoURI(" + videoUri + ")");
        uri = videoUri;
        position = 0;
        playing = false;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (preparedListener != null) {
                    preparedListener.onPrepared(player);
                }
            }
        });
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        Log.i(TAG, "VideoView.setVideoLayout(" + layout + ", " + aspectRatio + ")");
    }

    public void setMediaController(MediaController controller) {
        mediaController = controller;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        bufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        completionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        errorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        infoListener = l;
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        preparedListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        seekCompleteListener = l;
    }

    public void start() {
        Log.i(TAG, "VideoView.start() " + uri + " at " + position + " ms");
        playing = uri != null;
    }

    public void pause() {
        Log.i(TAG, "VideoView.pause() at " + position + " ms");
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    /** Nothing is decoded, so the length is unknown: 0. */
    public long getDuration() {
        return 0;
    }

    public long getCurrentPosition() {
        return position;
    }

    public void seekTo(long msec) {
        Log.i(TAG, "VideoView.seekTo(" + msec + ")");
        position = Math.max(0, msec);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(player);
                }
            }
        });
    }
}
