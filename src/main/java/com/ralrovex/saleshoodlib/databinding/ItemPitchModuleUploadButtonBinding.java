/*
 * Binds the pitch module upload control layout: a FrameLayout root with nine required children,
 * namely three CardViews, three views with btn ids, a LinearLayout container, an ImageView and a
 * TextView. Callers get an instance through either inflate overload or through bind on an existing
 * view. Both paths reach bind, which finds every child by id in a fixed order before the private
 * constructor stores them. No view is shown or hidden here; that is left to callers using these
 * references.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.controls.ButtonLeftIconRightText;

public final class ItemPitchModuleUploadButtonBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; its FrameLayout type comes from the cast in bind.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ButtonLeftIconRightText btnRecordPitch;

  @NonNull
  public final LinearLayout btnSaveToDevice;

  @NonNull
  public final LinearLayout btnTryAgain;

  @NonNull
  public final ImageView ivFailedIcon;

  @NonNull
  public final TextView tvUploadProgress;

  @NonNull
  public final CardView vUploadButton;

  @NonNull
  public final CardView vUploadFailed;

  @NonNull
  public final CardView vUploading;

  @NonNull
  public final LinearLayout vUploadingContainer;

  /**
   * Reached only from bind, after each argument has passed its null check.
   */
  private ItemPitchModuleUploadButtonBinding(@NonNull FrameLayout rootView,
      @NonNull ButtonLeftIconRightText btnRecordPitch, @NonNull LinearLayout btnSaveToDevice,
      @NonNull LinearLayout btnTryAgain, @NonNull ImageView ivFailedIcon,
      @NonNull TextView tvUploadProgress, @NonNull CardView vUploadButton,
      @NonNull CardView vUploadFailed, @NonNull CardView vUploading,
      @NonNull LinearLayout vUploadingContainer) {
    this.rootView = rootView;
    this.btnRecordPitch = btnRecordPitch;
    this.btnSaveToDevice = btnSaveToDevice;
    this.btnTryAgain = btnTryAgain;
    this.ivFailedIcon = ivFailedIcon;
    this.tvUploadProgress = tvUploadProgress;
    this.vUploadButton = vUploadButton;
    this.vUploadFailed = vUploadFailed;
    this.vUploading = vUploading;
    this.vUploadingContainer = vUploadingContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchModuleUploadButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout parameters from one, so its declared size is not
    // applied until some container sets parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchModuleUploadButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the item root; attaching is done by hand below,
    // which keeps bind working on the item and not on the parent.
    View root = inflater.inflate(R.layout.item_pitch_module_upload_button, parent, false);
    // parent must be non-null when this is true, since addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchModuleUploadButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // This order sets which id is reported when more than one is absent: if btnTryAgain and
      // vUploading are both missing, the message names btnTryAgain.
      id = R.id.btnRecordPitch;
      ButtonLeftIconRightText btnRecordPitch = rootView.findViewById(id);
      if (btnRecordPitch == null) {
        break missingId;
      }

      id = R.id.btnSaveToDevice;
      LinearLayout btnSaveToDevice = rootView.findViewById(id);
      if (btnSaveToDevice == null) {
        break missingId;
      }

      id = R.id.btnTryAgain;
      LinearLayout btnTryAgain = rootView.findViewById(id);
      if (btnTryAgain == null) {
        break missingId;
      }

      id = R.id.ivFailedIcon;
      ImageView ivFailedIcon = rootView.findViewById(id);
      if (ivFailedIcon == null) {
        break missingId;
      }

      id = R.id.tvUploadProgress;
      TextView tvUploadProgress = rootView.findViewById(id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      id = R.id.vUploadButton;
      CardView vUploadButton = rootView.findViewById(id);
      if (vUploadButton == null) {
        break missingId;
      }

      id = R.id.vUploadFailed;
      CardView vUploadFailed = rootView.findViewById(id);
      if (vUploadFailed == null) {
        break missingId;
      }

      id = R.id.vUploading;
      CardView vUploading = rootView.findViewById(id);
      if (vUploading == null) {
        break missingId;
      }

      id = R.id.vUploadingContainer;
      LinearLayout vUploadingContainer = rootView.findViewById(id);
      if (vUploadingContainer == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the view passed to bind is not a FrameLayout.
      return new ItemPitchModuleUploadButtonBinding((FrameLayout) rootView, btnRecordPitch,
          btnSaveToDevice, btnTryAgain, ivFailedIcon, tvUploadProgress, vUploadButton, vUploadFailed,
          vUploading, vUploadingContainer);
    }
    // id still holds the id that failed, and getResourceName gives its readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
