/*
 * Wraps one ExoPlayer instance per loaded URI: setVideoURIs releases any previous player, builds a
 * new one paused at a start offset, and starts the WebVTT download. Player callbacks go through
 * playerListener into the state fields, so a start() made while preparing is carried out on the
 * first ready report. While playing, a main-thread poller feeds the position to the caption line,
 * the transcription timeline and the per-second listener. Each playing stretch is timed with
 * elapsedRealtime into watchedMs, which stopTrackingAndPostWatchingTime hands to the TrackAsset.
 * Option-sheet events arrive over EventBus and are acted on only by the view stored in
 * mediaSettingOwner.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.ralrovex.common.ContextHelper;
import com.ralrovex.saleshoodlib.interfaces.SHMediaListener;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SHDownloadManager;
import com.ralrovex.saleshoodlib.managers.UserPreferenceService;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnAutoplayChangedEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnDownloadVideoEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.OnPlaybackSpeedChangedEvent;
import com.ralrovex.saleshoodlib.ui.huddle.modules.video.options.VideoMoreOptionsDialogFragment;
import com.ralrovex.saleshoodlib.utils.webvtt.WebvttCue;
import com.ralrovex.saleshoodlib.views.transcription.GetTranscriptionFromServerTask;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline;
import com.ralrovex.shcomponents.utils.SHSize;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The player view behind the media video and audio views. It plays one URI through ExoPlayer,
 * drives an SHMediaController (play/pause, seek, volume, closed captions, options), shows the
 * closed captions loaded from a WebVTT URI, reports the caption line being spoken as a
 * TranscriptionTimeline, and tracks the watched time for the TrackAsset it was given.
 *
 * <p>States follow the usual video view model: mCurrentState is where the player is, mTargetState
 * where the caller wants it; a start() before the player is ready is kept as the target and acted
 * on once it is ready (see getTargetStateForOnPrepare).
 */
public class SHVideoView extends FrameLayout implements SHMediaController.MediaPlayerControl {

    /**
     * Also used as the fragment tag of the options sheet and as the source name of autoplay
     * preference updates.
     */
    private static final String TAG = "SHVideoView";

    /**
     * isInPlaybackState treats ERROR, IDLE and PREPARING as not usable; PREPARED, PLAYING, PAUSED
     * and PLAYBACK_COMPLETED accept start, pause and duration calls.
     */
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * How often the caption, the transcription line, the slide position and the controller follow
     * the playback position.
     */
    private static final long POSITION_POLL_MS = 250;

    public interface OnTranscriptionTimelineChangedListener {
        void onTranscriptionTimelineChanged(TranscriptionTimeline newTimeline);
    }

    /**
     * onToggleTranscription receives the wanted visibility; onNoClosedCaption is called when
     * captions are switched on while no cues are loaded.
     */
    public interface SHMediaControllerListener {
        void onToggleTranscription(boolean visible);

        void onNoClosedCaption();
    }

    public interface VideoPositionChangedListener {
        void onVideoPositionChanged(long positionInSecond);
    }

    /**
     * The view whose options sheet is open; only it acts on the option events.
     */
    private static WeakReference<SHVideoView> mediaSettingOwner = new WeakReference<>(null);

    protected int mCurrentState = STATE_IDLE;
    protected int mTargetState = STATE_IDLE;
    protected SHMediaController mMediaController;
    protected SimpleExoPlayer exoMediaPlayer;
    /**
     * When false, setVideoURIs creates and attaches no TextureView, so only the sound is played.
     */
    protected boolean isVideoPlayer = true;
    /**
     * May be null; its playback time, in whole seconds, holds the position while no player exists
     * and after stopPlayback.
     */
    protected Media media;

    /**
     * May be null, in which case watched time is collected but never posted.
     */
    private final TrackAsset trackAsset;
    private Uri videoUri;
    private TextureView textureView;
    private SHMediaListener listener;
    private SHMediaControllerListener mediaControllerListener;
    private OnTranscriptionTimelineChangedListener transcriptionTimelineChangedListener;
    private VideoPositionChangedListener videoPositionChangedListener;

    private boolean shouldShowDownloadOption = false;
    private long videoFileSize = 0;
    private String fileName;
    /**
     * Kept across player rebuilds; each new player in setVideoURIs gets this speed.
     */
    private float playbackSpeed = 1f;
    /**
     * Stays 0 until the player reports a nonzero size; getCurrentVideoSize then falls back to
     * other sources.
     */
    private int videoWidth = 0;
    private int videoHeight = 0;

    /**
     * Replaced rather than changed in place; an empty list means no captions, and
     * toggleClosedCaption then refuses to enable them.
     */
    private List<WebvttCue> captionCues = new ArrayList<>();
    private GetTranscriptionFromServerTask captionTask;
    private TextView captionView;
    private boolean closedCaptionEnabled = false;
    private TranscriptionTimeline currentTranscriptionTimeline;
    /**
     * Starts at -1 so the first tick always reports, including second 0; releasePlayer resets it
     * for the next player.
     */
    private long lastReportedSecond = -1;

    private int trackWatchingTimeDelayMs = 0;
    /**
     * Start of the current playing stretch (elapsed-realtime ms), or 0 while not playing.
     */
    private long playingSince = 0;
    /**
     * Watched time collected and not yet handed to the track manager.
     */
    private long watchedMs = 0;
    /**
     * Playing time before this moment is not tracked; set from the first start and the delay.
     */
    private long trackFrom = -1;

    /**
     * Bound to the main looper, so every position tick runs on the UI thread along with the views
     * it updates.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 250 ms only while playing; once playback stops the chain ends after one
     * last tick, and onIsPlayingChanged(true) starts it again.
     */
    private final Runnable positionPoller = new Runnable() {
        @Override
        public void run() {
            onPositionTick();
            if (isPlaying()) {
                handler.postDelayed(this, POSITION_POLL_MS);
            }
        }
    };

    /**
     * A single instance, so releasePlayer can remove exactly the listener that setVideoURIs added.
     */
    private final Player.Listener playerListener = new Player.Listener() {
        @Override
        public void onPlaybackStateChanged(int playbackState) {
            SHVideoView.this.onPlaybackStateChanged(playbackState);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            SHVideoView.this.onIsPlayingChanged(isPlaying);
        }

        @Override
        public void onPlayerError(@NonNull PlaybackException error) {
            Log.e(TAG, "playback error", error);
            // Both states are set to ERROR, so isInPlaybackState turns false and the ready handler
            // never runs a pending start for this player.
            mCurrentState = STATE_ERROR;
            mTargetState = STATE_ERROR;
            if (listener != null && exoMediaPlayer != null) {
                listener.onError(exoMediaPlayer, error.errorCode);
            }
        }

        @Override
        public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
            // Reports with a zero side are ignored, so the last real size is kept.
            if (videoSize.width > 0 && videoSize.height > 0) {
                videoWidth = videoSize.width;
                videoHeight = videoSize.height;
                // Remembered per URL, so the next layout of this video gets the right box at once.
                if (videoUri != null) {
                    AppManager.getInstance().saveVideoSize(videoUri.toString(), new SHSize(videoWidth, videoHeight));
                }
            }
        }
    };

    public SHVideoView(Context context) {
        this(context, null);
    }

    public SHVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SHVideoView(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, null);
    }

    public SHVideoView(Context context, AttributeSet attrs, int defStyle, TrackAsset trackAsset) {
        this(context, attrs, defStyle, trackAsset, null);
    }

    /**
     * Every shorter constructor ends here with null for the arguments it lacks.
     */
    public SHVideoView(Context context, AttributeSet attrs, int defStyle, TrackAsset trackAsset, Media media) {
        super(context, attrs, defStyle);
        this.trackAsset = trackAsset;
        this.media = media;
        setBackgroundColor(Color.BLACK);
    }

    /**
     * The target state that makes the player start by itself once it is ready.
     */
    public int getTargetStateForOnPrepare() {
        // onPlaybackStateChanged compares mTargetState with this value on the first ready report;
        // since start() sets the target to STATE_PLAYING, a start() made while preparing then
        // plays.
        return STATE_PLAYING;
    }

    public void setListener(SHMediaListener listener) {
        this.listener = listener;
    }

    public void setMediaControllerListener(SHMediaControllerListener mediaControllerListener) {
        this.mediaControllerListener = mediaControllerListener;
    }

    public void setOnTranscriptionTimelineChangedListener(OnTranscriptionTimelineChangedListener listener) {
        this.transcriptionTimelineChangedListener = listener;
    }

    /**
     * Called with the position in whole seconds each time playback crosses into a new second.
     */
    public void setVideoPositionChangedListener(VideoPositionChangedListener listener) {
        this.videoPositionChangedListener = listener;
    }

    public void setShouldShowDownloadOption(boolean shouldShowDownloadOption) {
        this.shouldShowDownloadOption = shouldShowDownloadOption;
    }

    /**
     * The file size in bytes, shown next to the download option.
     */
    public void setVideoFileSize(long videoFileSize) {
        this.videoFileSize = videoFileSize;
    }

    /**
     * The name a download is saved under.
     */
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setTrackWatchingTimeDelayMs(int trackWatchingTimeDelayMs) {
        // Negative delays are stored as 0.
        this.trackWatchingTimeDelayMs = Math.max(0, trackWatchingTimeDelayMs);
    }

    /**
     * Loads the video (and the WebVTT captions when given) and prepares it from startPositionMs.
     * Playback begins on start().
     */
    public void setVideoURIs(Uri videoUri, Uri captionUri, int startPositionMs) {
        // Releasing first collects the old player's watched time and cancels its caption download
        // before any field is replaced.
        releasePlayer();
        this.videoUri = videoUri;
        // A null URI leaves no player and the ERROR state, so the control calls that check
        // isInPlaybackState do nothing.
        if (videoUri == null) {
            mCurrentState = STATE_ERROR;
            return;
        }
        exoMediaPlayer = new SimpleExoPlayer.Builder(getContext()).build();
        exoMediaPlayer.addListener(playerListener);
        // Applies the speed chosen before this player existed.
        exoMediaPlayer.setPlaybackParameters(new PlaybackParameters(playbackSpeed));
        if (isVideoPlayer) {
            // The TextureView is created once and reused by later players; index 0 puts it beneath
            // the other children of this view.
            if (textureView == null) {
                textureView = new TextureView(getContext());
                addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
            }
            exoMediaPlayer.setVideoTextureView(textureView);
        }
        // Negative start offsets are clamped to 0.
        exoMediaPlayer.setMediaItem(MediaItem.fromUri(videoUri), Math.max(0, startPositionMs));
        // Prepares without playing, so playback waits for start().
        exoMediaPlayer.setPlayWhenReady(false);
        exoMediaPlayer.prepare();
        mCurrentState = STATE_PREPARING;
        loadCaptions(captionUri);
    }

    /**
     * Needs a player and a state past preparing; for example, right after setVideoURIs it is false
     * until the first ready report.
     */
    protected boolean isInPlaybackState() {
        return exoMediaPlayer != null
                && mCurrentState != STATE_ERROR
                && mCurrentState != STATE_IDLE
                && mCurrentState != STATE_PREPARING;
    }

    public boolean isPlayerPrepared() {
        return isInPlaybackState();
    }

    public boolean isPlaybackCompleted() {
        return mCurrentState == STATE_PLAYBACK_COMPLETED;
    }

    // ---- SHMediaController.MediaPlayerControl ----

    @Override
    public void start() {
        // Before the player is ready, only the target state is recorded, and the ready handler
        // calls start() again.
        if (isInPlaybackState()) {
            // After the end, start rewinds to 0 so playback begins again from the top.
            if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                exoMediaPlayer.seekTo(0);
            }
            exoMediaPlayer.setPlayWhenReady(true);
            mCurrentState = STATE_PLAYING;
        }
        mTargetState = STATE_PLAYING;
    }

    @Override
    public void pause() {
        // Acts only when the player is set to play, so pausing an already paused, prepared or
        // finished player leaves its state as it was.
        if (isInPlaybackState() && exoMediaPlayer.getPlayWhenReady()) {
            exoMediaPlayer.setPlayWhenReady(false);
            mCurrentState = STATE_PAUSED;
        }
        // Setting the target to PAUSED also cancels a start requested while preparing, because the
        // ready handler only starts when the target is STATE_PLAYING.
        mTargetState = STATE_PAUSED;
    }

    @Override
    public long getDuration() {
        if (!isInPlaybackState()) {
            return 0;
        }
        long duration = exoMediaPlayer.getDuration();
        // ExoPlayer returns C.TIME_UNSET while the length is unknown, and the controller gets 0
        // instead.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    @Override
    public long getCurrentPosition() {
        return exoMediaPlayer != null ? exoMediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Before a player exists, the position is kept on the media, which the next start uses.
     */
    @Override
    public void seekTo(int position) {
        // A seek after the end moves the state to PAUSED, so a later start plays from the sought
        // point instead of rewinding to 0.
        if (exoMediaPlayer != null) {
            exoMediaPlayer.seekTo(position);
            if (mCurrentState == STATE_PLAYBACK_COMPLETED) {
                mCurrentState = STATE_PAUSED;
            }
            // Updates captions, the transcription line and the second listener at once, since the
            // poller does not run while paused.
            onPositionTick();
        } else if (media != null) {
            // Stored in whole seconds by integer division; for example, 65432 ms is kept as 65.
            media.setPlaybackTime(position / 1000);
        }
    }

    @Override
    public boolean isPlaying() {
        return exoMediaPlayer != null && exoMediaPlayer.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return exoMediaPlayer != null ? exoMediaPlayer.getBufferedPercentage() : 0;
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
     * The player is ready: the controller becomes usable and shows the player's volume, captions
     * and play state.
     */
    @Override
    public void prepared() {
        // Without an anchor the controller has no views to update.
        if (mMediaController == null || !mMediaController.hasAnchorView()) {
            return;
        }
        mMediaController.setEnabled(true);
        mMediaController.updatePausePlay();
        // Passing false lets the volume bar move to the player's volume.
        mMediaController.updateVolume(getVolume(), false);
        mMediaController.updateClosedCaption(closedCaptionEnabled);
    }

    @Override
    public void openMediaSetting() {
        // Without an activity there is no fragment manager to show the sheet, so nothing opens.
        AppCompatActivity activity = ContextHelper.scanForActivity(getContext());
        if (activity == null) {
            return;
        }
        // Makes this view the one whose option handlers act; the weak reference does not keep the
        // view reachable by itself.
        mediaSettingOwner = new WeakReference<>(this);
        // Guarded because EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The first flag comes from the controller and the second from the user's stored
        // preference; both go to the sheet.
        boolean isAutoPlayEnabled = mMediaController != null && mMediaController.isAutoPlayEnabled();
        boolean isAutoPlay = UserPreferenceService.Companion.getInstance().getCanAutoPlayVideo();
        VideoMoreOptionsDialogFragment.Companion
                .newInstance(isAutoPlayEnabled, isAutoPlay, playbackSpeed, shouldShowDownloadOption, videoFileSize)
                .show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public float getVolume() {
        return exoMediaPlayer != null ? exoMediaPlayer.getVolume() : 1f;
    }

    /**
     * @param ignoreSeekbarUpdate true when the change comes from the volume bar itself, which then
     *                            is not moved again
     */
    @Override
    public void setVolume(float volume, boolean ignoreSeekbarUpdate) {
        // With no player, neither the volume nor the controller's bar changes.
        if (exoMediaPlayer == null) {
            return;
        }
        // Clamped to the player's range; 1.4 becomes 1.0 and -0.2 becomes 0.
        float clamped = Math.max(0f, Math.min(1f, volume));
        exoMediaPlayer.setVolume(clamped);
        if (mMediaController != null) {
            mMediaController.updateVolume(clamped, ignoreSeekbarUpdate);
        }
    }

    /**
     * Without captions for this video the listener is told instead, and the button stays off.
     */
    @Override
    public void toggleClosedCaption(boolean ccEnabled) {
        // Enabling with no cues, whether none were given or the download has not finished, leaves
        // captions off and tells the listener.
        if (ccEnabled && captionCues.isEmpty()) {
            closedCaptionEnabled = false;
            if (mediaControllerListener != null) {
                mediaControllerListener.onNoClosedCaption();
            }
        } else {
            closedCaptionEnabled = ccEnabled;
        }
        if (mMediaController != null) {
            mMediaController.updateClosedCaption(closedCaptionEnabled);
        }
        // Refreshes the caption line now instead of waiting for the next tick.
        updateCaptionView(getCurrentPosition());
    }

    @Override
    public void toggleTranscription(boolean transcriptionDisabled) {
        if (mediaControllerListener != null) {
            // The controller passes a disabled flag while the listener takes a visible flag, so
            // the value is inverted.
            mediaControllerListener.onToggleTranscription(!transcriptionDisabled);
        }
    }

    // ---- Controls ----

    /**
     * Attaches the controller once the player is prepared.
     */
    public void setMediaController(SHMediaController mediaController) {
        // A replaced controller is hidden so two controllers are not shown for one view.
        if (mMediaController != null && mMediaController != mediaController) {
            mMediaController.hide();
        }
        mMediaController = mediaController;
        // Passing null detaches the controller after the previous one was hidden.
        if (mediaController == null) {
            return;
        }
        // The controller's views exist only once it has an anchor.
        if (!mediaController.hasAnchorView()) {
            return;
        }
        mediaController.setMediaPlayer(this);
        mediaController.setEnabled(isInPlaybackState());
        // Brings the play button, volume bar and caption button in line with the player before the
        // controller is shown.
        prepared();
        mediaController.show();
    }

    public void toggleMediaControlsVisibility() {
        // Does nothing when there is no controller or it has no anchor.
        if (mMediaController == null || !mMediaController.hasAnchorView()) {
            return;
        }
        if (mMediaController.isShowing()) {
            mMediaController.hide();
        } else {
            mMediaController.show();
        }
    }

    public void setPlaybackSpeed(float speed) {
        // Stored even without a player so setVideoURIs applies it to the next one.
        playbackSpeed = speed;
        if (exoMediaPlayer != null) {
            exoMediaPlayer.setPlaybackParameters(new PlaybackParameters(speed));
        }
    }

    /**
     * Turns transcription off both in the controller and, through the listener, in whatever shows
     * it.
     */
    public void turnOffTranscription() {
        if (mMediaController != null) {
            mMediaController.turnOffTranscription();
        }
        if (mediaControllerListener != null) {
            mediaControllerListener.onToggleTranscription(false);
        }
    }

    /**
     * Null until the first cue is reached and again after new captions are loaded.
     */
    public TranscriptionTimeline getCurrentTranscriptionTimeline() {
        return currentTranscriptionTimeline;
    }

    /**
     * Uses the decoded size, then the media's stored dimension, then this view's own size, which
     * is 0 by 0 before layout.
     */
    public SHSize getCurrentVideoSize() {
        if (videoWidth > 0 && videoHeight > 0) {
            return new SHSize(videoWidth, videoHeight);
        }
        if (media != null && media.hasDimension()) {
            return new SHSize(media.getDimension().getWidth(), media.getDimension().getHeight());
        }
        return new SHSize(getWidth(), getHeight());
    }

    /**
     * Adds the closed-caption line at the bottom of the video container.
     */
    public void addCaptionView(ViewGroup container) {
        // Created once and reused, so moving to another container keeps its text and visibility.
        if (captionView == null) {
            captionView = new TextView(getContext());
            captionView.setTextColor(Color.WHITE);
            captionView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
            captionView.setGravity(Gravity.CENTER);
            captionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            // 4 dp turned into pixels; at a density of 2.0 this gives 8 px at the sides and 4 px
            // at the top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
            captionView.setPadding(padding, padding / 2, padding, padding / 2);
            // Hidden until updateCaptionView finds a cue.
            captionView.setVisibility(GONE);
        }
        // Adding to the same container again is skipped.
        if (captionView.getParent() == container) {
            return;
        }
        // A view can have only one parent, and Android's addView throws if the old parent still
        // holds it.
        if (captionView.getParent() instanceof ViewGroup) {
            ((ViewGroup) captionView.getParent()).removeView(captionView);
        }
        // In a RelativeLayout the line is aligned to this view's bottom edge; in any other
        // container it uses frame layout params pinned to the bottom centre.
        if (container instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pinned to the video (the container wraps it), or to the container's bottom when the player has no id (audio).
            params.addRule(RelativeLayout.ALIGN_BOTTOM, getId());
            params.alignWithParent = true;
            params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
            container.addView(captionView, params);
        } else {
            container.addView(captionView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        }
    }

    /**
     * Stops and releases the player. The position is kept on the media so a later start resumes
     * there.
     */
    public void stopPlayback(boolean trackWatchingTime) {
        // When tracking is not posted, the time is still collected into watchedMs and stays there
        // for a later post.
        if (trackWatchingTime) {
            stopTrackingAndPostWatchingTime();
        } else {
            collectWatchedTime();
        }
        // The position is stored unless playback reached the end, in which case the media's stored
        // time is left as it was.
        if (exoMediaPlayer != null && media != null && mCurrentState != STATE_PLAYBACK_COMPLETED) {
            media.setPlaybackTime((int) (exoMediaPlayer.getCurrentPosition() / 1000));
        }
        // The player is released before the states are reset to IDLE.
        releasePlayer();
        mCurrentState = STATE_IDLE;
        mTargetState = STATE_IDLE;
        if (mMediaController != null) {
            mMediaController.hide();
        }
    }

    /**
     * Hands the watched time collected so far to the track manager and posts it.
     */
    public void stopTrackingAndPostWatchingTime() {
        // Closing the open stretch sets playingSince to 0, so while still playing a new stretch is
        // opened from now; otherwise the time after this post would not be counted.
        collectWatchedTime();
        if (isPlaying()) {
            playingSince = android.os.SystemClock.elapsedRealtime();
        }
        // With no asset or nothing watched, nothing is posted and watchedMs is kept.
        if (trackAsset == null || watchedMs <= 0) {
            return;
        }
        // Hands over the watched milliseconds together with the current position.
        trackAsset.addPlayedTime(watchedMs, getCurrentPosition());
        watchedMs = 0;
        AppManager.getInstance().getTrackManager().addTrackAsset(trackAsset);
        trackAsset.clearPlayedDuration();
        AppManager.getInstance().getTrackManager().postTrackingAssetTime();
    }

    // ---- Option events (only for the view whose options sheet is open) ----

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAutoPlayChangedEvent(OnAutoplayChangedEvent event) {
        // Every registered view gets the event; only the owner of the open sheet acts on it.
        if (mediaSettingOwner.get() != this) {
            return;
        }
        // Only the stored preference changes; this view's player is not touched.
        UserPreferenceService.Companion.getInstance().updateVideoAutoPlayPreference(TAG, event.isAutoPlay());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlaybackSpeedChangedEvent(OnPlaybackSpeedChangedEvent event) {
        if (mediaSettingOwner.get() != this) {
            return;
        }
        setPlaybackSpeed(event.getPlaybackSpeed());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDownloadVideoEvent(OnDownloadVideoEvent event) {
        // Nothing to download without a loaded URI.
        if (mediaSettingOwner.get() != this || videoUri == null) {
            return;
        }
        // Taken from the URL path; for example, a URL ending in clip.webm gives webm, and a URL
        // without an extension falls back to mp4.
        String extension = MimeTypeMap.getFileExtensionFromUrl(videoUri.toString());
        if (TextUtils.isEmpty(extension)) {
            extension = "mp4";
        }
        // A null or empty name is saved as Video.
        String name = TextUtils.isEmpty(fileName) ? "Video" : fileName;
        SHDownloadManager.Companion.shared(getContext()).downloadVideo(videoUri, name, extension);
    }

    // ---- Internals ----

    private void onPlaybackStateChanged(int playbackState) {
        // Guards against a state report arriving when no player is held.
        if (exoMediaPlayer == null) {
            return;
        }
        switch (playbackState) {
            case Player.STATE_BUFFERING:
                if (listener != null) {
                    listener.onInfo(exoMediaPlayer);
                }
                break;
            case Player.STATE_READY:
                // Only the first ready report after preparing counts; later ready reports after
                // buffering or seeking change nothing.
                if (mCurrentState == STATE_PREPARING) {
                    mCurrentState = STATE_PREPARED;
                    if (listener != null) {
                        listener.onPrepared(exoMediaPlayer);
                    }
                    prepared();
                    // A start requested while preparing is carried out now.
                    if (mTargetState == getTargetStateForOnPrepare()) {
                        start();
                    }
                }
                break;
            case Player.STATE_ENDED:
                // The last stretch is counted before the state changes; the not-playing callback
                // that follows finds playingSince at 0 and adds nothing twice.
                collectWatchedTime();
                mCurrentState = STATE_PLAYBACK_COMPLETED;
                mTargetState = STATE_PLAYBACK_COMPLETED;
                // Leaves the player stopped, so a later start() sees PLAYBACK_COMPLETED and
                // rewinds to 0.
                exoMediaPlayer.setPlayWhenReady(false);
                if (mMediaController != null && mMediaController.hasAnchorView()) {
                    mMediaController.updatePausePlay();
                    mMediaController.show(0);
                }
                if (listener != null) {
                    listener.onCompletion(exoMediaPlayer);
                }
                break;
            default:
                break;
        }
    }

    private void onIsPlayingChanged(boolean playing) {
        // elapsedRealtime is monotonic, so changes to the wall clock do not distort the timed
        // stretches.
        long now = android.os.SystemClock.elapsedRealtime();
        if (playing) {
            // trackFrom is set only here and only while negative, so the delay counts from the
            // first time this view plays; with a delay of 3000 and a first start at 10000,
            // trackFrom is 13000.
            if (trackFrom < 0) {
                trackFrom = now + trackWatchingTimeDelayMs;
            }
            playingSince = now;
            // Removed before posting so a restart never leaves two poll chains running.
            handler.removeCallbacks(positionPoller);
            handler.post(positionPoller);
        } else {
            collectWatchedTime();
            handler.removeCallbacks(positionPoller);
        }
        if (mMediaController != null && mMediaController.hasAnchorView()) {
            mMediaController.updatePausePlay();
        }
    }

    /**
     * Adds the current playing stretch, less anything before the tracking delay, to watchedMs.
     */
    private void collectWatchedTime() {
        // 0 means no stretch is open, which keeps a stretch from being added twice.
        if (playingSince <= 0) {
            return;
        }
        long now = android.os.SystemClock.elapsedRealtime();
        // Time before trackFrom is skipped; with trackFrom 13000, a stretch from 10000 to 15000
        // adds 2000, and one ending at 12000 adds nothing.
        long from = Math.max(playingSince, trackFrom);
        if (now > from) {
            watchedMs += now - from;
        }
        playingSince = 0;
    }

    private void onPositionTick() {
        long position = getCurrentPosition();
        updateCaptionView(position);
        updateTranscriptionTimeline(position);
        // Truncated to whole seconds; 2750 ms is second 2.
        long second = position / 1000;
        // Fires only when the second changes, which includes jumping back after a seek.
        if (videoPositionChangedListener != null && second != lastReportedSecond) {
            lastReportedSecond = second;
            videoPositionChangedListener.onVideoPositionChanged(second);
        }
    }

    private WebvttCue findCue(long position) {
        for (WebvttCue cue : captionCues) {
            // Each cue covers its start up to but not including its end, so at 4000 a cue from
            // 1000 to 4000 no longer matches; with overlapping cues the first in the list wins.
            if (position >= cue.getStartTimeMs() && position < cue.getEndTimeMs()) {
                return cue;
            }
        }
        return null;
    }

    private void updateCaptionView(long position) {
        if (captionView == null) {
            return;
        }
        // With captions off, the line is hidden even where a cue exists.
        WebvttCue cue = closedCaptionEnabled ? findCue(position) : null;
        if (cue == null) {
            captionView.setVisibility(GONE);
        } else {
            captionView.setText(cue.getText());
            captionView.setVisibility(VISIBLE);
        }
    }

    private void updateTranscriptionTimeline(long position) {
        WebvttCue cue = findCue(position);
        // Ignores the caption switch, and between cues the last timeline is kept.
        if (cue == null) {
            return;
        }
        // A new cue is recognised by its start time, so the listener hears of each cue once while
        // it lasts.
        if (currentTranscriptionTimeline == null || currentTranscriptionTimeline.getTimeMs() != cue.getStartTimeMs()) {
            currentTranscriptionTimeline = new TranscriptionTimeline(cue.getStartTimeMs(), cue.getText());
            if (transcriptionTimelineChangedListener != null) {
                transcriptionTimelineChangedListener.onTranscriptionTimelineChanged(currentTranscriptionTimeline);
            }
        }
    }

    private void loadCaptions(Uri captionUri) {
        // A previous download is cancelled before the cues are reset.
        if (captionTask != null) {
            captionTask.cancel(true);
            captionTask = null;
        }
        // Clears the cues at once, so old captions never show over the new video.
        captionCues = new ArrayList<>();
        currentTranscriptionTimeline = null;
        if (captionUri == null) {
            return;
        }
        captionTask = new GetTranscriptionFromServerTask(new GetTranscriptionFromServerTask.Listener() {
            @Override
            public void onSuccess(@NonNull List<WebvttCue> result) {
                captionCues = new ArrayList<>(result);
                // Shows a caption for the current position right away if captions are on; the
                // transcription line follows on the next tick.
                updateCaptionView(getCurrentPosition());
            }

            @Override
            public void onError(@NonNull Exception exception) {
                Log.w(TAG, "cannot load captions from " + captionUri, exception);
            }
        });
        captionTask.execute(captionUri.toString());
    }

    private void releasePlayer() {
        // The poller is stopped first so no tick reads from a released player.
        handler.removeCallbacks(positionPoller);
        collectWatchedTime();
        if (captionTask != null) {
            captionTask.cancel(true);
            captionTask = null;
        }
        if (exoMediaPlayer != null) {
            // The listener is removed before release so the released player sends no callbacks to
            // this view.
            exoMediaPlayer.removeListener(playerListener);
            exoMediaPlayer.release();
            exoMediaPlayer = null;
        }
        lastReportedSecond = -1;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration comes back after a reattach only if this view still owns the options sheet.
        if (mediaSettingOwner.get() == this && !EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistered on every detach so the bus does not keep delivering to a view that is off
        // screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDetachedFromWindow();
    }
}
