/*
 * Binds the file upload row layout and exposes an upload button and a file preview view as typed
 * fields. Both inflate overloads inflate the row and hand it to bind. bind requires both children
 * and throws, naming the first one it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.FilePreviewView;
import com.ralrovex.shcomponents.controls.ButtonLeftIconRightText;

public final class ItemExerciseFileUploadBinding implements ViewBinding {
  /**
   * Always the view that bind was given, cast to LinearLayout; getRoot returns this same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLeftIconRightText btnUpload;

  @NonNull
  public final FilePreviewView vFilePreview;

  private ItemExerciseFileUploadBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLeftIconRightText btnUpload, @NonNull FilePreviewView vFilePreview) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.vFilePreview = vFilePreview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseFileUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseFileUploadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercise_file_upload, parent, false);
    // If attachToParent is true and the parent is null, this call throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseFileUploadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order btnUpload, then vFilePreview. If both are absent, only btnUpload is
    // reported.
    missingId: {
      id = R.id.btnUpload;
      ButtonLeftIconRightText btnUpload = (ButtonLeftIconRightText) rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = R.id.vFilePreview;
      FilePreviewView vFilePreview = (FilePreviewView) rootView.findViewById(id);
      if (vFilePreview == null) {
        break missingId;
      }

      return new ItemExerciseFileUploadBinding((LinearLayout) rootView, btnUpload, vFilePreview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
