/*
 * Binds the simple bottom button layout, a LinearLayout root holding a left icon and a text label,
 * and exposes both as final fields. Callers inflate R.layout.layout_simple_bottom_button through
 * either inflate overload or pass an existing root to bind. bind checks the icon and then the
 * text, and throws a NullPointerException naming the first id it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutSimpleBottomButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLeftIcon;

  @NonNull
  public final TextView tvButtonText;

  private LayoutSimpleBottomButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivLeftIcon, @NonNull TextView tvButtonText) {
    this.rootView = rootView;
    this.ivLeftIcon = ivLeftIcon;
    this.tvButtonText = tvButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimpleBottomButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the caller must add getRoot() to a container and
    // the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSimpleBottomButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so the returned view is the button root, not the parent.
    View root = inflater.inflate(R.layout.layout_simple_bottom_button, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSimpleBottomButtonBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.ivLeftIcon;
      ImageView ivLeftIcon = rootView.findViewById(id);
      if (ivLeftIcon == null) {
        break missingId;
      }

      id = R.id.tvButtonText;
      TextView tvButtonText = rootView.findViewById(id);
      if (tvButtonText == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new LayoutSimpleBottomButtonBinding((LinearLayout) rootView, ivLeftIcon, tvButtonText);
    }
    // Only ivLeftIcon or tvButtonText can be named here, whichever is first found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
