/*
 * Base vertical, centred LinearLayout for one media item that holds the media, its listener and
 * the default display metrics. Subclasses supply layoutContentView, which callers reach through
 * renderLayoutContentView.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralrovex.saleshoodlib.interfaces.SHMediaListener;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline;

public abstract class MediaView extends LinearLayout {

  protected DisplayMetrics mCurrentDisplayMetrics;
  /**
   * Combines the player callbacks inherited from SHMediaListener with UI events, two of which have
   * empty default bodies.
   */
  private interface MediaListener extends SHMediaListener {
    void onPlayMedia(Media media);
    void onPauseMedia();
    void onStopMedia();
    void onCompletedMedia();
    void onPrepareMedia(Media media);
    default void onToggleTranscription(boolean visible) {}
    void onMediaPlayingTimeChanged(long seconds);
    default void onTranscriptionTimelineChanged(TranscriptionTimeline newTimeline) {}
  }

  /**
   * Gives empty bodies for the listed callbacks, so callers override only the events they handle.
   */
  public static abstract class DefaultMediaListener implements MediaListener {
    @Override
    public void onPrepared(SimpleExoPlayer mp) {
    }

    @Override
    public void onError(ExoPlayer mp, int what) {
    }

    @Override
    public void onInfo(ExoPlayer mp) {
    }

    @Override
    public void onCompletion(SimpleExoPlayer mp) {
    }

    @Override
    public void onCompletedMedia() {
    }

    @Override
    public void onPauseMedia() {

    }

    @Override
    public void onStopMedia() {

    }

    @Override
    public void onPlayMedia(Media media) {
    }

    @Override
    public void onPrepareMedia(Media media) {

    }

    @Override
    public void onMediaPlayingTimeChanged(long millis) {

    }
  }

  protected DefaultMediaListener mListener;
  protected Media mMedia;

  public MediaView(Context context,
      Media media,
      DefaultMediaListener listener) {
    super(context);

    setGravity(Gravity.CENTER);
    setOrientation(VERTICAL);

    // Metrics are read once here; subclasses use this snapshot for dp-to-pixel conversion and
    // width-based sizing.
    WindowManager wm =
        (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    Display display = wm.getDefaultDisplay();
    mCurrentDisplayMetrics = new DisplayMetrics();
    display.getMetrics(mCurrentDisplayMetrics);

    mMedia = media;
    mListener = listener;
  }

  /**
   * Public entry point that subclasses extend, for example to create views after the base layout
   * is built.
   */
  public void renderLayoutContentView() {
    layoutContentView();
  }

  protected abstract void layoutContentView();

  /**
   * Reuses existing params when present, asking for a new layout; otherwise plain ViewGroup params
   * carry the size.
   */
  public void resize(int newWidth, int newHeight) {
    if (getLayoutParams() != null) {
      getLayoutParams().width = newWidth;
      getLayoutParams().height = newHeight;
      requestLayout();
    } else {
      setLayoutParams(new ViewGroup.LayoutParams(newWidth, newHeight));
    }
  }
}
