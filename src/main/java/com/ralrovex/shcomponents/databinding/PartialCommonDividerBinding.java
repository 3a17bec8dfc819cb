/*
 * Binds partial_common_divider differently from the other bindings here. Inflation always goes
 * into a required parent, and the binding's root is that parent, not a view of the layout's own.
 * There is no overload without a parent, and attaching cannot be turned off.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class PartialCommonDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final View divider;

  private PartialCommonDividerBinding(@NonNull View rootView, @NonNull View divider) {
    this.rootView = rootView;
    this.divider = divider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCommonDividerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit null check gives a clear exception even though the parameter is annotated
    // NonNull.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the inflated views to parent. bind then searches from the
    // parent, so getRoot returns the caller's parent.
    inflater.inflate(R.layout.partial_common_divider, parent);
    return bind(parent);
  }

  @NonNull
  public static PartialCommonDividerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.divider;
      // The lookup covers the whole subtree under the given root. When called through inflate,
      // that is every view in parent, not only the views just inflated.
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      return new PartialCommonDividerBinding(rootView, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
