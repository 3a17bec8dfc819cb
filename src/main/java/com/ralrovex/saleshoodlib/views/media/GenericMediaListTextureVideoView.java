/*
 * Plays a list of video medias one after another in a single texture-backed video view, starting
 * from a thumbnail with a play button. layoutContentView stacks a video container, the thumbnail,
 * a foreground container and the play button, and prepareVideoView builds a hidden video view.
 * Pressing play runs handleBtnPlay, which always restarts at the first media, attaches a fresh
 * media controller and loads the source. Playback callbacks drive the rest: onVideoPrepared wires
 * the controller and applies a pending seek, and onVideoEnd advances to the next media or restores
 * the thumbnail after the last. currentMediaIndex and currentMedia are the shared cursor that
 * these callbacks and the seek listener move.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.io.File;
import java.util.List;

/**
 * Custom view to play a list of Medias continuously.
 *
 */
public class GenericMediaListTextureVideoView extends MediaListView implements GenericTextureVideoListView.MediaPlayerListener, GenericTextureVideoListView.SeekMediaIndexListener {

    //Media containers, at first only title and image thumb will be displayed
    //and the video view will be added after the user presses the play button over the thumbnail
    protected RelativeLayout playbackContainer, slideVideoContainer, videoContainer;
    protected ImageButton btnPlay;
    protected ImageView mImgThumbnail;
    protected TextView mTvTitle;
    protected List<Media> videoMedias;
    protected Media currentMedia;
    /**
     * Index into the media list of what is playing; set to 0 on each fresh start and again after
     * the last media ends.
     */
    protected int currentMediaIndex;
    //Actual video view and media controller used to play videos and media controller
    protected GenericTextureVideoListView mVideoView;
    protected SHMediaController mMediaController;
    private LinearLayout mMediaControllerContainer;
    protected SHSize fixedSize;
    /**
     * Seek target stored by updateCurrentMediaIndexAndSeekPosition and applied in onVideoPrepared
     * while mWasSeek is true; the flag is cleared after that single use.
     */
    protected int mSeekToPosition = 0;
    protected boolean mWasSeek = false;

    /**
     * videos must hold at least one media, since the first one is read right away.
     */
    public GenericMediaListTextureVideoView(Context context, List<Media> videos,
                                            DefaultMediaListener listener, SHSize fixedSize) {
        super(context, videos, listener);
        this.currentMedia = videos.get(0);
        this.currentMediaIndex = 0;
        this.videoMedias = videos;
        this.fixedSize = fixedSize;
    }

    @Override
    protected void layoutContentView() {
        // When the list is null or the first media has no URI, nothing is laid out and
        // prepareVideoView isn't reached, so mVideoView stays null; stopAndQuit checks for that
        // case.
        if (mMedias != null && currentMedia.getUri() != null) {

            //Title
            mTvTitle = new TextView(getContext());
            mTvTitle.setText(currentMedia.getName());
            mTvTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
            mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            mTvTitle.setVisibility(currentMedia.isShowTitle() ? VISIBLE : GONE);
            addView(mTvTitle);

            //Container for all the media (Thumb, video, media controller, etc.)
            playbackContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams playbackParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            playbackParams.setMargins(0, 0, 0, 0);
            playbackParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            playbackContainer.setLayoutParams(playbackParams);
            playbackContainer.setBackgroundColor(Color.BLACK);

            //Container for the video view, where the video will be played
            videoContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            videoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            videoContainer.setLayoutParams(videoContainerParams);
            videoContainer.setBackgroundColor(Color.TRANSPARENT);
            // Children are stacked in the order they are added, so the video container sits at the
            // bottom and the thumbnail, foreground container and play button are drawn over it.
            playbackContainer.addView(videoContainer);

            //Thumbnail image
            mImgThumbnail = new ImageView(getContext());
            mImgThumbnail.setFocusable(false);
            mImgThumbnail.setFocusableInTouchMode(false);
            mImgThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
            // The thumbnail is as tall as the screen is wide, which gives a square box when the
            // view spans the full width.
            int size = mCurrentDisplayMetrics.widthPixels;
            Bitmap bmThumb = FileUtil.getBitmapInVideoWithUri(currentMedia.getUri());
            if (bmThumb != null) {
                String dir = AppManager.getInstance().getRootCacheRecordThumbPath();
                // A frame from the video is written to the cache folder under a timestamped name,
                // after clearing files with the same prefix there, and the loader reads it back
                // from that file URI.
                FileUtil.deleteFilesWithPrefixInFolder(dir, "thumbnail_");
                String path = dir + "/" + "thumbnail_" + System.currentTimeMillis() + ".jpg";
                FileUtil.saveBitmap(bmThumb, new File(path));
                // Shorter side of the frame, so the loaded image is a square center crop; for
                // example, a 1280x720 frame is loaded as 720x720.
                int thumbSize = Math.min(bmThumb.getWidth(), bmThumb.getHeight());
                playbackContainer.addView(mImgThumbnail, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
                ImageLoader.with(getContext()).load("file://" + path)
                        .resize(thumbSize, thumbSize).setScaleType(ScaleType.CENTER_CROP)
                        .into(mImgThumbnail);

            } else {
                playbackContainer.addView(mImgThumbnail, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, size));
            }

            //Container to be foreground of video
            slideVideoContainer = new RelativeLayout(getContext());
            RelativeLayout.LayoutParams playbackSlideVideoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            playbackSlideVideoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            slideVideoContainer.setBackgroundColor(getResources().getColor(R.color.transparent));
            slideVideoContainer.setLayoutParams(playbackSlideVideoParams);
            playbackContainer.addView(slideVideoContainer);

            //Play button
            btnPlay = new ImageButton(getContext());
            btnPlay.setBackgroundColor(Color.TRANSPARENT);
            btnPlay.setImageResource(R.drawable.ic_btn_play);
            btnPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            RelativeLayout.LayoutParams relativeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            relativeButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            btnPlay.setLayoutParams(relativeButtonParams);
            // The button's click action changes with state: onPause swaps it to resume, and
            // onVideoEnd sets it back to a fresh start.
            btnPlay.setOnClickListener(v -> startNewMedia());
            btnPlay.setFocusable(false);
            btnPlay.setFocusableInTouchMode(false);
            playbackContainer.addView(btnPlay);

            addView(playbackContainer);

            // The video view is built here but only added to the hierarchy when playback starts.
            prepareVideoView();
        }
    }

    protected void prepareVideoView() {
        mVideoView = new GenericTextureVideoListView(getContext());
        mVideoView.setMedias(mMedias);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(getVideoSize().getWidth(),
                getVideoSize().getHeight());
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoViewParams.setMargins(0, getVideoViewMarginOffset(), 0, getVideoViewMarginOffset());
        mVideoView.setLayoutParams(videoViewParams);
        mVideoView.setListener(this);
        mVideoView.setVisibility(GONE);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);

        // Container the media controller anchors to; it is bottom-aligned and sits in
        // playbackContainer only while the list is playing.
        mMediaControllerContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams mediaControllerContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mediaControllerContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMediaControllerContainer.setLayoutParams(mediaControllerContainerParams);
    }

    @Override
    public void stopAndQuit() {
        if (mVideoView == null) {
            return;
        }
        mVideoView.stop();
    }

    /**
     * The record preview's playback button: plays the recorded medias from the first, as this
     * view's own play button does.
     */
    public void onPlaybackClick() {
        startNewMedia();
    }

    /**
     * Hides the thumbnail and play button, then restarts the list from the first media.
     */
    private void startNewMedia() {
        btnPlay.setVisibility(View.GONE);
        mImgThumbnail.setVisibility(View.INVISIBLE);
        handleBtnPlay();
    }

    /**
     * Resumes through the controller's play action rather than the video view directly, and only
     * when the video isn't already playing.
     */
    private void resumeCurrentMedia() {
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mMediaController.performPlayClick();
        }
        btnPlay.setVisibility(View.GONE);
    }

    /**
     * Always restarts at index 0. The video view and controller container are removed before being
     * added again because Android won't add a view that already has a parent, which lets this run
     * again after the list ends. A new controller is made on each call and attached later in
     * onVideoPrepared.
     */
    protected void handleBtnPlay() {
        mVideoView.setLastDuration(0);
        currentMediaIndex = 0;
        currentMedia = mMedias.get(currentMediaIndex);
        mVideoView.stop();
        // Add video view
        videoContainer.removeAllViews();
        videoContainer.addView(mVideoView, 0);
        playbackContainer.removeView(mMediaControllerContainer);
        // A negative index makes ViewGroup append the child, so the controller container lands
        // above the thumbnail and play button.
        playbackContainer.addView(mMediaControllerContainer, -3);
        mMediaController = new SHMediaController(getContext(), false);
        mMediaController.setHideFullscreenButton(true);
        mMediaController.setHideTranscriptionButton(true);
        mMediaController.setHideVideoOptionsButton(true);
        mMediaController.setAnchorView(mMediaControllerContainer);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.setScaleType(GenericTextureVideoListView.ScaleType.CENTER_CROP);
        mVideoView.setDataSource(getContext(), currentMedia.getUri());
        mVideoView.requestFocus();

        if (mListener != null) {
            mListener.onPlayMedia(currentMedia);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void quit() {
        //do nothing for now
    }

    public void stopPlayback() {
        mVideoView.stop();
    }

    /**
     * Reports 0 whenever the video isn't playing, including while it is paused.
     */
    public long getDuration() {
        if (mVideoView.isPlaying()) {
            return mVideoView.getDuration();
        }
        return 0;
    }

    /**
     * Like getDuration, this gives 0 unless the video is playing.
     */
    public long getCurrentPosition() {
        if (!mVideoView.isPlaying()) {
            return 0;
        }
        return mVideoView.getCurrentPosition();
    }

    public void playVideo() {
        handleBtnPlay();
    }

    @Override
    public void onResume() {
        // Resumed from the controls, so the play button that onPause showed is hidden again.
        btnPlay.setVisibility(View.GONE);
    }

    /**
     * Besides the parent's resizing, gives the thumbnail the exact new width and height.
     */
    @Override
    public void resize(int newWidth, int newHeight) {
        super.resize(newWidth, newHeight);
        mImgThumbnail.getLayoutParams().width = newWidth;
        mImgThumbnail.getLayoutParams().height = newHeight;
    }

    @Override
    public void onVideoPrepared(MediaPlayer mp) {
        if (mListener != null) {
            mListener.onPrepared(null);
        }
        mVideoView.setMediaController(mMediaController);
        mVideoView.setSeekMediaIndexListener(this);

        // Transparent background: setBackgroundColor below Android 6.0, setOpaque from Android 6.0
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            mVideoView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else {
            mVideoView.setOpaque(false);
        }

        // Applies a seek requested while switching media, then clears the flag so later prepares
        // don't repeat it.
        if (mWasSeek) {
            mVideoView.seekToPosition(mSeekToPosition);
            mWasSeek = false;
        }
    }

    @Override
    public boolean onVideoError(MediaPlayer mp, int what, int extra) {
        return false;
    }

    @Override
    public void onInfo(MediaPlayer mp, int what, int extra) {
        // Do nothing
    }

    @Override
    public void onVideoEnd(MediaPlayer mp) {
        // Example with three medias: ending index 0 loads index 1, ending index 1 loads index 2,
        // and ending index 2 takes the else branch. That branch tears playback down, shows the
        // thumbnail and play button again and resets the cursor to 0. With a single media, the
        // else branch runs at the first end.
        if (this.currentMediaIndex != mMedias.size() - 1) {
            currentMediaIndex++;
            currentMedia = mMedias.get(currentMediaIndex);
            mVideoView.setScaleType(GenericTextureVideoListView.ScaleType.CENTER_CROP);
            mVideoView.setDataSource(getContext(), currentMedia.getUri());
            mVideoView.requestFocus();

            if (mListener != null) {
                mListener.onPlayMedia(currentMedia);
            }
        } else {
            mVideoView.stop();
            mVideoView.setVisibility(View.GONE);
            videoContainer.removeView(mVideoView);
            playbackContainer.removeView(mMediaControllerContainer);
            btnPlay.setVisibility(View.VISIBLE);
            // Restores the fresh-start action, since onPause may have swapped it to resume.
            btnPlay.setOnClickListener(v -> startNewMedia());
            mImgThumbnail.setVisibility(View.VISIBLE);
            if (mListener != null) {
                mListener.onStopMedia();
            }
            this.currentMediaIndex = 0;
            currentMedia = mMedias.get(0);
        }
    }

    @Override
    public void onPause() {
        // Shows the play button wired to resume, so a tap continues the current media instead of
        // restarting the list.
        btnPlay.setVisibility(View.VISIBLE);
        btnPlay.setOnClickListener(v -> resumeCurrentMedia());
    }

    @Override
    public void updateCurrentMediaIndexAndSeekPosition(int index, int seekPosition, int currentPosition) {
        // Switches to the media at index and records seekPosition for onVideoPrepared to apply.
        // The play state is kept: a playing video is stopped, reloaded and played again, with
        // onPlayMedia reported; otherwise the new source is left in a paused state.
        this.currentMediaIndex = index;
        this.currentMedia = videoMedias.get(index);
        this.mSeekToPosition = seekPosition;
        mWasSeek = true;
        boolean wasPlaying = false;
        if (mVideoView.isPlaying()) {
            mVideoView.stop();
            wasPlaying = true;
        }
        mVideoView.setDataSource(getContext(), currentMedia.getUri());
        if (wasPlaying) {
            mVideoView.play();
            if (mListener != null) {
                mListener.onPlayMedia(currentMedia);
            }
        } else {
            mVideoView.setStateToPause();
        }
    }

    protected SHMediaController getMediaController() {
        return mMediaController;
    }

    protected SHSize getVideoSize() {
        return fixedSize;
    }

    protected int getVideoViewMarginOffset() {
        // Half the difference between height and width, negated; for a 400x600 size this gives
        // -(600-400)/2 = -100, so the view gets -100 px margins top and bottom, while 600x400
        // gives +100.
        return -(fixedSize.getHeight() - fixedSize.getWidth()) / 2;
    }
}
