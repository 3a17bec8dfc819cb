/*
 * Plays video and replaces the layout used when no video size is known with a full-width,
 * 200dp-tall thumbnail. Like the audio view, it passes each resize to an optional listener with
 * the height capped at maxHeightInPixels. It times playback from onPrepared to stopPlayback and
 * sends the elapsed milliseconds to analytics under the media's name and id. It then clears the
 * start time so the same session is never logged twice.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;

public class NormalMediaVideoView extends MediaVideoView {
    /**
     * Wall-clock start of the current viewing, in milliseconds. Zero means there is nothing to
     * report.
     */
    private long timingWatchingTime = 0;

    public NormalMediaVideoView(final Context context, final Media media, DefaultMediaListener mediaListener,
                                final TrackAsset trackAsset, OnPlayerSizeChanged onPlayerSizeChanged,
                                int maxHeightInPixels, final Boolean isFromFreePreview,
                                final boolean locked, final boolean isFromAddLink) {
        super(context, media, mediaListener, trackAsset, maxHeightInPixels, isFromFreePreview, locked, isFromAddLink);
        this.playerSizeListener = onPlayerSizeChanged;
    }

    /**
     * Like the audio view, this is assigned only after the superclass constructor returns. Resizes
     * that arrive earlier therefore notify nobody.
     */
    private NormalMediaVideoView.OnPlayerSizeChanged playerSizeListener = null;

    public interface OnPlayerSizeChanged {
        void onPlayerSizeChanged(int width, int height);
    }

    @Override
    protected void setupLayoutWithoutVideoSize() {
        // 200dp is converted to pixels with the current display metrics. At a density of 2.0 the
        // thumbnail becomes 400 pixels tall. The superclass version is not called, so only these
        // settings apply.
        int pImageHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200,
                mCurrentDisplayMetrics);
        mImgThumbnail.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        mImgThumbnail.getLayoutParams().height = pImageHeight;
    }

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
        // The listener sees at most maxHeightInPixels, while the superclass still receives the
        // full height. For example, 1200 with a cap of 800 reports 800.
        final int pHeight = Math.min(height, maxHeightInPixels);
        if (playerSizeListener != null)
            playerSizeListener.onPlayerSizeChanged(width, pHeight);
    }

    @Override
    public void onPrepared(SimpleExoPlayer mp) {
        super.onPrepared(mp);

        timingWatchingTime = System.currentTimeMillis();
    }

    @Override
    public void stopPlayback(boolean playbackCompleted) {
        super.stopPlayback(playbackCompleted);
        // Skips logging when onPrepared never ran or the time was already reported. The value is
        // then reset to zero below.
        if (timingWatchingTime > 0) {
            long watchTime = System.currentTimeMillis() - timingWatchingTime;
            AnalyticsFactory.timeWatchingVideoWithName(mMedia.getName(), mMedia.getId()+"", watchTime);

            timingWatchingTime = 0;
        }
    }

}
