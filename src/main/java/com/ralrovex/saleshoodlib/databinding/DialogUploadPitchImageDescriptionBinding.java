/*
 * Binds the pitch image description upload dialog: a cancel control, an upload progress bar and a
 * message text under a LinearLayout root. bind finds the three views by id in that order and
 * returns a binding only when all exist. Otherwise it throws a NullPointerException naming the
 * first absent id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * A view binding for dialog_upload_pitch_image_description.xml
 */
public final class DialogUploadPitchImageDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  /**
   * Only the reference is held; progress values and visibility are left to the caller.
   */
  @NonNull
  public final ProgressBar progressBarUpload;

  @NonNull
  public final TextView tvMessage;

  private DialogUploadPitchImageDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull ProgressBar progressBarUpload,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.progressBarUpload = progressBarUpload;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadPitchImageDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadPitchImageDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so this returns the dialog root itself; the parent, if any,
    // contributes layout params only.
    View root = inflater.inflate(R.layout.dialog_upload_pitch_image_description, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadPitchImageDescriptionBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // Typed as ProgressBar, so the element with this id must be a ProgressBar or subclass or the
      // assignment fails with ClassCastException.
      id = R.id.progress_bar_upload;
      ProgressBar progressBarUpload = rootView.findViewById(id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type throws ClassCastException here.
      return new DialogUploadPitchImageDescriptionBinding((LinearLayout) rootView, btnCancel,
          progressBarUpload, tvMessage);
    }
    // Turns the numeric id of the first missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
