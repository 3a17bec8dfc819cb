/*
 * Plays a list of recorded videos while keeping a second, muted face player and two slide pagers
 * in step with it, so the preview shows video, slides, or one overlaid on the other as each slide
 * timing sets. prepareLayoutForPreview builds an overlay area with three parts: a full-size slide
 * pager, a surface container holding a TextureView fed by the face player, and a small slide pager
 * for slides shown over video. Three polling tasks loop until cancelled and act in their progress
 * callbacks. One starts the main and face players together once both are ready, one triggers auto
 * play, and one reads the playback position to switch layouts when the position leaves the current
 * slide timing. Seeking reloads the face player at the new media index and offset, and when the
 * face player completes it moves to the next media or wraps to the first. In import video mode the
 * slide syncing is skipped and only the main video is driven.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo;
import com.ralrovex.saleshoodlib.models.SlideTiming;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.NonSwipeableViewPager;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.views.SlideRecorderPagerAdapter;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MediaListTextureVideoWithSquareSlidesView extends GenericMediaListTextureVideoView {
    /**
     * Full-area pager, added first to the overlay; it is shown for the slide and video-over-slide
     * modes and hidden for the video modes.
     */
    private ViewPager slidePager;
    /**
     * Rebuilt in prepareLayoutForPreview with one duration per video media that MediaPlayer.create
     * could open. Media that fail to open are skipped, so the list can be shorter than
     * videoMedias.
     */
    private ArrayList<Integer> videoOnSlideDurations = new ArrayList<>();
    /**
     * Timing last applied by updateSlideAtPosition. Setting it to null makes the next position
     * poll look the timing up again and reapply its layout; it is reset when the last video ends
     * and after the layout is built.
     */
    private SlideTiming currentSlideTiming;
    /**
     * Each of the three tasks loops until cancelled, so they would keep publishing updates against
     * this view if they were not cancelled here.
     */
    private void cancelScheduleTask() {
        if (playingTimeTask != null) {
            playingTimeTask.cancel(true);
        }
        if (playVideoAsyncTask != null) {
            playVideoAsyncTask.cancel(true);
        }
        if (mVideoAutoPlayAsyncTask != null) {mVideoAutoPlayAsyncTask.cancel(true);}
    }
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching stops all polling so no task touches views that have left the window.
        cancelScheduleTask();
    }
    @Override
    public void stopAndQuit() {
        super.stopAndQuit();
        cancelScheduleTask();
        // After the tasks stop, the face player is stopped and the preview image is shown over the
        // face surface again.
        onStopAndQuit();
    }

    @Override public void stopPlayback() {
        super.stopPlayback();
        // Only the position poll is cancelled here, so the layout stops following the playback
        // position while the other tasks are left as they are.
        if (playingTimeTask != null) {
            playingTimeTask.cancel(true);
        }
        onStopPlayBack();
    }

    /**
     * Publishes progress every 300 ms until cancelled. Each update turns the main video position
     * from milliseconds into whole seconds, e.g. 12 750 ms becomes second 12, and hands it to
     * updateSlideAtPosition.
     */
    private class MediaPlayingTimeTask extends JavaAsyncTask<Void, Void, Integer> {
        @Override protected Integer doInBackground(Void... params) {
            while (!isCancelled()) {
                publishProgress();
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Void... values) {
            // getCurrentPosition returns -1 when paused on any media but the first, so no layout
            // change is made while paused there; import mode has no slide timings to follow.
            if (getCurrentPosition() != -1 && !isImportVideoMode()) {
                updateSlideAtPosition(getCurrentPosition() / 1000);
            }
        }
    }



    /**
     * Callbacks to the host. The two layout-param getters are called during layout building
     * without a null check, so a listener must be set before prepareVideoView runs.
     */
    public interface SlidePlayerListener {
        void onStartVideoMode(boolean slideOverVideoVisible, int facePosition);

        void onStartSlideMode(boolean videoOverSlideVisible, int facePosition);

        void resume();

        void pause();

        void onClickButtonPlay();

        void onStopPlayBack();

        RelativeLayout.LayoutParams getVideoOverSlideLayoutParams(int facePosition);

        RelativeLayout.LayoutParams getSlideOverVideoLayoutParams(int facePosition);
    }

    /**
     * Holds the face TextureView and the preview image; it is positioned as a picture-in-picture
     * box for video-over-slide mode and hidden otherwise.
     */
    private RelativeLayout surfaceContainer;
    /**
     * Small pager shown over the video in slide-over-video mode, positioned by the listener's
     * layout params.
     */
    private NonSwipeableViewPager slideViewPager;
    /**
     * Muted player that renders the face video into the TextureView. A new instance replaces this
     * one each time the surface becomes available, and it is released when the surface is
     * destroyed.
     */
    private MediaPlayer facePlayer = new MediaPlayer();
    /**
     * Index of the media loaded into the face player, kept apart from currentMediaIndex of the
     * main video; the completion listener advances it and wraps it to 0.
     */
    private int mCurrentMediaIndex = 0;
    /**
     * Offset in milliseconds that the prepared listener set by seekTo applies to the face player.
     */
    private int mSeekToMillisecond = 0;
    /**
     * True while a seek has interrupted playback. pause() returns early while it is set, and
     * updateSlideVideoAndVideoOnSlide clears it once playback resumes.
     */
    private boolean mWasPlaying = false;
    private ImageView imagePreviewHolder;
    private PlayVideoAsyncTask playVideoAsyncTask;
    private RelativeLayout mOverlayRecordArea;
    private GenericRecordingInfo mRecordInfo;
    private MediaPlayingTimeTask playingTimeTask;

    /**
     * Publishes progress every 50 ms until both players can start, then starts them in the same
     * callback and cancels itself, so the face video begins together with the main video.
     */
    private class PlayVideoAsyncTask extends JavaAsyncTask<Void, Void, Void> {
        @Override protected Void doInBackground(Void... params) {
            while (!isCancelled()) {
                publishProgress();
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Void... values) {
            // In import mode there is no face video, so only the main video has to be ready.
            if (isImportVideoMode() & mVideoView != null & mVideoView.canPlayVideo() & !mVideoView.isPlaying()){
                mVideoView.play();
                mMediaController.setEnabled(true);
                cancel(true);
            } else if (facePlayer != null & mVideoView != null & mVideoView.canPlayVideo() & isVideoPrepared & !mVideoView.isPlaying() & !facePlayer.isPlaying()) {
                if (playingTimeTask != null){
                    playingTimeTask.cancel(true);
                }
                // Applies the layout of the timing after the one holding the current second before
                // playback starts.
                showPosteriorUI(getCurrentPlaybackPosition());
                mVideoView.play();
                mMediaController.setEnabled(true);
                facePlayer.start();
                // A fresh position poll replaces the one cancelled above, so exactly one poll
                // follows the newly started playback.
                playingTimeTask = new MediaPlayingTimeTask();
                playingTimeTask.execute();
                if (mListener != null) {
                    mListener.onPlayMedia(currentMedia);
                }
                cancel(true);
            }
        }
    }
    /**
     * Publishes progress every 500 ms; once the face player is prepared while the main video
     * cannot yet play, it clicks the play button, which leads to handleBtnPlay, and then cancels
     * itself.
     */
    private class VideoAutoPlayAsyncTask extends JavaAsyncTask<Void, Void, Void> {
        @Override protected Void doInBackground(Void... params) {
            while (!isCancelled()) {
                publishProgress();
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override protected void onProgressUpdate(Void... values) {
            if (facePlayer != null & mVideoView != null & !mVideoView.canPlayVideo() & isVideoPrepared) {
                btnPlay.performClick();
                cancel(true);
            }
        }
    }

    /**
     * Cleared before every setDataSource on the face player and set again in its prepared
     * listeners; the sync and auto play tasks wait on it.
     */
    private boolean isVideoPrepared = false;
    /**
     * Whole seconds, truncated, e.g. 7 900 ms gives 7.
     */
    private int getCurrentPlaybackPosition() {
        return mVideoView.getCurrentPlaybackPosition() / 1000;
    }

    /**
     * Returns the first timing in list order whose range includes the given second, or null when
     * none does.
     */
    private SlideTiming getSlideTimingIncludePlaybackPosition(long currentSlidePosition) {
        for (SlideTiming singleSlideTiming : slideTimings) {
            if (singleSlideTiming.includeTime(currentSlidePosition)) {
                return singleSlideTiming;
            }
        }
        return null;
    }

    /**
     * Finds the timing holding the second and returns the one after it. For timings [A, B, C] with
     * the second inside B it returns C; it returns null when the second is in C or in no timing.
     */
    private SlideTiming getPosteriorSlideTiming(int currentSlidePosition) {
        SlideTiming currentSlideTiming = getSlideTimingIncludePlaybackPosition(currentSlidePosition);
        int ix = slideTimings.indexOf(currentSlideTiming);
        if (ix == -1) {
            return null;
        }
        if (ix < slideTimings.size() - 1) {
            return slideTimings.get(ix + 1);
        } else {
            return null;
        }
    }

    /**
     * Pauses by simulating a click on the controller's play button, so the pause goes through the
     * controller's own toggle; it does nothing when the video is not playing.
     */
    public void pausePlayback() {
        if (mVideoView.isPlaying()) {
            mMediaController.performPlayClick();
        }
    }

    @Override
    public void onVideoEnd(MediaPlayer mp) {
        if (playingTimeTask != null) {
            playingTimeTask.cancel(true);
        }
        // Only the end of the last media resets the display; ends of earlier media just pass on to
        // super.
        if (currentMediaIndex == mMedias.size() - 1) {
            if (slideListener != null) {
                // pause() only acts while mWasPlaying is false.
                pause();
                refreshGui();
            }
            if (!isImportVideoMode()) {
                // The first timing is used here, so the display returns to the layout a replay
                // starts with.
                SlideTiming lastSlideTiming = slideTimings.get(0);
                if (lastSlideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO || lastSlideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
                    // Video modes show a frame grabbed from the first video as the placeholder and
                    // hide the full pager.
                    showVideoModeImagePlaceholder(videoMedias.get(0).getUri().getPath());
                    slidePager.setVisibility(View.INVISIBLE);
                } else if (lastSlideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE || lastSlideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO_OVER_SLIDE) {
                    slidePager.setCurrentItem(lastSlideTiming.getPage(), true);
                    slidePager.setVisibility(View.VISIBLE);
                    mImgThumbnail.setVisibility(View.INVISIBLE);
                }
            }
            // Cleared so the first poll of the next playback applies its timing again.
            currentSlideTiming = null;
        }
        super.onVideoEnd(mp);
    }

    /**
     * Looks up and applies a timing only when no timing is current or the current one does not
     * include the second. Polls at seconds 3 and 4 that fall inside the same timing therefore
     * change the layout at most once.
     */
    private void updateSlideAtPosition(long currentSlidePosition) {
        if (slideTimings.size() == 0) {
            return;
        }
        if (currentSlideTiming == null || !currentSlideTiming.includeTime(currentSlidePosition)) {
            currentSlideTiming = getSlideTimingIncludePlaybackPosition(currentSlidePosition);
            showAppropriatePreviewMediaUI(currentSlideTiming);
        }
    }

    /**
     * Second 0 is skipped, so a start from the beginning keeps the layout built for the first
     * timing.
     */
    private void showPosteriorUI(int currentSlidePosition) {
        if (currentSlidePosition == 0) {
            return;
        }
        SlideTiming posteriorSlideTiming = getPosteriorSlideTiming(currentSlidePosition);
        showAppropriatePreviewMediaUI(posteriorSlideTiming);
    }

    /**
     * A null timing, e.g. from a second after the last timing or a last timing with no successor,
     * leaves the layout unchanged.
     */
    private void showAppropriatePreviewMediaUI(SlideTiming slideTiming) {
        if (slideTiming == null) {
            return;
        }
        // Record modes 1 and 4 hide the slide pager, modes 2 and 3 show it
        if (slideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO || slideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            showVideoOrSlideOverVideoUI(slideTiming);
        } else {
            showSlideOrVideoOverSlideUI(slideTiming);
        }
    }

    /**
     * Hides the full pager and the face surface; in slide-over-video mode the small pager is also
     * moved to the timing's slide.
     */
    private void showVideoOrSlideOverVideoUI(SlideTiming slideTiming) {
        hideViewPager();
        onStartVideoMode(slideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO, slideTiming.getFacePosition());
        if (slideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            onSlideChange(getSlidePos(slideTiming));
        }
    }

    /**
     * Shows the full pager and pages it to the timing's slide; the face surface is shown only for
     * video-over-slide.
     */
    private void showSlideOrVideoOverSlideUI(SlideTiming slideTiming) {
        showViewPager();
        onStartSlideMode(slideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO_OVER_SLIDE, slideTiming.getFacePosition());
        slidePager.setCurrentItem(getSlidePos(slideTiming), true);
    }

    /**
     * Returns the index of the first slide whose file name equals the timing's file name. When
     * there are no slides or none matches it returns 0, so the first slide is shown.
     */
    private int getSlidePos(SlideTiming timing) {
        if (slides.isEmpty()) {return 0;} else {
            int ix = 0;
            for (int i = 0; i < slides.size(); i++) {
                if (slides.get(i).getFileName().equals(timing.getFileName())) {
                    ix = i;
                    break;
                }
            }
            return ix;
        }
    }

    /**
     * When the video is not playing, this returns 0 on the first media and -1 on any other, and
     * the position poll skips -1.
     */
    @Override
    public long getCurrentPosition() {
        if (!mVideoView.isPlaying()) {
            if (currentMediaIndex == 0) {
                return 0;
            } else {
                return -1;
            }
        } else {
            return mVideoView.getCurrentPosition();
        }
    }

    /**
     * Points the main video at the chosen media and notes whether it was playing before stopping
     * it.
     */
    @Override
    public void updateCurrentMediaIndexAndSeekPosition(int index, int seekPosition, int currentPosition) {
        currentMediaIndex = index;
        currentMedia = videoMedias.get(index);
        this.mSeekToPosition = seekPosition;
        mWasSeek = true;
        if (mVideoView.isPlaying()) {
            mWasPlaying = true;
            mVideoView.stop();
            pause();
        }
        mVideoView.setDataSource(getContext(), currentMedia.getUri());
        // seekTo reloads the face player at the same media and offset; its prepared listener later
        // calls updateSlideVideoAndVideoOnSlide with mWasPlaying.
        seekTo(currentPosition, mWasPlaying, index, seekPosition);
        // The main video is held paused until the face player is prepared and the callback decides
        // whether to resume.
        mVideoView.setStateToPause();
    }

    /**
     * Called from the face player's prepared listener after a seek, once both players sit at the
     * new position.
     */
    public void updateSlideVideoAndVideoOnSlide(boolean wasPlaying) {
        if (wasPlaying) {
            mVideoView.play();
            resume();
            // Clearing the flag lets pause() act again.
            mWasPlaying = false;
            if (mListener != null) {
                mListener.onPlayMedia(currentMedia);
            }
        } else {
            mVideoView.setStateToPause();
        }
    }

    /**
     * Must be set before prepareVideoView, because layout building calls its layout-param getters
     * with no null check.
     */
    public void setSlideListener(SlidePlayerListener slideListener) {
        this.slideListener = slideListener;
    }

    @Override
    public void onPause() {
        super.onPause();
        pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The face player and listener resume only when the face player is prepared and the main
        // video is actually playing.
        if (isVideoPrepared && mVideoView.isPlaying()) {
            resume();
        }
    }

    /**
     * Checks only that a face player exists, not that it is prepared; isVideoPrepared covers that.
     */
    private boolean isFaceVideoReadyToPlay() {
        return !(facePlayer == null);
    }

    private SlidePlayerListener slideListener;
    /**
     * Hides the preview image, and starts the sync task only when the face player is not already
     * playing.
     */
    private void onClickButtonPlay() {
        setImagePreviewHolderVisibility(View.INVISIBLE);
        if (!facePlayer.isPlaying()) {
            playSyncingVideo();
        }
        if (slideListener != null) {slideListener.onClickButtonPlay();}
    }
    /**
     * Cancelling the earlier task first keeps a single sync task polling, so the players are not
     * started twice.
     */
    private void playSyncingVideo (){
        if (playVideoAsyncTask != null) {
            playVideoAsyncTask.cancel(true);
        }
        playVideoAsyncTask = new PlayVideoAsyncTask();
        playVideoAsyncTask.execute();
    }

    private void onStopAndQuit() {
        setImagePreviewHolderVisibility(View.VISIBLE);
        facePlayer.stop();
    }

    private void onStopPlayBack() {
        setImagePreviewHolderVisibility(View.VISIBLE);
        if (slideListener != null) {
            slideListener.onStopPlayBack();
        }
    }

    /**
     * Starts the face player only if it is not already running, then informs the listener.
     */
    private void resume() {
        if (!facePlayer.isPlaying()) {
            facePlayer.start();
        }
        if (slideListener != null) {
            slideListener.resume();
        }
    }

    /**
     * Returns at once while a seek has set mWasPlaying, so neither the face player nor the
     * listener is paused in that case.
     */
    private void pause() {
        if (mWasPlaying) {
            return;
        }
        if (facePlayer.isPlaying()) {
            facePlayer.pause();
        }
        if (slideListener != null) {
            slideListener.pause();
        }
    }

    /**
     * Video modes hide the face surface. The small pager is shown over the video only when the
     * slide is meant to overlay it, placed by the listener's layout params for the face position.
     */
    private void onStartVideoMode(boolean slideOverVideoVisible, int facePosition) {
        surfaceContainer.setVisibility(View.INVISIBLE);
        if (slideOverVideoVisible) {
            slideViewPager.setLayoutParams(slideListener.getSlideOverVideoLayoutParams(facePosition));
            slideViewPager.setVisibility(View.VISIBLE);
        } else {
            slideViewPager.setVisibility(View.INVISIBLE);
        }
        if (slideListener != null) {
            slideListener.onStartVideoMode(slideOverVideoVisible, facePosition);
        }
    }

    /**
     * Slide modes hide the small pager. The face surface is placed and shown as a
     * picture-in-picture box only for video-over-slide.
     */
    private void onStartSlideMode(boolean videoOverSlideVisible, int facePosition) {
        slideViewPager.setVisibility(View.INVISIBLE);
        if (videoOverSlideVisible) {
            RelativeLayout.LayoutParams layoutParamsVideoOverSlide = slideListener.getVideoOverSlideLayoutParams(facePosition);
            surfaceContainer.setLayoutParams(layoutParamsVideoOverSlide);
            surfaceContainer.setVisibility(View.VISIBLE);
        } else {
            surfaceContainer.setVisibility(View.INVISIBLE);
        }
        if (slideListener != null) {
            slideListener.onStartSlideMode(videoOverSlideVisible, facePosition);
        }
    }

    /**
     * Restores the layout of the first timing. The face position defaults to the top right corner
     * and comes from the timing only in the two overlay modes.
     */
    private void refreshGui() {
        if (isImportVideoMode()) {return;}
        SlideTiming slideTiming = slideTimings.get(0);
        int recordMode = slideTiming.getRecordMode();
        int facePosition = Constant.GenericPipPosition.TopRightCorner;
        if (recordMode == Constant.GenericRecordMode.VIDEO_OVER_SLIDE || recordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            facePosition = slideTiming.getFacePosition();
        }
        RelativeLayout.LayoutParams videoOverSlideLayoutParams = slideListener.getVideoOverSlideLayoutParams(facePosition);
        surfaceContainer.setLayoutParams(videoOverSlideLayoutParams);
        surfaceContainer.setVisibility(recordMode == Constant.GenericRecordMode.VIDEO_OVER_SLIDE ? View.VISIBLE : View.INVISIBLE);
        RelativeLayout.LayoutParams slideOverVideoLayoutParams = slideListener.getSlideOverVideoLayoutParams(facePosition);
        slideViewPager.setLayoutParams(slideOverVideoLayoutParams);
        slideViewPager.setVisibility(recordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO ? View.VISIBLE :  View.INVISIBLE);
        // Redraws the overlay after the layout params of both child views changed.
        mOverlayRecordArea.invalidate();
    }

    private void onSlideChange(int slidePos) {
        slideViewPager.setCurrentItem(slidePos, true);
    }

    /**
     * Reloads the muted face player at a new offset. reset() returns the player to the idle state,
     * which setDataSource requires. The caller has already set currentMediaIndex to mediaIndex, so
     * the source and mCurrentMediaIndex name the same media. seekPosition is the millisecond offset
     * applied once the player is prepared.
     */
    private void seekTo(int pos, boolean wasPlaying, int mediaIndex, int seekPosition) {
        // Stopping before reset ends any playback in progress before the source is replaced.
        facePlayer.stop();
        facePlayer.reset();
        mWasPlaying = wasPlaying;
        mCurrentMediaIndex = mediaIndex;
        mSeekToMillisecond = seekPosition;
        try {
            // Cleared before loading so the sync and auto play tasks wait until this source is
            // prepared.
            isVideoPrepared = false;
            facePlayer.setDataSource(getContext(), videoMedias.get(currentMediaIndex).getUri());
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Replaces any prepared listener set earlier, including the one the completion handler
        // set.
        facePlayer.setOnPreparedListener(player -> {
            isVideoPrepared = true;
            facePlayer.seekTo(mSeekToMillisecond);
            updateSlideVideoAndVideoOnSlide(mWasPlaying);
        });
        // The face player is kept muted, so only the main video is heard.
        facePlayer.setVolume(0, 0);
        facePlayer.prepareAsync();
    }

    public void hideViewPager() {
        slidePager.setVisibility(View.INVISIBLE);
    }
    public void showViewPager() {
        slidePager.setVisibility(View.VISIBLE);
    }
    /**
     * Timings read from the record info; the first entry sets the initial layout and the layout
     * used after the last video ends.
     */
    private List<SlideTiming> slideTimings;
    private List<GenericModuleSlide> slides;
    private String slideFolderPath;
    /**
     * Size of the whole preview area; it sets the overlay height, the full pager's adapter size
     * and the thumbnail size.
     */
    private SHSize mPreviewAreaSize;
    /**
     * Size of the face TextureView and its preview image.
     */
    private SHSize mFaceSize;
    /**
     * Grabs a frame from the video, deletes older files with the thumbnail_ prefix in the cache
     * folder, and saves the frame under a name containing the current time, so each save gets a
     * new file. It then loads the file into the thumbnail view, center-cropped to the preview
     * size. When no frame can be read nothing changes.
     */
    private void showVideoModeImagePlaceholder(String path) {
        Bitmap bitmapInVideoWithUri = FileUtil.getBitmapInVideoWithUri(Uri.parse(path));
        if (bitmapInVideoWithUri != null) {
            String thumbPath = AppManager.getInstance().getRootCacheRecordThumbPath();
            FileUtil.deleteFilesWithPrefixInFolder(thumbPath, "thumbnail_");
            thumbPath = thumbPath + "/" + "thumbnail_" + System.currentTimeMillis() + ".jpg";
            FileUtil.saveBitmap(bitmapInVideoWithUri, new File(thumbPath));
            ImageLoader.with(getContext()).load("file://" + thumbPath).resize(mPreviewAreaSize.getWidth(), mPreviewAreaSize.getHeight()).setScaleType(ScaleType.CENTER_CROP)
                                           .into(mImgThumbnail);
        }
    }

    /**
     * Starts the controller, then calls onResume, which resumes the face player and listener once
     * the face player is prepared and the video is playing.
     */
    @Override
    public void playVideo() {
        if (getMediaController() == null) {
            return;
        }
        getMediaController().start();
        onResume();
    }

    /**
     * Sets the opening look from the first timing: a video frame placeholder for the video modes,
     * the full pager for the slide modes. The thumbnail view is made visible in both cases.
     */
    @Override
    public void renderLayoutContentView() {
        super.renderLayoutContentView();
        if (isImportVideoMode() || Utils.isNullOrEmpty(slideTimings)) {return;}
        SlideTiming slideTiming = slideTimings.get(0);
        if (slideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO || slideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            showVideoModeImagePlaceholder(videoMedias.get(0).getUri().getPath());
            slidePager.setVisibility(View.INVISIBLE);
        } else {
            if (slideTiming.getRecordMode() == Constant.GenericRecordMode.SLIDE || slideTiming.getRecordMode() == Constant.GenericRecordMode.VIDEO_OVER_SLIDE) {
                slidePager.setVisibility(View.VISIBLE);
            }
        }
        mImgThumbnail.setVisibility(View.VISIBLE);
    }
    public MediaListTextureVideoWithSquareSlidesView(Context context, List<Media> medias, MediaListView.DefaultMediaListener listener,
                                                     SHSize fixedSize) {
        super(context, medias, listener, fixedSize);
    }
    private VideoAutoPlayAsyncTask mVideoAutoPlayAsyncTask;
    /**
     * Reads the slides, timings and slide folder from the record info. With auto play, the task is
     * started here and waits until the face player is prepared.
     */
    public MediaListTextureVideoWithSquareSlidesView(Context context, List<Media> medias, MediaListView.DefaultMediaListener listener,
                                                     SHSize previewSize, SHSize faceSize,
                                                     SHSize fixedSize, GenericRecordingInfo recordInfo, boolean isAutoPlay) {
        this(context, medias, listener, fixedSize);
        this.mPreviewAreaSize = previewSize;
        slides = recordInfo.getSlides();
        slideTimings = recordInfo.getRecordSlideTiming();
        slideFolderPath = recordInfo.getSlideFolderPath();
        mRecordInfo = recordInfo;
        this.mFaceSize = faceSize;
        if (isAutoPlay) {
           mVideoAutoPlayAsyncTask =  new VideoAutoPlayAsyncTask();
            mVideoAutoPlayAsyncTask.execute();
        }
    }

    /**
     * Builds the overlay, then either sizes the video for import mode or pages the full pager to
     * the first timing's page.
     */
    @Override protected void prepareVideoView() {
        super.prepareVideoView();
        prepareLayoutForPreview();
        if (isImportVideoMode()) {
            resize(mPreviewAreaSize.getWidth(), mPreviewAreaSize.getHeight());
        } else {
            if (Utils.isNullOrEmpty(slideTimings)) {return;}
            SlideTiming slideTiming = slideTimings.get(0);
            slidePager.setCurrentItem(slideTiming.getPage(), true);
        }
    }

    private void prepareLayoutForPreview() {
        int firstRecordMode;
        int firstFacePosition;
        // With no timings the layout starts as plain video with the face in the top right corner.
        if (Utils.isNullOrEmpty(slideTimings)) {
            firstRecordMode = Constant.GenericRecordMode.VIDEO;
            firstFacePosition = Constant.GenericPipPosition.TopRightCorner;
        } else {
            SlideTiming timing = slideTimings.get(0);
            firstRecordMode = timing.getRecordMode();
            firstFacePosition = Constant.GenericPipPosition.TopRightCorner;
            if (firstRecordMode == Constant.GenericRecordMode.VIDEO_OVER_SLIDE || firstRecordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
                firstFacePosition = timing.getFacePosition();
            }
        }
        mOverlayRecordArea = new RelativeLayout(getContext());
        // The overlay spans the full width and the preview height, aligned to the top.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, mPreviewAreaSize.getHeight());
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mOverlayRecordArea.setLayoutParams(layoutParams);
        mOverlayRecordArea.setBackgroundColor(getResources().getColor(R.color.transparent));
        slidePager = new NonSwipeableViewPager(getContext());
        RelativeLayout.LayoutParams slidePagerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        slidePager.setLayoutParams(slidePagerLayoutParams);
        slidePager.setBackgroundColor(getResources().getColor(R.color.black));
        // The pager is disabled and of a non-swipeable type, so pages change only through
        // setCurrentItem calls in this class.
        slidePager.setEnabled(false);
        SlideRecorderPagerAdapter adapter = new SlideRecorderPagerAdapter(getContext(), Utils.getSquareSlidesUri(slides, slideFolderPath), mPreviewAreaSize);
        slidePager.setAdapter(adapter);
        resize(mPreviewAreaSize.getWidth(), mPreviewAreaSize.getHeight());
        if (firstRecordMode == Constant.GenericRecordMode.VIDEO || firstRecordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            slidePager.setVisibility(View.INVISIBLE);
        }
        mOverlayRecordArea.addView(slidePager);
        surfaceContainer = new RelativeLayout(getContext());
        surfaceContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.black));
        // The face container's position comes from the listener, which is why the listener must
        // already be set here.
        RelativeLayout.LayoutParams surfaceContainerLayoutParams = slideListener.getVideoOverSlideLayoutParams(firstFacePosition);
        surfaceContainer.setLayoutParams(surfaceContainerLayoutParams);
        RelativeLayout.LayoutParams textureViewLayoutParams = new RelativeLayout.LayoutParams(mFaceSize.getWidth(), mFaceSize.getHeight());
        textureViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        // Negative equal margins let a face view taller than it is wide overflow evenly above and
        // below. For a 300 wide, 400 tall face, -(400 - 300) / 2 gives -50 for both top and
        // bottom.
        int absMarginTop = -(mFaceSize.getHeight() - mFaceSize.getWidth()) / 2;
        textureViewLayoutParams.setMargins(0, absMarginTop, 0, absMarginTop);
        TextureView mTextureView = new TextureVideoView(getContext());
        mTextureView.setLayoutParams(textureViewLayoutParams);
        // Below Android M the TextureView gets a transparent background; from M on it is marked
        // non-opaque instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mTextureView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            mTextureView.setOpaque(false);
        }
        surfaceContainer.addView(mTextureView);
        // Opens each video only to read its duration and releases the temporary player at once.
        // MediaPlayer.create returns null on failure, and those media add no entry.
        videoOnSlideDurations = new ArrayList<>();
        for (int i = 0; i < videoMedias.size(); i++) {
            try {
                MediaPlayer player = MediaPlayer.create(getContext(), videoMedias.get(i).getUri());
                if (player != null) {
                    int duration = player.getDuration();
                    videoOnSlideDurations.add(duration);
                    player.release();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
        // Effectively final copy so the prepared listener lambda below can read the first mode.
        int finalFirstRecordMode = firstRecordMode;
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // A new Surface and a new face player are made each time the texture becomes
                // available, loaded with the media at mCurrentMediaIndex.
                Surface surface = new Surface(surfaceTexture);
                facePlayer = new MediaPlayer();
                try {
                    isVideoPrepared = false;
                    facePlayer.setDataSource(getContext(), videoMedias.get(mCurrentMediaIndex).getUri());
                    facePlayer.setVolume(0, 0);
                    facePlayer.setSurface(surface);
                    facePlayer.setLooping(false);
                    // On completion the player is reset and loaded with the next media; once that
                    // is prepared, the sync task is restarted so the face video starts together
                    // with the main one. After the last media it wraps to index 0 and only marks
                    // itself prepared, so it stays idle until play is pressed.
                    facePlayer.setOnCompletionListener(mp -> {
                        facePlayer.stop();
                        facePlayer.reset();
                        facePlayer.setVolume(0, 0);
                        if (mCurrentMediaIndex < videoMedias.size() -1) {
                            isVideoPrepared = false;
                            mCurrentMediaIndex++;
                            try {
                                facePlayer.setDataSource(getContext(), videoMedias.get(mCurrentMediaIndex).getUri());
                                facePlayer.setOnPreparedListener(player -> {
                                    isVideoPrepared = true;
                                    playSyncingVideo();
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            mCurrentMediaIndex = 0;
                            try {
                                facePlayer.setDataSource(getContext(), videoMedias.get(mCurrentMediaIndex).getUri());
                                facePlayer.setOnPreparedListener(player -> {
                                    isVideoPrepared = true;
                                });
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Both branches prepare asynchronously, and their prepared listeners set
                        // isVideoPrepared.
                        facePlayer.prepareAsync();
                    });
                    // The face container is shown after the first prepare only when the opening
                    // mode is video-over-slide.
                    facePlayer.setOnPreparedListener(mp -> {
                        isVideoPrepared = true;
                        surfaceContainer.setVisibility(finalFirstRecordMode == Constant.GenericRecordMode.VIDEO_OVER_SLIDE ? View.VISIBLE : View.INVISIBLE);
                    });
                    facePlayer.prepareAsync();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                // Returning true tells the TextureView that the SurfaceTexture can be released,
                // since the face player was released just before.
                if (facePlayer.isPlaying()) {facePlayer.stop();}
                facePlayer.reset();
                facePlayer.release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        // Still image that covers the face surface, with the same centering and negative margins
        // as the TextureView. It is hidden on play and shown again on stop.
        imagePreviewHolder = new ImageView(getContext());
        RelativeLayout.LayoutParams imagePreviewHolderLayoutParams = new RelativeLayout.LayoutParams(mFaceSize.getWidth(), mFaceSize.getHeight());
        imagePreviewHolderLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        int absLargeMargin = -(mFaceSize.getHeight() - mFaceSize.getWidth()) / 2;
        imagePreviewHolderLayoutParams.setMargins(0, absLargeMargin, 0, absLargeMargin);
        imagePreviewHolder.setLayoutParams(imagePreviewHolderLayoutParams);
        // The frame comes from the first recorded video path. When no frame can be read, the image
        // view is never added to the container.
        Bitmap bitmapInVideoWithUri = FileUtil.getBitmapInVideoWithUri(Uri.parse(mRecordInfo.getRecordedVideoPaths().get(0)));
        if (bitmapInVideoWithUri != null) {
            String thumbPath = AppManager.getInstance().getRootCacheRecordThumbPath();
            FileUtil.deleteFilesWithPrefixInFolder(thumbPath, "thumbnail_");
            thumbPath = thumbPath + "/" + "thumbnail_" + System.currentTimeMillis() + ".jpg";
            FileUtil.saveBitmap(bitmapInVideoWithUri, new File(thumbPath));
            surfaceContainer.addView(imagePreviewHolder);
            ImageLoader.with(getContext()).load("file://" + thumbPath).resize(mFaceSize.getWidth(), mFaceSize.getHeight()).setScaleType(
                    ScaleType.CENTER_CROP).into(imagePreviewHolder);
        }
        surfaceContainer.invalidate();
        mOverlayRecordArea.addView(surfaceContainer);
        // The small pager's size comes from the listener's layout params, and its adapter is built
        // with the same width and height.
        slideViewPager = new NonSwipeableViewPager(getContext());
        RelativeLayout.LayoutParams slideViewPagerLayoutParams = slideListener.getSlideOverVideoLayoutParams(firstFacePosition);
        slideViewPager.setLayoutParams(slideViewPagerLayoutParams);
        slideViewPager.setBackgroundColor(getResources().getColor(R.color.black));
        slideViewPager.setEnabled(false);
        SlideRecorderPagerAdapter slideViewPagerAdapter = new SlideRecorderPagerAdapter(getContext(), Utils.getSquareSlidesUri(slides, slideFolderPath),
                new SHSize(slideViewPagerLayoutParams.width, slideViewPagerLayoutParams.height));
        slideViewPager.setAdapter(slideViewPagerAdapter);
        slideViewPager.setVisibility(firstRecordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO ? View.VISIBLE : View.INVISIBLE);
        mOverlayRecordArea.addView(slideViewPager);
        // Cleared so the first position poll applies a timing from scratch.
        currentSlideTiming = null;
        slideVideoContainer.addView(mOverlayRecordArea);
    }

    /**
     * Does nothing until a face player exists. Otherwise it hides the full pager in plain video
     * mode, restarts the position poll and starts the sync task through onClickButtonPlay.
     */
    @Override
    protected void handleBtnPlay() {
        if (!isFaceVideoReadyToPlay()) {return;}
        super.handleBtnPlay();
        if (!isImportVideoMode() && !Utils.isNullOrEmpty(slideTimings) && slideTimings.get(0).getRecordMode() == Constant.GenericRecordMode.VIDEO) {
            slidePager.setVisibility(View.INVISIBLE); }
        if (playingTimeTask != null){
            playingTimeTask.cancel(true);
        }
        playingTimeTask = new MediaPlayingTimeTask();
        playingTimeTask.execute();
        onClickButtonPlay();
        if (getMediaController() != null) {
            getMediaController().setHideFullscreenButton(true);}
    }

    /**
     * Safe to call before the layout is built, since it ignores a missing image view.
     */
    private void setImagePreviewHolderVisibility(int visibility) {
        if (imagePreviewHolder == null) {return;}
        imagePreviewHolder.setVisibility(visibility);
    }

    /**
     * Outside import mode the fixed size is used as is. A portrait import taller than the preview
     * is scaled to the preview height: 1080x1920 in a 1000 high preview gives ratio 0.5208 and
     * width 562. Any other import is scaled to the preview width: 1920x1080 in a 720 wide preview
     * gives height 405.
     */
    @Override
    protected SHSize getVideoSize() {
        if (!isImportVideoMode()) {return fixedSize;}
        if (importVideoInPortraitMode() && fixedSize.getHeight() > mPreviewAreaSize.getHeight()) {
            float ratio = mPreviewAreaSize.getHeight() / (float) fixedSize.getHeight();
            int newHeight = mPreviewAreaSize.getHeight();
            int newWidth = (int)(ratio * fixedSize.getWidth());
            return new SHSize(newWidth, newHeight);
        } else {
            float ratio = mPreviewAreaSize.getWidth() / (float) fixedSize.getWidth();
            int newWidth = mPreviewAreaSize.getWidth();
            int newHeight = (int)(ratio * fixedSize.getHeight());
            return new SHSize(newWidth, newHeight);
        }
    }

    /**
     * The first record info item decides the mode; with no items it is not import mode.
     */
    private boolean isImportVideoMode() {
        if (mRecordInfo.getRecordInfoItems().isEmpty()) {return false;}
        return mRecordInfo.getRecordInfoItems().get(0).isImportVideo();
    }

    private boolean importVideoInPortraitMode() {
        return fixedSize.getHeight() > fixedSize.getWidth();
    }

    /**
     * Import mode uses no margin offset; otherwise the parent's offset applies.
     */
    @Override
    protected int getVideoViewMarginOffset() {
        return isImportVideoMode()? 0 : super.getVideoViewMarginOffset();
    }


}
