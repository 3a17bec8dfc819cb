package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Binding for R.layout.activity_base_module_content, the content list of a module screen. The layout
 * root is the list itself, so rvContent and getRoot() return the same RecyclerView.
 */
public final class ActivityBaseModuleContentBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  @NonNull
  public final RecyclerView rvContent;

  private ActivityBaseModuleContentBinding(@NonNull RecyclerView rootView,
      @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBaseModuleContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBaseModuleContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_base_module_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBaseModuleContentBinding bind(@NonNull View rootView) {
    // With no child lookups, the only check is on rootView itself.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No findViewById is needed here. The cast throws ClassCastException if the root is not a
    // RecyclerView.
    RecyclerView rvContent = (RecyclerView) rootView;

    return new ActivityBaseModuleContentBinding((RecyclerView) rootView, rvContent);
  }
}
