/*
 * Binds the banners layout, a LinearLayout holding four text views, so callers reach each view
 * through a typed field instead of repeated lookups. Either inflate overload reads the layout
 * resource and hands the resulting tree to bind. bind looks up each required child by id in a
 * fixed order and builds the binding only once all four are found. The first lookup that returns
 * null stops the sequence and raises a NullPointerException naming that id, so no half-filled
 * binding is returned.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * this class represents the data-binding usage for the
 * banners layout
 */
public final class LayoutHuddleBannersBinding implements ViewBinding {
  /**
   * The inflated root returned by getRoot; llBanners refers to this same view.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Set from the root itself by a cast, not from an id lookup, so it is the same object as
   * rootView.
   */
  @NonNull
  public final LinearLayout llBanners;

  @NonNull
  public final TextView tvHideOtherParticipantsActivities;

  @NonNull
  public final TextView tvModuleAutoCompleted;

  @NonNull
  public final TextView tvTemplate;

  @NonNull
  public final TextView tvWaitingForGrading;

  private LayoutHuddleBannersBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBanners, @NonNull TextView tvHideOtherParticipantsActivities,
      @NonNull TextView tvModuleAutoCompleted, @NonNull TextView tvTemplate,
      @NonNull TextView tvWaitingForGrading) {
    this.rootView = rootView;
    this.llBanners = llBanners;
    this.tvHideOtherParticipantsActivities = tvHideOtherParticipantsActivities;
    this.tvModuleAutoCompleted = tvModuleAutoCompleted;
    this.tvTemplate = tvTemplate;
    this.tvWaitingForGrading = tvWaitingForGrading;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root stays detached and gets no layout params from a container.
   */
  @NonNull
  public static LayoutHuddleBannersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHuddleBannersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false, so the parent only supplies layout params; addView below does the
    // attaching, and bind sees the same tree either way.
    View root = inflater.inflate(R.layout.layout_huddle_banners, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHuddleBannersBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Cast before any lookup, so a root that is not a LinearLayout fails with a
      // ClassCastException rather than the missing-id error.
      LinearLayout llBanners = (LinearLayout) rootView;

      // id is reassigned before each lookup so that after a break it still holds the id that was
      // not found.
      id = R.id.tvHideOtherParticipantsActivities;
      TextView tvHideOtherParticipantsActivities = rootView.findViewById(id);
      if (tvHideOtherParticipantsActivities == null) {
        break missingId;
      }

      id = R.id.tvModuleAutoCompleted;
      TextView tvModuleAutoCompleted = rootView.findViewById(id);
      if (tvModuleAutoCompleted == null) {
        break missingId;
      }

      id = R.id.tvTemplate;
      TextView tvTemplate = rootView.findViewById(id);
      if (tvTemplate == null) {
        break missingId;
      }

      id = R.id.tvWaitingForGrading;
      TextView tvWaitingForGrading = rootView.findViewById(id);
      if (tvWaitingForGrading == null) {
        break missingId;
      }

      return new LayoutHuddleBannersBinding((LinearLayout) rootView, llBanners,
          tvHideOtherParticipantsActivities, tvModuleAutoCompleted, tvTemplate,
          tvWaitingForGrading);
    }
    // Reached only through a break; the resource name of the last tried id goes into the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
