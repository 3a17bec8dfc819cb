/*
 * Binds the upload failure dialog: a message and three buttons for cancel, retry and saving the
 * video to the device, under a LinearLayout root. Both inflate overloads create the tree and pass
 * it to bind. bind checks the four ids in order and builds the binding only when all are present,
 * otherwise throwing with the first missing id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * A view binding for dialog_upload_fail.xml
 */
public final class DialogUploadFailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as Button, so the element with id btn_cancel in this layout must be a Button or
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnRetryUpload;

  @NonNull
  public final Button btnSaveVideoToDevice;

  @NonNull
  public final TextView tvMessage;

  private DialogUploadFailBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnRetryUpload, @NonNull Button btnSaveVideoToDevice,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnRetryUpload = btnRetryUpload;
    this.btnSaveVideoToDevice = btnSaveVideoToDevice;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogUploadFailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogUploadFailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params; the layout's own root is returned and attached below
    // if asked.
    View root = inflater.inflate(R.layout.dialog_upload_fail, parent, false);
    if (attachToParent) {
      // Calls addView on parent directly, so parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogUploadFailBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_retry_upload;
      Button btnRetryUpload = rootView.findViewById(id);
      if (btnRetryUpload == null) {
        break missingId;
      }

      // This id is camelCase while its neighbours use snake_case; each name refers to its own
      // resource, so the layout must declare exactly these spellings.
      id = R.id.btnSaveVideoToDevice;
      Button btnSaveVideoToDevice = rootView.findViewById(id);
      if (btnSaveVideoToDevice == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the root cast requires a LinearLayout.
      return new DialogUploadFailBinding((LinearLayout) rootView, btnCancel, btnRetryUpload,
          btnSaveVideoToDevice, tvMessage);
    }
    // For example, a layout without btn_retry_upload stops after btn_cancel and reports
    // btn_retry_upload here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
