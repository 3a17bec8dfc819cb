/*
 * Shows one video or audio item as a thumbnail or preview with a play control, and swaps in an
 * SHVideoView with an SHMediaController when playback starts. renderLayoutContentView first builds
 * the title, container and placeholder through layoutContentView and initVideoView, then creates
 * the hidden player view in prepareVideoView. handleBtnPlay depends on both having run, because it
 * attaches the player and controller and loads the URIs. The container size comes from the media
 * dimension, a cached video size or the loaded thumbnail, and resize applies it to the thumbnail,
 * player and container together. Player callbacks go to the DefaultMediaListener, and the wasPause
 * flag and the view tag (container size) carry state between calls.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.ViewKt;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.LayoutVideoInfoMessageBinding;
import com.ralrovex.saleshoodlib.interfaces.SHMediaListener;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.ModuleSlide;
import com.ralrovex.saleshoodlib.models.ModuleSlideTime;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.media.MediaFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.VideoThumbnailLoader;
import com.ralrovex.saleshoodlib.views.slides.SlideChangeEvent;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline;
import com.ralrovex.shcomponents.utils.SHSize;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public abstract class MediaVideoView extends MediaView
    implements SHMediaListener, SHVideoView.OnTranscriptionTimelineChangedListener {

  /**
   * Three states: null hides the controller's autoplay option and makes startPlayback return
   * false, TRUE starts playback automatically, and FALSE shows the option but does not start.
   */
  protected Boolean shouldAutoPlay;
  protected ImageButton btnPlay;
  protected SHVideoView mVideoView;
  protected ImageView mImgThumbnail;
  protected LinearLayout mMediaControllerContainer;
  protected SHMediaController mMediaController;
  /**
   * Chooses the placeholder: when true, only videoPreview is created and btnPlay and mImgThumbnail
   * stay null; when false, videoPreview stays null.
   */
  private final boolean shouldShowPreview;

  protected TrackAsset trackAsset;
  protected int maxHeightInPixels;
  protected boolean shouldShowDownloadOption;
  /**
   * Inflated once without a parent and then added to and removed from the video container each
   * time a message is shown.
   */
  private final LayoutVideoInfoMessageBinding layoutVideoInfoMessageBinding;
  private final RelativeLayout.LayoutParams infoMessageLayoutParams;
  /**
   * Created on the first showInfoMessage and then reused, so removeCallbacks always targets the
   * same instance that was posted.
   */
  private Runnable hideInfoMessageTask;

  protected MediaVideoSlideView videoSlideContainer;

  protected boolean canFullScreen = true;
  /**
   * Set by pausePlayback so the next handleBtnPlay only resumes playback instead of rebuilding the
   * player; cleared by a resume and by stopPlayback.
   */
  protected boolean wasPause = false;
  /**
   * Read only by the pre-draw autoplay task; startPlayback does not consult it.
   */
  private boolean disallowAutoPlayFeature = false;
  private SHVideoPreview videoPreview;

  private static final long SHOW_INFO_MESSAGE_DURATION_MS = 3000;
  private static final long AUTO_PLAY_DELAY_MS = 500;
  private TextView mTvTitle;

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Debounces autoplay: every pre-draw pass cancels the pending autoplay task and schedules it
   * again. Playback therefore starts only after 500 ms without a redraw. Only the autoplay task is
   * removed from mainHandler, so a scheduled info-message hide is kept.
   */
  private final ViewTreeObserver.OnPreDrawListener onPreDrawListener =
      new ViewTreeObserver.OnPreDrawListener() {
        private final Runnable autoPlayTask =
            () -> {
              // Removing the listener before acting means each registration triggers autoplay at
              // most once.
              getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
              if (!disallowAutoPlayFeature && shouldAutoPlay == Boolean.TRUE) {
                handleBtnPlay();
              }
            };

        public boolean onPreDraw() {
          // wait until drawing has settled before auto playing
          mainHandler.removeCallbacks(autoPlayTask);
          mainHandler.postDelayed(autoPlayTask, AUTO_PLAY_DELAY_MS);
          // Returning true lets the current frame draw; the listener only watches passes and never
          // cancels them.
          return true;
        }
      };

  public MediaVideoView(
      Context context,
      Media media,
      DefaultMediaListener listener,
      TrackAsset trackAsset,
      int maxHeightInPixels,
      Boolean shouldAutoPlay,
      boolean shouldShowDownloadOption,
      boolean shouldShowPreview) {
    super(context, media, listener);
    this.trackAsset = trackAsset;
    this.maxHeightInPixels = maxHeightInPixels;
    this.shouldAutoPlay = shouldAutoPlay;
    this.shouldShowDownloadOption = shouldShowDownloadOption;
    this.shouldShowPreview = shouldShowPreview;

    layoutVideoInfoMessageBinding =
        LayoutVideoInfoMessageBinding.inflate(LayoutInflater.from(context));
    infoMessageLayoutParams =
        new RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Keeps the info message centred over the video container in whatever size it has.
    infoMessageLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
  }

  /**
   * Fallback for when neither the media dimension nor a positive cached video size is known.
   */
  protected abstract void setupLayoutWithoutVideoSize();

  public SHVideoView getVideoView() {
    return mVideoView;
  }

  @Override
  public void renderLayoutContentView() {
    super.renderLayoutContentView();
    // layoutContentView must run first, because prepareVideoView only builds the player view and
    // handleBtnPlay later attaches it to the container created there.
    prepareVideoView();
  }

  protected void layoutContentView() {

    initVideoView();

    // In preview mode, autoplay is armed only when the media has a URI; otherwise any earlier
    // registration is dropped so nothing can start.
    if (shouldShowPreview) {
      videoPreview.setMedia(mMedia);
      if (mMedia.getUri() != null) {
        getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
      } else {
        getViewTreeObserver().removeOnPreDrawListener(onPreDrawListener);
      }
    } else {
      // Without a preview, autoplay is armed even when no playable URI is found, but the title,
      // sizing and thumbnail load below are skipped in that case.
      getViewTreeObserver().addOnPreDrawListener(onPreDrawListener);
      Uri playableUri = MediaFactory.getPlayableUrlForMedia(mMedia);
      if (mMedia != null && playableUri != null) {

        mTvTitle.setText(mMedia.getName());
        mTvTitle.setVisibility(mMedia.isShowTitle() ? View.VISIBLE : View.GONE);

        // Added before videoSlideContainer, so in this vertical layout the title sits above the
        // video.
        addView(mTvTitle);
        // Picks the size source in order: the media's own dimension (after layout, so that
        // getWidth is real), then a size cached by AppManager for the URL, then the subclass
        // fallback.
        if (mMedia.hasDimension()) {
          // resize once the view has been measured
          getViewTreeObserver()
              .addOnGlobalLayoutListener(
                  new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                      // Unregisters on the first callback so the resize happens once and does not
                      // repeat on later layouts.
                      getViewTreeObserver().removeOnGlobalLayoutListener(this);
                      SHSize videoSize =
                          Utils.measureMediaContainerViewSizeFromVideoDimension(
                              mMedia.getDimension(), getWidth());
                      resize(videoSize);
                    }
                  });
        } else {
          SHSize videoSize =
              AppManager.getInstance()
                  .getVideoSizeWithUrl(playableUri.toString());
          // A zero or negative width or height means no usable cached size, for example 0x0 goes
          // to setupLayoutWithoutVideoSize.
          if (videoSize.getWidth() > 0 && videoSize.getHeight() > 0) {
            videoSize =
                Utils.calculateExpectSizeByWidth(videoSize, mCurrentDisplayMetrics.widthPixels);
            resize(videoSize);
          } else {
            setupLayoutWithoutVideoSize();
          }
        }

        // When the thumbnail arrives, the bitmap is scaled to the current width and the
        // thumbnail's size resizes the container again, overriding any earlier size; the size is
        // also stored as the view tag.
        VideoThumbnailLoader.with(getContext())
            .listener(
                new VideoThumbnailLoader.Listener() {
                  @Override
                  public void onThumbnailReady(Bitmap resource, SHSize thumbnailSize) {
                    if (resource != null) {
                      resource = Utils.getTargetBitmap(resource, getWidth());
                      mImgThumbnail.setImageBitmap(resource);
                    }
                    if (thumbnailSize != null) {
                      SHSize containerSize =
                          Utils.measureMediaContainerViewSizeFromVideoThumbnail(
                              thumbnailSize, getWidth());
                      setTag(containerSize);
                      resize(containerSize);
                    }

                    // for covering other UI behind this video
                    videoSlideContainer.getVideoContainer().setBackgroundColor(Color.BLACK);
                  }

                  @Override
                  public void onLoadFailed() {
                    // for covering other UI behind this video
                    videoSlideContainer.getVideoContainer().setBackgroundColor(Color.BLACK);
                  }
                })
            .load(mMedia)
            .into(mImgThumbnail);
      }
    }

    // Runs in every branch, so the container is present even when there is no playable URI.
    addView(videoSlideContainer);
    setGravity(Gravity.CENTER);
  }

  protected void initVideoView() {
    // A fresh title view is built on each call; it is attached only by layoutContentView's
    // non-preview branch.
    mTvTitle = new TextView(getContext());
    // style
    mTvTitle.setBackgroundColor(Color.WHITE);
    mTvTitle.setTextAppearance(getContext(), android.R.style.TextAppearance_Small);
    mTvTitle.setLayoutParams(
        new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Converts 10 dp with the display density, for example density 2.0 gives 20 px on the left and
    // right.
    int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, mCurrentDisplayMetrics);
    mTvTitle.setPadding(pad, 0, pad, 0);
    mTvTitle.setTextColor(SettingManager.getInstance().getTextColor());

    videoSlideContainer = new MediaVideoSlideView(getContext());
    videoSlideContainer
        .getVideoContainer()
        .setOnClickListener(
            v -> {
              // Tapping anywhere on the video area toggles the player controls; this uses
              // mVideoView, which prepareVideoView creates.
              mVideoView.toggleMediaControlsVisibility();
            });

    // Only the type "video" gets WRAP_CONTENT, so its height can come from resize; any other type
    // gets the fixed audio player height.
    int playerHeight =
        mMedia.getType().equals("video")
            ? LayoutParams.WRAP_CONTENT
            : getContext()
            .getResources()
            .getDimensionPixelSize(R.dimen.media_audio_player_height);
    LayoutParams sizeParams = new LayoutParams(LayoutParams.MATCH_PARENT, playerHeight);
    videoSlideContainer.setLayoutParams(sizeParams);
    videoSlideContainer.setBackgroundColor(Color.BLACK);

    if (shouldShowPreview) {
      videoPreview = new SHVideoPreview(getContext());
      videoPreview.setOnThumbnailLoadedListener(
          (thumbnailWidth, thumbnailHeight) -> {
            SHSize containerSize = new SHSize(thumbnailWidth, thumbnailHeight);
            setTag(containerSize);
            // The size is stored as the view tag so that handleBtnPlay can give the player the
            // preview's dimensions once the preview is hidden.
            resize(thumbnailWidth, thumbnailHeight);
            // for covering other UI behind this video
            videoSlideContainer.getVideoContainer().setBackgroundColor(Color.BLACK);
          });
      // The preview's start action takes the same path as the play button.
      videoPreview.setOnStartVideoListener(this::handleBtnPlay);
      RelativeLayout.LayoutParams params =
          new RelativeLayout.LayoutParams(
              ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      params.addRule(RelativeLayout.CENTER_IN_PARENT);
      videoSlideContainer.getVideoContainer().addView(videoPreview, params);
    } else {
      mImgThumbnail = new ImageView(getContext());
      mImgThumbnail.setFocusable(false);
      mImgThumbnail.setFocusableInTouchMode(false);
      RelativeLayout.LayoutParams thumbnailParams =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      thumbnailParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      mImgThumbnail.setLayoutParams(thumbnailParams);
      videoSlideContainer.getVideoContainer().addView(mImgThumbnail);

      btnPlay = new ImageButton(getContext());
      btnPlay.setBackgroundColor(Color.TRANSPARENT);
      btnPlay.setImageResource(R.drawable.ic_btn_play);
      btnPlay.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

      RelativeLayout.LayoutParams playParams =
          new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
      playParams.addRule(RelativeLayout.CENTER_IN_PARENT);
      btnPlay.setLayoutParams(playParams);
      btnPlay.setOnClickListener(
          new OnClickListener() {
            @Override
            public void onClick(View view) {
              handleBtnPlay();
            }
          });
      btnPlay.setFocusable(false);
      btnPlay.setFocusableInTouchMode(false);
      btnPlay.setVisibility(VISIBLE);
      videoSlideContainer.getVideoContainer().addView(btnPlay);
    }
  }

  protected void prepareVideoView() {
    // Created hidden and detached; handleBtnPlay attaches it on the first play so that no player
    // view exists in the layout before the user or autoplay starts playback.
    mVideoView = new SHVideoView(getContext(), null, 0, trackAsset, mMedia);
    mVideoView.setId(generateViewId());
    RelativeLayout.LayoutParams videoViewParams =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    videoViewParams.addRule(RelativeLayout.CENTER_IN_PARENT);
    mVideoView.setLayoutParams(videoViewParams);
    mVideoView.setListener(this);
    mVideoView.setMediaControllerListener(mediaControllerListener);
    mVideoView.setOnTranscriptionTimelineChangedListener(this);
    mVideoView.setVisibility(GONE);
    mVideoView.setFocusableInTouchMode(false);
    mVideoView.setFocusable(false);
    mVideoView.setShouldShowDownloadOption(shouldShowDownloadOption);
    mVideoView.setVideoFileSize(mMedia.getSize());
    // Null or empty media names fall back to "Video" as the file name.
    mVideoView.setFileName(TextUtils.isEmpty(mMedia.getName()) ? "Video" : mMedia.getName());

    // add control layout
    mMediaControllerContainer = new LinearLayout(getContext());
    RelativeLayout.LayoutParams params =
        new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    params.addRule(RelativeLayout.CENTER_HORIZONTAL);
    mMediaControllerContainer.setLayoutParams(params);
  }

  /**
   * Either resumes a paused player or runs the full start: hide the placeholder, attach the player
   * and controller, size them, load the URIs and start.
   */
  protected void handleBtnPlay() {
    if (wasPause) {
      mVideoView.start();
      wasPause = false;
      if (btnPlay != null) {
        // INVISIBLE rather than GONE, so the button keeps its place in the layout while the video
        // plays.
        btnPlay.setVisibility(INVISIBLE);
      }
    } else {
      // play
      if (mListener != null) {
        mListener.onPrepareMedia(mMedia);
      }
      // hide btn play
      if (shouldShowPreview) {
        videoPreview.setVisibility(GONE);
      } else {
        btnPlay.setVisibility(GONE);
        // INVISIBLE keeps the thumbnail measured, which matters because its width and height are
        // read below to size the player.
        mImgThumbnail.setVisibility(INVISIBLE);
      }
      // These containment checks stop the views from being added twice when play runs again after
      // stopPlayback.
      if (!Utils.containSubview(videoSlideContainer.getVideoContainer(), mVideoView)) {
        videoSlideContainer.getVideoContainer().addView(mVideoView);
      }
      addCaptionView();
      mVideoView.setVisibility(VISIBLE);

      // update new size for videoView, when click to play video
      int thumbnailWidth;
      int thumbnailHeight;
      // Preview mode prefers the size saved in the tag by the thumbnail listener and otherwise
      // uses the preview's measured size; thumbnail mode uses the thumbnail's measured size.
      if (shouldShowPreview) {
        SHSize containerSize = (SHSize) getTag();
        if (containerSize != null) {
          thumbnailWidth = containerSize.getWidth();
          thumbnailHeight = containerSize.getHeight();
        } else {
          thumbnailWidth = videoPreview.getWidth();
          thumbnailHeight = videoPreview.getHeight();
        }
      } else {
        thumbnailWidth = mImgThumbnail.getWidth();
        thumbnailHeight = mImgThumbnail.getHeight();
      }
      ViewKt.updateLayoutParams(
          mVideoView,
          params -> {
            params.width = thumbnailWidth;
            params.height = thumbnailHeight;
            return null;
          });

      if (!Utils.containSubview(videoSlideContainer, mMediaControllerContainer)) {
        ViewGroup.LayoutParams params =
            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        videoSlideContainer.addView(mMediaControllerContainer, params);
      }

      // set height, width for container of controller
      DisplayMetrics metrics = new DisplayMetrics();
      ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
      View parent = (View) getParent();
      // When the view sits directly in the activity's content frame, the controller spans the full
      // display height; otherwise it matches the placeholder's height.
      if (parent.getId() == android.R.id.content) {
        mMediaControllerContainer.getLayoutParams().height = metrics.heightPixels;
      } else {
        mMediaControllerContainer.getLayoutParams().height =
            shouldShowPreview ? videoPreview.getHeight() : mImgThumbnail.getHeight();
      }
      mMediaControllerContainer.getLayoutParams().width = metrics.widthPixels;
      mMediaControllerContainer.setVisibility(VISIBLE);

      // A new controller is created on every full start; it is attached to the player only in
      // onPrepared.
      mMediaController = new SHMediaController(getContext());
      // The autoplay option is offered whenever shouldAutoPlay is non-null, whether it is TRUE or
      // FALSE.
      mMediaController.enableAutoPlayOption(shouldAutoPlay != null);
      mMediaController.setHideFullscreenButton(!canFullScreen);
      mMediaController.setAnchorView(mMediaControllerContainer);
      Uri playableUri = MediaFactory.getPlayableUrlForMedia(mMedia);
      mVideoView.setVideoURIs(
          playableUri,
          mMedia.getCaptionUri(),
          mMedia.getPlaybackTime() * 1000);
      mVideoView.requestFocus();
      mVideoView.start();
      if (mListener != null) {
        mListener.onPlayMedia(mMedia);
      }
    }
  }

  protected void addCaptionView() {
    // Captions are drawn inside the video container, on top of the player.
    mVideoView.addCaptionView(videoSlideContainer.getVideoContainer());
  }

  /**
   * Passes transcription toggles to the listener and shows a temporary notice when the video has
   * no captions.
   */
  protected SHVideoView.SHMediaControllerListener mediaControllerListener =
      new SHVideoView.SHMediaControllerListener() {
        @Override
        public void onToggleTranscription(boolean visible) {
          if (mListener != null) {
            mListener.onToggleTranscription(visible);
          }
        }

        @Override
        public void onNoClosedCaption() {
          showInfoMessage(getResources().getString(R.string.video_no_caption));
        }
      };

  @Override
  public void onError(ExoPlayer exoPlayer, int errorType) {
  }

  @Override
  public void onPrepared(SimpleExoPlayer simpleExoPlayer) {
    if (mListener != null) {
      mListener.onPrepared(simpleExoPlayer);
    }

    // The controller is attached only once the player is ready, and clearing the background
    // removes the black fill behind the video.
    mVideoView.setMediaController(mMediaController);
    mVideoView.setBackgroundColor(Color.TRANSPARENT);
  }

  @Override
  public void onInfo(ExoPlayer exoPlayer) {
  }

  public void setPlaybackSpeed(float speed) {
    mVideoView.setPlaybackSpeed(speed);
  }

  /**
   * Posts the watching time, stops the player and clears wasPause, so the next play does a full
   * start; in thumbnail mode the thumbnail and play button are shown again.
   */
  public void stopPlayback(boolean trackWatchingTime) {
    stopTrackingAndPostWatchingTime();
    mVideoView.stopPlayback(trackWatchingTime);
    wasPause = false;
    if (!shouldShowPreview) {
      mVideoView.setVisibility(INVISIBLE);
      mMediaControllerContainer.setVisibility(INVISIBLE);
      btnPlay.setVisibility(VISIBLE);
      mImgThumbnail.setVisibility(VISIBLE);
    }
  }

  public boolean isPlaybackCompleted(){
    return mVideoView != null && mVideoView.isPlaybackCompleted();
  }

  /**
   * The player view is added after btnPlay, so without bringToFront the button would be drawn
   * underneath the paused video.
   */
  public void pausePlayback() {
    mVideoView.pause();
    wasPause = true;
    if (btnPlay != null) {
      btnPlay.setVisibility(VISIBLE);
      btnPlay.bringToFront();
    }
  }

  public void stopTrackingAndPostWatchingTime() {
    if (mVideoView != null) {
      mVideoView.stopTrackingAndPostWatchingTime();
    }
  }

  public void resize(SHSize newSize) {
    resize(newSize.getWidth(), newSize.getHeight());
  }

  @Override
  public void resize(int newWidth, int newHeight) {
    if (!shouldShowPreview) {
      ViewKt.updateLayoutParams(
          mImgThumbnail,
          params -> {
            params.width = newWidth;
            params.height = newHeight;
            return null;
          });
    }
    if (mVideoView != null) {
      ViewKt.updateLayoutParams(
          mVideoView,
          params -> {
            params.width = newWidth;
            params.height = newHeight;
            return null;
          });
    }
    // Only the height is set; the container's width stays MATCH_PARENT.
    ViewKt.updateLayoutParams(
        videoSlideContainer,
        params -> {
          params.height = newHeight;
          return null;
        });
  }

  @Override
  public void onCompletion(SimpleExoPlayer simpleExoPlayer) {
    stopPlayback(false);
    // Resetting the time makes the next full start begin at zero, because handleBtnPlay reads
    // getPlaybackTime.
    mMedia.setPlaybackTime(0);
    if (mListener != null) {
      mListener.onCompletedMedia();
    }
  }

  @Override
  public void onTranscriptionTimelineChanged(TranscriptionTimeline newTimeline) {
    if (mListener != null) {
      mListener.onTranscriptionTimelineChanged(newTimeline);
    }
  }

  public MediaVideoSlideView getVideoContainer() {
    return videoSlideContainer;
  }

  public void showMediaTitle() {
    mTvTitle.setVisibility(VISIBLE);
  }

  public void hideMediaTitle() {
    mTvTitle.setVisibility(GONE);
  }

  public boolean isShowMediaTitle() {
    return mMedia.isShowTitle();
  }

  public void setCanFullScreen(boolean canFullScreen) {
    this.canFullScreen = canFullScreen;
  }

  public boolean isPlaying() {
    if (mVideoView == null) {
      return false;
    }

    return mVideoView.isPlaying();
  }

  public void turnOffTranscription() {
    if (mVideoView != null) {
      mVideoView.turnOffTranscription();
    }
  }

  /**
   * If the player does not exist yet, the seek waits for a layout pass after prepareVideoView; the
   * listener stays registered and re-runs on each layout until then.
   */
  public void seekTo(int time) {
    if (mVideoView != null) {
      mVideoView.seekTo(time);
    } else {
      getViewTreeObserver()
          .addOnGlobalLayoutListener(
              new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                  if (mVideoView != null) {
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mVideoView.seekTo(time);
                  }
                }
              });
    }
  }

  public TranscriptionTimeline getCurrentTranscriptionTimeline() {
    if (mVideoView != null) {
      return mVideoView.getCurrentTranscriptionTimeline();
    }

    return null;
  }

  /**
   * Requires prepareVideoView to have run. It returns whether autoplay was requested, with null
   * treated as false.
   */
  public boolean startPlayback(int trackWatchingTimeDelayInMillis) {
    mVideoView.setTrackWatchingTimeDelayMs(trackWatchingTimeDelayInMillis);
    if (Boolean.TRUE.equals(shouldAutoPlay)) {
      handleBtnPlay();
    }
    return shouldAutoPlay != null ? shouldAutoPlay : false;
  }

  public void disallowAutoPlayFeature(boolean disallow) {
    this.disallowAutoPlayFeature = disallow;
  }

  /**
   * Requires mMediaController, which exists only after a full handleBtnPlay; every player position
   * change is then posted on the EventBus as a slide change event.
   */
  public void setSyncedSlides(
      List<ModuleSlide> syncedSlides, int slideIndex, List<ModuleSlideTime> syncedSlideTimes) {
    getVideoContainer().setSlides(syncedSlides, slideIndex, syncedSlideTimes);
    mMediaController.setInlineSlideOn();
    mVideoView.setVideoPositionChangedListener(
        position -> {
          EventBus.getDefault().post(new SlideChangeEvent(SlideChangeEvent.VideoPositionEvent, position));
        });
  }

  /**
   * Each call cancels the pending hide and restarts the 3-second timer, for example calls at 0 s
   * and 2 s keep the message until 5 s. The view is removed before being added because a View with
   * a parent cannot be added again.
   */
  public void showInfoMessage(String message) {
    if (hideInfoMessageTask == null) {
      hideInfoMessageTask = () -> {
        videoSlideContainer.getVideoContainer().removeView(layoutVideoInfoMessageBinding.getRoot());
      };
    }
    mainHandler.removeCallbacks(hideInfoMessageTask);
    layoutVideoInfoMessageBinding.textMessage.setText(message);
    videoSlideContainer.getVideoContainer().removeView(layoutVideoInfoMessageBinding.getRoot());
    videoSlideContainer.getVideoContainer().addView(layoutVideoInfoMessageBinding.getRoot(), infoMessageLayoutParams);
    mainHandler.postDelayed(hideInfoMessageTask, SHOW_INFO_MESSAGE_DURATION_MS);
  }
}
