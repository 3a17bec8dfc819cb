/*
 * Wraps the custom tag layout, whose root is itself a TextView, so the binding exposes only that
 * root through getRoot.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutCustomTagBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private LayoutCustomTagBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  /**
   * Returns TextView, so callers can set text without casting.
   */
  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCustomTagBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCustomTagBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_custom_tag, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCustomTagBinding bind(@NonNull View rootView) {
    // Guards against null before the cast, since casting null to TextView would succeed and leave
    // getRoot returning null. A root of any other type throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutCustomTagBinding((TextView) rootView);
  }
}
