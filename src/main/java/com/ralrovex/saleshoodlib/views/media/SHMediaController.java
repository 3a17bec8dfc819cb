/*
 * Shows an overlay of playback controls (play/pause, seek bar, time labels, volume, captions,
 * rewind/forward, fullscreen, slide and options) that drives a host-supplied MediaPlayerControl.
 * setAnchorView builds the binding that most methods use, and show attaches the overlay to that
 * anchor, so the anchor must be set before showing. A main-looper handler refreshes progress about
 * once a second while the overlay is visible and playing, and it hides the overlay after a
 * timeout. Fullscreen and slide presses are posted to the default EventBus. The volume, caption
 * and slide icons change only when the host calls the update methods.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.DrawableRes;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutMediaControllerBinding;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class SHMediaController extends FrameLayout {

    private static final String TAG = "VideoControllerView";

    private MediaPlayerControl player;
    private ViewGroup anchor;

    private boolean isFullScreen = false;
    private boolean allowShowMediaController = true;

    /**
     * True while this view is attached to the anchor. show and hide keep it in step with addView
     * and removeView.
     */
    private boolean showing;
    private boolean dragging;
    /**
     * Default auto-hide delay of 3 seconds, used by nearly every show call.
     */
    private static final int sDefaultTimeout = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;
    /**
     * Step size for the rewind and forward buttons: 10 seconds.
     */
    private static final int REWIND_OR_FORWARD_LENGTH_MS = 10000;
    /**
     * Tied to the main looper, so fade and progress messages always touch views on the UI thread.
     */
    private final Handler handler = new MessageHandler(this);

    private LayoutMediaControllerBinding binder;

    private boolean shouldFadeOutController = true;
    private boolean hideFullscreenButton = false;
    private boolean hideOptionsButton = false;
    private boolean alwaysShowController = false;
    private boolean enableAutoPlayOption = false;

    /**
     * The level restored on unmute. It starts at full volume if the player is first unmuted before
     * ever being muted.
     */
    private float volumeBeforeMuted = 1.f;
    /**
     * Null means the slide icon has never been set here. setInlineSlideOn acts only while it is
     * null, so it takes effect once.
     */
    private Boolean isInlineSlideShowing = null;

    /**
     * Holds the controller weakly so that pending delayed messages do not keep it alive. Messages
     * that arrive after it is collected, or while it has no player, are dropped.
     */
    private static class MessageHandler extends Handler {
        private final WeakReference<SHMediaController> mView;

        MessageHandler(SHMediaController view) {
            super(Looper.getMainLooper());
            mView = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            SHMediaController view = mView.get();
            if (view == null || view.player == null) {
                return;
            }

            long pos;
            switch (msg.what) {
                case FADE_OUT:
                    view.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = view.setProgress();
                    if (!view.dragging && view.showing && view.player.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The next refresh is aligned to the next whole second of playback. At
                        // position 12,340 ms the delay is 1000 − 340 = 660 ms. The loop ends once
                        // the user drags, the overlay hides or playback pauses, and show or the
                        // end of a drag starts it again.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    }

    public SHMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        Log.i(TAG, "VideoControllerView");
    }

    /**
     * When shouldFadeOutController is false, show never schedules FADE_OUT, so the controls stay
     * visible during playback.
     */
    public SHMediaController(Context context, boolean shouldFadeOutController) {
        super(context);
        this.shouldFadeOutController = shouldFadeOutController;
        Log.i(TAG, "VideoControllerView");
    }

    public LayoutMediaControllerBinding getMediaControlsBinding() {
        return binder;
    }

    public SHMediaController(Context context) {
        this(context, true);
        Log.i(TAG, "VideoControllerView");
    }

    /**
     * The player may be set before or after the views exist. The play and fullscreen icons are
     * refreshed only once the binding has been built.
     */
    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        if (binder != null) {
            updatePausePlay();
            updateFullScreen(isFullScreen);
        }
    }

    /**
     * Every call discards the old controls and inflates new ones, which replaces the binding. The
     * anchor itself gets this view only when show runs.
     */
    public void setAnchorView(ViewGroup view) {
        anchor = view;
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        removeAllViews();
        View v = makeControllerView();
        addView(v, frameParams);
    }

    public boolean hasAnchorView() {
        return anchor != null;
    }

    protected View makeControllerView() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent. setAnchorView adds the root to this FrameLayout, filling it.
        binder = LayoutMediaControllerBinding.inflate(inflater, null, false);
        initControllerView();

        return binder.getRoot();
    }

    private void initControllerView() {
        // Tapping the background toggles visibility unless alwaysShowController is set, in which
        // case taps are ignored.
        binder.cntMediaController.setOnClickListener(v -> {
            if (!alwaysShowController) {
                if (isShowing())
                    hide();
                else
                    show();
            }
        });

        binder.btnPlay.requestFocus();
        binder.btnPlay.setOnClickListener(mPauseListener);

        binder.btnFullscreenInlineMode.requestFocus();
        binder.btnFullscreenInlineMode.setOnClickListener(fullscreenListener);
        // The button is hidden by shrinking it to 0×0. The flag is read only here, so
        // setHideFullscreenButton must be called before setAnchorView to take effect.
        if (isHideFullscreenButton()) {
            ViewGroup.LayoutParams layoutParams = binder.btnFullscreenInlineMode.getLayoutParams();
            layoutParams.width = 0;
            layoutParams.height = 0;
            binder.btnFullscreenInlineMode.setLayoutParams(layoutParams);
        }

        binder.sbProgress.setOnSeekBarChangeListener(mSeekListener);
        // The bar runs in per-mille of the duration (0 to 1000). Both setProgress and the seek
        // code convert with this scale.
        binder.sbProgress.setMax(1000);

        binder.btnVideoMoreOptions.requestFocus();
        binder.btnVideoMoreOptions.setOnClickListener(videoMoreListener);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());

        // Like the fullscreen flag, hideOptionsButton is read only when the controls are built.
        binder.btnVideoMoreOptions.setVisibility(hideOptionsButton ? GONE: VISIBLE);

        binder.btnVolume.setOnClickListener(volumeButtonListener);
        (binder.seekbarVolume).setOnSeekBarChangeListener(onVolumeBarChangeListener);

        binder.btnCCInlineMode.setOnClickListener(closedCaptionListener);

        binder.btnRewind.setOnClickListener(rewindOrForwardListener);
        binder.btnForward.setOnClickListener(rewindOrForwardListener);

        binder.btnSlideInlineMode.setOnClickListener(inlineSlideListener);
    }

    public void show() {
        // allowShowMediaController gates only this overload. show(int), touches and keys still
        // display the controls.
        if (!allowShowMediaController) return;
        show(sDefaultTimeout);
    }

    private void disableUnsupportedButtons() {
        if (player == null) {
            return;
        }

        try {
            if (!player.canPause()) {
                binder.btnPlay.setEnabled(false);
            }
        } catch (IncompatibleClassChangeError ex) {
            // Ignored: the play button then stays enabled.
        }
    }

    public void show(int timeout) {
        // The view is attached only once. Later calls just refresh the play icon, the progress
        // loop and the fade timer. With no anchor nothing is attached, but those steps still run.
        if (!showing && anchor != null) {
            setProgress();
            binder.btnPlay.requestFocus();
            disableUnsupportedButtons();

            FrameLayout.LayoutParams tlp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER_HORIZONTAL
            );

            anchor.addView(this, tlp);
            showing = true;
        }

        updatePausePlay();

        handler.sendEmptyMessage(SHOW_PROGRESS);
        // Requires a player. The fade is scheduled only while playing, so a paused player keeps
        // the controls on screen.
        if (shouldFadeOutController && player.isPlaying()) {
            Message msg = handler.obtainMessage(FADE_OUT);
            // A timeout of 0 schedules no fade, so the controls stay until hide is called. Any
            // fade that is already pending is removed first.
            handler.removeMessages(FADE_OUT);
            if (timeout != 0) {
                handler.sendMessageDelayed(msg, timeout);
            }
        }
    }

    public void setAlwaysShowController(boolean alwaysShowController) {
        this.alwaysShowController = alwaysShowController;
    }

    public boolean isShowing() {
        return showing;
    }

    public void hide() {
        // With no anchor the showing flag is left as it was.
        if (anchor == null) return;

        // Any pending FADE_OUT is left in place. When it fires, it calls hide again, which removes
        // nothing and logs nothing.
        try {
            anchor.removeView(this);
            handler.removeMessages(SHOW_PROGRESS);
        } catch (IllegalArgumentException ex) {
            Log.w("MediaController", "already removed");
        }
        showing = false;
    }

    StringBuilder formatBuilder;
    Formatter formatter;

    /**
     * Splits milliseconds into h:mm:ss, or mm:ss under an hour. 3,725,000 ms gives "1:02:05", and
     * 65,000 ms gives "01:05". The shared builder is cleared first because the Formatter appends
     * to it.
     */
    private String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1_000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;

        formatBuilder.setLength(0);
        if (hours > 0) {
            return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return formatter.format("%02d:%02d", minutes, seconds).toString();
        }
    }

    /**
     * Returns 0 without touching the views while the user drags, so the refresh loop does not move
     * the thumb under their finger. Otherwise it returns the position in ms, which the handler
     * uses for the next delay.
     */
    private long setProgress() {
        if (player == null || dragging) {
            return 0;
        }

        long position = player.getCurrentPosition();
        long duration = player.getDuration();
        // A duration of zero or less leaves the bar where it was, but the time labels below are
        // still written.
        if (duration > 0) {
            // use long to avoid overflow
            long pos = 1000L * position / duration;
            // For example, 30,000 ms of 120,000 ms gives 250, a quarter of the bar.
            binder.sbProgress.setProgress((int) pos);
        }

        binder.tvTimeLeft.setText("-" + stringForTime(duration - position));
        binder.tvCurrentTime.setText(stringForTime(position));

        return position;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        show(sDefaultTimeout);
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
        show(sDefaultTimeout);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Without a player every key is swallowed here.
        if (player == null) {
            return true;
        }

        int keyCode = event.getKeyCode();
        // Only the first down of a press acts. Repeats and key-ups for the keys handled below are
        // still consumed.
        final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                doPauseResume();
                show(sDefaultTimeout);
                binder.btnPlay.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !player.isPlaying()) {
                player.start();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && player.isPlaying()) {
                player.pause();
                updatePausePlay();
                show(sDefaultTimeout);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
            // don't show the controls for volume adjustment
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }

        // Any other key shows the controls and is then dispatched normally.
        show(sDefaultTimeout);
        return super.dispatchKeyEvent(event);
    }

    private final View.OnClickListener mPauseListener = v -> {
        doPauseResume();
        show(sDefaultTimeout);
    };

    /**
     * Needs both a player and a built binding.
     */
    public void updatePausePlay() {
        // Set the play and pause image according to the playback state
        binder.btnPlay.setImageResource(player.isPlaying()
                ? R.drawable.ic_media_pause
                : R.drawable.ic_media_play);
    }

    public void updateFullScreen(boolean isFullScreen) {
        this.isFullScreen = isFullScreen;
        @DrawableRes int drawableRes = isFullScreen ? R.drawable.ic_media_collapse : R.drawable.ic_media_expand;
        binder.btnFullscreenInlineMode.setImageResource(drawableRes);
    }

    public void doPauseResume() {
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            // Pausing cancels the pending fade so the controls stay visible. The show call that
            // follows in the listeners schedules a new fade only while playing.
            handler.removeMessages(FADE_OUT);
            player.pause();
        } else {
            player.start();
        }

        updatePausePlay();
    }

    private final View.OnClickListener fullscreenListener = v -> {
        doToggleFullscreen();
        show(sDefaultTimeout);
    };

    private void doToggleFullscreen() {
        if (player == null) {
            return;
        }

        // The player is not told directly. Whatever listens for this event on the EventBus
        // performs the toggle, and the player is only checked for null.
        EventBus.getDefault().post(new MediaEventMessage(MediaEventMessage.EventType.FullscreenToggle));
    }

    private final View.OnClickListener videoMoreListener = v -> {
        doOpenMediaSetting();
    };

    private void doOpenMediaSetting() {
        if (player == null) {
            return;
        }

        // The controls are hidden before the player's settings open.
        hide();
        player.openMediaSetting();
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // A one-hour timeout keeps the controls up for the whole drag. The progress loop is
            // stopped so it cannot move the thumb.
            show(3_600_000);
            dragging = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            if (player == null) {
                return;
            }

            // Changes made by setProgress in code are ignored. Only user input seeks.
            if (!fromUser) {
                return;
            }

            // During a drag, seeking waits for release. A change the user makes without a drag,
            // such as by key, seeks at once.
            if (!dragging) {
                seekPlayerToCurrentSeekBarProgress();
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Seeks first, then clears dragging before calling setProgress, because setProgress
            // does nothing while dragging is true.
            seekPlayerToCurrentSeekBarProgress();

            dragging = false;
            setProgress();
            updatePausePlay();
            show(sDefaultTimeout);

            // Restarts the progress loop that was stopped when the drag began.
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }
    };

    private void seekPlayerToCurrentSeekBarProgress() {
        long duration = player.getDuration();
        // Converts per-mille back to milliseconds. Progress 250 of a 120,000 ms duration gives
        // 30,000 ms.
        long newPosition = (duration * binder.sbProgress.getProgress()) / 1_000L;
        player.seekTo((int) newPosition);

        binder.tvCurrentTime.setText(stringForTime((int) newPosition));
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Requires the binding, so this only works after setAnchorView.
        binder.btnPlay.setEnabled(enabled);
        binder.sbProgress.setEnabled(enabled);
        disableUnsupportedButtons();
        super.setEnabled(enabled);
    }

    /**
     * Implemented by the host player. The default getVolume returns −1, which toggleVolume treats
     * as "volume not supported". The other defaults do nothing.
     */
    public interface MediaPlayerControl {
        void start();

        void pause();

        long getDuration();

        long getCurrentPosition();

        void seekTo(int position);

        boolean isPlaying();

        int getBufferPercentage();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void prepared();

        void openMediaSetting();

        default float getVolume() {
            return -1.f;
        }

        default void setVolume(float volume, boolean ignoreSeekbarUpdate) {
            // do nothing
        }

        default void toggleClosedCaption(boolean ccEnabled) {
        }

        default void toggleTranscription(boolean transcriptionDisabled) {
        }
    }

    /**
     * This method and turnOffTranscription have empty bodies here, so calling them has no effect.
     */
    public void setHideTranscriptionButton(boolean disable) {
    }

    public void turnOffTranscription() {
    }

    /**
     * Unlike doPauseResume, pause and start only guard against redundant calls. They do not update
     * the play icon or the fade timer.
     */
    public void pause() {
        if (player == null) {
            return;
        }

        if (player.isPlaying()) {
            player.pause();
        }
    }

    public void start() {
        if (player == null) {
            return;
        }

        if (!player.isPlaying()) {
            player.start();
        }
    }

    public void performPlayClick() {
        // Goes through mPauseListener, so it toggles playback and re-shows the controls just like
        // a real tap.
        binder.btnPlay.performClick();
    }

    public void setHideFullscreenButton(boolean hideFullscreen) {
        hideFullscreenButton = hideFullscreen;
    }

    public boolean isHideFullscreenButton() {
        return hideFullscreenButton;
    }

    public void setAllowShowMediaController(boolean allowShow) {
        allowShowMediaController = allowShow;
    }

    public void setHideVideoOptionsButton(boolean hideOptionsButton) {
        this.hideOptionsButton = hideOptionsButton;
    }

    /**
     * Only stored and reported through isAutoPlayEnabled. The controller itself does nothing with
     * it.
     */
    public void enableAutoPlayOption(boolean enable) {
        this.enableAutoPlayOption = enable;
    }

    public boolean isAutoPlayEnabled() {
        return enableAutoPlayOption;
    }

    private final View.OnClickListener rewindOrForwardListener = v -> {
        // One listener serves both buttons, and the view id picks the direction.
        rewindOrForward(v.getId() == R.id.btnRewind);
    };

    private void rewindOrForward(boolean isRewind) {
        if (player != null) {
            long currentPosition = player.getCurrentPosition();
            // The target is clamped to the media. At 4,000 ms, rewind goes to 0, and forward never
            // passes the duration. The fade timer is not restarted here.
            long targetPosition = isRewind
                    ? Math.max(currentPosition - REWIND_OR_FORWARD_LENGTH_MS, 0)
                    : Math.min(currentPosition + REWIND_OR_FORWARD_LENGTH_MS, player.getDuration());
            player.seekTo((int) targetPosition);
        }
    }

    private final View.OnClickListener volumeButtonListener = v -> toggleVolume();

    private void toggleVolume() {
        // A negative volume, such as the interface default of −1, means unsupported, and the
        // button does nothing.
        if (player != null && player.getVolume() >= 0) {
            float volume = player.getVolume();

            // Muting remembers the current level so unmuting restores it: 0.6 becomes 0, then 0.6
            // again. If the volume was already 0, the last remembered level, or 1.0, is restored.
            if (volume > 0f) {
                volumeBeforeMuted = volume;
                player.setVolume(0, false);
                return;
            }

            player.setVolume(volumeBeforeMuted, false);
        }
    }

    private final SeekBar.OnSeekBarChangeListener onVolumeBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            show(3_600_000);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (player == null) {
                return;
            }

            // The bar's progress is read as a percentage, so 40 becomes 0.4. Passing true tells
            // the player this change came from the bar itself.
            player.setVolume(progress / 100f, true);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            show(sDefaultTimeout);
        }
    };

    public void updateVolume(float volume, boolean ignoreSeekbarUpdate) {
        // Truncates to a whole percentage. Above 75 shows the high icon, 26–75 mid, 1–25 low, and
        // 0 mute. For example, 0.5 becomes 50, which shows the mid icon, and 0.004 becomes 0,
        // which shows mute.
        int volumeLevel = (int) (volume * 100);
        @DrawableRes int drawableRes;

        if (volumeLevel > 75) {
            drawableRes = R.drawable.ic_volume_high;
        } else if (volumeLevel > 25) {
            drawableRes = R.drawable.ic_volume_mid;
        } else if (volumeLevel > 0) {
            drawableRes = R.drawable.ic_volume_low;
        } else {
            drawableRes = R.drawable.ic_volume_mute;
        }

        binder.btnVolume.setImageResource(drawableRes);

        if (!ignoreSeekbarUpdate) {
            // The listener is detached while the bar is moved in code, so onProgressChanged does
            // not send the value back to the player.
            binder.seekbarVolume.setOnSeekBarChangeListener(null);
            binder.seekbarVolume.setProgress(volumeLevel);
            binder.seekbarVolume.setOnSeekBarChangeListener(onVolumeBarChangeListener);
        }
    }

    private final View.OnClickListener closedCaptionListener = v -> {
        if (player != null) {
            // The button's selected state holds the current caption setting, and a click asks for
            // the opposite. The icon changes only when the host calls updateClosedCaption.
            player.toggleClosedCaption(!binder.btnCCInlineMode.isSelected());
        }
    };

    public void updateClosedCaption(boolean ccEnabled) {
        @DrawableRes int drawableRes = ccEnabled ? R.drawable.ic_cc_on : R.drawable.ic_cc_off;

        binder.btnCCInlineMode.setImageResource(drawableRes);
        binder.btnCCInlineMode.setSelected(ccEnabled);
    }


    private final View.OnClickListener inlineSlideListener = v -> {
        if (player == null) {
            return;
        }

        EventBus.getDefault().post(new MediaEventMessage(MediaEventMessage.EventType.FullSlideToggle));
    };

    public void updateFullscreenSlide(String status) {
        // A case-insensitive match with full video mode shows the slide-off icon. Any other status
        // shows slide-on.
        @DrawableRes int drawableRes = status.equalsIgnoreCase(MediaVideoSlideView.FullVideoMode) ? R.drawable.ic_slide_off : R.drawable.ic_slide_on;

        binder.btnSlideInlineMode.setImageResource(drawableRes);
    }

    public void setInlineSlideOn() {
        // The field is never reset in this class, so only the first call changes the icon.
        if (isInlineSlideShowing == null) {
            isInlineSlideShowing = true;

            binder.btnSlideInlineMode.setImageResource(R.drawable.ic_slide_on);
        }
    }
}
