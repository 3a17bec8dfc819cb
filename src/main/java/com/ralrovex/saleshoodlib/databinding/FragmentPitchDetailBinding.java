/*
 * Holds the views of the fragment_pitch_detail layout, rooted at a RelativeLayout: a FrameLayout,
 * a nested binding for the rlNextEvent include, a SlidingFragmentTab, and the root again as
 * pitchDetailContainer. bind looks up cntFragment, rlNextEvent and slidingTabs by ID in that order
 * and throws naming the first absent one.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SlidingFragmentTab;

public final class FragmentPitchDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout cntFragment;

  /**
   * This is the same object as rootView, exposed under a second name.
   */
  @NonNull
  public final RelativeLayout pitchDetailContainer;

  /**
   * This is a nested binding rather than a view, built from the include's root by
   * LayoutPartialContinueNextEventBinding.bind.
   */
  @NonNull
  public final LayoutPartialContinueNextEventBinding rlNextEvent;

  @NonNull
  public final SlidingFragmentTab slidingTabs;

  private FragmentPitchDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout cntFragment, @NonNull RelativeLayout pitchDetailContainer,
      @NonNull LayoutPartialContinueNextEventBinding rlNextEvent,
      @NonNull SlidingFragmentTab slidingTabs) {
    this.rootView = rootView;
    this.cntFragment = cntFragment;
    this.pitchDetailContainer = pitchDetailContainer;
    this.rlNextEvent = rlNextEvent;
    this.slidingTabs = slidingTabs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPitchDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPitchDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_pitch_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPitchDetailBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cntFragment;
      FrameLayout cntFragment = rootView.findViewById(id);
      if (cntFragment == null) {
        break missingId;
      }

      // The container is the root itself, so no lookup applies. A root that is not a
      // RelativeLayout throws a ClassCastException here, before the later lookups run.
      RelativeLayout pitchDetailContainer = (RelativeLayout) rootView;

      id = R.id.rlNextEvent;
      View rlNextEvent = rootView.findViewById(id);
      if (rlNextEvent == null) {
        break missingId;
      }
      // This line is reached only after rlNextEvent was found, so an absent include is reported
      // under its own ID.
      LayoutPartialContinueNextEventBinding binding_rlNextEvent = LayoutPartialContinueNextEventBinding.bind(rlNextEvent);

      id = R.id.slidingTabs;
      // The view under this ID must be a SlidingFragmentTab, or the assignment throws a
      // ClassCastException.
      SlidingFragmentTab slidingTabs = rootView.findViewById(id);
      if (slidingTabs == null) {
        break missingId;
      }

      return new FragmentPitchDetailBinding((RelativeLayout) rootView, cntFragment,
          pitchDetailContainer, binding_rlNextEvent, slidingTabs);
    }
    // For example, if slidingTabs is absent, the message ends with ":id/slidingTabs".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
