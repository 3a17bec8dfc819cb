/*
 * Binds the sliding huddle module event layout: a RelativeLayout root with a SwipeRefreshLayout, a
 * BottomBannerView and a FrameLayout for module content. Both inflate overloads end in bind. bind
 * resolves the three children by ID in order and either returns a fully populated binding or
 * throws, naming the first absent one. Instances come only from bind, since the constructor is
 * private.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.BottomBannerView;

public final class ActivitySlidingHuddleModuleEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final BottomBannerView vJoinPublicEvent;

  @NonNull
  public final FrameLayout vModuleContent;

  private ActivitySlidingHuddleModuleEventBinding(@NonNull RelativeLayout rootView,
      @NonNull SwipeRefreshLayout swipeRefresh, @NonNull BottomBannerView vJoinPublicEvent,
      @NonNull FrameLayout vModuleContent) {
    this.rootView = rootView;
    this.swipeRefresh = swipeRefresh;
    this.vJoinPublicEvent = vJoinPublicEvent;
    this.vModuleContent = vModuleContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySlidingHuddleModuleEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySlidingHuddleModuleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the returned root is always the layout's own root; a given
    // parent only supplies layout parameters, and attaching happens afterwards only on request.
    View root = inflater.inflate(R.layout.activity_sliding_huddle_module_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySlidingHuddleModuleEventBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The labelled block lets any failed lookup skip straight past the constructor call to the
      // error path, with id still holding the ID that failed.
      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.vJoinPublicEvent;
      BottomBannerView vJoinPublicEvent = rootView.findViewById(id);
      if (vJoinPublicEvent == null) {
        break missingId;
      }

      id = R.id.vModuleContent;
      FrameLayout vModuleContent = rootView.findViewById(id);
      if (vModuleContent == null) {
        break missingId;
      }

      // The root cast comes after all three lookups succeed, so a root that is not a
      // RelativeLayout fails with ClassCastException only once the children are confirmed.
      return new ActivitySlidingHuddleModuleEventBinding((RelativeLayout) rootView, swipeRefresh,
          vJoinPublicEvent, vModuleContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
