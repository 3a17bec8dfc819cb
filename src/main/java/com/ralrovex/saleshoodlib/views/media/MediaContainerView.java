/*
 * Wraps exactly one media view, picked by the media's type string ("audio", "video", "image",
 * "url"), inside a centered vertical black LinearLayout, and falls back to a blank view when the
 * media is null or its type is unmatched. Most public methods forward to the wrapped view only
 * when it is a MediaVideoView, and otherwise do nothing or return null or false. Fullscreen state
 * lives in a view tag keyed by the child's id. Entering fullscreen moves the video view into the
 * activity's content frame, sizes it from display metrics and hides the action bar; leaving puts
 * it back with its saved layout params. Toggles arrive as MediaEventMessage events on the default
 * EventBus while attached, and a back-press callback and an application lifecycle callback tie
 * fullscreen exit and playback stop to the host activity.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Size;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewKt;

import com.ralrovex.common.ContextHelper;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.ModuleSlide;
import com.ralrovex.saleshoodlib.models.ModuleSlideTime;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.VideoDimension;
import com.ralrovex.saleshoodlib.models.eventBus.OnSlideViewVisibleChangedEvent;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.media.MediaFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline;
import com.ralrovex.shcomponents.utils.SHSize;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MediaContainerView extends LinearLayout {
    /**
     * The single child view; the constructor always leaves it non-null, since a MediaBlankView is
     * the fallback.
     */
    private MediaView mMediaView;
    /**
     * Layout params the video view had before it moved into the content frame; setupNormalLayout
     * reuses them when it adds the view back here.
     */
    private ViewGroup.LayoutParams currentLayoutParams;
    /**
     * Starts disabled and is enabled only while fullscreen, so a back press leaves fullscreen and
     * then disables itself, letting later presses reach other handlers.
     */
    public final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            setFullscreen(false);
            onBackPressedCallback.setEnabled(false);
        }
    };

    /**
     * The text only takes effect when the chosen child is a MediaBlankView, which happens for null
     * media or an unmatched type.
     */
    public MediaContainerView(Context context, Media media, MediaView.DefaultMediaListener defaultMediaListener, String text, TrackAsset trackAsset, Boolean allowAutoPlay, boolean enableOnboarding) {
        this(context, media, defaultMediaListener, trackAsset, allowAutoPlay, enableOnboarding);

        if(this.mMediaView instanceof MediaBlankView){
            ((MediaBlankView)this.mMediaView).setText(text);
        }
    }

    public MediaContainerView(Context context, Media media, MediaView.DefaultMediaListener defaultMediaListener, TrackAsset trackAsset, Boolean allowAutoPlay, boolean enableOnboarding) {
        // Uses Integer.MAX_VALUE as the initial size and keeps transcription off.
        this(context, media, defaultMediaListener, trackAsset, Integer.MAX_VALUE, allowAutoPlay, enableOnboarding , false);
    }

    public MediaContainerView(Context context, Media media, MediaView.DefaultMediaListener defaultMediaListener, TrackAsset trackAsset, int initSize, Boolean allowAutoPlay, boolean enableOnboarding , boolean viewTranscription) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.black));
        mMediaView = null;
        if (media != null) {
            // Types are matched as exact strings; any other value leaves mMediaView null and falls
            // through to the blank view below.
            switch (media.getType()) {
                case "audio":
                    mMediaView = new NormalMediaAudioView(context, media, defaultMediaListener, trackAsset, null, initSize, allowAutoPlay);
                    break;
                case "video":
                    mMediaView = new NormalMediaVideoView(context, media, defaultMediaListener, trackAsset, null, initSize, allowAutoPlay, enableOnboarding , viewTranscription);
                    break;
                case "image":
                    mMediaView = new MediaImageView(context, media);
                    break;
                case "url":
                    mMediaView = new MediaExternalView(context, media, defaultMediaListener);
                    break;
            }
        }
        if (mMediaView == null) {
            mMediaView = new MediaBlankView(context, media, initSize);
        }
        mMediaView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mMediaView);
        // Content is rendered only after the child is attached to this container.
        mMediaView.renderLayoutContentView();

        /**
         * Check LifecycleCallback
         */
        if (mMediaView instanceof MediaVideoView) {
            // Registered only for video views. The callback stops playback when the host activity
            // stops and unregisters itself when that activity is destroyed.
            ContextHelper.scanForActivity(getContext()).getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        }
    }

    public void resizeContent(int width, int height) {
        if (mMediaView != null) {
            mMediaView.resize(width, height);
        }
    }

    public void stopPlayback(boolean withEvent) {
        if (this.mMediaView instanceof MediaVideoView) {
            ((MediaVideoView)this.mMediaView).stopPlayback(withEvent);
        }
    }

    /**
     * Pauses if playing. If not playing and not completed, it only stops tracking and posts the
     * watched time. A completed video is left alone.
     */
    public void pausePlayback() {
        if (this.mMediaView instanceof MediaVideoView) {
            if (((MediaVideoView)mMediaView).isPlaying()) {
                ((MediaVideoView)mMediaView).pausePlayback();
            } else if (!((MediaVideoView)mMediaView).isPlaybackCompleted()) {
                ((MediaVideoView)mMediaView).stopTrackingAndPostWatchingTime();
            }
        }
    }

    /**
     * The cast is unchecked, so callers must only use this when the child is a
     * NormalMediaVideoView; any other child throws ClassCastException.
     */
    public void setCanFullScreen(boolean canFullScreen) {
        ((NormalMediaVideoView) mMediaView).setCanFullScreen(canFullScreen);
    }

    public void turnOffTranscription() {
        if (mMediaView instanceof MediaVideoView) {
            ((MediaVideoView) mMediaView).turnOffTranscription();
        }
    }

    public void seekTo(int time) {
        // Starts playback through the play button handler first, so seeking a paused video also
        // resumes it.
        if (mMediaView instanceof MediaVideoView) {
            if (!((MediaVideoView) mMediaView).isPlaying()) {
                ((MediaVideoView) mMediaView).handleBtnPlay();
            }
            ((MediaVideoView)mMediaView).seekTo(time);
        }
    }

    public TranscriptionTimeline getCurrentTranscriptionTimeline() {
        if (mMediaView instanceof MediaVideoView) {
            return ((MediaVideoView)mMediaView).getCurrentTranscriptionTimeline();
        }
        return null;
    }

    /**
     * Returns false when the child is not a video view; otherwise returns whatever the video view
     * reports.
     */
    public boolean startPlayback(int trackWatchingTimeDelayInMillis) {
        if (mMediaView instanceof MediaVideoView) {
            return ((MediaVideoView)mMediaView).startPlayback(trackWatchingTimeDelayInMillis);
        }
        return false;
    }

    public void requestDisallowAutoPlayFeature(boolean disallow) {
        if (mMediaView instanceof MediaVideoView) {
            ((MediaVideoView) mMediaView).disallowAutoPlayFeature(disallow);
        }
    }

    public void setSyncedSlides(List<ModuleSlide> slides, int slideIndex, List<ModuleSlideTime> slideTimes) {
        if (mMediaView instanceof MediaVideoView) {
            ((MediaVideoView)mMediaView).setSyncedSlides(slides, slideIndex, slideTimes);
        }
    }

    /**
     * EVENTS
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is bound to attach and detach, so a container that is off screen receives
        // no fullscreen or slide events.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters before the superclass detach runs.
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    @Subscribe
    public void onEvent(MediaEventMessage event) {
        if (event.getEventType() == MediaEventMessage.EventType.FullscreenToggle) {
            // FullscreenToggle flips the state read from the tag; setFullscreen ignores it until
            // the player is prepared.
            setFullscreen(!isFullscreenMode());
        } else if (event.getEventType() == MediaEventMessage.EventType.FullSlideToggle) {
            toggleFullscreenSlide();
        }
    }

    /**
     * Handle Activity Lifecycle
     */
    private final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivityResumed(Activity activity) {}

        // if activity stop, we should stop video playback
        @Override
        public void onActivityStopped(Activity activity) {
            // Lifecycle callbacks fire for every activity in the application, so only the activity
            // hosting this view stops playback.
            Activity myActivity = ContextHelper.scanForActivity(getContext());
            if (myActivity == activity) {
                stopPlayback(true);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Unregisters only when the activity this view belongs to is destroyed.
            if (ContextHelper.scanForActivity(getContext()) == activity) {
                // Removing the callback here keeps it from outliving the host activity.
                activity.getApplication().unregisterActivityLifecycleCallbacks(activityLifecycleCallbacks);
            }
        }
    };

    /**
     * HANDLE FULLSCREEN VIEW
     */
    private void toggleFullscreenSlide() {
        if (!(mMediaView instanceof MediaVideoView)) {
            return;
        }
        MediaVideoView mediaVideoView = ((MediaVideoView)mMediaView);
        // With no slides the mode is left unchanged and only an info message is shown.
        if (!mediaVideoView.videoSlideContainer.getHasSlides()) {
            mediaVideoView.showInfoMessage(getResources().getString(R.string.video_no_slides));
        } else {
            MediaVideoSlideView videoContainer = mediaVideoView.videoSlideContainer;
            // From default mode the next mode is FullVideoMode; from any other mode it goes back
            // to DefaultMode.
            String nextMode = videoContainer.isDefaultMode() ? MediaVideoSlideView.FullVideoMode : MediaVideoSlideView.DefaultMode;
            // In fullscreen, the mode change is followed by a resize of the video for the new
            // mode; outside fullscreen only updateMode is called.
            if (isFullscreenMode()) {
                mediaVideoView.videoSlideContainer.changeMode(nextMode);
                updateVideoViewInFullScreenMode(ContextHelper.scanForActivity(getContext()), mediaVideoView);
            } else {
                mediaVideoView.videoSlideContainer.updateMode(nextMode);
            }
            // Both the controller and the posted event read the mode after the change, so they
            // reflect the new state.
            mediaVideoView.mMediaController.updateFullscreenSlide(videoContainer.getCurrentMode());
            EventBus.getDefault().post(new OnSlideViewVisibleChangedEvent(videoContainer.isDefaultMode()));
        }
    }

    /**
     * Set video view for fullscreen or not
     *
     * @param isFullscreen fullscreen
     * @throws RuntimeException runtime exception
     */
    public void setFullscreen(final boolean isFullscreen) throws RuntimeException {
        // No-op when the child is not a video view, when the player is not yet prepared, or when
        // the requested state already holds.
        if (!(mMediaView instanceof MediaVideoView)) {
            return;
        }
        MediaVideoView mediaVideoView = ((MediaVideoView)mMediaView);

        if (!mediaVideoView.getVideoView().isPlayerPrepared()) {
            return;
        }

        if (isFullscreenMode() == isFullscreen) {
            return;
        }

        // Stores the new state under the child's id; isFullscreenMode reads this same key.
        setTag(mMediaView.getId(), isFullscreen);

        // Playback is paused while the view is reparented and resized, and is restarted at the end
        // only if it was playing.
        boolean isPlaying = mediaVideoView.isPlaying();

        if (isPlaying) {
            mediaVideoView.getVideoView().pause();
        }

        AppCompatActivity compatActivity = ContextHelper.scanForActivity(getContext());
        if (isFullscreen) {
            setupFullscreenLayout(compatActivity, mediaVideoView);
        } else {
            setupNormalLayout(compatActivity, mediaVideoView);
        }

        if (isFullscreen) {
            compatActivity.getSupportActionBar().hide();
            compatActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            compatActivity.getSupportActionBar().show();
            compatActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            compatActivity.getWindow().getDecorView().setVisibility(compatActivity.getWindow().getDecorView().getSystemUiVisibility());
        }
        // The callback is added on every change, and is enabled only while fullscreen.
        compatActivity.getOnBackPressedDispatcher().addCallback(onBackPressedCallback);
        onBackPressedCallback.setEnabled(isFullscreen);
        if (isPlaying) {
            mediaVideoView.getVideoView().start();
        }
    }

    private void setupFullscreenLayout(AppCompatActivity activity, MediaVideoView view) {
        if (activity != null) {
            // The orientation follows the video's shape; landscape is requested for wide videos
            // and whenever the video size is unknown.
            if (isVideoPortrait()) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            view.hideMediaTitle();
        }
        // Saved before removeView, because the params are needed to restore the view later.
        currentLayoutParams = view.getLayoutParams();
        removeView(view);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // android.R.id.content is the activity's content frame, so the video is laid over the
        // whole activity content.
        View frameLayout = getRootView().findViewById(android.R.id.content);
        if (frameLayout instanceof ViewGroup) {
            ((ViewGroup) frameLayout).addView(view);
        }
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Uses min and max so the result does not depend on the current rotation. For example, a
        // 1080x2340 display gives 2340x1080 for a landscape video and 1080x2340 for a portrait
        // one.
        int expectedHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        int expectedWidth = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (isVideoPortrait()) {
            expectedHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
            expectedWidth = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        updateVideoViewInFullScreenMode(activity, view);
        view.getVideoContainer().setFullscreen(new Size(expectedWidth, expectedHeight));
        final int controllerWidth = expectedWidth;
        final int controllerHeight = expectedHeight;
        // The controller container gets the same full-screen size as the video container, so the
        // controls cover the whole video.
        ViewKt.updateLayoutParams(view.mMediaControllerContainer, layoutParams -> {
            layoutParams.width = controllerWidth;
            layoutParams.height = controllerHeight;
            return null;
        });
        view.mMediaController.updateFullScreen(true);
    }

    private void setupNormalLayout(AppCompatActivity activity, @NonNull MediaVideoView view) {
        // Slides are hidden before the view returns to its inline layout.
        view.getVideoContainer().hideSlides();
        if (activity != null) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            if (view.isShowMediaTitle()) {
                // not in fullscreen, we can show media title
                view.showMediaTitle();
            }
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
            // Re-added with the params captured when entering fullscreen.
            addView(view, currentLayoutParams);
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // update mVideoView to old value
            if (view.getTag() != null) {
                SHSize shSize = (SHSize) view.getTag();
                view.resize(shSize);
                int width = displayMetrics.widthPixels;
                int height = shSize.getHeight();
                ViewKt.updateLayoutParams(view.mMediaControllerContainer, layoutParams -> {
                    layoutParams.width = width;
                    layoutParams.height = height;
                    return null;
                });
            }
        }
        view.mMediaController.updateFullScreen(false);
    }

    private boolean isVideoPortrait() {
        if (!(mMediaView instanceof MediaVideoView)) {
            return false;
        }
        MediaVideoView mediaVideoView = ((MediaVideoView)mMediaView);
        if (mediaVideoView.getVideoView().media.hasDimension()) {
            VideoDimension videoDimension = mediaVideoView.getVideoView().media.getDimension();
            // Width less than or equal to height counts as portrait, so square videos count as
            // portrait.
            return videoDimension.getWidth() <= videoDimension.getHeight();

        } else {
            Uri newVideoUri = MediaFactory.getPlayableUrlForMedia(mediaVideoView.getVideoView().media);
            // Without stored dimensions, it looks up a size by the playable URL; a zero size is
            // treated as not portrait.
            SHSize newVideoSize = AppManager.getInstance().getVideoSizeWithUrl(newVideoUri.toString());
            return !newVideoSize.isZeroSize() && newVideoSize.getWidth() <= newVideoSize.getHeight();
        }
    }

    private boolean isFullscreenMode() {
        // An absent tag means not fullscreen.
        return getTag(mMediaView.getId()) != null && ((boolean) getTag(mMediaView.getId()));
    }

    private void updateVideoViewInFullScreenMode(AppCompatActivity activity, @NonNull MediaVideoView view) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int expectedHeight = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
        if (isVideoPortrait()) {
            // Target height is the display's short side, or its long side for a portrait video.
            // For example, on a 1080x2340 display the target is 1080 for landscape and 2340 for
            // portrait.
            expectedHeight = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        }
        SHSize newSize;
        // Only a portrait video with slides distinguishes the two modes. Half-screen mode uses two
        // thirds of the height, so a 2340 long side gives 1560 and leaves room for slides.
        if (isVideoPortrait() && view.getVideoContainer().getHasSlides()) {
            if (view.getVideoContainer().isFullVideoMode()) {
                // full screen mode
                newSize = com.ralrovex.saleshoodlib.utils.Utils.calculateExpectSizeByHeight(view.getVideoView().getCurrentVideoSize(), expectedHeight);
            } else {
                // half screen mode
                newSize = com.ralrovex.saleshoodlib.utils.Utils.calculateExpectSizeByHeight(view.getVideoView().getCurrentVideoSize(), expectedHeight * 2 / 3);
            }
        } else {
            // fullscreen without slides
            newSize = com.ralrovex.saleshoodlib.utils.Utils.calculateExpectSizeByHeight(view.getVideoView().getCurrentVideoSize(), expectedHeight);
        }
        view.resize(newSize);
        // The video container fills its parent with zero margins in fullscreen.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, 0, 0, 0);
        view.getVideoContainer().setLayoutParams(layoutParams);
    }
}
