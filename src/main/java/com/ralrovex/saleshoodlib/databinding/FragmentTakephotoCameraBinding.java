/*
 * Binds the fragment_takephoto_camera layout, rooted in a LinearLayout, to eight typed fields,
 * among them a CameraX PreviewView and a SquareLayout from the library's own views package.
 * inflate creates the tree and passes its root to bind. bind finds each child by id in field order
 * and calls the private constructor only when all eight exist; otherwise it throws, naming the
 * first absent id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SquareLayout;

public final class FragmentTakephotoCameraBinding implements ViewBinding {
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

  @NonNull
  public final SquareLayout rlSquareCapture;

  @NonNull
  public final ScrollView surfaceContainer;

  /**
   * The binding only holds this PreviewView; attaching a camera stream to it is left to the
   * caller.
   */
  @NonNull
  public final PreviewView surfaceView;

  /**
   * Stores references only; ibCameraRotate and ibGallery arrive as ImageView while btnCapture is
   * an ImageButton, matching the types bind looked them up as.
   */
  private FragmentTakephotoCameraBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCapture, @NonNull RelativeLayout captureOverlay,
      @NonNull ImageView ibCameraRotate, @NonNull ImageView ibGallery,
      @NonNull RelativeLayout ltCapture, @NonNull SquareLayout rlSquareCapture,
      @NonNull ScrollView surfaceContainer, @NonNull PreviewView surfaceView) {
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
  public static FragmentTakephotoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is built without container layout parameters and
    // left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTakephotoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_takephoto_camera, parent, false);
    // Attaching is done here, after inflation, only when asked; parent must then be non-null, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTakephotoCameraBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.btnCapture;
      // findViewById is generic, so the cast to ImageButton happens on this assignment; a layout
      // declaring another view class at this id throws ClassCastException here rather than
      // returning null.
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
      // Last lookup; reaching the return below means none of the eight came back null.
      PreviewView surfaceView = rootView.findViewById(id);
      if (surfaceView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, the type getRoot declares.
      return new FragmentTakephotoCameraBinding((LinearLayout) rootView, btnCapture, captureOverlay,
          ibCameraRotate, ibGallery, ltCapture, rlSquareCapture, surfaceContainer, surfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
