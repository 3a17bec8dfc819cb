/*
 * Plays a single audio media by overriding the video view's setup steps with an audio view of zero
 * size, so the media controller is the only visible playback UI. prepareVideoView builds the
 * hidden audio view and a horizontally centered controller container. handleBtnPlay either resumes
 * after a pause or, on first play, attaches those views, builds an always-shown controller and
 * starts the media with its caption and playback time. The media title is never shown.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.media.MediaFactory;
import com.ralrovex.saleshoodlib.utils.Utils;

/**
 * Custom view to play an audio.
 *
 */
public class MediaAudioView extends MediaVideoView {

    public MediaAudioView(Context context, Media media, DefaultMediaListener listener, TrackAsset trackAsset, int numberPage, boolean allowSeekBar) {
        super(context, media, listener, trackAsset, numberPage, allowSeekBar, false, false);
    }

    @Override
    protected void setupLayoutWithoutVideoSize() {
        //do nothing for now
    }

    @Override
    protected void prepareVideoView() {
        mVideoView = new SHAudioView(getContext(), null, 0, trackAsset, mMedia);
        // Zero width and height: the audio view takes no space and shows nothing.
        RelativeLayout.LayoutParams videoViewParams = new RelativeLayout.LayoutParams(0, 0);
        videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoView.setLayoutParams(videoViewParams);
        mVideoView.setListener(this);
        mVideoView.setMediaControllerListener(mediaControllerListener);
        mVideoView.setVisibility(GONE);
        mVideoView.setFocusableInTouchMode(false);
        mVideoView.setFocusable(false);

        mMediaControllerContainer = new LinearLayout(getContext());
        RelativeLayout.LayoutParams mediaControllerContainerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        mediaControllerContainerParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mMediaControllerContainer.setLayoutParams(mediaControllerContainerParams);
    }

    @Override
    protected void handleBtnPlay() {
        // wasPause being set means the audio is already set up, so only playback resumes.
        if (wasPause) {
            mVideoView.start();
            wasPause = false;
            mMediaControllerContainer.setVisibility(VISIBLE);
            btnPlay.setVisibility(View.INVISIBLE);
        } else {
            // Prepare media
            if (mListener != null) {
                mListener.onPrepareMedia(mMedia);
            }
            btnPlay.setVisibility(View.GONE);
            // Both additions are guarded so that repeated plays never add the same view a second
            // time.
            if (!Utils.containSubview(videoSlideContainer.getVideoContainer(), mVideoView)) {
                videoSlideContainer.getVideoContainer().addView(mVideoView);
            }
            mVideoView.setVisibility(VISIBLE);
            if (!Utils.containSubview(videoSlideContainer, mMediaControllerContainer)) {
                videoSlideContainer.addView(mMediaControllerContainer);
            }
            mMediaControllerContainer.setVisibility(VISIBLE);

            addCaptionView();

            mMediaController = new SHMediaController(getContext(), false);
            // The controller stays shown, as the zero-size audio view shows nothing of playback.
            mMediaController.setAlwaysShowController(true);
            mMediaController.setHideFullscreenButton(true);
            mMediaController.setAnchorView(mMediaControllerContainer);
            Uri uri = MediaFactory.getPlayableUrlForMedia(mMedia);
            // Playback time is multiplied by 1000 before it is passed on; for example, 12 becomes
            // 12000.
            mVideoView.setVideoURIs(uri, mMedia.getCaptionUri(), mMedia.getPlaybackTime() * 1000);
            mVideoView.requestFocus();
            mVideoView.start();

            if (mListener != null) {
                mListener.onPlayMedia(mMedia);
            }
        }
    }

    @Override
    public boolean isShowMediaTitle() {
        return false;
    }
}
