/*
 * Wraps the fragment_lp_week layout, whose root is itself the RecyclerView, so bind needs no ID
 * lookups and only checks for null and casts.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentLpWeekBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  /**
   * This is the same object as rootView, exposed under its own name for callers.
   */
  @NonNull
  public final RecyclerView rvLPEvent;

  private FragmentLpWeekBinding(@NonNull RecyclerView rootView, @NonNull RecyclerView rvLPEvent) {
    this.rootView = rootView;
    this.rvLPEvent = rvLPEvent;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLpWeekBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLpWeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_lp_week, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLpWeekBinding bind(@NonNull View rootView) {
    // There is no lookup, so there is no resource ID to report, and the message is just the
    // parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a RecyclerView.
    RecyclerView rvLPEvent = (RecyclerView) rootView;

    return new FragmentLpWeekBinding((RecyclerView) rootView, rvLPEvent);
  }
}
