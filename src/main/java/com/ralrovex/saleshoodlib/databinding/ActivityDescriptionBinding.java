/*
 * Inflates or wraps the description layout and exposes its root, description pager and tab strip
 * as typed fields. inflate always ends in bind. bind looks the views up one by one and either
 * builds the binding with both or throws on the first one missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ralrovex.saleshoodlib.R;

/**
 * Binding for R.layout.activity_description: a tab strip over the description pages.
 */
public final class ActivityDescriptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ViewPager2 pagerDescriptionContent;

  @NonNull
  public final TabLayout tabLayout;

  private ActivityDescriptionBinding(@NonNull LinearLayout rootView,
      @NonNull ViewPager2 pagerDescriptionContent, @NonNull TabLayout tabLayout) {
    this.rootView = rootView;
    this.pagerDescriptionContent = pagerDescriptionContent;
    this.tabLayout = tabLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent only supplies layout params; the attach step below adds the root
    // itself, so bind receives the layout root rather than the parent. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDescriptionBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      // pagerDescriptionContent is checked before tabLayout, so it is the one reported when both
      // are missing.
      id = R.id.pagerDescriptionContent;
      ViewPager2 pagerDescriptionContent = rootView.findViewById(id);
      if (pagerDescriptionContent == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      // The cast needs the root to be a LinearLayout and throws ClassCastException otherwise.
      return new ActivityDescriptionBinding((LinearLayout) rootView, pagerDescriptionContent,
          tabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
