/*
 * Drives the recording screen for a session that mixes camera video and slide images, adding
 * slide-specific layout and timing on top of GenericRecordPreviewView. The surface size arrives
 * through setSurfaceFixedSize and yields a square slide area and a one-third face area, which
 * later layout code and the playback view reuse. User actions such as mode changes, record
 * presses, slide picks in the thumbnail strip or pager, and stop all go through one dispatch over
 * slide-over-video, slide, video-over-slide and video mode. While recording, each slide change
 * closes the open SlideTiming at the current duration and appends a new one to recordInfo, so the
 * timings list records which slide and face corner were shown when. After stop, the recorded
 * segments are wrapped as Media and played in a MediaListTextureVideoWithSquareSlidesView.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.heapanalytics.android.internal.HeapInternal;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.GenericModuleSlide;
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo;
import com.ralrovex.saleshoodlib.models.SlideTiming;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.crashlytics.Crashlytics;
import com.ralrovex.saleshoodlib.views.custom.OnSwipeListener;
import com.ralrovex.saleshoodlib.views.media.MediaListTextureVideoWithSquareSlidesView;
import com.ralrovex.saleshoodlib.views.media.MediaListView;
import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.ScaleType;

import java.util.ArrayList;
import java.util.List;

/**
 * Listens to both the slide pager and the thumbnail strip, so a selection from either side lands
 * in onSelectItem or onSlideSelected, keeping the two views and recordInfo's current slide index
 * in step.
 */
public class GenericRecordPreviewManager extends GenericRecordPreviewView implements SlidePresentationView.SlidePresentationListener,
        GenericRecordThumbSlideAdapter.HThumbWithNumberListener, GenericRecordThumbnailWithNumber.HThumbWithNumberListener {

    /**
     * Full-size slide pager, created lazily by configureSlidePager and kept afterwards; later
     * calls only hide or show it.
     */
    private SlidePresentationView mPresentationView = null;

    private static final String LOG_TAG = "GenericRecordPreviewManager";

    /**
     * The timing entry still open for the slide being recorded. It is already in recordInfo's
     * slide timings list, so setting its end time or face position updates that list in place. It
     * is null when no segment is open.
     */
    private SlideTiming currentSlideTiming;

    /**
     * Size of the picture-in-picture camera area, one third of the surface in each dimension; it
     * stays zero until setSurfaceFixedSize runs.
     */
    private SHSize faceSize = new SHSize(0, 0);

    /**
     * Thumbnail strip beside the slide area; configureSlideThumbnail creates it once and reloads
     * it on every call.
     */
    private GenericRecordThumbnailWithNumber mHSlideView = null;

    // Size of surface view
    private SHSize fixedSize;

    // Size of slide
    private SHSize slideSize;

    /**
     * Playback view for the recorded segments; each displayPlayerView call rebuilds it, and it is
     * dropped when the recording is deleted.
     */
    private MediaListTextureVideoWithSquareSlidesView mVideoView = null;

    public GenericRecordPreviewManager(Context context, GenericRecordingInfo recordInfo) {
        super(context, recordInfo);
    }

    @Override
    public void setSurfaceFixedSize(SHSize size) {
        // Sizes are applied only while the inherited isSetLayoutParams flag is false, so repeated
        // surface callbacks do not redo the layout.
        if (!isSetLayoutParams) {
            fixedSize = size;

            // The slide area is a square as wide as the surface; for a 1080x1920 surface it is
            // 1080x1080.
            slideSize = new SHSize(size.getWidth(), size.getWidth());

            // Set size of front face
            faceSize = new SHSize(size.getWidth() / 3, size.getHeight() / 3);

            // center crop top and bottom
            int margin = -(faceSize.getHeight() - faceSize.getWidth()) / 2;
            // Continuing the 1080x1920 example, faceSize is 360x640 and margin is -(640-360)/2 =
            // -140. The video-over-slide container becomes a 360x360 square. The surface container
            // keeps the 360x640 camera aspect and is centred with -140 top and bottom margins, so
            // 140 pixels are cut from each end and only a square middle shows.
            RelativeLayout.LayoutParams vos_Params = new RelativeLayout.LayoutParams(
                    faceSize.getWidth(), faceSize.getWidth());
            videoOverSlideSurfaceContainer.setLayoutParams(vos_Params);

            // center crop top and bottom for SOV
            vos_Params = new RelativeLayout.LayoutParams(
                    faceSize.getWidth(), faceSize.getHeight());
            vos_Params.addRule(RelativeLayout.CENTER_IN_PARENT);
            vos_Params.setMargins(0, margin, 0, margin);
            surfaceViewContainer.setLayoutParams(vos_Params);
            // ivFace takes the same centred, negatively margined params as the surface container,
            // so the still face image lines up with the live camera crop.
            ImageView ivFace = (ImageView) findViewById(R.id.ivFace);
            ivFace.setLayoutParams(vos_Params);

            // Runs after the container params above and replaces them with a corner-aligned square
            // for the current mPipPosition.
            updateFacePosition();

            // fixedSize, slideSize and faceSize are all set before the base class handles the
            // size.
            super.setSurfaceFixedSize(size);
        }
    }

    @Override
    public void updateUIByMode(boolean needUpdateUI) {
        // A running recording is first ended through the same path as a record-button press, which
        // in each mode pauses and closes the open slide timing before the mode is changed.
        if (mRecorder.isRecording()) {
            handleRecordButtonEvent();
        }

        retrieveOldRecordMode();

        recordInfo.switchToPrepareToRecord();

        // Returns the view to the prepare-to-record state: it clears the open timing and hides the
        // pager, player and drag views before showRecordView chooses what to reveal.
        resetRecordView();

        if (needUpdateUI) {
            updateGui();
        }

        pagerMode.setCurrentItem(convertOldModeToNewMode(recordInfo.getRecordMode()), true);

        // The transformer's onPageSelected is called separately, 100 ms after the animated
        // setCurrentItem, through a Handler bound to the current thread's looper.
        new Handler().postDelayed(() -> pagerMode.getCarouselPageTransformer().onPageSelected(convertOldModeToNewMode(recordInfo.getRecordMode())), 100);

        showRecordView();
    }

    /**
     * Picks one layout per mode. The checks run in order and the first match wins; if none
     * matches, nothing is revealed.
     */
    private void showRecordView() {
        if (isSlideOverVideoMode()) {
            switchToSlideOverVideoGui();
        }
        else if (isSlideMode()) {
            switchToSlideGui();
        }
        else if (isVideoOverSlideMode()) {
            switchToVideoOverSlideGui();
        }
        else if(isVideoMode()) {
            switchToVideoGui();
        }
    }

    private void resetRecordView() {
        // With the open timing dropped, slide selections neither close nor append timings until a
        // recording start opens a new one.
        currentSlideTiming = null;

        // hide slide presentation view
        configureSlidePager(false);

        // hide player view
        playerContainerScrollView.setVisibility(View.GONE);

        // hide slide drag view
        ivSlideDragView.setVisibility(View.GONE);

        // hide text to insert slide view
        tvInsertSlideToRecord.setVisibility(View.GONE);

        // show record view
        btnRecord.setVisibility(View.VISIBLE);

        // show mode tab
        this.pagerMode.setVisibility(View.VISIBLE);

        // show rotate button if no recording info
        if (recordInfo.getRecordInfoItems().isEmpty()) {
            btnRotate.setVisibility(View.VISIBLE);
        }

        // update left button text while the button overlay is shown
        if (mLlButtonOverlay.getVisibility() == View.VISIBLE) {
            // there was no slide, need to add first one then continue record video
            if (!recordInfo.hasDisplaySlides() && !isVideoMode()) {
                // Without slides, no non-video mode can record, so the left button offers to
                // insert a slide instead of continuing.
                mTvLeftButton.setText(getContext().getText(R.string.recorder_insert_slide_2lines));
            } else {
                mTvLeftButton.setText(getContext().getText(R.string.recorder_continue_recording_2lines));
            }
        }
    }

    /**
     * Reports whether recordInfo has display slides. When there are none, it also swaps the
     * record, hint and rotate controls for the insert-slide prompt, so callers need not hide them
     * themselves.
     */
    private boolean isSlideSizeValid() {
        if (!recordInfo.hasDisplaySlides()) {
            tvInsertSlideToRecord.setVisibility(View.VISIBLE);
            // hide record button
            btnRecord.setVisibility(View.INVISIBLE);
            // hide hint view
            tvHint.setVisibility(View.INVISIBLE);
            // hide rotate button
            btnRotate.setVisibility(View.INVISIBLE);
            return false;
        }

        return true;
    }

    /**
     * Video and slide-over-video build the camera-based layout, while the other modes build the
     * slide-based one. The record area and layout are then adjusted for the current recording
     * state.
     */
    private void updateGui() {
        if (isVideoMode() || isSlideOverVideoMode()) {
            initializeVideoGui();
        } else {
            initializeSlideGui();
        }

        adjustRecordArea();

        updateRecordLayout(mRecorder.isRecording());
    }

    /**
     * Video mode still gets the thumbnail strip so a slide can be picked; onSlideSelected may turn
     * that pick into a switch to video-over-slide.
     */
    private void switchToVideoGui() {
        configureSlideThumbnail();
    }

    /**
     * Slide-over-video shows the selected slide in the draggable corner view over the camera.
     */
    private void switchToSlideOverVideoGui() {
        ivSlideDragView.setVisibility(View.VISIBLE);
        configureSlideThumbnail();
        // With no slides, the drag view is filled black rather than left showing an earlier image.
        if (!isSlideSizeValid()) {
            ImageLoader.with(getContext())
                    .load(new ColorDrawable(Color.BLACK))
                    .setScaleType(ScaleType.CENTER_INSIDE)
                    .into(ivSlideDragView);
            return;
        }

        // The image loads 500 ms later, reading the selection from the thumbnail strip that
        // configureSlideThumbnail has just reloaded. If nothing is selected by then, the drag view
        // keeps its previous image but is still made visible.
        new Handler().postDelayed(() -> {
            if (mHSlideView != null) {
                Uri slide = mHSlideView.getCurrentSelectedSlide();
                if (slide != null) {
                    ImageLoader.with(getContext())
                            .load(slide)
                            .setScaleType(ScaleType.CENTER_INSIDE)
                            .into(ivSlideDragView);
                }
            }

            ivSlideDragView.setVisibility(View.VISIBLE);
        }, 500);
    }

    private void switchToSlideGui() {
        // Slide mode hides the camera corner, leaving only the pager and the thumbnails.
        videoOverSlideSurfaceContainer.setVisibility(View.INVISIBLE);

        configureSlidePager(true);

        configureSlideThumbnail();

        if (!isSlideSizeValid()) {
            return;
        }
    }

    @Override
    public void onSelectItem(Uri slide, int position) {
        // we need this condition to prevent calling this method two times
        if (recordInfo.getCurrentSlideIndex() != position) {
            // The check compares against recordInfo's current index, which onSlideSelected
            // updates, so picking the slide that is already current does nothing.
            mPresentationView.setSlideSelected(position);

            if (isSlideOverVideoMode()) {
                ImageLoader.with(getContext())
                        .load(slide)
                        .setScaleType(ScaleType.CENTER_INSIDE)
                        .into(ivSlideDragView);
            }
        }
    }

    @Override
    public void onSlideSelected(int position) {
        // Returns early before the thumbnail strip exists, so no index or timing change is
        // recorded in that case.
        if (mHSlideView == null || recordInfo == null) {
            return;
        }

        mHSlideView.setSelectedItem(position);

        // we need this to add slide timing
        recordInfo.setCurrentSlideIndex(position);

        // Both operands are always evaluated here. When a timing is open and recording is on, the
        // old timing ends and the new one starts at the same duration. For example, at 12.5
        // seconds moving to page 3, the previous entry ends at 12.5 and a new page-3 entry starts
        // at 12.5, leaving no gap.
        if (currentSlideTiming != null & mRecorder.isRecording()) {
            float time = getRecordInfo().getDuration();
            this.currentSlideTiming.endSlideAtTime(time);

            // set position of face
            if (isSlideOverVideoMode()) {
                currentSlideTiming.setFacePosition(mSovPosition);
            }
            else if (isVideoOverSlideMode()) {
                currentSlideTiming.setFacePosition(mPipPosition);
            }

            initializeTimingAtPage(position, time);
        }

        // it means you change to slide mode
        if (isAllowEditSlideOrChangeMode & (recordInfo.getRecordMode() == Constant.GenericRecordMode.VIDEO) & (!mRecorder.isRecording())) {
            // The switch happens only when editing is allowed, the mode is plain video and nothing
            // is recording; the new mode then shows the chosen slide under the camera.
            changeRecordMode(convertOldModeToNewMode(Constant.GenericRecordMode.VIDEO_OVER_SLIDE));
        }
    }

    /**
     * Opens a new SlideTiming for the given page starting at time and appends it to recordInfo's
     * timings. A page outside the slides list, such as -1, still gets an entry, but it carries
     * only the mode and start time, with no asset id, file name, import flag or page.
     */
    private void initializeTimingAtPage(int page, float time) {
        currentSlideTiming = new SlideTiming();
        currentSlideTiming.setRecordMode(getRecordInfo().getRecordMode());
        currentSlideTiming.setStartTime(time);
        if (page >= 0 && page < getRecordInfo().getSlides().size()) {
            GenericModuleSlide slide = getRecordInfo().getSlides().get(page);
            currentSlideTiming.setId(slide.getAssetId());
            currentSlideTiming.setFileName(slide.getFileName());
            currentSlideTiming.setImport(slide.isImportSlide());
            currentSlideTiming.setPage(page);
        }
        getRecordInfo().getSlideTimings().add(currentSlideTiming);
    }

    /**
     * Creates the thumbnail strip on first use, sized from fixedSize, so setSurfaceFixedSize must
     * have run first. Later calls only reload the thumbnails and the selection.
     */
    public void configureSlideThumbnail() {
        if (mHSlideView == null) {
            mHSlideView = new GenericRecordThumbnailWithNumber(getContext(), fixedSize.getWidth());
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            mHSlideView.setLayoutParams(params);
            mHSlideView.setListener(this);
            flSlideContainer.addView(mHSlideView);

            // Only an upward swipe acts, adding a slide; every other direction is swallowed.
            OnSwipeListener swipeListener = new OnSwipeListener() {
                @Override
                public boolean onSwipe(Direction direction) {
                    if (direction == Direction.UP) {
                        handleSwipeUpToAddSlide();
                    }

                    return true;
                }
            };

            // detect scroll for thumbnail
            final GestureDetector gestureDetector = new GestureDetector(getContext(), swipeListener);
            // Returning true consumes every touch, so the detector sees whole gestures and the
            // strip's own touch handling receives none of these events.
            mHSlideView.setOnTouchListener((v, event) -> {
                gestureDetector.onTouchEvent(event);
                return true;
            });
            mHSlideView.setVisibility(View.VISIBLE);
        }
        // Without display slides, the strip is given an empty list, which clears old thumbnails,
        // and no selection is set.
        if (recordInfo.hasDisplaySlides()) {
            mHSlideView.setThumbnails(
                    Utils.getSquareSlidesUri(recordInfo.getSlides(), recordInfo.getSlideFolderPath()),
                    this);
            mHSlideView.setSelectedItem(recordInfo.getCurrentSlideIndex());
        } else {
            mHSlideView.setThumbnails(new ArrayList<>(), this);
        }
    }

    /**
     * Shows or hides the full-size slide pager, creating it on the first call. On later calls, the
     * slide data is reloaded only when showing, so hiding keeps the old slides.
     */
    public void configureSlidePager(boolean isShow) {
        if (mPresentationView == null) {
            mPresentationView = new SlidePresentationView(getContext());
            mPresentationView.setOnSlidePresentationListener(this);
            RelativeLayout.LayoutParams slParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            slParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mPresentationView.setLayoutParams(slParams);
            mPresentationView.setBackgroundColor(getResources().getColor(R.color.black));
            // Inserting at index 0 places the pager beneath the overlay's other children, so
            // controls drawn later stay on top.
            recordOverlay.addView(mPresentationView, 0);
            mPresentationView.setVisibility(isShow ? View.VISIBLE : View.GONE);

            setSlidePagerData();
        } else {
            mPresentationView.setVisibility(isShow ? View.VISIBLE : View.GONE);

            if (isShow) {
                setSlidePagerData();
            }
        }
    }

    /**
     * Feeds the pager square slide images at slideSize and restores recordInfo's current slide;
     * with no display slides, it gets an empty list.
     */
    private void setSlidePagerData() {
        if (recordInfo.hasDisplaySlides()) {
            mPresentationView.setSlides(
                    Utils.getSquareSlidesUri(recordInfo.getSlides(), recordInfo.getSlideFolderPath()),
                    slideSize);
            mPresentationView.setSlideSelected(recordInfo.getCurrentSlideIndex());
        } else {
            mPresentationView.setSlides(new ArrayList<>(), slideSize);
        }
    }

    private void switchToVideoOverSlideGui() {
        // Video-over-slide shows the pager with the camera square in a corner on top of it.
        configureSlidePager(true);
        videoOverSlideSurfaceContainer.setVisibility(View.VISIBLE);
        configureSlideThumbnail();

        if (!isSlideSizeValid()) {
            return;
        }
    }

    @Override
    protected void updateFacePosition() {
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(faceSize.getWidth(), faceSize.getWidth());

        if (mPipPosition == Constant.GenericPipPosition.TopLeftCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mPipPosition == Constant.GenericPipPosition.TopRightCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (mPipPosition == Constant.GenericPipPosition.BottomLeftCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mPipPosition == Constant.GenericPipPosition.BottomRightCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        videoOverSlideSurfaceContainer.setLayoutParams(newLayoutParams);
    }

    @Override
    protected void updateSlideOverVideoPosition() {
        // Moves the slide drag view to the mSovPosition corner while keeping its current width and
        // height.
        RelativeLayout.LayoutParams newLayoutParams = new RelativeLayout.LayoutParams(ivSlideDragView.getLayoutParams().width, ivSlideDragView.getLayoutParams().height);

        if (mSovPosition == Constant.GenericPipPosition.TopLeftCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mSovPosition == Constant.GenericPipPosition.TopRightCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else if (mSovPosition == Constant.GenericPipPosition.BottomLeftCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (mSovPosition == Constant.GenericPipPosition.BottomRightCorner) {
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            newLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }

        ivSlideDragView.setLayoutParams(newLayoutParams);
    }

    @Override
    protected void handleRecordButtonEvent() {
        if (isSlideOverVideoMode()) {
            handleRecordSlideOverVideoModeButtonEvent();
        }
        else if (isSlideMode()) {
            handleRecordSlideModeButtonEvent();
        }
        else if(isVideoOverSlideMode()) {
            handleRecordVideoOverSlideModeButtonEvent();
        } else {
            handleRecordVideoModeButtonEvent();
        }
    }

    /**
     * Acts as a toggle. While recording, it pauses and closes the open timing without a face
     * position, since video mode has no overlay; otherwise it checks preconditions and starts.
     */
    private void handleRecordVideoModeButtonEvent() {
        if (mRecorder.isRecording()) {
            handlePauseButtonEvent();

            if (currentSlideTiming != null) {
                currentSlideTiming.endSlideAtTime(getRecordInfo().getDuration());
            }

        } else {
            // An empty record folder stops the start with a toast.
            if (TextUtils.isEmpty(recordInfo.getRecordFolder())) {
                Toast.makeText(getContext(), getContext().getString(R.string.missing_video_path), Toast.LENGTH_SHORT).show();
                return;
            }

            // check if low storage or not
            if (!ignoreLimitedStorage && FileUtil.getMBAailableMemory(getContext()) < AppManager.getInstance().getLimitedStorageForRecording()) {
                String message = String.format(getContext().getResources().getString(R.string.recorder_low_storage_warning_message_format), AppManager.getInstance().getLimitedStorageForRecording());
                String cancel = getContext().getResources().getString(R.string.general_cancel);
                String ok = getContext().getResources().getString(R.string.general_continue);
                // When free space is below the limit, the start is deferred to a dialog. Continue
                // sets ignoreLimitedStorage and calls handleRecordButtonEvent again, which
                // dispatches on the mode current at that time and now skips this check.
                LayoutFactory.showConfirmDialog(getContext(), message, cancel, ok, (dialog, which) -> {
                    // Analytics capture hook for the dialog click.
                    HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                    ignoreLimitedStorage = true;
                    // when user touch OK, make preparation for next record as well
                    checkRemainingStorage = true;

                    handleRecordButtonEvent();
                });

                // Returning here means nothing starts until the dialog is answered.
                return;
            }

            // Only the first segment, record index 0, gets the countdown; later segments start
            // straight away.
            if (recordInfo.getRecordIndex() == 0) {
                countingAndStartRecording(recordInfo.getCountdown());
            } else {
                startRecording();
            }
        }
    }

    /**
     * Follows the same flow as the video mode handler, except the closed timing also stores
     * mSovPosition, the corner of the slide over the camera.
     */
    private void handleRecordSlideOverVideoModeButtonEvent() {
        if (mRecorder.isRecording()) {
            handlePauseButtonEvent();

            if (currentSlideTiming != null) {
                currentSlideTiming.endSlideAtTime(getRecordInfo().getDuration());

                // set position of face
                currentSlideTiming.setFacePosition(mSovPosition);
            }
        } else {
            if (TextUtils.isEmpty(recordInfo.getRecordFolder())) {
                Toast.makeText(getContext(), getContext().getString(R.string.missing_video_path), Toast.LENGTH_SHORT).show();
                return;
            }

            // check if low storage or not
            if (!ignoreLimitedStorage && FileUtil.getMBAailableMemory(getContext()) < AppManager.getInstance().getLimitedStorageForRecording()) {
                String message = String.format(getContext().getResources().getString(R.string.recorder_low_storage_warning_message_format), AppManager.getInstance().getLimitedStorageForRecording());
                String cancel = getContext().getResources().getString(R.string.general_cancel);
                String ok = getContext().getResources().getString(R.string.general_continue);
                LayoutFactory.showConfirmDialog(getContext(), message, cancel, ok, (dialog, which) -> {
                    HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                    ignoreLimitedStorage = true;
                    // when user touch OK, make preparation for next record as well
                    checkRemainingStorage = true;

                    handleRecordButtonEvent();
                });

                return;
            }

            if (recordInfo.getRecordIndex() == 0) {
                countingAndStartRecording(recordInfo.getCountdown());
            } else {
                startRecording();
            }
        }
    }

    /**
     * Slide mode shares the video-over-slide handling, so its closed timings also store
     * mPipPosition.
     */
    private void handleRecordSlideModeButtonEvent() {
        handleRecordVideoOverSlideModeButtonEvent();
    }

    /**
     * Uses the same start checks as the other modes; on pause, the closed timing records
     * mPipPosition, the corner of the camera over the slide.
     */
    private void handleRecordVideoOverSlideModeButtonEvent() {
        if (mRecorder.isRecording()) {
            handlePauseButtonEvent();

            if (currentSlideTiming != null) {
                currentSlideTiming.endSlideAtTime(getRecordInfo().getDuration());

                // set position of face
                currentSlideTiming.setFacePosition(mPipPosition);
            }
        } else {
            if (TextUtils.isEmpty(recordInfo.getRecordFolder())) {
                Toast.makeText(getContext(), getContext().getString(R.string.missing_video_path), Toast.LENGTH_SHORT).show();
                return;
            }

            // check if low storage or not
            if (!ignoreLimitedStorage && FileUtil.getMBAailableMemory(getContext()) < AppManager.getInstance().getLimitedStorageForRecording()) {
                String message = String.format(getContext().getResources().getString(R.string.recorder_low_storage_warning_message_format), AppManager.getInstance().getLimitedStorageForRecording());
                String cancel = getContext().getResources().getString(R.string.general_cancel);
                String ok = getContext().getResources().getString(R.string.general_continue);
                LayoutFactory.showConfirmDialog(getContext(), message, cancel, ok, (dialog, which) -> {
                    HeapInternal.capture_android_content_DialogInterface_OnClickListener_onClick(dialog, which);
                    ignoreLimitedStorage = true;
                    // when user touch OK, make preparation for next record as well
                    checkRemainingStorage = true;

                    handleRecordButtonEvent();
                });

                return;
            }

            if (recordInfo.getRecordIndex() == 0) {
                countingAndStartRecording(recordInfo.getCountdown());
            } else {
                startRecording();
            }
        }
    }

    @Override
    public void startPreview(int rotation) {
        super.startPreview(rotation);
        mRecorder.startPreview(getCurrentSurfaceHolder(), rotation);
    }

    @Override
    public void changePreview() {
        // Points the recorder at whichever surface holder is now current, without calling
        // startPreview.
        mRecorder.setSurfaceHolder(getCurrentSurfaceHolder());
    }

    @Override
    protected void onClickUploadButton() {
        // Playback is paused before the base class handles the upload.
        if (mVideoView != null) {
            mVideoView.pausePlayback();
        }

        super.onClickUploadButton();
    }

    @Override
    public void onStopRecordingClicked() {
        // Ends a session in a fixed order. It stops the camera, closes the open timing with the
        // face corner for the mode, finishes the mode in recordInfo (which clears the timing),
        // logs, refreshes the layout, asks the listener to save, and then shows the playback view
        // with autoplay.
        stopRecordingAndCloseCamera();

        if (currentSlideTiming != null) {
            currentSlideTiming.endSlideAtTime(getRecordInfo().getDuration());

            if (isVideoOverSlideMode()) {
                currentSlideTiming.setFacePosition(mPipPosition);
            } else if (isSlideOverVideoMode()) {
                currentSlideTiming.setFacePosition(mSovPosition);
            }
        }

        finishCurrentRecordMode();

        if (isVideoOverSlideMode() || isSlideMode() || isSlideOverVideoMode()) {
            handleNextSlideRecordButtonEvent();
        } else {
            handleNextVideoRecordButtonEvent();
        }

        updateRecordLayout(mRecorder.isRecording());

        if (listener != null) {
            listener.saveVideoAfterRecording();
        }

        displayPlayerView(true);
    }

    @Override
    protected void finishCurrentRecordMode() {
        recordInfo.finishRecord(recordInfo.getRecordMode());
        currentSlideTiming = null;
    }

    @Override
    public void displayPlayerView(boolean isAutoPlay) {
        // Rebuilds playback from scratch. The container is emptied, and one untitled video Media
        // is created per recorded path, in the order recordInfo returns them.
        super.displayPlayerView(isAutoPlay);

        playerContainerView.removeAllViews();

        // build media list from recorded video paths
        List<Media> mediaList = new ArrayList<>();
        List<String> recordedVideo = recordInfo.getRecordedVideoPaths();
        for (String videoPath : recordedVideo) {
            Media media = new Media(videoPath, "video", "Record", true);
            media.setShowTitle(false);
            mediaList.add(media);
        }

        initializeFrontFacePreviewUI(getContext(), mediaList, isAutoPlay);
    }

    /**
     * Only logs the final duration; nothing else happens for video mode after stop.
     */
    private void handleNextVideoRecordButtonEvent() {
        if (getRecordInfo() != null) {
            Log.f(LOG_TAG, "Video Finish recording - duration\t" + getRecordInfo().getDuration());
        }

    }

    /**
     * Logs all slide timings as JSON.
     */
    private void handleNextSlideRecordButtonEvent() {
        if (getRecordInfo() != null) {
            Log.f(LOG_TAG, "Slide timing\t" + new Gson().toJson(getRecordInfo().getSlideTimings()));
        }
    }

    @Override
    protected void startRecording() {
        if (isSlideOverVideoMode()) {
            handleSlideOverVideoStartRecording();
        }
        else if (isSlideMode()) {
            handleSlideStartRecording();
        }
        else if (isVideoOverSlideMode()) {
            handleVideoOverSlideStartRecording();
        } else {
            handleVideoStartRecording();
        }
    }

    /**
     * Clears the timings list only for the first segment, so resuming after a pause appends to
     * earlier timings. The new timing opens after the base start, reading the duration at that
     * point, for the current slide.
     */
    private void handleSlideStartRecording() {
        if (getRecordInfo().getRecordIndex() == 0) {
            // reset slide timing
            getRecordInfo().getSlideTimings().clear();
        }

        super.startRecording();

        initializeTimingAtPage(recordInfo.getCurrentSlideIndex(), getRecordInfo().getDuration());
    }

    /**
     * Video mode opens a timing with no page or slide id, started at the current duration before
     * the base start, so the whole segment is one entry.
     */
    private void handleVideoStartRecording() {
        currentSlideTiming = new SlideTiming();
        currentSlideTiming.setRecordMode(getRecordInfo().getRecordMode());
        currentSlideTiming.setStartTime(getRecordInfo().getDuration());
        getRecordInfo().getSlideTimings().add(currentSlideTiming);

        super.startRecording();
    }

    private void handleVideoOverSlideStartRecording() {
        handleSlideStartRecording();
    }

    private void handleSlideOverVideoStartRecording() {
        handleSlideStartRecording();
    }

    @Override
    public void deleteRecordedFileAndDisplayPrepareToRecord(){
        super.deleteRecordedFileAndDisplayPrepareToRecord();
        // With mVideoView null, onClickUploadButton no longer pauses a view that belonged to the
        // deleted recording.
        mVideoView = null;
    }

    /**
     * Builds the playback view from the recorded segments. The video size is the camera surface
     * size, unless the video was imported, in which case it is read from the imported file.
     */
    private void initializeFrontFacePreviewUI(Context context, List<Media> mediaList, boolean isAutoPlay) {
        SHSize videoSize = this.fixedSize;

        if (recordInfo.isVideoImported()) {
            String importVideoPath = recordInfo.getImportVideoPath();
            videoSize = FileUtil.getVideoSizeAndCheckRotation(importVideoPath);
        }

        // Passing slideSize and faceSize lets the player lay out slides and the face overlay with
        // the same sizes used while recording.
        mVideoView = new MediaListTextureVideoWithSquareSlidesView(context, mediaList, mediaListListener, slideSize, faceSize, videoSize, recordInfo, isAutoPlay);
        // Each playback state change shows the preview actions again. The overlay-mode starts
        // invalidate the container only when the overlay is visible, and layout requests use this
        // class's corner param builders.
        mVideoView.setSlideListener(new MediaListTextureVideoWithSquareSlidesView.SlidePlayerListener() {
            @Override
            public void onClickButtonPlay() {
                showPreviewAction(true);
            }

            @Override
            public void onStopPlayBack() {
                showPreviewAction(true);
            }

            @Override
            public void resume() {
                showPreviewAction(true);
            }

            @Override
            public void pause() {
                showPreviewAction(true);
            }

            @Override
            public void onStartVideoMode(boolean slideOverVideoVisible, int facePosition) {
                if (slideOverVideoVisible) {
                    playerContainerView.invalidate();
                }
            }

            @Override
            public void onStartSlideMode(boolean videoOverSlideVisible, int facePosition) {
                if (videoOverSlideVisible) {
                    playerContainerView.invalidate();
                }
            }

            @Override
            public RelativeLayout.LayoutParams getSlideOverVideoLayoutParams(int position) {
                return GenericRecordPreviewManager.this.getSlideOverVideoLayoutParams(position);
            }

            @Override
            public RelativeLayout.LayoutParams getVideoOverSlideLayoutParams(int position) {
                return GenericRecordPreviewManager.this.getVideoOverSlideLayoutParams(position);
            }
        });

        // The player is as wide as slideSize and half as tall; with a 1080 square slide, that is
        // 1080x540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                slideSize.getWidth(), slideSize.getHeight() / 2);
        mVideoView.setLayoutParams(params);
        // A failure while rendering is reported to the crash handler and replaced by the
        // cannot-play view instead of propagating.
        try {
            mVideoView.renderLayoutContentView();
            playerContainerView.addView(mVideoView);
            playerContainerView.invalidate();
        } catch (Exception ex) {
            Crashlytics.INSTANCE.handleException(ex);
            displayCannotPlayVideoView();
        }
    }

    /**
     * Builds corner params for the camera square shown over a slide during playback, faceSize
     * width on each side; unknown positions fall back to top-left.
     */
    private RelativeLayout.LayoutParams getVideoOverSlideLayoutParams(int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(faceSize.getWidth(), faceSize.getWidth());

        if (position == Constant.GenericPipPosition.TopLeftCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        }
        else if (position == Constant.GenericPipPosition.BottomLeftCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else if (position == Constant.GenericPipPosition.TopRightCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else if (position == Constant.GenericPipPosition.BottomRightCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else { // default: top left
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    /**
     * Builds corner params for the slide shown over video during playback, a third of the surface
     * width on each side, truncated to int; unknown positions fall back to top-left.
     */
    private RelativeLayout.LayoutParams getSlideOverVideoLayoutParams(int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (fixedSize.getWidth() * 0.33333333f), (int) (fixedSize.getWidth() * 0.33333333f));

        if (position == Constant.GenericPipPosition.TopLeftCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        }
        else if (position == Constant.GenericPipPosition.BottomLeftCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }
        else if (position == Constant.GenericPipPosition.TopRightCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else if (position == Constant.GenericPipPosition.BottomRightCorner) {
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        else { // default: top left
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        }

        return params;
    }

    @Override
    protected void onPlaybackClick() {
        // Relies on displayPlayerView having built mVideoView before a playback click arrives.
        super.onPlaybackClick();

        mVideoView.onPlaybackClick();
    }

    @Override
    public void onSwipeUp() {
        if (listener != null) {
            handleSwipeUpToAddSlide();
        }
    }

    /**
     * Forwards the end of media playback to onPlayMediaCompleted; media preparation is ignored.
     */
    private MediaListView.DefaultMediaListener mediaListListener = new MediaListView.DefaultMediaListener() {

        @Override
        public void onPrepareMedia(Media media) {

        }

        @Override
        public void onStopMedia() {
            onPlayMediaCompleted();
        }
    };

    /**
     * Switches to the error state: it hides the player, shows the cannot-play layout with an error
     * message, and offers save instead of upload. The action buttons appear 300 ms later through
     * the host activity, so the context must be a BaseActivity.
     */
    private void displayCannotPlayVideoView() {
        // show upload and save action buttons
        new Handler().postDelayed(() -> ((BaseActivity) getContext()).showActionButtons(true, false), 300);
        playerContainerView.setVisibility(View.GONE);
        layoutCannotPlayVideo.setVisibility(View.VISIBLE);

        TextView tvTranscodingStatus = (TextView) layoutCannotPlayVideo.findViewById(R.id.tvTranscodingStatus);
        tvTranscodingStatus.setText(R.string.mp_error_to_play_message);

        btnUpload.setVisibility(View.GONE);
        btnSaveToDevice.setVisibility(View.VISIBLE);

        TextView text = btnSaveToDevice.findViewById(R.id.textSaveToDevice);
        // The save label is shown in its given case rather than forced to capitals.
        text.setAllCaps(false);
    }

    /**
     * Does nothing here; it is protected so a subclass can react when playback of the media list
     * stops.
     */
    protected void onPlayMediaCompleted() {

    }
}
