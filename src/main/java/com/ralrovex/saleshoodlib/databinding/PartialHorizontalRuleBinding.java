/*
 * Inflates the horizontal-rule layout straight into a required parent and binds that parent as the
 * root, with no child views to look up.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PartialHorizontalRuleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PartialHorizontalRuleBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialHorizontalRuleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation is not enforced at run time, so this check turns a null parent into
    // a NullPointerException named parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout to parent. bind then receives parent, not the
    // inflated view, so getRoot() returns the parent group.
    inflater.inflate(R.layout.partial_horizontal_rule, parent);
    return bind(parent);
  }

  @NonNull
  public static PartialHorizontalRuleBinding bind(@NonNull View rootView) {
    // Any View is accepted without a cast or lookup, so a non-null argument always yields a
    // binding.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PartialHorizontalRuleBinding(rootView);
  }
}
