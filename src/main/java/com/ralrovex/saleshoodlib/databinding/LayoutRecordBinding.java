/*
 * Binds the views of the layout_record layout to typed fields, so callers reach a SurfaceView
 * inside a ScrollView and the surrounding buttons, toggle buttons, layouts and text views without
 * looking each one up. A binding comes either from inflate, which builds the layout and then calls
 * bind, or from bind on a view tree that already exists; both paths go through the same ordered
 * lookup. bind checks each required child in turn and stops at the first one it cannot find,
 * throwing with that child's resource name. A binding object therefore only exists when all
 * eighteen child fields are set.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Instances come only from bind, so every field holds a view found under the same root.
 */
public final class LayoutRecordBinding implements ViewBinding {
  /**
   * The outermost view of the layout; bind casts it to RelativeLayout, so the layout's root
   * element must be of that class.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnCameraSetting;

  @NonNull
  public final Button btnNextRecord;

  @NonNull
  public final ImageButton btnRecord;

  @NonNull
  public final TextView counter;

  @NonNull
  public final RelativeLayout coverBottom;

  @NonNull
  public final RelativeLayout coverTop;

  @NonNull
  public final TextView hint;

  @NonNull
  public final LinearLayout ltCameraOptions;

  @NonNull
  public final RelativeLayout ltRecord;

  @NonNull
  public final RelativeLayout ltRecordingProgress;

  @NonNull
  public final RelativeLayout ltSettings;

  @NonNull
  public final RelativeLayout recordingOverlay;

  @NonNull
  public final TextView recordingProgress;

  @NonNull
  public final ScrollView surfaceContainer;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final ToggleButton tbtnFlash;

  @NonNull
  public final ToggleButton tbtnRotate;

  @NonNull
  public final TextView tvSlidePos;

  /**
   * Arguments are stored in the order given. Several neighbouring parameters share RelativeLayout,
   * TextView or ImageButton types, so swapped arguments still compile but point fields at the
   * wrong views.
   */
  private LayoutRecordBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnCameraSetting, @NonNull Button btnNextRecord,
      @NonNull ImageButton btnRecord, @NonNull TextView counter,
      @NonNull RelativeLayout coverBottom, @NonNull RelativeLayout coverTop,
      @NonNull TextView hint, @NonNull LinearLayout ltCameraOptions,
      @NonNull RelativeLayout ltRecord, @NonNull RelativeLayout ltRecordingProgress,
      @NonNull RelativeLayout ltSettings, @NonNull RelativeLayout recordingOverlay,
      @NonNull TextView recordingProgress, @NonNull ScrollView surfaceContainer,
      @NonNull SurfaceView surfaceView, @NonNull ToggleButton tbtnFlash,
      @NonNull ToggleButton tbtnRotate, @NonNull TextView tvSlidePos) {
    this.rootView = rootView;
    this.btnCameraSetting = btnCameraSetting;
    this.btnNextRecord = btnNextRecord;
    this.btnRecord = btnRecord;
    this.counter = counter;
    this.coverBottom = coverBottom;
    this.coverTop = coverTop;
    this.hint = hint;
    this.ltCameraOptions = ltCameraOptions;
    this.ltRecord = ltRecord;
    this.ltRecordingProgress = ltRecordingProgress;
    this.ltSettings = ltSettings;
    this.recordingOverlay = recordingOverlay;
    this.recordingProgress = recordingProgress;
    this.surfaceContainer = surfaceContainer;
    this.surfaceView = surfaceView;
    this.tbtnFlash = tbtnFlash;
    this.tbtnRotate = tbtnRotate;
    this.tvSlidePos = tvSlidePos;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches the root. A non-null parent still supplies layout
    // parameters, and attaching is done separately below.
    View root = inflater.inflate(R.layout.layout_record, parent, false);
    // A true attachToParent needs a non-null parent, because parent is dereferenced here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each child under rootView in a fixed order and builds the binding only when all are
   * found. It works on any view tree built from this layout, not only one made by inflate.
   */
  @NonNull
  public static LayoutRecordBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out of this block to the throw below, skipping the constructor;
    // reaching the return means all lookups succeeded.
    missingId: {
      id = R.id.btnCameraSetting;
      // findViewById searches rootView and its descendants and casts to the local type. A view
      // with this id but an unrelated class throws ClassCastException rather than taking the
      // missing-view path.
      ImageButton btnCameraSetting = rootView.findViewById(id);
      if (btnCameraSetting == null) {
        break missingId;
      }

      id = R.id.btnNextRecord;
      Button btnNextRecord = rootView.findViewById(id);
      if (btnNextRecord == null) {
        break missingId;
      }

      id = R.id.btnRecord;
      ImageButton btnRecord = rootView.findViewById(id);
      if (btnRecord == null) {
        break missingId;
      }

      id = R.id.counter;
      TextView counter = rootView.findViewById(id);
      if (counter == null) {
        break missingId;
      }

      id = R.id.coverBottom;
      RelativeLayout coverBottom = rootView.findViewById(id);
      if (coverBottom == null) {
        break missingId;
      }

      id = R.id.coverTop;
      RelativeLayout coverTop = rootView.findViewById(id);
      if (coverTop == null) {
        break missingId;
      }

      id = R.id.hint;
      TextView hint = rootView.findViewById(id);
      if (hint == null) {
        break missingId;
      }

      id = R.id.ltCameraOptions;
      LinearLayout ltCameraOptions = rootView.findViewById(id);
      if (ltCameraOptions == null) {
        break missingId;
      }

      id = R.id.ltRecord;
      RelativeLayout ltRecord = rootView.findViewById(id);
      if (ltRecord == null) {
        break missingId;
      }

      id = R.id.ltRecordingProgress;
      RelativeLayout ltRecordingProgress = rootView.findViewById(id);
      if (ltRecordingProgress == null) {
        break missingId;
      }

      id = R.id.ltSettings;
      RelativeLayout ltSettings = rootView.findViewById(id);
      if (ltSettings == null) {
        break missingId;
      }

      id = R.id.recordingOverlay;
      RelativeLayout recordingOverlay = rootView.findViewById(id);
      if (recordingOverlay == null) {
        break missingId;
      }

      id = R.id.recordingProgress;
      TextView recordingProgress = rootView.findViewById(id);
      if (recordingProgress == null) {
        break missingId;
      }

      id = R.id.surfaceContainer;
      ScrollView surfaceContainer = rootView.findViewById(id);
      if (surfaceContainer == null) {
        break missingId;
      }

      id = R.id.surfaceView;
      SurfaceView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      id = R.id.tbtnFlash;
      ToggleButton tbtnFlash = rootView.findViewById(id);
      if (tbtnFlash == null) {
        break missingId;
      }

      id = R.id.tbtnRotate;
      ToggleButton tbtnRotate = rootView.findViewById(id);
      if (tbtnRotate == null) {
        break missingId;
      }

      // The resource id here is tv_slidePos, spelled differently from the field tvSlidePos.
      id = R.id.tv_slidePos;
      TextView tvSlidePos = rootView.findViewById(id);
      if (tvSlidePos == null) {
        break missingId;
      }

      // The cast assumes the root view is a RelativeLayout; any other root class throws
      // ClassCastException here rather than the missing-view error.
      return new LayoutRecordBinding((RelativeLayout) rootView, btnCameraSetting, btnNextRecord,
          btnRecord, counter, coverBottom, coverTop, hint, ltCameraOptions, ltRecord,
          ltRecordingProgress, ltSettings, recordingOverlay, recordingProgress, surfaceContainer,
          surfaceView, tbtnFlash, tbtnRotate, tvSlidePos);
    }
    // Only reached after a break, so id holds the first lookup that returned null. For example, a
    // missing coverTop yields a name of the form package:id/coverTop.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface as a NullPointerException with the resource name appended, and later
    // lookups are never attempted.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
