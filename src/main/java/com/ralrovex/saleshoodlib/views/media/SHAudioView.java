/*
 * Reuses the video view for audio-only playback. The five-argument constructor turns off the video
 * flag. A dedicated target state marks an audio player that is waiting to play. start either
 * begins playback and pins the controller open, resumes a player that is already in a playback
 * state, or only records that playback is wanted.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.util.AttributeSet;

import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;

public class SHAudioView extends SHVideoView {

    public SHAudioView(Context context) {
        super(context);
    }

    public SHAudioView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SHAudioView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SHAudioView(Context context, AttributeSet attrs, int defStyle, TrackAsset trackAsset) {
        super(context, attrs, defStyle, trackAsset);
    }

    public SHAudioView(Context context, AttributeSet attrs, int defStyle, TrackAsset trackAsset, Media media) {
        super(context, attrs, defStyle, trackAsset, media);
        // Only this constructor clears the video flag. The other constructors leave the
        // superclass's value unchanged.
        isVideoPlayer = false;
    }


    /**
     * The target state handed back by getTargetStateForOnPrepare. start checks it to tell whether
     * an audio start is pending.
     */
    protected static final int STATE_PREPARING_AUDIO = 6;
    @Override
    public int getTargetStateForOnPrepare() {
        return STATE_PREPARING_AUDIO;
    }
    @Override
    public void start() {
        // When the pending audio target is set, playback starts at once and the state becomes
        // playing.
        if (mTargetState == STATE_PREPARING_AUDIO) {
            exoMediaPlayer.setPlayWhenReady(true);
            // 3: playing
            mCurrentState = STATE_PLAYING;
            if (mMediaController != null) {
                // A timeout of 0 schedules no fade in SHMediaController.show, so the controls stay
                // up until they are hidden explicitly.
                mMediaController.show(0);
            }
        } else if (isInPlaybackState()) {
            exoMediaPlayer.setPlayWhenReady(true);
            mCurrentState = STATE_PLAYING;
        } else {
            // Neither playback branch applied, so the request is only stored as the target state
            // and nothing plays yet.
            mTargetState = STATE_PREPARING_AUDIO;
        }
    }
}
