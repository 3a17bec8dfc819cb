/*
 * Reports each resize, with the height capped at the view's maximum, to an optional size listener.
 * It also measures how long the audio plays for analytics. onPrepared stores a wall-clock start
 * time. stopPlayback sends the elapsed milliseconds with the media's name and id, then resets the
 * start to zero, so a second stop without a new prepare sends nothing.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;

public class NormalMediaAudioView extends MediaAudioView {
    public NormalMediaAudioView(final Context context, final Media media, DefaultMediaListener mediaListener,
                                final TrackAsset trackAsset, OnPlayerSizeChanged onPlayerSizeChanged,
                                int maxHeightInPixels, final boolean locked) {
        super(context, media, mediaListener, trackAsset, maxHeightInPixels, locked);
        // The field initializer on the declaration below runs after the superclass constructor, so
        // any resize that reaches this class during that constructor finds no listener and reports
        // nothing.
        this.playerSizeListener = onPlayerSizeChanged;
    }

    private OnPlayerSizeChanged playerSizeListener = null;

    public interface OnPlayerSizeChanged {
        void onPlayerSizeChanged(int width, int height);
    }

    @Override
    protected void setupLayoutWithoutVideoSize() {
        super.setupLayoutWithoutVideoSize();
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The superclass gets the raw height, but the listener gets the capped one. For example,
        // height 900 with a maximum of 600 reports 600, while height 400 reports 400.
        final int pHeight = Math.min(height, maxHeightInPixels);
        if (playerSizeListener != null)
            playerSizeListener.onPlayerSizeChanged(width, pHeight);
    }

    private long preparedTimeMillis = 0;

    @Override
    public void onPrepared(SimpleExoPlayer mp) {
        super.onPrepared(mp);
        preparedTimeMillis = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback(boolean playbackCompleted) {
        super.stopPlayback(playbackCompleted);
        // Zero means no prepare has happened since the last report, so no time is logged.
        if (preparedTimeMillis > 0) {
            long watchTime = System.currentTimeMillis() - preparedTimeMillis;
            AnalyticsFactory.timeWatchingVideoWithName(mMedia.getName(), mMedia.getId()+"", watchTime);
            preparedTimeMillis = 0;
        }
    }
}
