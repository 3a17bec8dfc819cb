package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;

/**
 * The list player of the generic recorder's preview. Its owner starts playback itself once the
 * current item can play (for instance together with a second, synced player), so it asks
 * canPlayVideo() and reads the position over the whole recording.
 */
public class GenericTextureVideoListView extends TextureVideoListView {

    public GenericTextureVideoListView(Context context) {
        super(context);
    }

    /**
     * True once the current item is prepared and can be started without waiting.
     */
    public boolean canPlayVideo() {
        return isInPlaybackState();
    }

    /**
     * The position over the whole recording, in milliseconds.
     */
    public int getCurrentPlaybackPosition() {
        return (int) getCurrentPosition();
    }
}
