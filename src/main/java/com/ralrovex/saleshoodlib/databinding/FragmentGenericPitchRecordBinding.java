/*
 * Binds the fragment_generic_pitch_record layout. It gives typed access to a RichEditor for the
 * description, two ImageViews, four LinearLayouts, a RelativeLayout and five TextViews, plus
 * svContainer. Either inflate overload builds the tree and passes it to bind, which looks up the
 * required children one by one. bind returns an instance only if all of them are present;
 * otherwise it throws with the first missing id. svContainer is not a child: it is the ScrollView
 * root itself, so svContainer and getRoot() return the same object.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import jp.wasabeef.richeditor.RichEditor;

public final class FragmentGenericPitchRecordBinding implements ViewBinding {
  /**
   * Root of the tree; the same reference is also stored in svContainer.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RichEditor etDescription;

  @NonNull
  public final ImageView ivEditDescription;

  @NonNull
  public final ImageView ivPitchImage;

  @NonNull
  public final LinearLayout llActionContainer;

  @NonNull
  public final LinearLayout llRerecordButton;

  @NonNull
  public final LinearLayout llRetryUpload;

  @NonNull
  public final LinearLayout llSaveVideoToDevice;

  @NonNull
  public final RelativeLayout rlDescriptionTitleContainer;

  /**
   * Points to the same view as rootView, so a change made through either one affects that single
   * ScrollView.
   */
  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final TextView tvDescriptionTitle;

  @NonNull
  public final TextView tvPitchStatus;

  @NonNull
  public final TextView tvPitchTitle;

  @NonNull
  public final TextView tvProcessing;

  @NonNull
  public final TextView tvUploadFailStatus;

  /**
   * Private, so instances come only from bind, after every child lookup has succeeded.
   */
  private FragmentGenericPitchRecordBinding(@NonNull ScrollView rootView,
      @NonNull RichEditor etDescription, @NonNull ImageView ivEditDescription,
      @NonNull ImageView ivPitchImage, @NonNull LinearLayout llActionContainer,
      @NonNull LinearLayout llRerecordButton, @NonNull LinearLayout llRetryUpload,
      @NonNull LinearLayout llSaveVideoToDevice,
      @NonNull RelativeLayout rlDescriptionTitleContainer, @NonNull ScrollView svContainer,
      @NonNull TextView tvDescriptionTitle, @NonNull TextView tvPitchStatus,
      @NonNull TextView tvPitchTitle, @NonNull TextView tvProcessing,
      @NonNull TextView tvUploadFailStatus) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.ivEditDescription = ivEditDescription;
    this.ivPitchImage = ivPitchImage;
    this.llActionContainer = llActionContainer;
    this.llRerecordButton = llRerecordButton;
    this.llRetryUpload = llRetryUpload;
    this.llSaveVideoToDevice = llSaveVideoToDevice;
    this.rlDescriptionTitleContainer = rlDescriptionTitleContainer;
    this.svContainer = svContainer;
    this.tvDescriptionTitle = tvDescriptionTitle;
    this.tvPitchStatus = tvPitchStatus;
    this.tvPitchTitle = tvPitchTitle;
    this.tvProcessing = tvProcessing;
    this.tvUploadFailStatus = tvUploadFailStatus;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGenericPitchRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it below.
   */
  @NonNull
  public static FragmentGenericPitchRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lets the inflater build LayoutParams for the root; attachToRoot is false because
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.fragment_generic_pitch_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGenericPitchRecordBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break names that view. For example, if
      // etDescription is found but ivEditDescription is not, the message ends with
      // id/ivEditDescription.
      id = R.id.etDescription;
      RichEditor etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.ivEditDescription;
      ImageView ivEditDescription = rootView.findViewById(id);
      if (ivEditDescription == null) {
        break missingId;
      }

      id = R.id.ivPitchImage;
      ImageView ivPitchImage = rootView.findViewById(id);
      if (ivPitchImage == null) {
        break missingId;
      }

      id = R.id.llActionContainer;
      LinearLayout llActionContainer = rootView.findViewById(id);
      if (llActionContainer == null) {
        break missingId;
      }

      id = R.id.llRerecordButton;
      LinearLayout llRerecordButton = rootView.findViewById(id);
      if (llRerecordButton == null) {
        break missingId;
      }

      id = R.id.llRetryUpload;
      LinearLayout llRetryUpload = rootView.findViewById(id);
      if (llRetryUpload == null) {
        break missingId;
      }

      id = R.id.llSaveVideoToDevice;
      LinearLayout llSaveVideoToDevice = rootView.findViewById(id);
      if (llSaveVideoToDevice == null) {
        break missingId;
      }

      id = R.id.rlDescriptionTitleContainer;
      RelativeLayout rlDescriptionTitleContainer = rootView.findViewById(id);
      if (rlDescriptionTitleContainer == null) {
        break missingId;
      }

      // No lookup and no id update: the root is reused as svContainer. If the eight earlier
      // lookups succeed and the root is not a ScrollView, this cast throws ClassCastException
      // before any TextView is looked up.
      ScrollView svContainer = (ScrollView) rootView;

      // id is reassigned before this lookup, so skipping it at the root step does not affect which
      // name a missing TextView reports.
      id = R.id.tvDescriptionTitle;
      TextView tvDescriptionTitle = rootView.findViewById(id);
      if (tvDescriptionTitle == null) {
        break missingId;
      }

      id = R.id.tvPitchStatus;
      TextView tvPitchStatus = rootView.findViewById(id);
      if (tvPitchStatus == null) {
        break missingId;
      }

      id = R.id.tvPitchTitle;
      TextView tvPitchTitle = rootView.findViewById(id);
      if (tvPitchTitle == null) {
        break missingId;
      }

      id = R.id.tvProcessing;
      TextView tvProcessing = rootView.findViewById(id);
      if (tvProcessing == null) {
        break missingId;
      }

      id = R.id.tvUploadFailStatus;
      TextView tvUploadFailStatus = rootView.findViewById(id);
      if (tvUploadFailStatus == null) {
        break missingId;
      }

      // This cast repeats the one already done on the same object, so by this point it cannot
      // fail.
      return new FragmentGenericPitchRecordBinding((ScrollView) rootView, etDescription,
          ivEditDescription, ivPitchImage, llActionContainer, llRerecordButton, llRetryUpload,
          llSaveVideoToDevice, rlDescriptionTitleContainer, svContainer, tvDescriptionTitle,
          tvPitchStatus, tvPitchTitle, tvProcessing, tvUploadFailStatus);
    }
    // Reached only through a break; getResourceName turns id into its package:type/entry name for
    // the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
