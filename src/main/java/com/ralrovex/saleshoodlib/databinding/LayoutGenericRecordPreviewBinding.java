/*
 * Holds typed references to the RelativeLayout root of layout_generic_record_preview and to each
 * child view the class lists. One of those children is kept as a nested
 * LayoutMediaProcessingBinding rather than as a view. Control runs from inflate to bind to the
 * private constructor: inflate builds the view tree, and bind looks up every ID in a fixed order,
 * stopping at the first absent one. Only a fully resolved set reaches the constructor, so every
 * public field is non-null on any instance, and each final field keeps pointing at the same view.
 * An absent ID ends bind with a NullPointerException that carries the ID's resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.utils.camera.hardware.camera2.AutoFitSurfaceView;
import com.ralrovex.saleshoodlib.views.CarouselViewPager;

/**
 * Instances come only from bind, because the constructor is private; callers get one through
 * inflate or bind and then read the fields directly instead of calling findViewById again.
 */
public final class LayoutGenericRecordPreviewBinding implements ViewBinding {
  /**
   * Private and reached through getRoot. It is typed RelativeLayout because bind casts the view it
   * receives to that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnAddSlide;

  @NonNull
  public final LinearLayout btnDelete;

  @NonNull
  public final Button btnImportVideo;

  @NonNull
  public final ImageView btnRecord;

  @NonNull
  public final ImageButton btnRotate;

  @NonNull
  public final LinearLayout btnSaveToDevice;

  @NonNull
  public final LinearLayout btnUpload;

  @NonNull
  public final RelativeLayout cntRecordController;

  @NonNull
  public final TextView counter;

  @NonNull
  public final RelativeLayout flBottomContainer;

  @NonNull
  public final FrameLayout flEventAction;

  @NonNull
  public final FrameLayout flSlideContainer;

  @NonNull
  public final FrameLayout flSwitchModeProgress;

  @NonNull
  public final FrameLayout flVideoSurface;

  @NonNull
  public final TextView hint;

  @NonNull
  public final ImageView ivFace;

  @NonNull
  public final ImageView ivSlideDragView;

  @NonNull
  public final ImageView ivUploadIcon;

  /**
   * Holds a nested binding rather than a view; the view found under this ID is its root, and its
   * own fields give access to that subtree.
   */
  @NonNull
  public final LayoutMediaProcessingBinding layoutCannotPlayVideo;

  @NonNull
  public final LinearLayout llRecordControllerContainer;

  @NonNull
  public final RelativeLayout ltPlayer;

  @NonNull
  public final RelativeLayout ltRecord;

  @NonNull
  public final RelativeLayout ltRecordingProgress;

  @NonNull
  public final CarouselViewPager pagerMode;

  @NonNull
  public final ProgressBar pbSwitchMode;

  @NonNull
  public final RelativeLayout recordingOverlay;

  @NonNull
  public final TextView recordingProgress;

  @NonNull
  public final LinearLayout rlPreviewAction;

  @NonNull
  public final RelativeLayout surfaceContainer;

  @NonNull
  public final RelativeLayout surfaceDragContainer;

  /**
   * surfaceFaceView and surfaceView share the AutoFitSurfaceView class, so only their IDs tell
   * them apart; swapping the two IDs in the layout would swap these fields without any cast
   * failing.
   */
  @NonNull
  public final AutoFitSurfaceView surfaceFaceView;

  @NonNull
  public final AutoFitSurfaceView surfaceView;

  @NonNull
  public final FrameLayout surfaceViewContainer;

  @NonNull
  public final RelativeLayout svPlayer;

  @NonNull
  public final TextView textSaveToDevice;

  @NonNull
  public final TextView tvInsertSlideToRecord;

  @NonNull
  public final TextView tvRecordingState;

  @NonNull
  public final TextView tvSlidePos;

  @NonNull
  public final TextView tvUploadTitle;

  private LayoutGenericRecordPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnAddSlide, @NonNull LinearLayout btnDelete, @NonNull Button btnImportVideo,
      @NonNull ImageView btnRecord, @NonNull ImageButton btnRotate,
      @NonNull LinearLayout btnSaveToDevice, @NonNull LinearLayout btnUpload,
      @NonNull RelativeLayout cntRecordController, @NonNull TextView counter,
      @NonNull RelativeLayout flBottomContainer, @NonNull FrameLayout flEventAction,
      @NonNull FrameLayout flSlideContainer, @NonNull FrameLayout flSwitchModeProgress,
      @NonNull FrameLayout flVideoSurface, @NonNull TextView hint, @NonNull ImageView ivFace,
      @NonNull ImageView ivSlideDragView, @NonNull ImageView ivUploadIcon,
      @NonNull LayoutMediaProcessingBinding layoutCannotPlayVideo,
      @NonNull LinearLayout llRecordControllerContainer, @NonNull RelativeLayout ltPlayer,
      @NonNull RelativeLayout ltRecord, @NonNull RelativeLayout ltRecordingProgress,
      @NonNull CarouselViewPager pagerMode, @NonNull ProgressBar pbSwitchMode,
      @NonNull RelativeLayout recordingOverlay, @NonNull TextView recordingProgress,
      @NonNull LinearLayout rlPreviewAction, @NonNull RelativeLayout surfaceContainer,
      @NonNull RelativeLayout surfaceDragContainer, @NonNull AutoFitSurfaceView surfaceFaceView,
      @NonNull AutoFitSurfaceView surfaceView, @NonNull FrameLayout surfaceViewContainer,
      @NonNull RelativeLayout svPlayer, @NonNull TextView textSaveToDevice,
      @NonNull TextView tvInsertSlideToRecord, @NonNull TextView tvRecordingState,
      @NonNull TextView tvSlidePos, @NonNull TextView tvUploadTitle) {
    this.rootView = rootView;
    this.btnAddSlide = btnAddSlide;
    this.btnDelete = btnDelete;
    this.btnImportVideo = btnImportVideo;
    this.btnRecord = btnRecord;
    this.btnRotate = btnRotate;
    this.btnSaveToDevice = btnSaveToDevice;
    this.btnUpload = btnUpload;
    this.cntRecordController = cntRecordController;
    this.counter = counter;
    this.flBottomContainer = flBottomContainer;
    this.flEventAction = flEventAction;
    this.flSlideContainer = flSlideContainer;
    this.flSwitchModeProgress = flSwitchModeProgress;
    this.flVideoSurface = flVideoSurface;
    this.hint = hint;
    this.ivFace = ivFace;
    this.ivSlideDragView = ivSlideDragView;
    this.ivUploadIcon = ivUploadIcon;
    this.layoutCannotPlayVideo = layoutCannotPlayVideo;
    this.llRecordControllerContainer = llRecordControllerContainer;
    this.ltPlayer = ltPlayer;
    this.ltRecord = ltRecord;
    this.ltRecordingProgress = ltRecordingProgress;
    this.pagerMode = pagerMode;
    this.pbSwitchMode = pbSwitchMode;
    this.recordingOverlay = recordingOverlay;
    this.recordingProgress = recordingProgress;
    this.rlPreviewAction = rlPreviewAction;
    this.surfaceContainer = surfaceContainer;
    this.surfaceDragContainer = surfaceDragContainer;
    this.surfaceFaceView = surfaceFaceView;
    this.surfaceView = surfaceView;
    this.surfaceViewContainer = surfaceViewContainer;
    this.svPlayer = svPlayer;
    this.textSaveToDevice = textSaveToDevice;
    this.tvInsertSlideToRecord = tvInsertSlideToRecord;
    this.tvRecordingState = tvRecordingState;
    this.tvSlidePos = tvSlidePos;
    this.tvUploadTitle = tvUploadTitle;
  }

  /**
   * Satisfies ViewBinding by returning the top node of the tree given to bind; the covariant
   * RelativeLayout return type spares callers a cast.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach, so the root gets no LayoutParams from a parent
   * and the caller must add it to a hierarchy itself.
   */
  @NonNull
  public static LayoutGenericRecordPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only while attachToParent is false; with true, addView is called on parent
   * directly.
   */
  @NonNull
  public static LayoutGenericRecordPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build LayoutParams of the parent's type
    // from the layout's layout_ attributes, and leaves the actual attaching to the explicit
    // addView below.
    View root = inflater.inflate(R.layout.layout_generic_record_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs on the inflated root whether or not it was attached; when attachToParent was true,
    // the root is already inside parent by the time bind runs.
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it holds every ID below with a matching
   * class; findViewById searches the root and all its descendants, so these views may sit at any
   * depth.
   */
  @NonNull
  public static LayoutGenericRecordPreviewBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // just failed, which is then turned into a name for the message.
    int id;
    // Each failed lookup breaks out of this block instead of throwing in place, so the single
    // throw after the block serves every check. Only a complete set of views reaches the return
    // inside.
    missingId: {
      // Lookups run in this fixed order and stop at the first null. If btnDelete and hint are both
      // absent, only btnDelete is reported, and the IDs after it are not searched.
      id = R.id.btnAddSlide;
      // A view that exists under this ID but is not a Button fails with ClassCastException, not
      // with the NullPointerException below; every later cast follows the same rule.
      Button btnAddSlide = (Button) rootView.findViewById(id);
      if (btnAddSlide == null) {
        break missingId;
      }

      id = R.id.btnDelete;
      LinearLayout btnDelete = (LinearLayout) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnImportVideo;
      Button btnImportVideo = (Button) rootView.findViewById(id);
      if (btnImportVideo == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageView btnRecord = (ImageView) rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.btnRotate;
      ImageButton btnRotate = (ImageButton) rootView.findViewById(id);
      if (btnRotate == null) {
        break missingId;
      }

      id = R.id.btnSaveToDevice;
      LinearLayout btnSaveToDevice = (LinearLayout) rootView.findViewById(id);
      if (btnSaveToDevice == null) {
        break missingId;
      }

      id = R.id.btnUpload;
      LinearLayout btnUpload = (LinearLayout) rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      // This ID is written in snake case, unlike the field name cntRecordController, so renaming
      // it in the layout means changing this reference, not the field.
      id = R.id.cnt_record_controller;
      RelativeLayout cntRecordController = (RelativeLayout) rootView.findViewById(id);
      if (cntRecordController == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = (TextView) rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.flBottomContainer;
      RelativeLayout flBottomContainer = (RelativeLayout) rootView.findViewById(id);
      if (flBottomContainer == null) {
        break missingId;
      }

      id = R.id.flEventAction;
      FrameLayout flEventAction = (FrameLayout) rootView.findViewById(id);
      if (flEventAction == null) {
        break missingId;
      }

      id = R.id.flSlideContainer;
      FrameLayout flSlideContainer = (FrameLayout) rootView.findViewById(id);
      if (flSlideContainer == null) {
        break missingId;
      }

      id = R.id.flSwitchModeProgress;
      FrameLayout flSwitchModeProgress = (FrameLayout) rootView.findViewById(id);
      if (flSwitchModeProgress == null) {
        break missingId;
      }

      id = R.id.flVideoSurface;
      FrameLayout flVideoSurface = (FrameLayout) rootView.findViewById(id);
      if (flVideoSurface == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = (TextView) rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.ivFace;
      ImageView ivFace = (ImageView) rootView.findViewById(id);
      if (ivFace == null) {
        break missingId;
      }

      id = R.id.ivSlideDragView;
      ImageView ivSlideDragView = (ImageView) rootView.findViewById(id);
      if (ivSlideDragView == null) {
        break missingId;
      }

      id = R.id.ivUploadIcon;
      ImageView ivUploadIcon = (ImageView) rootView.findViewById(id);
      if (ivUploadIcon == null) {
        break missingId;
      }

      // Looked up as a plain View because the view itself is not stored, only the binding built
      // around it.
      id = R.id.layoutCannotPlayVideo;
      View layoutCannotPlayVideo = rootView.findViewById(id);
      if (layoutCannotPlayVideo == null) {
        break missingId;
      }
      // The nested bind runs only after the null check, so an absent view under this ID is
      // reported by this method. Any exception thrown inside LayoutMediaProcessingBinding.bind
      // propagates out of here unchanged, because nothing catches it.
      LayoutMediaProcessingBinding binding_layoutCannotPlayVideo
          = LayoutMediaProcessingBinding.bind(layoutCannotPlayVideo);

      id = R.id.llRecordControllerContainer;
      LinearLayout llRecordControllerContainer = (LinearLayout) rootView.findViewById(id);
      if (llRecordControllerContainer == null) {
        break missingId;
      }

      id = R.id.ltPlayer;
      RelativeLayout ltPlayer = (RelativeLayout) rootView.findViewById(id);
      if (ltPlayer == null) {
        break missingId;
      }

      id = R.id.ltRecord;
      RelativeLayout ltRecord = (RelativeLayout) rootView.findViewById(id);
      if (ltRecord == null) {
        break missingId;
      }

      id = R.id.ltRecordingProgress;
      RelativeLayout ltRecordingProgress = (RelativeLayout) rootView.findViewById(id);
      if (ltRecordingProgress == null) {
        break missingId;
      }

      id = R.id.pagerMode;
      // The cast needs the layout element to be CarouselViewPager or a subclass of it; a plain
      // pager under this ID throws ClassCastException.
      CarouselViewPager pagerMode = (CarouselViewPager) rootView.findViewById(id);
      if (pagerMode == null) {
        break missingId;
      }

      id = R.id.pbSwitchMode;
      ProgressBar pbSwitchMode = (ProgressBar) rootView.findViewById(id);
      if (pbSwitchMode == null) {
        break missingId;
      }

      id = R.id.recordingOverlay;
      RelativeLayout recordingOverlay = (RelativeLayout) rootView.findViewById(id);
      if (recordingOverlay == null) {
        break missingId;
      }

      id = R.id.recordingProgress;
      TextView recordingProgress = (TextView) rootView.findViewById(id);
      if (recordingProgress == null) {
        break missingId;
      }

      id = R.id.rlPreviewAction;
      LinearLayout rlPreviewAction = (LinearLayout) rootView.findViewById(id);
      if (rlPreviewAction == null) {
        break missingId;
      }

      id = R.id.surfaceContainer;
      RelativeLayout surfaceContainer = (RelativeLayout) rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.surfaceDragContainer;
      RelativeLayout surfaceDragContainer = (RelativeLayout) rootView.findViewById(id);
      if (surfaceDragContainer == null) {
        break missingId;
      }

      id = R.id.surfaceFaceView;
      // Same class as surfaceView below, so this cast cannot catch the two IDs being swapped in
      // the layout.
      AutoFitSurfaceView surfaceFaceView = (AutoFitSurfaceView) rootView.findViewById(id);
      if (surfaceFaceView == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      AutoFitSurfaceView surfaceView = (AutoFitSurfaceView) rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.surfaceViewContainer;
      FrameLayout surfaceViewContainer = (FrameLayout) rootView.findViewById(id);
      if (surfaceViewContainer == null) {
        break missingId;
      }

      id = R.id.svPlayer;
      RelativeLayout svPlayer = (RelativeLayout) rootView.findViewById(id);
      if (svPlayer == null) {
        break missingId;
      }

      id = R.id.textSaveToDevice;
      TextView textSaveToDevice = (TextView) rootView.findViewById(id);
      if (textSaveToDevice == null) {
        break missingId;
      }

      id = R.id.tvInsertSlideToRecord;
      TextView tvInsertSlideToRecord = (TextView) rootView.findViewById(id);
      if (tvInsertSlideToRecord == null) {
        break missingId;
      }

      id = R.id.tvRecordingState;
      TextView tvRecordingState = (TextView) rootView.findViewById(id);
      if (tvRecordingState == null) {
        break missingId;
      }

      // The ID tv_slidePos differs in form from the field tvSlidePos; the field name stays fixed
      // whatever the ID is called.
      id = R.id.tv_slidePos;
      TextView tvSlidePos = (TextView) rootView.findViewById(id);
      if (tvSlidePos == null) {
        break missingId;
      }

      id = R.id.tvUploadTitle;
      TextView tvUploadTitle = (TextView) rootView.findViewById(id);
      if (tvUploadTitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after all children are found, so a root of
      // another class throws ClassCastException even when every child is present.
      return new LayoutGenericRecordPreviewBinding((RelativeLayout) rootView, btnAddSlide, btnDelete,
          btnImportVideo, btnRecord, btnRotate, btnSaveToDevice, btnUpload, cntRecordController,
          counter, flBottomContainer, flEventAction, flSlideContainer, flSwitchModeProgress,
          flVideoSurface, hint, ivFace, ivSlideDragView, ivUploadIcon, binding_layoutCannotPlayVideo,
          llRecordControllerContainer, ltPlayer, ltRecord, ltRecordingProgress, pagerMode,
          pbSwitchMode, recordingOverlay, recordingProgress, rlPreviewAction, surfaceContainer,
          surfaceDragContainer, surfaceFaceView, surfaceView, surfaceViewContainer, svPlayer,
          textSaveToDevice, tvInsertSlideToRecord, tvRecordingState, tvSlidePos, tvUploadTitle);
    }
    // Reached only through a break. getResourceName returns the package:type/entry form, e.g.
    // com.ralrovex.saleshoodlib:id/btnAddSlide when the first lookup fails.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, which keeps bind's @NonNull return true; callers never
    // receive a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
