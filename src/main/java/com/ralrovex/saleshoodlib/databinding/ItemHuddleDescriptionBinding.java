/*
 * Binds a layout whose only view is its root, a DescriptionView, so the rootView and vDescription
 * fields refer to the same object. bind needs no id lookup; it only checks for null and casts.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.description.DescriptionView;

public final class ItemHuddleDescriptionBinding implements ViewBinding {
  @NonNull
  private final DescriptionView rootView;

  @NonNull
  public final DescriptionView vDescription;

  private ItemHuddleDescriptionBinding(@NonNull DescriptionView rootView,
      @NonNull DescriptionView vDescription) {
    this.rootView = rootView;
    this.vDescription = vDescription;
  }

  @Override
  @NonNull
  public DescriptionView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHuddleDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHuddleDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_huddle_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHuddleDescriptionBinding bind(@NonNull View rootView) {
    // This explicit check throws a NullPointerException naming rootView, even though the parameter
    // is marked @NonNull.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The same view is cast twice, once for the field and once for the root; a root of any other
    // type throws ClassCastException.
    DescriptionView vDescription = (DescriptionView) rootView;

    return new ItemHuddleDescriptionBinding((DescriptionView) rootView, vDescription);
  }
}
