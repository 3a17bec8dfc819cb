/*
 * Binds the image cropping layout, rooted at a RelativeLayout, to a CropImageView from
 * com.edmodo.cropper and two buttons. inflate creates the root and passes it to bind, which looks
 * up the three views by id. bind builds the binding only when all three exist, and otherwise
 * throws with the missing id's name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.edmodo.cropper.CropImageView;
import com.ralrovex.saleshoodlib.R;

public final class LayoutCroppingImageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The field has the same name as its type. In bind, the declaration CropImageView CropImageView
   * is the type followed by the local variable, and later uses of that name there refer to the
   * variable.
   */
  @NonNull
  public final CropImageView CropImageView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  private LayoutCroppingImageBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView CropImageView, @NonNull Button btnCancel, @NonNull Button btnOk) {
    this.rootView = rootView;
    this.CropImageView = CropImageView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCroppingImageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCroppingImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_cropping_image, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCroppingImageBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.CropImageView;
      CropImageView CropImageView = rootView.findViewById(id);
      if (CropImageView == null) {
        break missingId;
      }

      // These ids are snake_case, btn_cancel and btn_ok, though the fields are camelCase.
      id = R.id.btn_cancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      Button btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      return new LayoutCroppingImageBinding((RelativeLayout) rootView, CropImageView, btnCancel,
          btnOk);
    }
    // The resource name gives the full package:id/name form of whichever lookup broke out.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
