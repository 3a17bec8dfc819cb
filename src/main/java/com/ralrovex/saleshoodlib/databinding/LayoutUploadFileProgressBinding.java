/*
 * Holds typed references to nine child views of the upload-progress layout, whose root is a
 * LinearLayout, so callers need no lookups of their own. Instances come from either inflate
 * overload, which inflates the layout and passes its root to bind, or from bind on a view inflated
 * elsewhere. bind looks up each child by id in a fixed order. It then either builds the binding or
 * throws with the name of the first id it could not find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class LayoutUploadFileProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final LinearLayout failedGroup;

  @NonNull
  public final ProgressBar progressBarUpload;

  @NonNull
  public final View separateButtonSpace;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final LozengeTextView tvUploadingOrder;

  @NonNull
  public final LinearLayout uploadingGroup;

  /**
   * Private, so every instance comes from bind, which passes only views it has already checked for
   * null.
   */
  private LayoutUploadFileProgressBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRetry, @NonNull LinearLayout failedGroup,
      @NonNull ProgressBar progressBarUpload, @NonNull View separateButtonSpace,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvProgress,
      @NonNull LozengeTextView tvUploadingOrder, @NonNull LinearLayout uploadingGroup) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRetry = btnRetry;
    this.failedGroup = failedGroup;
    this.progressBarUpload = progressBarUpload;
    this.separateButtonSpace = separateButtonSpace;
    this.tvDialogTitle = tvDialogTitle;
    this.tvProgress = tvProgress;
    this.tvUploadingOrder = tvUploadingOrder;
    this.uploadingGroup = uploadingGroup;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the root is inflated with no parent and returned
   * detached, so the caller must add it to a container.
   */
  @NonNull
  public static LayoutUploadFileProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutUploadFileProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; parent is passed only so the root gets layout params suited
    // to it. Attaching happens through the explicit addView, which throws a NullPointerException
    // when the flag is true and parent is null.
    View root = inflater.inflate(R.layout.layout_upload_file_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutUploadFileProgressBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      Button btnRetry = rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.failedGroup;
      LinearLayout failedGroup = rootView.findViewById(id);
      if (failedGroup == null) {
        break missingId;
      }

      id = R.id.progress_bar_upload;
      ProgressBar progressBarUpload = rootView.findViewById(id);
      if (progressBarUpload == null) {
        break missingId;
      }

      id = R.id.separateButtonSpace;
      View separateButtonSpace = rootView.findViewById(id);
      if (separateButtonSpace == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView tvProgress = rootView.findViewById(id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.tvUploadingOrder;
      LozengeTextView tvUploadingOrder = rootView.findViewById(id);
      if (tvUploadingOrder == null) {
        break missingId;
      }

      id = R.id.uploadingGroup;
      LinearLayout uploadingGroup = rootView.findViewById(id);
      if (uploadingGroup == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast assumes the layout root is a
      // LinearLayout and throws ClassCastException otherwise.
      return new LayoutUploadFileProgressBinding((LinearLayout) rootView, btnCancel, btnRetry,
          failedGroup, progressBarUpload, separateButtonSpace, tvDialogTitle, tvProgress,
          tvUploadingOrder, uploadingGroup);
    }
    // id still holds the failed lookup. For example, if btnCancel is found but btnRetry is not, id
    // is R.id.btnRetry and the message ends with its resource name. Later views are never checked,
    // so only one missing id is reported per call.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
