package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.ralrovex.common.ContextHelper;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnPlaybackSpeedChangedEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.VideoMoreOptionsDialogFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of videos one after the other as if they were one recording. The owner sets the
 * source of each item; this view reports positions and durations over the whole list to the media
 * controller (lastDuration is the summed length of the items before the current one). A seek from
 * the controller is mapped to an item and an offset in it and handed to the SeekMediaIndexListener,
 * which switches the source.
 */
public class TextureVideoListView extends TextureVideoView implements SHMediaController.MediaPlayerControl {

    private static final String TAG = "TextureVideoListView";

    public interface SeekMediaIndexListener {
        /**
         * @param mediaIndex the item that holds the sought position
         * @param seekPosition the offset in that item, in milliseconds
         * @param position the sought position over the whole list, in milliseconds
         */
        void updateCurrentMediaIndexAndSeekPosition(int mediaIndex, int seekPosition, int position);
    }

    private List<Media> medias = new ArrayList<>();
    /**
     * Durations in milliseconds, read from each item's file on first need; -1 until read.
     */
    private long[] mediaDurations = new long[0];
    private int lastDuration = 0;
    private boolean seeking = false;
    private SHMediaController mediaController;
    private SeekMediaIndexListener seekMediaIndexListener;
    private int bufferPercentage = 0;
    private float playbackSpeed = 1f;

    public TextureVideoListView(Context context) {
        super(context);
    }

    public void setMedias(List<Media> medias) {
        this.medias = medias != null ? medias : new ArrayList<>();
        mediaDurations = new long[this.medias.size()];
        java.util.Arrays.fill(mediaDurations, -1);
    }

    /**
     * Sets the summed length, in milliseconds, of the items before the one now playing.
     */
    public void setLastDuration(int lastDuration) {
        this.lastDuration = lastDuration;
    }

    public void setMediaController(SHMediaController mediaController) {
        this.mediaController = mediaController;
        if (mediaController != null && mediaController.hasAnchorView()) {
            mediaController.setMediaPlayer(this);
            mediaController.setEnabled(isInPlaybackState());
            mediaController.show();
        }
    }

    public void setSeekMediaIndexListener(SeekMediaIndexListener seekMediaIndexListener) {
        this.seekMediaIndexListener = seekMediaIndexListener;
    }

    @Override
    protected void onPlayerPrepared(MediaPlayer mp) {
        mp.setOnBufferingUpdateListener((player, percent) -> bufferPercentage = percent);
        // A local file is fully available as soon as it is prepared.
        bufferPercentage = 100;
        applyPlaybackSpeed(mp);
        super.onPlayerPrepared(mp);
        prepared();
    }

    @Override
    public void play() {
        super.play();
        applyPlaybackSpeed(mediaPlayer);
        if (hasUsableController()) {
            mediaController.updatePausePlay();
        }
    }

    /**
     * An item that ends adds its length to lastDuration before the owner moves on to the next one.
     */
    @Override
    public void setDataSource(Context context, android.net.Uri uri) {
        if (state == State.END && mediaPlayer != null && !seeking) {
            lastDuration += mediaPlayer.getDuration();
        }
        super.setDataSource(context, uri);
    }

    // ---- SHMediaController.MediaPlayerControl ----

    @Override
    public void start() {
        play();
        if (listener != null) {
            listener.onResume();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (hasUsableController()) {
            mediaController.updatePausePlay();
        }
        if (listener != null) {
            listener.onPause();
        }
    }

    /**
     * The length of the whole list.
     */
    @Override
    public long getDuration() {
        long total = 0;
        for (int i = 0; i < medias.size(); i++) {
            total += getMediaDuration(i);
        }
        return total;
    }

    /**
     * The position over the whole list.
     */
    @Override
    public long getCurrentPosition() {
        return lastDuration + getSourcePosition();
    }

    /**
     * Maps a position over the whole list to an item and an offset in it. For example, with items
     * of 10 s and 20 s, 15000 is item 1 at 5000.
     */
    @Override
    public void seekTo(int position) {
        int start = 0;
        int index = medias.size() - 1;
        for (int i = 0; i < medias.size(); i++) {
            long duration = getMediaDuration(i);
            if (position < start + duration) {
                index = i;
                break;
            }
            if (i < medias.size() - 1) {
                start += duration;
            }
        }
        if (index < 0) {
            return;
        }
        int offset = Math.max(0, position - start);
        lastDuration = start;
        if (seekMediaIndexListener != null) {
            seeking = true;
            try {
                seekMediaIndexListener.updateCurrentMediaIndexAndSeekPosition(index, offset, position);
            } finally {
                seeking = false;
            }
        } else {
            seekToPosition(offset);
        }
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * The current item is prepared: the controls become usable and show its state.
     */
    @Override
    public void prepared() {
        if (hasUsableController()) {
            mediaController.setEnabled(true);
            mediaController.updatePausePlay();
        }
    }

    /**
     * The options of a recording preview hold only the playback speed.
     */
    @Override
    public void openMediaSetting() {
        AppCompatActivity activity = ContextHelper.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoMoreOptionsDialogFragment.Companion
                .newInstance(false, false, playbackSpeed, false, 0L)
                .show(activity.getSupportFragmentManager(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackSpeedChangedEvent(OnPlaybackSpeedChangedEvent event) {
        playbackSpeed = event.getPlaybackSpeed();
        applyPlaybackSpeed(mediaPlayer);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }

    /**
     * The controller's views exist only once it has an anchor.
     */
    private boolean hasUsableController() {
        return mediaController != null && mediaController.hasAnchorView();
    }

    private void applyPlaybackSpeed(MediaPlayer player) {
        // Setting params on a paused player starts it, so the speed is applied only while playing
        // or on prepare, where the rate is stored for the next start.
        if (player == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M || !isInPlaybackState()) {
            return;
        }
        try {
            boolean wasPlaying = player.isPlaying();
            PlaybackParams params = player.getPlaybackParams().setSpeed(playbackSpeed);
            player.setPlaybackParams(params);
            if (!wasPlaying) {
                player.pause();
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            Log.w(TAG, "cannot set playback speed", e);
        }
    }

    private long getMediaDuration(int index) {
        if (index < 0 || index >= mediaDurations.length) {
            return 0;
        }
        if (mediaDurations[index] < 0) {
            mediaDurations[index] = readDuration(medias.get(index));
        }
        return mediaDurations[index];
    }

    private long readDuration(Media media) {
        if (media == null || media.getUri() == null) {
            return 0;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), media.getUri());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration != null ? Long.parseLong(duration) : 0;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot read duration of " + media.getUri(), e);
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                Log.w(TAG, "cannot release retriever", e);
            }
        }
    }
}
