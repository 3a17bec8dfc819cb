/*
 * Holds typed references to the views of the layout_square_capture layout, so callers reach them
 * without repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind; bind can also be called on a tree inflated elsewhere. bind finds the eight required
 * children by ID and passes them with the root to the private constructor. Every field is final,
 * so a layout lacking any ID fails inside bind rather than later at use.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SquareLayout;

public final class LayoutSquareCaptureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCapture;

  @NonNull
  public final RelativeLayout captureOverlay;

  @NonNull
  public final ImageView ibCameraRotate;

  @NonNull
  public final ImageView ibGallery;

  @NonNull
  public final RelativeLayout ltCapture;

  /**
   * rlSquareCapture is typed as the library's SquareLayout, so the element with this ID must be
   * that class or a subclass, or the assignment in bind throws a ClassCastException.
   */
  @NonNull
  public final SquareLayout rlSquareCapture;

  @NonNull
  public final ScrollView surfaceContainer;

  @NonNull
  public final SurfaceView surfaceView;

  private LayoutSquareCaptureBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCapture, @NonNull RelativeLayout captureOverlay,
      @NonNull ImageView ibCameraRotate, @NonNull ImageView ibGallery,
      @NonNull RelativeLayout ltCapture, @NonNull SquareLayout rlSquareCapture,
      @NonNull ScrollView surfaceContainer, @NonNull SurfaceView surfaceView) {
    this.rootView = rootView;
    this.btnCapture = btnCapture;
    this.captureOverlay = captureOverlay;
    this.ibCameraRotate = ibCameraRotate;
    this.ibGallery = ibGallery;
    this.ltCapture = ltCapture;
    this.rlSquareCapture = rlSquareCapture;
    this.surfaceContainer = surfaceContainer;
    this.surfaceView = surfaceView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSquareCaptureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSquareCaptureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and parent only supplies layout parameters for
    // the root. Attaching is left to the explicit addView below, so the root is added at most
    // once.
    View root = inflater.inflate(R.layout.layout_square_capture, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null; a null parent throws a
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSquareCaptureBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Every failed lookup breaks to the shared error path while id still holds the ID that failed.
    // For example, if btnCapture and captureOverlay are found but ibCameraRotate is not, id equals
    // R.id.ibCameraRotate after the break.
    missingId: {
      id = R.id.btnCapture;
      ImageButton btnCapture = rootView.findViewById(id);
      if (btnCapture == null) {
        break missingId;
      }

      id = R.id.captureOverlay;
      RelativeLayout captureOverlay = rootView.findViewById(id);
      if (captureOverlay == null) {
        break missingId;
      }

      id = R.id.ibCameraRotate;
      ImageView ibCameraRotate = rootView.findViewById(id);
      if (ibCameraRotate == null) {
        break missingId;
      }

      id = R.id.ibGallery;
      ImageView ibGallery = rootView.findViewById(id);
      if (ibGallery == null) {
        break missingId;
      }

      id = R.id.ltCapture;
      RelativeLayout ltCapture = rootView.findViewById(id);
      if (ltCapture == null) {
        break missingId;
      }

      id = R.id.rlSquareCapture;
      SquareLayout rlSquareCapture = rootView.findViewById(id);
      if (rlSquareCapture == null) {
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

      // This line is reached only when all eight lookups succeeded. The cast requires the root to
      // be a LinearLayout, otherwise it throws a ClassCastException.
      return new LayoutSquareCaptureBinding((LinearLayout) rootView, btnCapture, captureOverlay,
          ibCameraRotate, ibGallery, ltCapture, rlSquareCapture, surfaceContainer, surfaceView);
    }
    // Converts the numeric ID into its full resource name, so the exception names the missing view
    // readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
