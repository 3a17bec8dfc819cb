/*
 * Shows a titled, square thumbnail of the first video under a full-size play button, and on tap
 * plays each item of the media list in order inside one TextureVideoListView, with an
 * SHMediaController at the bottom. layoutContentView builds the view tree and must run before any
 * playback method, because they use the views it creates. Playback always restarts at index 0.
 * onVideoEnd advances currentMediaIndex and feeds the next URI to the same video view until the
 * last item ends, then restores the thumbnail and play button. Seeks into another item arrive
 * through updateCurrentMediaIndexAndSeekPosition, which stores the target for onVideoPrepared to
 * apply once the new source is ready.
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
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.io.File;
import java.util.List;

public class MediaListTextureVideoView extends MediaListView
implements TextureVideoListView.MediaPlayerListener, TextureVideoListView.SeekMediaIndexListener {
    protected TextView mTvTitle;
    protected RelativeLayout videoContainer, playbackContainer;
    protected TextureVideoListView mVideoView;
    protected ImageView mImgThumbnail;
    protected ImageButton btnPlay;
    /**
     * Seek target inside the newly selected item, kept until onVideoPrepared applies it while
     * mWasSeek is set.
     */
    protected int mSeekToPosition = 0;
    private SHMediaController mMediaController;
    protected boolean mWasSeek = false;
    private LinearLayout mMediaControllerContainer;
    protected Media currentMedia;
    /**
     * Position of currentMedia in the list: 0 after construction, after each new start and after
     * the last item ends.
     */
    protected int currentMediaIndex;
    /**
     * Same list object as mMedias; updateCurrentMediaIndexAndSeekPosition reads items from it.
     */
    protected List<Media> videoMedias;

    public MediaListTextureVideoView(Context context, List<Media> medias, DefaultMediaListener listener){
        super(context, medias, listener);
        // Item 0 is read right away, so an empty list throws here.
        currentMedia = medias.get(0);
        currentMediaIndex = 0;
        videoMedias = medias;
    }

    @Override
    protected void layoutContentView(){
        // With no list, or no URI on the first item, nothing is built and every view field stays
        // null.
        if(mMedias == null || currentMedia.getUri() == null) return;
        mTvTitle = new TextView(getContext());
        mTvTitle.setText(currentMedia.getName());
        mTvTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
        mTvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The title view is always added, only hidden, when the item does not ask for it to be
        // shown.
        mTvTitle.setVisibility(currentMedia.isShowTitle() ? View.VISIBLE : View.GONE);
        addView(mTvTitle);

        playbackContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams playbackContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        playbackContainerParams.setMargins(0, 0,0,0);
        playbackContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        playbackContainer.setLayoutParams(playbackContainerParams);
        playbackContainer.setBackgroundColor(Color.BLACK);

        videoContainer = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams videoContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoContainerParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoContainer.setLayoutParams(videoContainerParams);
        videoContainer.setBackgroundColor(Color.TRANSPARENT);
        playbackContainer.addView(videoContainer);

        mImgThumbnail = new ImageView(getContext());
        mImgThumbnail.setFocusable(false);
        mImgThumbnail.setFocusableInTouchMode(false);
        mImgThumbnail.setScaleType(ImageView.ScaleType.FIT_XY);
        // Thumbnail height is the screen width, so the preview is as tall as the display is wide.
        int heightThumb = mCurrentDisplayMetrics.widthPixels;
        //prepare and load thumbnail first time
        Bitmap bitmap = FileUtil.getBitmapInVideoWithUri(currentMedia.getUri());
        if(bitmap != null) {
            String thumbnailFolder = AppManager.getInstance().getRootCacheRecordThumbPath();
            // Earlier thumbnail_ files in the cache folder are cleared before a new time-stamped
            // file is written.
            FileUtil.deleteFilesWithPrefixInFolder(thumbnailFolder, "thumbnail_");
            String fileName = "thumbnail_" + System.currentTimeMillis() + ".jpg";
            String thumbnailPath = thumbnailFolder + "/" + fileName;
            File dest = new File(thumbnailPath);
            FileUtil.saveBitmap(bitmap, dest);
            // The saved frame is loaded as a square of its shorter side with center crop; a
            // 1920x1080 frame is loaded as 1080x1080.
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            playbackContainer.addView(mImgThumbnail, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightThumb));
            ImageLoader.with(getContext())
                    .load("file://" + thumbnailPath)
                    .resize(min, min)
                    .setScaleType(ScaleType.CENTER_CROP)
                    .into(mImgThumbnail);
        } else {
            // Without a frame the empty thumbnail is still added, because its laid-out size later
            // sizes the video view.
            playbackContainer.addView(mImgThumbnail, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightThumb));
        }

        btnPlay = new ImageButton(getContext());
        btnPlay.setBackgroundColor(Color.TRANSPARENT);
        btnPlay.setImageResource(R.drawable.ic_btn_play);
        btnPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The button fills the whole container, so a tap anywhere on the preview starts playback.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        btnPlay.setLayoutParams(layoutParams);
        btnPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startNewMedia();
            }
        });
        btnPlay.setFocusable(false);
        btnPlay.setFocusableInTouchMode(false);
        playbackContainer.addView(btnPlay);

        addView(playbackContainer);

        prepareVideoView();
    }

    /**
     * Creates the hidden video view for the whole list with this view as its player listener, and
     * builds the bottom-aligned container for the controller. handleBtnPlay attaches both when
     * playback starts.
     */
    protected void prepareVideoView(){
        mVideoView = new TextureVideoListView(getContext());
        mVideoView.setMedias(mMedias);
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        videoViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        mVideoView.setLayoutParams(videoViewParams);
        mVideoView.setListener(this);
        mVideoView.setVisibility(View.GONE);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);

        mMediaControllerContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams linearLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMediaControllerContainer.setLayoutParams(linearLayoutParams);
    }

    @Override
    public void stopAndQuit() {
        // Null when layoutContentView returned early.
        if(mVideoView == null) return;
        mVideoView.stop();
    }

    public void quit(){
    }

    private void startNewMedia(){
        btnPlay.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the thumbnail laid out, so handleBtnPlay can copy its
        // current width and height to the video view.
        mImgThumbnail.setVisibility(View.INVISIBLE);
        handleBtnPlay();
    }

    private void resumeCurrentMedia(){
        if(mVideoView != null && !mVideoView.isPlaying()) {
            // Resumes through the controller's play action, and only when the video is not already
            // playing.
            mMediaController.performPlayClick();
        }
        btnPlay.setVisibility(View.GONE);
    }

    protected void handleBtnPlay(){
        // Each start goes back to the first item and clears the stored last duration.
        mVideoView.setLastDuration(0);
        currentMediaIndex = 0;
        currentMedia = mMedias.get(currentMediaIndex);
        mVideoView.stop();
        // Clearing the container first means the video view has no parent when it is added again,
        // which the framework requires.
        videoContainer.removeAllViews();
        videoContainer.addView(mVideoView, 0);
        mVideoView.setVisibility(View.VISIBLE);
        // The video takes the thumbnail's measured size, so it only gets a real size after the
        // thumbnail has been laid out.
        mVideoView.getLayoutParams().height = mImgThumbnail.getHeight();
        mVideoView.getLayoutParams().width = mImgThumbnail.getWidth();

        // The controller container is removed before being re-added, because a view that still has
        // a parent cannot be added again.
        playbackContainer.removeView(mMediaControllerContainer);
        playbackContainer.addView(mMediaControllerContainer, -3);
        // A new controller is made on each start; onVideoPrepared attaches it to the video view.
        mMediaController = new SHMediaController(getContext(), false);
        mMediaController.setHideFullscreenButton(true);
        mMediaController.setAnchorView(mMediaControllerContainer);

        mVideoView.setScaleType(TextureVideoListView.ScaleType.CENTER_CROP);
        mVideoView.setDataSource(getContext(), currentMedia.getUri());
        mVideoView.requestFocus();
        mVideoView.play();

        if(mListener != null)mListener.onPlayMedia(currentMedia);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Playback is stopped when the view leaves the window.
        stopPlayback();
    }

    public void stopPlayback(){
        if(mVideoView == null) return;
        mVideoView.stop();
    }

    /**
     * Returns 0 whenever the video is not playing, paused included, rather than the item's length.
     */
    public long getDuration(){
        if(!mVideoView.isPlaying()){
            return 0;
        }
        return mVideoView.getDuration();
    }

    /**
     * Same rule as getDuration: 0 unless the video is playing.
     */
    public long getCurrentPosition(){
        if(!mVideoView.isPlaying()){
            return 0;
        }
        return mVideoView.getCurrentPosition();
    }

    public void playVideo(){
        handleBtnPlay();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The thumbnail takes the new size, so the next start sizes the video view to match.
        mImgThumbnail.getLayoutParams().width = width;
        mImgThumbnail.getLayoutParams().height = height;
    }

    //video listener
    @Override
    public void onVideoPrepared(MediaPlayer mediaPlayer) {
        // The listener gets null, not the player.
        if(mListener != null)mListener.onPrepared(null);
        // The controller and the seek listener are attached only once a source is prepared.
        mVideoView.setMediaController(mMediaController);
        mVideoView.setSeekMediaIndexListener(this);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
            mVideoView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        } else{
            mVideoView.setOpaque(false);
        }

        // Applies a seek stored by updateCurrentMediaIndexAndSeekPosition once, after the new
        // item's source is ready.
        if(mWasSeek){
            mVideoView.seekToPosition(mSeekToPosition);
            mWasSeek = false;
        }
    }

    @Override
    public boolean onVideoError(MediaPlayer mediaPlayer, int what, int extra) {
        return false;
    }

    @Override
    public void onVideoEnd(MediaPlayer mediaPlayer) {
        // With 3 items, the end of index 2 (size - 1) resets to the preview; the end of index 0 or
        // 1 plays the next item in the same video view.
        if(currentMediaIndex == mMedias.size() - 1){
            mVideoView.stop();
            mVideoView.setVisibility(View.GONE);
            videoContainer.removeView(mVideoView);
            playbackContainer.removeView(mMediaControllerContainer);
            btnPlay.setVisibility(View.VISIBLE);
            // The click is bound to a fresh start again, because onPause may have left it bound to
            // resume.
            btnPlay.setOnClickListener(view -> startNewMedia());
            mImgThumbnail.setVisibility(View.VISIBLE);
            if(mListener != null)mListener.onStopMedia();
            currentMediaIndex = 0;
            currentMedia = mMedias.get(0);
        } else {
            currentMediaIndex ++;
            currentMedia = mMedias.get(currentMediaIndex);
            mVideoView.setScaleType(TextureVideoListView.ScaleType.CENTER_CROP);
            mVideoView.setDataSource(getContext(), currentMedia.getUri());
            mVideoView.requestFocus();
            mVideoView.play();
            if(mListener != null)mListener.onPlayMedia(currentMedia);
        }
    }

    @Override
    public void onPause() {
        // On pause the play button comes back, now bound to resume the current item instead of
        // starting over.
        btnPlay.setVisibility(View.VISIBLE);
        btnPlay.setOnClickListener(view -> resumeCurrentMedia());
    }

    @Override
    public void onResume() {
        // Resumed from the controls, so the play button that onPause showed is hidden again.
        btnPlay.setVisibility(View.GONE);
    }

    @Override
    public void onInfo(MediaPlayer mediaPlayer, int what, int extra) {

    }

    @Override
    public void updateCurrentMediaIndexAndSeekPosition(int currentMediaIndex, int seekPosition, int duration) {
        this.currentMediaIndex = currentMediaIndex;
        currentMedia = videoMedias.get(currentMediaIndex);
        mSeekToPosition = seekPosition;
        mWasSeek = true;
        boolean wasPlaying = false;
        if(mVideoView.isPlaying()){
            mVideoView.stop();
            wasPlaying = true;
        }
        mVideoView.setDataSource(getContext(), currentMedia.getUri());
        if(wasPlaying) {
            mVideoView.play();
            if(mListener != null)mListener.onPlayMedia(currentMedia);
        } else{
            // The new item is loaded but left paused, matching the state before the seek.
            mVideoView.setStateToPause();
        }
    }

    protected SHMediaController getMediaController(){
        return mMediaController;
    }
}
