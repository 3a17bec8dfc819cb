/*
 * Wraps the item_slider_scoring layout, whose RelativeLayout root is the only view it exposes.
 * inflate inflates the layout and passes it to bind, which only null-checks and casts the root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemSliderScoringBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private ItemSliderScoringBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSliderScoringBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSliderScoringBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the new view detached, and attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_slider_scoring, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSliderScoringBinding bind(@NonNull View rootView) {
    // No children are looked up, so a null root is the only case that throws NullPointerException
    // here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a RelativeLayout.
    return new ItemSliderScoringBinding((RelativeLayout) rootView);
  }
}
