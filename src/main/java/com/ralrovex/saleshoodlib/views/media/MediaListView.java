/*
 * Abstract vertical, centered LinearLayout base for views that present a media list. It stores the
 * list, the listener and the screen's display metrics at construction, and leaves building the
 * content and stopping playback to subclasses; callers build the content through
 * renderLayoutContentView.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.ralrovex.saleshoodlib.models.media.Media;

import java.util.List;

public abstract class MediaListView extends LinearLayout {
    protected DefaultMediaListener mListener;
    protected List<Media> mMedias;
    protected DisplayMetrics mCurrentDisplayMetrics;

    public MediaListView(Context context, List<Media> medias, DefaultMediaListener listener) {
        super(context);
        setGravity(Gravity.CENTER);
        setOrientation(LinearLayout.VERTICAL);
        //get display-metric
        mCurrentDisplayMetrics = new DisplayMetrics();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(mCurrentDisplayMetrics);
        mMedias = medias;
        mListener = listener;
    }

    public void renderLayoutContentView(){
        layoutContentView();
    }

    public void resize(int width, int height){
        // Updates the existing params in place and asks for a new layout. Plain ViewGroup params are
        // created only when none are set yet.
        if (getLayoutParams() != null) {
            getLayoutParams().width = width;
            getLayoutParams().height = height;
            requestLayout();
        } else {
            setLayoutParams(new ViewGroup.LayoutParams(width, height));
        }
    }

    //abstract method
    protected abstract void layoutContentView();
    public abstract void stopAndQuit();

    /**
     * Joins MediaPlayer's prepared and error callbacks with list events; being private, it is
     * reachable from outside only through DefaultMediaListener.
     */
    private interface MediaListener extends MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener {
        void onPrepareMedia(Media media);
        void onPlayMedia(Media media);
        void onPauseMedia();
        void onStopMedia();
    }

    /**
     * Gives empty defaults for every callback except onPrepareMedia, which stays abstract, so each
     * subclass must still implement it.
     */
    public static abstract class DefaultMediaListener implements MediaListener{
        @Override
        public void onPrepared(MediaPlayer mediaPlayer) {

        }
        @Override
        public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
            // Returns false, which for MediaPlayer's error callback means the error is not
            // handled.
            return false;
        }
        @Override
        public void onPlayMedia(Media media) {

        }
        @Override
        public void onPauseMedia() {

        }
        @Override
        public void onStopMedia() {

        }
    }
}
