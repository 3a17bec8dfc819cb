/*
 * A camera recording screen built as a RelativeLayout. It inflates one layout, wires touch, swipe,
 * drag and button handlers, and moves views between three states: prepare-to-record, recording and
 * playback preview. State is shared through a GenericRecordingInfo (mode, segment index, duration,
 * recorded paths, record state) and an AbstractRecorder made by CameraFactory; initializeGui reads
 * recordInfo, so it must be set before the GUI is built. A recording goes startRecording, then
 * RecordingTimeTask updating the duration on every tick, then handlePauseButtonEvent or
 * stopRecordingAndCloseCamera; an optional countdown task can come before startRecording.
 * handleRecordButtonEvent, updateUIByMode, updateFacePosition, updateSlideOverVideoPosition,
 * finishCurrentRecordMode and changePreview have empty bodies here, so the flows that call them
 * depend on overriding code.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.record.BaseGenericRecordActivity;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.guide.GuideText;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.camera.AbstractRecorder;
import com.ralrovex.saleshoodlib.utils.camera.CameraFactory;
import com.ralrovex.saleshoodlib.utils.camera.UnderLollipopRecorder;
import com.ralrovex.saleshoodlib.utils.camera.hardware.DeviceStorageObserver;
import com.ralrovex.saleshoodlib.utils.camera.hardware.camera2.AutoFitSurfaceView;
import com.ralrovex.saleshoodlib.views.custom.OnSwipeListener;
import com.ralrovex.saleshoodlib.views.media.GenericMediaListTextureVideoView;
import com.ralrovex.saleshoodlib.views.media.MediaVideoView;
import com.ralrovex.saleshoodlib.views.media.TextureVideoView;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.asynctask.JavaAsyncTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Only prepare UI for record step, it should only care UI only
 * and it would be used by multiple classes
 */

public class GenericRecordPreviewView extends RelativeLayout implements DeviceStorageObserver.OnStorageListener {

    /**
     * Tag used by the Log.f calls written when a segment starts and when it pauses.
     */
    private static final String LOG_TAG = GenericRecordPreviewView.class.getSimpleName();

    /**
     * Callbacks to the hosting screen for actions the view cannot finish itself. Apart from the
     * save-to-device click, every call site uses listener without a null check, so
     * setOnRecordListener must run before the user can reach delete, upload, add-slide, swipe-up
     * or the player view.
     */
    public interface OnRecordPreviewListener {
        boolean canChangeCameraSetting();

        void saveVideoAfterRecording();

        void onUploadVideoClicked();

        void onImportVideoClicked();

        void onSelectAddSlideByCapturing();

        void onSwipeUp();

        void onDeleteVideoConfirmation();

        void onGuideHelpHide();

        /**
         * The only callback with a default body, so implementers can leave it out; its single
         * caller also checks listener for null first.
         */
        default void onSaveToDeviceClicked() {

        }
    }

    /**
     * Shared record state read by almost every method: current mode, segment index, duration,
     * recording/preview flags and the list of segment paths. Only the context constructor assigns
     * it.
     */
    protected GenericRecordingInfo recordInfo;
    /**
     * Created once in initializeGui; starts and stops each segment and opens and closes the
     * camera. The face long-press handler casts it to UnderLollipopRecorder.
     */
    protected AbstractRecorder mRecorder;
    /**
     * Full-size preview surface, visible in video and slide-over-video modes and used by
     * getCurrentSurfaceHolder for those modes.
     */
    protected AutoFitSurfaceView mSurfaceView;

    /**
     * Small floating preview for slide and video-over-slide modes; setSurfaceFixedSize gives it a
     * third of the given width and height.
     */
    protected AutoFitSurfaceView mVideoOverSlideSurfaceView;
    protected TextureVideoView video;
    /**
     * Holds the playback views; stopPreviewingVideoAndRemove stops and clears them.
     */
    protected RelativeLayout playerContainerView;
    protected RelativeLayout playerContainerScrollView;
    protected RelativeLayout videoOverSlideSurfaceContainer;

    protected ViewGroup recordController;
    protected ViewGroup ltRecordingProgress;
    protected ViewGroup ltRecord;
    protected ViewGroup surfaceViewContainer;
    protected ViewGroup flSlideContainer;
    protected ImageView btnRecord;
    protected Button btnAddSlide;
    protected Button btnImportVideo;
    protected ImageButton btnRotate;

    protected RelativeLayout recordOverlay;
    protected RelativeLayout surfaceContainer;
    private FrameLayout flVideoSurface;
    protected RelativeLayout flContainerBottom;
    protected LinearLayout llRecordControllerContainer;
    private FrameLayout mFlEventAction;

    protected TextView tvHint;
    protected TextView tvRecordingState;
    private TextView tvRecordingProgress;
    private TextView tvCounter;
    protected LinearLayout rlPreviewAction;
    protected LinearLayout btnSaveToDevice;
    protected ImageView ivUploadIcon;
    protected TextView tvInsertSlideToRecord;
    protected CarouselViewPager pagerMode;
    protected LinearLayout layoutCannotPlayVideo;
    protected LinearLayout mLlButtonOverlay;
    protected ImageView mIvContinueButton;
    protected ImageView mIvReviewButton;
    protected LinearLayout btnUpload;
    protected LinearLayout btnDelete;
    protected ImageView ivSlideDragView;
    protected TextView tvUploadTitle;
    protected TextView mTvLeftButton;

    /**
     * Read only when returning to prepare-to-record; when false the import button becomes
     * INVISIBLE, so it keeps its place in the layout.
     */
    protected boolean allowImportVideo = true;
    /**
     * Last rotation passed to startPreview, reused by both surface callbacks and by the camera
     * switch so a restarted preview keeps the same orientation.
     */
    private int rotation = 0;
    protected OnRecordPreviewListener listener = null;
    /**
     * The running duration ticker; replaced on every startRecording and cancelled on pause, on
     * stop and when storage runs low.
     */
    private RecordingTimeTask recordingTimeTask = null;
    protected boolean ignoreLimitedStorage = false;
    /**
     * When true, every tick compares free storage with the AppManager limit and stops the
     * recording at or below it.
     */
    protected boolean checkRemainingStorage = false;
    /**
     * Gate for mode swipes, pager selection, the add-slide button and swipe-up. It is false from
     * the countdown or segment start until the segment passes Constant.PAUSE_RECORDING_THRESHOLD
     * seconds, and during that time the pager adapter is told the same value.
     */
    protected boolean isAllowEditSlideOrChangeMode = true;

    // The size of the view that should only be set the very first time a record preview view
    // is created
    protected boolean isSetLayoutParams = false;

    /**
     * Non-null only while registered on the application context; the register/unregister pair
     * keeps at most one receiver alive.
     */
    private DeviceStorageObserver storageObserver = null;
    /**
     * Created lazily by playBeep and released in onDetachedFromWindow.
     */
    private ToneGenerator toneGeneratorCameraMute = null;
    /**
     * Seconds recorded before the current segment. Each tick adds the segment's elapsed time to
     * it, so paused at 12.5 s and then 3.0 s into the next segment gives a duration of 15.5 s.
     */
    protected float pauseTime = 0;

    /**
     * Corner chosen by the last drop of the floating face preview; mSovPosition below is the
     * corner from the last drop of the slide thumbnail. Both start at the top-left.
     */
    protected int mPipPosition = Constant.GenericPipPosition.TopLeftCorner;
    protected int mSovPosition = Constant.GenericPipPosition.TopLeftCorner;

    public GenericRecordingInfo getRecordInfo() {
        return recordInfo;
    }

    /**
     * Hides both surfaces before stopping. Storage watching and the ticker are cancelled first, so
     * no late tick writes a duration after the recorder stops. pauseTime is left as is;
     * onStopRecordingClicked clears it.
     */
    public void stopRecordingAndCloseCamera() {
        showSurfaceView(false);
        unregisterStorageObserver();
        if (recordingTimeTask != null) {
            recordingTimeTask.cancel(true);
        }
        mRecorder.stopRecording();
        mRecorder.closeCamera();
    }

    public void setAllowImportVideo(boolean allowImportVideo) {
        this.allowImportVideo = allowImportVideo;
    }

    /**
     * Returns the screen to prepare-to-record. pauseTime is zeroed so the next segment's duration
     * starts from 0, playback views are stopped and removed, and recordInfo and the mode pager are
     * reset before any views are shown.
     */
    public void deleteRecordedFileAndDisplayPrepareToRecord() {
        pauseTime = 0;
        stopPreviewingVideoAndRemove();
        resetRecordMode();
        // Checked after resetRecordMode, so the container that is shown matches the mode as
        // refresh() leaves it.
        if (isVideoMode() || isSlideOverVideoMode()) {
            surfaceContainer.setVisibility(VISIBLE);
        } else {
            videoOverSlideSurfaceContainer.setVisibility(VISIBLE);
        }
        recordOverlay.setVisibility(VISIBLE);
        playerContainerScrollView.setVisibility(GONE);
        tvHint.setVisibility(VISIBLE);
        tvRecordingProgress.setText("00:00");
        ltRecordingProgress.setVisibility(View.INVISIBLE);

        rlPreviewAction.setVisibility(View.GONE);
        btnRotate.setVisibility(VISIBLE);
        btnAddSlide.setVisibility(VISIBLE);
        btnImportVideo.setVisibility(allowImportVideo ? VISIBLE : INVISIBLE);
        mLlButtonOverlay.setVisibility(View.GONE);
        recordController.setVisibility(VISIBLE);
    }

    /**
     * Refreshes the record state, then moves the pager to the page for the resulting mode through
     * convertOldModeToNewMode, with animation.
     */
    protected void resetRecordMode() {
        recordInfo.refresh();
        pagerMode.setCurrentItem(convertOldModeToNewMode(recordInfo.getRecordMode()), true);
    }

    /**
     * Switches recordInfo to preview, hides both camera containers and the record controls, and
     * shows the player area with the upload action. Calls the listener without a null check.
     */
    public void displayPlayerView(boolean showingVideoImagePreview) {
        recordInfo.switchToPreview();
        surfaceContainer.setVisibility(INVISIBLE);
        videoOverSlideSurfaceContainer.setVisibility(INVISIBLE);

        recordOverlay.setVisibility(INVISIBLE);
        rlPreviewAction.setVisibility(View.VISIBLE);
        playerContainerScrollView.setVisibility(VISIBLE);
        playerContainerView.setVisibility(VISIBLE);
        btnUpload.setVisibility(VISIBLE);
        layoutCannotPlayVideo.setVisibility(View.GONE);
        btnSaveToDevice.setVisibility(View.GONE);

        ltRecordingProgress.setVisibility(INVISIBLE);
        recordController.setVisibility(View.GONE);

        listener.onGuideHelpHide();
    }

    /**
     * Stops playback in two passes, first GenericMediaListTextureVideoView children and then
     * MediaVideoView children with stopPlayback(true), and only then removes all children. count
     * is read once, which holds because nothing is removed inside the loops.
     */
    public void stopPreviewingVideoAndRemove() {
        int count = playerContainerView.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = playerContainerView.getChildAt(i);
            if (view instanceof GenericMediaListTextureVideoView) {
                GenericMediaListTextureVideoView video = (GenericMediaListTextureVideoView) view;
                video.stopPlayback();
            }
        }
        for (int i = 0; i < count; i++) {
            View view = playerContainerView.getChildAt(i);
            if (view instanceof MediaVideoView) {
                MediaVideoView video = (MediaVideoView) view;
                video.stopPlayback(true);
            }
        }
        playerContainerView.removeAllViews();
    }

    /**
     * Callback for the floating preview surface. Only surfaceChanged acts: it calls changePreview
     * when the camera is already initialized and otherwise starts the preview with the stored
     * rotation.
     */
    private SurfaceHolder.Callback videoOverSlideHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mRecorder.isInitializedCamera()) {
                changePreview();
            } else {
                startPreview(rotation);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Same logic as the floating-surface callback, for the full-size surface, so whichever surface
     * the current mode shows can start or refresh the camera preview.
     */
    private SurfaceHolder.Callback holderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {

        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mRecorder.isInitializedCamera()) {
                changePreview();
            } else {
                startPreview(rotation);
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {

        }
    };

    /**
     * Sizes the view to the full display metrics. getLayoutParams() must already return
     * RelativeLayout.LayoutParams, so the view has to be attached under a RelativeLayout before
     * this is called. The params and surface sizes are applied only on the first call.
     */
    public void adjustRecordArea() {
        DisplayMetrics displayMetrics = AppManager.getInstance().getDisplayMetrics();
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        SHSize sizeRecordContainer = new SHSize(screenWidth, screenHeight);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) getLayoutParams();
        layoutParams.height = sizeRecordContainer.getHeight();

        if (!isSetLayoutParams) {
            setLayoutParams(layoutParams);
        }

        setSurfaceFixedSize(new SHSize(displayMetrics.widthPixels, displayMetrics.heightPixels));
    }

    /**
     * Runs once, guarded by isSetLayoutParams, and expects height to be at least width. For
     * 1080x1920: the floating preview gets 360x640; the video frame is 1080x1920 with top margin
     * -(1920-1080)/2 = -420, so its centre (y 540) lines up with the centre of the 1080x1080
     * square overlay; the bottom container gets 1920-1080 = 840; the slide thumbnail gets 360x360.
     */
    public void setSurfaceFixedSize(SHSize shSize) {
        if (!isSetLayoutParams) {
            int floatingViewWidth = shSize.getWidth() / 3;
            int floatingViewHeight = shSize.getHeight() / 3;
            // On M and above the AutoFitSurfaceView aspect ratio is set, with height passed before
            // width; older versions fix the holder's buffer size instead, with width first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mSurfaceView.setAspectRatio(shSize.getHeight(), shSize.getWidth());
                mVideoOverSlideSurfaceView.setAspectRatio(floatingViewHeight, floatingViewWidth);
            } else {
                mSurfaceView.getHolder().setFixedSize(shSize.getWidth(), shSize.getHeight());
                mVideoOverSlideSurfaceView.getHolder().setFixedSize(floatingViewWidth, floatingViewHeight);
            }

            RelativeLayout.LayoutParams videoParams = new LayoutParams(shSize.getWidth(), shSize.getHeight());
            videoParams.setMargins(0, -(shSize.getHeight() - shSize.getWidth()) / 2, 0, 0);
            flVideoSurface.setLayoutParams(videoParams);

            LayoutParams containerBottomParams = (LayoutParams) flContainerBottom.getLayoutParams();
            containerBottomParams.height = shSize.getHeight() - shSize.getWidth();
            flContainerBottom.setLayoutParams(containerBottomParams);

            LayoutParams recordOverlayParams = (LayoutParams) recordOverlay.getLayoutParams();
            recordOverlayParams.height = shSize.getWidth();
            recordOverlayParams.width = shSize.getWidth();
            recordOverlay.setLayoutParams(recordOverlayParams);

            LayoutParams slideDragParams = (LayoutParams) ivSlideDragView.getLayoutParams();
            // A third of the width: 1080 * 1 / 3f = 360.
            slideDragParams.height = (int) ((float) shSize.getWidth() * 1 / 3f);
            slideDragParams.width = (int) ((float) shSize.getWidth() * 1 / 3f);
            ivSlideDragView.setLayoutParams(slideDragParams);

            isSetLayoutParams = true;
        }
    }

    /**
     * Video and slide-over-video record through the full-size surface; slide and video-over-slide
     * use the floating one. startRecording passes this holder to the recorder.
     */
    protected SurfaceHolder getCurrentSurfaceHolder() {
        if (isVideoMode() || isSlideOverVideoMode()) {
            return mSurfaceView.getHolder();
        }
        return mVideoOverSlideSurfaceView.getHolder();
    }

    /**
     * recordInfo is assigned before initializeGui because building the GUI reads the record
     * folder, index and mode.
     */
    public GenericRecordPreviewView(Context context, GenericRecordingInfo genericRecordingInfo) {
        super(context);
        this.recordInfo = genericRecordingInfo;
        initializeGui();
    }

    public GenericRecordPreviewView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initializeGui();
    }

    /**
     * The base version only remembers the rotation; both surface callbacks and the camera switch
     * call it again with the stored value.
     */
    public void startPreview(int rotation) {
        this.rotation = rotation;
    }

    public void changePreview() {
        // Do nothing
    }

    /**
     * Returns false when no record info is set instead of failing.
     */
    public boolean isRecordingVideo() {
        return recordInfo != null && recordInfo.isRecording();
    }

    /**
     * Starts one segment. Editing and the side buttons are disabled until the ticker passes the
     * pause threshold. The segment path is added to recordInfo before the index is increased, the
     * recorder starts on the mode's surface, and then a fresh ticker begins.
     */
    protected void startRecording() {
        isAllowEditSlideOrChangeMode = false;
        btnRotate.setVisibility(View.INVISIBLE);
        btnImportVideo.setVisibility(View.INVISIBLE);
        btnAddSlide.setVisibility(View.INVISIBLE);
        btnRecord.setVisibility(View.INVISIBLE);
        mLlButtonOverlay.setVisibility(View.GONE);

        registerStorageObserver();

        tvRecordingState.setVisibility(GONE);
        btnRecord.setImageResource(R.drawable.ic_pause);
        btnRecord.setEnabled(true);
        tvCounter.setVisibility(GONE);
        tvHint.setVisibility(GONE);

        // Index 0 means this is the first segment, so the label starts at 00:00; later segments
        // show the duration already recorded.
        if (recordInfo.getRecordIndex() == 0) {
            tvRecordingProgress.setText("00:00");
        } else {
            tvRecordingProgress.setText(recordInfo.getFriendlyDuration());
        }
        ltRecordingProgress.setVisibility(VISIBLE);

        // Zero-padded to three digits: folder "/x" with index 2 gives "/x/record_002.mp4".
        String videoPathToSave = recordInfo.getRecordFolder() + "/record_"
                + String.format("%03d", recordInfo.getRecordIndex()) + ".mp4";
        recordInfo.getRecordVideoPath().add(videoPathToSave);
        // Duration is cleared only for the first segment; later segments keep adding to pauseTime.
        if (recordInfo.getRecordIndex() == 0) {
            recordInfo.setDuration(0f);
        }
        recordInfo.increaseRecordIndex();
        mRecorder.startRecording(getCurrentSurfaceHolder(), videoPathToSave);
        recordInfo.switchToRecording();

        recordingTimeTask = new RecordingTimeTask();
        recordingTimeTask.execute();

        Log.f(LOG_TAG, "Start recording - front camera\t");
        Log.f(LOG_TAG, "Start recording - video path\t" + ((videoPathToSave == null) ? "Slide mode" : videoPathToSave));
    }

    /**
     * Ticker for one segment. The background loop publishes seconds elapsed since the task began
     * about every 100 ms until it is cancelled. After each sleep it asks recordInfo whether
     * recording must stop; if so it posts handleRecordButtonEvent to the main thread and ends.
     */
    private class RecordingTimeTask extends JavaAsyncTask<Integer, Float, Integer> {
        @Override
        protected Integer doInBackground(Integer... params) {
            double startTime = System.currentTimeMillis();
            while (!isCancelled()) {
                // Milliseconds turned into seconds; 2350 ms elapsed is published as 2.35.
                publishProgress((float) ((System.currentTimeMillis() - startTime) / (1000)));
                try {
                    // An InterruptedException is only printed, and the loop then checks
                    // isCancelled again.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                if (recordInfo.shouldStopRecording()) {
                    AppManager.getInstance().runBlockOnMainThread(GenericRecordPreviewView.this::handleRecordButtonEvent);
                    break;
                }
            }
            return null;
        }

        /**
         * Applies one published elapsed value to the duration, the progress label, the button
         * visibility and the storage check.
         */
        @Override
        protected void onProgressUpdate(Float... values) {
            // Values that arrive after the recorder has stopped are dropped, so a late tick cannot
            // overwrite the duration saved at pause.
            if (!mRecorder.isRecording()) {
                return;
            }
            // Total duration is pauseTime plus this segment's elapsed time; with pauseTime 10 and
            // value 4.2 the label shows 14.2 s.
            recordInfo.setDuration(pauseTime + values[0]);
            tvRecordingProgress.setText(recordInfo.getFriendlyDuration());

            // Compares the segment's own elapsed time, not the total. From the first tick past the
            // threshold on, the record, pager and add-slide controls stay visible and editing is
            // re-enabled.
            if (values[0] >= Constant.PAUSE_RECORDING_THRESHOLD) {
                btnRecord.setVisibility(View.VISIBLE);
                pagerMode.setVisibility(View.VISIBLE);
                btnAddSlide.setVisibility(View.VISIBLE);
                isAllowEditSlideOrChangeMode = true;
            }

            // Cancels the ticker before stopping, so no more ticks arrive while the pause and
            // alert run.
            if (checkRemainingStorage
                    && FileUtil.getMBAailableMemory(getContext()) <= AppManager.getInstance().getLimitedStorageToContinueRecording()) {
                cancel(true);
                stopRecordingAndShowAlert();
            }
        }
    }

    /**
     * The upload button goes through here to the listener, which must be set.
     */
    protected void onClickUploadButton() {
        listener.onUploadVideoClicked();
    }

    /**
     * Replaces any earlier listener; most callbacks use it without a null check.
     */
    public void setOnRecordListener(OnRecordPreviewListener listener) {
        this.listener = listener;
    }

    /**
     * Shows only the floating preview and makes its container draggable by long press. The
     * overlay's drop listener becomes the face-position handler.
     */
    protected void initializeSlideGui() {
        surfaceContainer.setVisibility(View.GONE);
        mSurfaceView.setVisibility(View.GONE);
        mVideoOverSlideSurfaceView.setVisibility(View.VISIBLE);
        videoOverSlideSurfaceContainer.setVisibility(View.VISIBLE);
        configureFaceSurfaceDrag(mVideoOverSlideSurfaceView, videoOverSlideSurfaceContainer, recordOverlay);
    }

    /**
     * Shows only the full-size preview and makes the slide thumbnail draggable. The overlay's drop
     * listener becomes the slide-position handler; each initializer replaces the listener the
     * other one set.
     */
    protected void initializeVideoGui() {
        surfaceContainer.setVisibility(View.VISIBLE);
        mSurfaceView.setVisibility(View.VISIBLE);
        mVideoOverSlideSurfaceView.setVisibility(View.GONE);
        videoOverSlideSurfaceContainer.setVisibility(View.GONE);
        configureSlideDrag(ivSlideDragView, recordOverlay);
    }


    /**
     * Inflates the layout into this view, finds the views, registers both surface callbacks,
     * builds the recorder from the segment path for the current index, and sets up the surfaces
     * for the current mode before wiring the buttons, swipes, mode pager and overlay buttons.
     */
    protected void initializeGui() {
        final LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_generic_record_preview, this, true);

        recordOverlay = (RelativeLayout) findViewById(R.id.recordingOverlay);
        flVideoSurface = (FrameLayout) findViewById(R.id.flVideoSurface);
        surfaceContainer = findViewById(R.id.surfaceContainer);
        // The surface container consumes every touch, so touches stop there.
        surfaceContainer.setOnTouchListener((v, event) -> true);
        mSurfaceView = (AutoFitSurfaceView) findViewById(R.id.surfaceView);
        mSurfaceView.getHolder().addCallback(holderCallback);

        ivSlideDragView = findViewById(R.id.ivSlideDragView);
        videoOverSlideSurfaceContainer = findViewById(R.id.surfaceDragContainer);
        mVideoOverSlideSurfaceView = (AutoFitSurfaceView) findViewById(R.id.surfaceFaceView);
        mVideoOverSlideSurfaceView.getHolder().addCallback(videoOverSlideHolderCallback);

        surfaceViewContainer = (ViewGroup) findViewById(R.id.surfaceViewContainer);

        // Up swipes start the add-slide flow. Left moves the mode pager one page forward and right
        // one page back, within pages 0 to 3 and only while editing is allowed; a left swipe on
        // page 3 or a right swipe on page 0 does nothing.
        final OnSwipeListener swipeListener = (new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                if (direction == Direction.UP) {
                    handleSwipeUpToAddSlide();
                }
                if (direction == Direction.LEFT & pagerMode.getCurrentItem() < 3 & isAllowEditSlideOrChangeMode) {
                    pagerMode.setCurrentItem(pagerMode.getCurrentItem() + 1, true);
                }

                if (direction == Direction.RIGHT & pagerMode.getCurrentItem() > 0 & isAllowEditSlideOrChangeMode) {
                    pagerMode.setCurrentItem(pagerMode.getCurrentItem() - 1, true);
                }
                return super.onSwipe(direction);
            }
        });

        // One detector serves the overlay and the event-action frame. Both touch listeners return
        // true so they keep receiving the full stream from ACTION_DOWN, which GestureDetector
        // needs to recognise a fling.
        final GestureDetector tapGestureDetector = new GestureDetector(getContext(), swipeListener);
        recordOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        mFlEventAction = (FrameLayout) findViewById(R.id.flEventAction);
        mFlEventAction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                tapGestureDetector.onTouchEvent(event);
                return true;
            }
        });

        flContainerBottom = (RelativeLayout) findViewById(R.id.flBottomContainer);
        llRecordControllerContainer = (LinearLayout) findViewById(R.id.llRecordControllerContainer);
        flSlideContainer = (ViewGroup) findViewById(R.id.flSlideContainer);

        // Built the same way as in startRecording, from the index as it stands at construction.
        String videoPathToSave = recordInfo.getRecordFolder() + "/record_"
                + String.format("%03d", recordInfo.getRecordIndex()) + ".mp4";

        mRecorder = CameraFactory.createRecorder(getContext(), videoPathToSave);

        if (isVideoMode() || isSlideOverVideoMode()) {
            initializeVideoGui();
        } else {
            initializeSlideGui();
        }

        recordController = (ViewGroup) findViewById(R.id.cnt_record_controller);
        ltRecordingProgress = (ViewGroup) findViewById(R.id.ltRecordingProgress);
        tvHint = (TextView) findViewById(R.id.hint);
        tvRecordingProgress = (TextView) findViewById(R.id.recordingProgress);
        tvCounter = (TextView) findViewById(R.id.counter);
        ltRecord = (ViewGroup) findViewById(R.id.ltRecord);

        btnRecord = (ImageView) findViewById(R.id.btnRecord);
        // Routed to handleRecordButtonEvent, which has an empty body here.
        btnRecord.setOnClickListener(v -> handleRecordButtonEvent());

        btnAddSlide = (Button) findViewById(R.id.btnAddSlide);
        btnImportVideo = (Button) findViewById(R.id.btnImportVideo);
        btnAddSlide.setText("+ " + getResources().getString(R.string.recorder_add_slide));
        btnAddSlide.setOnClickListener(v -> handleAddSlideButton());

        playerContainerScrollView = (RelativeLayout) findViewById(R.id.svPlayer);
        playerContainerView = (RelativeLayout) findViewById(R.id.ltPlayer);
        layoutCannotPlayVideo = (LinearLayout) findViewById(R.id.layoutCannotPlayVideo);

        btnRotate = (ImageButton) findViewById(R.id.btnRotate);
        // Switches camera, then restarts the preview with the stored rotation.
        btnRotate.setOnClickListener(v -> {
            mRecorder.changeCameraPosition();
            startPreview(rotation);
        });

        rlPreviewAction = (LinearLayout) findViewById(R.id.rlPreviewAction);

        btnDelete = (LinearLayout) findViewById(R.id.btnDelete);
        // Deletion is only confirmed by the listener; nothing is removed here.
        btnDelete.setOnClickListener(v -> {
            listener.onDeleteVideoConfirmation();
        });

        btnUpload = (LinearLayout) findViewById(R.id.btnUpload);
        btnUpload.setOnClickListener(view -> onClickUploadButton());

        ivUploadIcon = (ImageView) findViewById(R.id.ivUploadIcon);
        tvUploadTitle = (TextView) findViewById(R.id.tvUploadTitle);

        btnSaveToDevice = (LinearLayout) findViewById(R.id.btnSaveToDevice);
        btnSaveToDevice.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSaveToDeviceClicked();
            }
        });

        tvInsertSlideToRecord = (TextView) findViewById(R.id.tvInsertSlideToRecord);
        // A second detector that only reacts to up swipes, used on the hint text and the bottom
        // container; it never changes modes.
        final OnSwipeListener swipeUpListener = (new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                if (direction == Direction.UP) {
                    handleSwipeUpToAddSlide();
                }
                return super.onSwipe(direction);
            }
        });
        final GestureDetector swipeUpGestureDetector = new GestureDetector(getContext(), swipeUpListener);
        tvInsertSlideToRecord.setOnTouchListener((v, event) -> {
            swipeUpGestureDetector.onTouchEvent(event);
            return true;
        });

        flContainerBottom.setOnTouchListener((v, event) -> {
            swipeUpGestureDetector.onTouchEvent(event);
            return true;
        });

        pagerMode = (CarouselViewPager) findViewById(R.id.pagerMode);

        // The pager position reaches changeRecordMode and is compared with Constant.RECORD_MODE
        // values, so this label order has to follow those values.
        String[] recordModes = new String[]{
                getResources().getString(R.string.recorder_mode_over_slide),
                getResources().getString(R.string.recorder_mode_slide),
                getResources().getString(R.string.recorder_mode_camera),
                getResources().getString(R.string.recorder_mode_over_video)
        };
        ArrayList<String> modeList = new ArrayList<>();
        Collections.addAll(modeList, recordModes);
        // A selected page changes the mode only while editing is allowed.
        pagerMode.setItems(modeList, (item, position) -> {
            if (isAllowEditSlideOrChangeMode) {
                changeRecordMode(position);
            }
        });
        // Reports the same editing gate to the pager.
        pagerMode.setPagerAdapterListener(() -> {
            return isAllowEditSlideOrChangeMode;
        });

        mLlButtonOverlay = (LinearLayout) findViewById(R.id.llButtonOverlay);
        mIvContinueButton = (ImageView) findViewById(R.id.ivContinueButton);
        // With no slides shown and a mode other than VIDEO, the continue button opens the
        // add-slide flow; in every other case it goes to handleRecordButtonEvent.
        mIvContinueButton.setOnClickListener(v -> {
            // 1 is the video (camera) mode
            if (!recordInfo.hasDisplaySlides() && recordInfo.getRecordMode() != Constant.GenericRecordMode.VIDEO) {
                handleAddSlideButton();
            } else {
                handleRecordButtonEvent();
            }
        });

        mIvReviewButton = (ImageView) findViewById(R.id.ivReviewButton);
        // Review stops recording, closes the camera and clears pauseTime.
        mIvReviewButton.setOnClickListener(v -> {
            onStopRecordingClicked();
        });

        mTvLeftButton = (TextView) findViewById(R.id.tvLeftButton);
        tvRecordingState = (TextView) findViewById(R.id.tvRecordingState);
    }

    // Record modes: 1 = video, 2 = video over slide, 3 = slide, 4 = slide over video
    protected void changeRecordMode(int modeInx) {
        // Sets the mode for the pager position and returns early if it is already active.
        // isHasToInitializeLayout is false only between modes that share a preview surface (slide
        // and video-over-slide, video and slide-over-video). Going from VIDEO to SLIDE_OVER_VIDEO
        // passes false; going from VIDEO to SLIDE passes true. Unknown positions change nothing.
        boolean isHasToInitializeLayout;

        int previousMode = recordInfo.getRecordMode();
        switch (modeInx) {
            case Constant.RECORD_MODE.OVER_SLIDES:
                if (isVideoOverSlideMode()) {
                    return;
                }
                recordInfo.setRecordMode(Constant.GenericRecordMode.VIDEO_OVER_SLIDE);
                isHasToInitializeLayout = previousMode != Constant.GenericRecordMode.SLIDE;
                updateUIByMode(isHasToInitializeLayout);
                break;
            case Constant.RECORD_MODE.SLIDES:
                if (isSlideMode()) {
                    return;
                }
                recordInfo.setRecordMode(Constant.GenericRecordMode.SLIDE);
                isHasToInitializeLayout = previousMode != Constant.GenericRecordMode.VIDEO_OVER_SLIDE;
                updateUIByMode(isHasToInitializeLayout);
                break;
            case Constant.RECORD_MODE.CAMERA:
                if (isVideoMode()) {
                    return;
                }
                recordInfo.setRecordMode(Constant.GenericRecordMode.VIDEO);
                isHasToInitializeLayout = previousMode != Constant.GenericRecordMode.SLIDE_OVER_VIDEO;
                updateUIByMode(isHasToInitializeLayout);
                break;
            case Constant.RECORD_MODE.OVER_VIDEO:
                if (isSlideOverVideoMode()) {
                    return;
                }
                recordInfo.setRecordMode(Constant.GenericRecordMode.SLIDE_OVER_VIDEO);
                isHasToInitializeLayout = previousMode != Constant.GenericRecordMode.VIDEO;
                updateUIByMode(isHasToInitializeLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Ignored while editing is locked. A running segment is first handed to
     * handleRecordButtonEvent, then the camera is closed and the mode finished before the listener
     * takes over.
     */
    protected void handleAddSlideButton() {
        if (!isAllowEditSlideOrChangeMode) {
            return;
        }
        if (mRecorder.isRecording()) {
            handleRecordButtonEvent();
        }
        mRecorder.closeCamera();
        finishCurrentRecordMode();
        listener.onSelectAddSlideByCapturing();
    }

    /**
     * Same sequence as the add-slide button, but it is also ignored in the preview state and ends
     * with onSwipeUp.
     */
    protected void handleSwipeUpToAddSlide() {
        if (isAllowEditSlideOrChangeMode && !recordInfo.isPreview()) {
            if (mRecorder.isRecording()) {
                handleRecordButtonEvent();
            }
            mRecorder.closeCamera();
            finishCurrentRecordMode();
            listener.onSwipeUp();
        }
    }

    /**
     * Full stop of recording and camera. pauseTime is zeroed so a later recording does not add the
     * old total.
     */
    public void onStopRecordingClicked() {
        stopRecordingAndCloseCamera();
        pauseTime = 0;
    }

    /**
     * Pauses without closing the camera, so the preview stays live and startRecording can add
     * another segment. The ticker is cancelled before the recorder stops, and pauseTime keeps the
     * total so the next segment's ticks add to it.
     */
    protected void handlePauseButtonEvent() {
        unregisterStorageObserver();
        if (recordingTimeTask != null) {
            recordingTimeTask.cancel(true);
        }
        mRecorder.stopRecording();

        btnRecord.setImageResource(R.drawable.ic_record2);
        pauseTime = recordInfo.getDuration();
        tvRecordingProgress.setText(recordInfo.getFriendlyDuration());
        tvRecordingState.setVisibility(VISIBLE);
        tvHint.setVisibility(INVISIBLE);
        pagerMode.setVisibility(VISIBLE);

        shouldInsertSlideOrContinueRecording();

        Log.f(LOG_TAG, "Slide Pause recording - duration\t" + pauseTime);
    }

    /**
     * Empty here, yet the record button, continue button, auto-stop in the ticker, storage alert
     * and add-slide flows all call it.
     */
    protected void handleRecordButtonEvent() {

    }

    /**
     * Shows "continue recording" when slides are already displayed or the mode is video; otherwise
     * offers inserting a slide. Either way the overlay buttons appear.
     */
    public void shouldInsertSlideOrContinueRecording() {
        if (recordInfo.hasDisplaySlides() || isVideoMode()) {
            mTvLeftButton.setText(getContext().getText(R.string.recorder_continue_recording_2lines));
        } else {
            mTvLeftButton.setText(getContext().getText(R.string.recorder_insert_slide_2lines));
        }
        mLlButtonOverlay.setVisibility(View.VISIBLE);
    }

    /**
     * recordInfo is switched to recording during the countdown, so drag long-presses are already
     * refused and isRecordingVideo returns true before the recorder starts.
     */
    protected void countingAndStartRecording(int seconds) {
        updateRecordLayout(true);
        isAllowEditSlideOrChangeMode = false;
        btnRecord.setVisibility(View.INVISIBLE);
        btnAddSlide.setVisibility(View.INVISIBLE);
        btnImportVideo.setVisibility(View.INVISIBLE);
        recordInfo.switchToRecording();

        new CountingDownAndStartRecord().execute(seconds);
    }

    /**
     * Counts down once a second from the given value. With 3 it publishes 3, 2, 1 and 0; 3 to 1
     * show a digit and beep, and 0 starts the recording.
     */
    private class CountingDownAndStartRecord extends JavaAsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            int counter = params[0];
            while (!isCancelled()) {
                publishProgress(counter);
                if (counter == 0) {
                    break;
                }

                counter--;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

            // A value of 4 is skipped, so a countdown from 4 shows the blank counter set by
            // updateRecordLayout for its first second and beeps only on 3, 2 and 1.
            if (values[0] == 4) {
                return;
            } else if (values[0] == 0) {
                startRecording();
                cancel(true);
                return;
            }
            tvCounter.setText(String.valueOf(values[0]));
            playBeep();
        }
    }

    /**
     * The tone generator is created once on the notification stream at volume 100, the top of
     * ToneGenerator's 0 to 100 range, and reused for each beep.
     */
    private void playBeep() {
        int TONE_VOLUME = 100;
        if (toneGeneratorCameraMute == null) {
            toneGeneratorCameraMute = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, TONE_VOLUME);
        }
        toneGeneratorCameraMute.startTone(ToneGenerator.TONE_PROP_BEEP);
    }

    /**
     * Releases the tone generator; a later beep after reattaching creates a new one.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (toneGeneratorCameraMute != null) {
            toneGeneratorCameraMute.release();
            toneGeneratorCameraMute = null;
        }
    }

    /**
     * true prepares the countdown: hint and rotate hidden, empty counter shown, record disabled.
     * false restores the idle controls. The progress label shows when prepare-to-record has a
     * duration above 0; otherwise it is hidden in preview or at zero duration, so 0 s before a
     * first take stays hidden and 5 s recorded stays visible.
     */
    protected void updateRecordLayout(boolean isCounting) {

        if (isCounting) {
            tvHint.setVisibility(View.GONE);
            ltRecord.setVisibility(View.VISIBLE);
            btnRotate.setVisibility(View.GONE);
            tvCounter.setText("");
            tvCounter.setVisibility(VISIBLE);
            btnRecord.setEnabled(false);
        } else {
            tvCounter.setVisibility(GONE);
            btnRecord.setImageResource(R.drawable.ic_record2);
            btnRecord.setVisibility(VISIBLE);
            ltRecord.setVisibility(View.VISIBLE);
            pagerMode.setVisibility(View.VISIBLE);
            if (recordInfo.isPrepareToRecord() && recordInfo.getDuration() > 0) {
                ltRecordingProgress.setVisibility(View.VISIBLE);
            } else {
                ltRecordingProgress.setVisibility((recordInfo.isPreview() || recordInfo.getDuration() == 0) ? View.INVISIBLE : View.VISIBLE);
            }
            btnRecord.setEnabled(true);
        }
    }

    /**
     * Because unregisterStorageObserver runs first and always nulls the field, a new receiver for
     * storage OK/LOW broadcasts is registered on every call, on the application context.
     */
    protected void registerStorageObserver() {
        unregisterStorageObserver();

        if (storageObserver == null) {
            storageObserver = new DeviceStorageObserver(this);
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_OK);
            filter.addAction(Intent.ACTION_DEVICE_STORAGE_LOW);
            getContext().getApplicationContext().registerReceiver(storageObserver, filter);
        }
    }

    /**
     * The field is cleared even when nothing was registered, so calling this twice is harmless.
     */
    private void unregisterStorageObserver() {
        if (storageObserver != null) {
            getContext().getApplicationContext().unregisterReceiver(storageObserver);
        }
        storageObserver = null;
    }

    /**
     * The broadcast callback is moved to the main thread because stopping touches views and the
     * recorder.
     */
    @Override
    public void onStorageLow() {

        AppManager.getInstance().runBlockOnMainThread(this::stopRecordingAndShowAlert);
    }

    /**
     * Used by the storage broadcast and by the ticker's free-space check. It pauses through
     * handleRecordButtonEvent only when a segment is running, then always shows the alert.
     */
    private void stopRecordingAndShowAlert() {
        if (mRecorder.isRecording()) {
            handleRecordButtonEvent();
        }
        AppManager.getInstance().showOutOfStorageAlert();
    }


    public boolean isVideoMode() {
        return recordInfo.getRecordMode() == Constant.GenericRecordMode.VIDEO;
    }

    protected boolean isSlideOverVideoMode() {
        return recordInfo.getRecordMode() == Constant.GenericRecordMode.SLIDE_OVER_VIDEO;
    }

    protected boolean isSlideMode() {
        return recordInfo.getRecordMode() == Constant.GenericRecordMode.SLIDE;
    }

    protected boolean isVideoOverSlideMode() {
        return recordInfo.getRecordMode() == Constant.GenericRecordMode.VIDEO_OVER_SLIDE;
    }

    /**
     * Prepare-to-record shows both surfaces, hides preview actions and lays out for the mode in
     * full; any other state shows the player.
     */
    public void updateUIByRecordState() {
        if (recordInfo.isPrepareToRecord()) {
            showSurfaceView(true);
            rlPreviewAction.setVisibility(View.GONE);
            updateUIByMode(true);
        } else {
            displayPlayerView(false);
        }
    }

    protected void showPreviewAction(boolean show) {
        rlPreviewAction.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected void onPlaybackClick() {
        showPreviewAction(false);
    }

    /**
     * Empty hook; changeRecordMode passes false here when the new mode keeps the same preview
     * surface.
     */
    public void updateUIByMode(boolean isHasToInitializeLayout) {

    }

    /**
     * Loads the mode saved under recordInfo's key, falling back to getDefaultRecordMode.
     */
    public void retrieveOldRecordMode() {
        int savedRecordMode = AppManager.getInstance().getAppPreference().getInt(recordInfo.getRecordModeKey(), getDefaultRecordMode());
        recordInfo.setRecordMode(savedRecordMode);
    }

    /**
     * Reads the same key again, so a stored value wins; when nothing is stored, pitch and deal-win
     * modes get 2 and all others get 1.
     */
    private int getDefaultRecordMode() {
        if (recordInfo.isPitchMode() || recordInfo.isDealWinMode()) {
            return AppManager.getInstance().getAppPreference().getInt(recordInfo.getRecordModeKey(), 2);
        }
        return AppManager.getInstance().getAppPreference().getInt(recordInfo.getRecordModeKey(), 1);
    }

    /**
     * Looks both surfaces up by id each time; they are the same views held in mSurfaceView and
     * mVideoOverSlideSurfaceView.
     */
    public void showSurfaceView(boolean show) {
        if (show) {
            findViewById(R.id.surfaceFaceView).setVisibility(VISIBLE);
            findViewById(R.id.surfaceView).setVisibility(VISIBLE);
        } else {
            findViewById(R.id.surfaceFaceView).setVisibility(GONE);
            findViewById(R.id.surfaceView).setVisibility(GONE);
        }
    }

    /**
     * Decodes the captured bytes, rotates the result with the front-camera helper, recycles the
     * decoded bitmap and stores the rotated one in recordInfo for the drag image.
     */
    private Camera.PictureCallback mPicture = (data, camera) -> {
        Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length);
        Bitmap faceBitmap = Utils.rotateOrientationFrontCameraImageToNormal(photo);
        photo.recycle();
        recordInfo.setFaceSurfaceBitmap(faceBitmap);
    };

    /**
     * Long press is refused while recording or when slide timing exists. Otherwise it asks the
     * recorder for a picture, shows ivFace at the container's size in place of the live surface
     * (with the bitmap stored from a capture, if any), and starts a drag with the container as
     * shadow and the pressed view as local state. The drop listener later reads that state.
     */
    private void configureFaceSurfaceDrag(SurfaceView surfaceView, RelativeLayout surfaceFaceView, RelativeLayout recordOverlay) {
        surfaceFaceView.setOnLongClickListener(view -> {
            if (recordInfo == null || recordInfo.isRecording() || recordInfo.hasSlideTiming()) {
                return false;
            }

            UnderLollipopRecorder recorder = (UnderLollipopRecorder) mRecorder;
            recorder.takePic(mPicture);
            // The clip carries empty text; drop handling only uses the local state.
            ClipData data = ClipData.newPlainText("", "");
            ImageView ivFace = (ImageView) surfaceFaceView.findViewById(R.id.ivFace);
            ivFace.setLayoutParams(new LayoutParams(surfaceFaceView.getWidth(), surfaceFaceView.getHeight()));
            ivFace.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.border_blue));
            if (recordInfo.getFaceSurfaceBitmap() != null) {
                ivFace.setImageBitmap(recordInfo.getFaceSurfaceBitmap());
            }
            surfaceView.setVisibility(View.INVISIBLE); // Show the Face image instead
            ivFace.setVisibility(VISIBLE);
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(surfaceFaceView);
            view.startDrag(data, shadowBuilder, view, 0);
            surfaceFaceView.setVisibility(View.INVISIBLE);
            return true;
        });
        surfaceFaceView.setLongClickable(true);

        recordOverlay.setOnDragListener(videoOverSlideOnDragListener);
    }

    /**
     * Same refusal rules as the face drag. The thumbnail is hidden while dragged and shown again
     * by the drop listener.
     */
    private void configureSlideDrag(ImageView imageView, RelativeLayout recordOverlay) {
        imageView.setOnLongClickListener(view -> {
            if (recordInfo == null || recordInfo.isRecording() || recordInfo.hasSlideTiming()) {
                return false;
            }
            ClipData data = ClipData.newPlainText("", "");
            View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
            imageView.setVisibility(View.INVISIBLE);
            view.startDrag(data, shadowBuilder, view, 0);
            return true;
        });

        recordOverlay.setOnDragListener(slideOverVideoOnDragListener);
    }

    /**
     * On drop, picks a quadrant by comparing the drop point with half of the dragged view's parent
     * size. With a 1080x1080 parent, a drop at (800, 200) is top-right. A point exactly on a
     * midline, such as x = 540, matches no branch and keeps the previous corner. Returning true
     * for every event keeps the overlay receiving drag events.
     */
    private View.OnDragListener videoOverSlideOnDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                View draggedView = (View) event.getLocalState();
                RelativeLayout overlayContainer = (RelativeLayout) draggedView.getParent();

                int overlayHeight = overlayContainer.getHeight();
                int overlayWidth = overlayContainer.getWidth();
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (x < overlayWidth / 2 && y < overlayHeight / 2) {
                    mPipPosition = Constant.GenericPipPosition.TopLeftCorner; // Top left
                } else if (x > overlayWidth / 2 && y < overlayHeight / 2) {
                    mPipPosition = Constant.GenericPipPosition.TopRightCorner; // Top right
                } else if (y > overlayHeight / 2 && x < overlayWidth / 2) {
                    mPipPosition = Constant.GenericPipPosition.BottomLeftCorner; // Bottom left
                } else if (y > overlayHeight / 2 && x > overlayWidth / 2) {
                    mPipPosition = Constant.GenericPipPosition.BottomRightCorner; // Bottom right
                }

                updateFacePosition();

                videoOverSlideSurfaceContainer.setVisibility(VISIBLE);
                // Posted to the view's handler, so the surface becomes visible only after this
                // drop callback returns.
                getHandler().post(() -> mVideoOverSlideSurfaceView.setVisibility(VISIBLE));

                // ivFace stood in for the live preview during the drag and is hidden again once
                // the corner is applied.
                View dragView = view.findViewById(R.id.ivFace);
                dragView.setVisibility(INVISIBLE);
            }
            return true;
        }
    };

    protected void updateFacePosition() {

    }

    /**
     * Same quadrant rule as the face drop, stored in mSovPosition; afterwards the slide thumbnail
     * hidden at long press is shown again.
     */
    private View.OnDragListener slideOverVideoOnDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View view, DragEvent event) {
            if (event.getAction() == DragEvent.ACTION_DROP) {
                View draggedView = (View) event.getLocalState();
                RelativeLayout overlayContainer = (RelativeLayout) draggedView.getParent();
                int overlayHeight = overlayContainer.getHeight();
                int overlayWidth = overlayContainer.getWidth();
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (x < overlayWidth / 2 && y < overlayHeight / 2) {
                    mSovPosition = Constant.GenericPipPosition.TopLeftCorner; // Top left
                } else if (x > overlayWidth / 2 && y < overlayHeight / 2) {
                    mSovPosition = Constant.GenericPipPosition.TopRightCorner; // Top right
                } else if (y > overlayHeight / 2 && x < overlayWidth / 2) {
                    mSovPosition = Constant.GenericPipPosition.BottomLeftCorner; // Bottom left
                } else if (y > overlayHeight / 2 && x > overlayWidth / 2) {
                    mSovPosition = Constant.GenericPipPosition.BottomRightCorner; // Bottom right
                }

                updateSlideOverVideoPosition();

                ivSlideDragView.setVisibility(VISIBLE);

            }
            return true;
        }
    };

    protected void updateSlideOverVideoPosition() {

    }

    /**
     * Posted so that view sizes are known before positions are computed. It builds five guide
     * texts placed from overlay, controller and rotate-button sizes and hands them, with the image
     * guides, to the host activity. That requires the context to be a BaseGenericRecordActivity.
     */
    public void showGuideHelper() {
        post(() -> {
            Rect frameRect = getRectForView(surfaceViewContainer);
            frameRect.bottom -= getActionBarBottom();
            frameRect.top -= getActionBarBottom();
            List<GuideText> guideTexts = new LinkedList<>();

            GuideText guideText = new GuideText();
            guideText.setText(getResources().getString(R.string.recorder_guide_change_camera_mode));
            guideText.setPosition(3);
            // Offset 5 dp from the left and a quarter of the overlay height minus 20 dp down; with
            // an overlay height of 1080, y is 270 minus the pixel value of 20 dp.
            guideText.setLocation(new Point((int) AppManager.getInstance().getPixelUnitFromDPUnit(5), (recordOverlay.getHeight() / 4) - (int) AppManager.getInstance().getPixelUnitFromDPUnit(20)));

            List<Integer> rules = new ArrayList<>();
            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.CENTER_HORIZONTAL);
            guideTexts.add(guideText);
            guideText.setRules(rules);

            GuideText guideText1 = new GuideText();
            rules = new ArrayList<>();
            guideText1.setText(getResources().getString(R.string.recorder_guide_switch_camera));
            guideText1.setPosition(3);
            guideText1.setLocation(new Point(0, btnRotate.getHeight()));

            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.ALIGN_PARENT_RIGHT);

            guideTexts.add(guideText1);
            guideText1.setRules(rules);

            GuideText guideText2 = new GuideText();
            rules = new ArrayList<>();
            guideText2.setText(getResources().getString(R.string.recorder_guide_record_button));
            guideText2.setPosition(3);


            // Centred horizontally, just under the overlay and record controller with a 4 dp gap.
            guideText2.setLocation(new Point((recordOverlay.getWidth() / 2),
                    (recordOverlay.getHeight()) + (recordController.getHeight()) + (int) AppManager.getInstance().getPixelUnitFromDPUnit(4)));

            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.CENTER_HORIZONTAL);
            guideText2.setRules(rules);
            guideTexts.add(guideText2);

            GuideText guideText3 = new GuideText();
            guideText3.setText(getResources().getString(R.string.recorder_guide_active_slide));
            guideText3.setPosition(3);
            // No layout rules are set for this text, unlike the others.
            guideText3.setLocation(new Point((int) AppManager.getInstance().getPixelUnitFromDPUnit(0), 0));
            guideTexts.add(guideText3);

            GuideText guideText4 = new GuideText();
            rules = new ArrayList<>();
            guideText4.setText(getResources().getString(R.string.recorder_guide_open_slide_manager));
            guideText4.setPosition(3);
            guideText4.setLocation(new Point((int) AppManager.getInstance().getPixelUnitFromDPUnit(10), recordOverlay.getHeight() / 2));
            rules.add(RelativeLayout.ALIGN_PARENT_TOP);
            rules.add(RelativeLayout.CENTER_HORIZONTAL);
            guideText4.setRules(rules);
            guideTexts.add(guideText4);

            ((BaseGenericRecordActivity) getContext()).showHelper(guideTexts, showImageGuideViews(), "GENERIC_RECORDER_GUIDE_PREPARE2RECORD");
        });
    }

    /**
     * Builds six guide images: four arrows and two highlight circles. Each gets its own new rules
     * list. Arrow sizes come from the bottom container; with 840x1080 the first arrows get 840/3 =
     * 280 and 1080/3 = 360. The angle arguments are -90, 90, 0, 180, 0 and 0.
     */
    public List<GuideImage> showImageGuideViews() {
        List<GuideImage> guideImages = new ArrayList<>();
        List<Integer> rules = new ArrayList<>();

        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

        guideImages.add(Utils.createNewGuideImg(R.drawable.ic_tutorial_arrow_down,
                new Point(new Point((recordOverlay.getWidth()) - (flContainerBottom.getHeight() / 3) - (int) AppManager.getInstance().getPixelUnitFromDPUnit(50),
                        (recordOverlay.getHeight() / 4) - (int) AppManager.getInstance().getPixelUnitFromDPUnit(10))),
                flContainerBottom.getHeight() / 3, flContainerBottom.getWidth() / 3, -90, rules));

        rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

        guideImages.add(Utils.createNewGuideImg(R.drawable.ic_tutorial_arrow_down,
                new Point(new Point((int) AppManager.getInstance().getPixelUnitFromDPUnit(50),
                        (recordOverlay.getHeight() / 4) - (int) AppManager.getInstance().getPixelUnitFromDPUnit(10))),
                flContainerBottom.getHeight() / 3, flContainerBottom.getWidth() / 3, 90, rules));

        rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);

        guideImages.add(Utils.createNewGuideImg(R.drawable.ic_tutorial_arrow_thin,
                new Point(btnRecord.getWidth(), (flContainerBottom.getHeight() / 2 + recordOverlay.getHeight() + (pagerMode.getHeight()))),
                (int) AppManager.getInstance().getPixelUnitFromDPUnit(10), flContainerBottom.getHeight() / 3, 0, rules));

        rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_TOP);
        rules.add(RelativeLayout.CENTER_HORIZONTAL);
        guideImages.add(Utils.createNewGuideImg(R.drawable.ic_tutorial_arrow_down,
                new Point(0, (recordOverlay.getHeight() / 2 + (btnRecord.getHeight()))), flContainerBottom.getHeight() / 3, flContainerBottom.getWidth() / 4, 180, rules));

        rules = new ArrayList<>();
        rules.add(RelativeLayout.ALIGN_PARENT_LEFT);
        guideImages.add(Utils.createNewGuideImg(R.drawable.circle_progress_foreground_low75,
                new Point((recordOverlay.getWidth() - btnRotate.getWidth() + (int) AppManager.getInstance().getPixelUnitFromDPUnit(2)),
                        (btnRotate.getTop() - (int) AppManager.getInstance().getPixelUnitFromDPUnit(8))),
                (int) AppManager.getInstance().getPixelUnitFromDPUnit(60), (int) AppManager.getInstance().getPixelUnitFromDPUnit(60), 0, rules));

        rules = new ArrayList<>();
        rules.add(RelativeLayout.CENTER_HORIZONTAL);
        guideImages.add(Utils.createNewGuideImg(R.drawable.circle_progress_foreground_low75,
                new Point((recordOverlay.getWidth() / 2 - btnRecord.getLeft()),
                        recordOverlay.getHeight() + (pagerMode.getHeight()) + (int) AppManager.getInstance().getPixelUnitFromDPUnit(6)),
                (int) AppManager.getInstance().getPixelUnitFromDPUnit(60), (int) AppManager.getInstance().getPixelUnitFromDPUnit(60), 0, rules));

        return guideImages;
    }

    /**
     * Maps a stored GenericRecordMode to its pager page; any unknown value falls back to the
     * camera page.
     */
    protected int convertOldModeToNewMode(int recordMode) {
        if (recordMode == Constant.GenericRecordMode.VIDEO_OVER_SLIDE) {
            return Constant.RECORD_MODE.OVER_SLIDES;
        } else if (recordMode == Constant.GenericRecordMode.SLIDE) {
            return Constant.RECORD_MODE.SLIDES;
        } else if (recordMode == Constant.GenericRecordMode.VIDEO) {
            return Constant.RECORD_MODE.CAMERA;
        } else if (recordMode == Constant.GenericRecordMode.SLIDE_OVER_VIDEO) {
            return Constant.RECORD_MODE.OVER_VIDEO;
        }
        return Constant.RECORD_MODE.CAMERA;
    }

    /**
     * Screen-space bounds of a view; a 1080x1080 view at (0, 200) gives (0, 200, 1080, 1280).
     */
    private Rect getRectForView(View view) {
        int[] coordinates = new int[2];
        view.getLocationOnScreen(coordinates);
        return new Rect(coordinates[0], coordinates[1], coordinates[0] + view.getWidth(), coordinates[1] + view.getHeight());
    }

    /**
     * Screen y of the host's navigation view's bottom edge, but only while the action bar shows
     * and that view exists; otherwise 0. At y 63 with height 147 it returns 210.
     */
    private int getActionBarBottom() {
        ViewGroup guideReference = ((BaseGenericRecordActivity) getContext()).navigationView();
        int actionBarBottom;
        if (((BaseGenericRecordActivity) getContext()).getSupportActionBar().isShowing() && guideReference != null) {
            int[] coordinates = new int[2];
            guideReference.getLocationOnScreen(coordinates);
            actionBarBottom = coordinates[1] + guideReference.getHeight();
        } else {
            actionBarBottom = 0;
        }
        return actionBarBottom;
    }

    /**
     * Empty hook that runs after the camera closes and before the add-slide or swipe-up callback.
     */
    protected void finishCurrentRecordMode() {

    }
}
