/*
 * Binds the linear progress layout, whose root is itself the progress indicator, so there are no
 * child ids to look up. bind only checks for null and casts, which leaves getRoot() and the
 * progress field returning the same object.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.ralrovex.shcomponents.R;

public final class PartialLinearProgressBinding implements ViewBinding {
  @NonNull
  private final LinearProgressIndicator rootView;

  @NonNull
  public final LinearProgressIndicator progress;

  private PartialLinearProgressBinding(@NonNull LinearProgressIndicator rootView,
      @NonNull LinearProgressIndicator progress) {
    this.rootView = rootView;
    this.progress = progress;
  }

  @Override
  @NonNull
  public LinearProgressIndicator getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialLinearProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialLinearProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater's return value as the indicator itself, not the parent. The attach
    // is done by hand below and needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_linear_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialLinearProgressBinding bind(@NonNull View rootView) {
    // No findViewById call runs here, so a null root would otherwise pass the casts and leave both
    // fields null. The explicit check stops it early instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type fails this cast with a ClassCastException.
    LinearProgressIndicator viewId = (LinearProgressIndicator) rootView;

    return new PartialLinearProgressBinding((LinearProgressIndicator) rootView, viewId);
  }
}
