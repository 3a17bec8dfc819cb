/*
 * Holds typed references to the upload files bottom dialog: a bottom sheet frame, the
 * CoordinatorLayout root and the binding of an included upload progress layout. Both inflate
 * methods end in bind, which finds the sheet, casts the root and wraps the included view in its
 * own binding before building this holder.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class DialogBottomUploadFilesBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout bottomSheet;

  /**
   * The root view under a second name, set by a cast in bind rather than by a lookup.
   */
  @NonNull
  public final CoordinatorLayout locUXCoordinatorLayout;

  /**
   * A nested binding, not a view: its own views are reached through it, and its root is the view
   * found by R.id.uploadView.
   */
  @NonNull
  public final LayoutUploadFileProgressBinding uploadView;

  private DialogBottomUploadFilesBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout bottomSheet, @NonNull CoordinatorLayout locUXCoordinatorLayout,
      @NonNull LayoutUploadFileProgressBinding uploadView) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.locUXCoordinatorLayout = locUXCoordinatorLayout;
    this.uploadView = uploadView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomUploadFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomUploadFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent only supplies layout params here; attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_bottom_upload_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomUploadFilesBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      FrameLayout bottomSheet = rootView.findViewById(id);
      if (bottomSheet == null) {
        break missingId;
      }

      // There is no lookup here, so id still names bottomSheet; a root that is not a
      // CoordinatorLayout throws ClassCastException.
      CoordinatorLayout locUXCoordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.uploadView;
      View uploadView = rootView.findViewById(id);
      if (uploadView == null) {
        break missingId;
      }
      // Only the included layout's root is found here; checking the views inside it is left to
      // LayoutUploadFileProgressBinding.bind.
      LayoutUploadFileProgressBinding binduploadView = LayoutUploadFileProgressBinding.bind(uploadView);

      return new DialogBottomUploadFilesBinding((CoordinatorLayout) rootView, bottomSheet,
          locUXCoordinatorLayout, binduploadView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
