/*
 * Wraps the carousel_item layout, whose root is itself a single TextView, so getRoot and
 * carouselItemText return the same object. inflate hands the root to bind, which checks it for
 * null and casts it; there are no child lookups and so no missing-id error.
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

public final class CarouselItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView carouselItemText;

  private CarouselItemBinding(@NonNull TextView rootView, @NonNull TextView carouselItemText) {
    this.rootView = rootView;
    this.carouselItemText = carouselItemText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CarouselItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.carousel_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CarouselItemBinding bind(@NonNull View rootView) {
    // Since no id search takes place, the only checks are this null test and the cast below, which
    // throws ClassCastException if the root is not a TextView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView carouselItemText = (TextView) rootView;

    return new CarouselItemBinding((TextView) rootView, carouselItemText);
  }
}
