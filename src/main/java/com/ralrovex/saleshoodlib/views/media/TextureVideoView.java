package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays one video through the platform MediaPlayer and scales the picture by
 * its ScaleType. setDataSource prepares the source; play() starts it, or, while it is still
 * preparing, starts it once it is prepared. A view that only needs a texture to draw into (its
 * owner sets its own SurfaceTextureListener) never creates a player.
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "TextureVideoView";

    public enum ScaleType {
        /**
         * Fills the view and crops what overflows, keeping the aspect ratio.
         */
        CENTER_CROP,
        /**
         * Shows the whole picture inside the view, keeping the aspect ratio.
         */
        FIT_CENTER
    }

    public interface MediaPlayerListener {
        void onVideoPrepared(MediaPlayer mediaPlayer);

        /**
         * Returns true when the error was handled.
         */
        boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra);

        void onInfo(MediaPlayer mediaPlayer, int what, int extra);

        void onVideoEnd(MediaPlayer mediaPlayer);

        /**
         * Playback was paused from the controls.
         */
        void onPause();

        /**
         * Playback was resumed from the controls.
         */
        void onResume();
    }

    protected enum State {IDLE, PREPARING, PREPARED, PLAYING, PAUSED, END, ERROR}

    protected MediaPlayer mediaPlayer;
    protected State state = State.IDLE;
    protected MediaPlayerListener listener;
    private Surface surface;
    private ScaleType scaleType = ScaleType.FIT_CENTER;
    private boolean playWhenPrepared = false;
    private int videoWidth;
    private int videoHeight;

    public TextureVideoView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(MediaPlayerListener listener) {
        this.listener = listener;
    }

    public void setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        updateTextureViewSize();
    }

    /**
     * Releases the current source and prepares the new one. Playback starts only on play().
     */
    public void setDataSource(Context context, Uri uri) {
        releasePlayer();
        playWhenPrepared = false;
        videoWidth = 0;
        videoHeight = 0;
        MediaPlayer player = new MediaPlayer();
        mediaPlayer = player;
        player.setOnPreparedListener(this::onPlayerPrepared);
        player.setOnCompletionListener(mp -> {
            state = State.END;
            if (listener != null) {
                listener.onVideoEnd(mp);
            }
        });
        player.setOnErrorListener((mp, what, extra) -> {
            Log.e(TAG, "playback error " + what + "/" + extra);
            state = State.ERROR;
            return listener != null && listener.onVideoError(mp, what, extra);
        });
        player.setOnInfoListener((mp, what, extra) -> {
            if (listener != null) {
                listener.onInfo(mp, what, extra);
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            videoWidth = width;
            videoHeight = height;
            updateTextureViewSize();
        });
        try {
            player.setDataSource(context, uri);
            if (surface != null) {
                player.setSurface(surface);
            }
            state = State.PREPARING;
            player.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            Log.e(TAG, "cannot open " + uri, e);
            state = State.ERROR;
            if (listener != null) {
                listener.onVideoError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
            }
        }
    }

    protected void onPlayerPrepared(MediaPlayer mp) {
        state = State.PREPARED;
        videoWidth = mp.getVideoWidth();
        videoHeight = mp.getVideoHeight();
        updateTextureViewSize();
        if (listener != null) {
            listener.onVideoPrepared(mp);
        }
        if (playWhenPrepared) {
            play();
        }
    }

    /**
     * Starts or resumes playback. While the source is preparing, the start is deferred until it is
     * prepared.
     */
    public void play() {
        if (mediaPlayer == null) {
            return;
        }
        if (state == State.PREPARED || state == State.PAUSED || state == State.END) {
            mediaPlayer.start();
            state = State.PLAYING;
            playWhenPrepared = false;
        } else if (state == State.PREPARING) {
            playWhenPrepared = true;
        }
    }

    public void pause() {
        playWhenPrepared = false;
        if (mediaPlayer != null && state == State.PLAYING) {
            mediaPlayer.pause();
            state = State.PAUSED;
        }
    }

    /**
     * Stops and releases the source; a new setDataSource is needed to play again.
     */
    public void stop() {
        playWhenPrepared = false;
        releasePlayer();
    }

    public boolean isPlaying() {
        return mediaPlayer != null && state == State.PLAYING && mediaPlayer.isPlaying();
    }

    /**
     * True once the source is prepared and can be started or sought.
     */
    protected boolean isInPlaybackState() {
        return mediaPlayer != null
                && (state == State.PREPARED || state == State.PLAYING || state == State.PAUSED || state == State.END);
    }

    /**
     * The position in the current source, in milliseconds.
     */
    protected int getSourcePosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * The duration of the current source, in milliseconds; 0 until it is prepared.
     */
    protected int getSourceDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Seeks in the current source.
     */
    public void seekToPosition(int positionMs) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(positionMs);
        }
    }

    /**
     * Marks the prepared (or preparing) source as paused, so it is not started when it becomes
     * ready.
     */
    public void setStateToPause() {
        playWhenPrepared = false;
        if (isInPlaybackState()) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
            state = State.PAUSED;
        }
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            try {
                if (state == State.PLAYING || state == State.PAUSED) {
                    player.stop();
                }
            } catch (IllegalStateException e) {
                Log.w(TAG, "stop in wrong state", e);
            }
            player.reset();
            player.release();
        }
        state = State.IDLE;
    }

    /**
     * Scales the picture inside the view through the texture's transform, as the ScaleType says.
     */
    private void updateTextureViewSize() {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        if (videoWidth == 0 || videoHeight == 0 || viewWidth == 0 || viewHeight == 0) {
            return;
        }
        // The texture is stretched to the view by default; scaleX and scaleY undo that stretch and
        // apply the wanted fit. E.g. a 1920x1080 video in a 1080x1080 view with CENTER_CROP gives
        // scaleX 1.78 and scaleY 1.
        float scaleX = (videoWidth / viewWidth);
        float scaleY = (videoHeight / viewHeight);
        float fit = scaleType == ScaleType.CENTER_CROP
                ? Math.min(scaleX, scaleY)
                : Math.max(scaleX, scaleY);
        Matrix matrix = new Matrix();
        matrix.setScale(scaleX / fit, scaleY / fit, viewWidth / 2f, viewHeight / 2f);
        setTransform(matrix);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        surface = new Surface(surfaceTexture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        updateTextureViewSize();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        updateTextureViewSize();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }
}
