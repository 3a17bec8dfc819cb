/*
 * Holds typed references to the CoordinatorLayout root of layout_home_content_view, five child
 * views, and a nested LayoutActionbarNavigationbarBinding built from the view under the toolbar
 * ID. inflate builds the tree and calls bind. bind resolves the IDs in order, wraps the toolbar
 * view in its own binding, and only then calls the private constructor, so every field is non-null
 * on any instance. An absent ID stops bind with a NullPointerException that names it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SlidingFragmentTab;

public final class LayoutHomeContentViewBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout cntFragment;

  @NonNull
  public final TextView connectionStatus;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final RelativeLayout rlHomeActivity;

  @NonNull
  public final SlidingFragmentTab slidingTabs;

  /**
   * Holds a binding object rather than a view; the toolbar subtree is reached through it.
   */
  @NonNull
  public final LayoutActionbarNavigationbarBinding toolbar;

  private LayoutHomeContentViewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout cntFragment, @NonNull TextView connectionStatus,
      @NonNull FrameLayout container, @NonNull RelativeLayout rlHomeActivity,
      @NonNull SlidingFragmentTab slidingTabs,
      @NonNull LayoutActionbarNavigationbarBinding toolbar) {
    this.rootView = rootView;
    this.cntFragment = cntFragment;
    this.connectionStatus = connectionStatus;
    this.container = container;
    this.rlHomeActivity = rlHomeActivity;
    this.slidingTabs = slidingTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHomeContentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHomeContentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the LayoutParams; the addView below runs when attachToParent is true, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.layout_home_content_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHomeContentViewBinding bind(@NonNull View rootView) {
    int id;
    // Stops at the first null lookup with id still holding that ID, so only one missing view is
    // reported per call.
    missingId: {
      id = R.id.cntFragment;
      FrameLayout cntFragment = (FrameLayout) rootView.findViewById(id);
      if (cntFragment == null) {
        break missingId;
      }

      id = R.id.connectionStatus;
      TextView connectionStatus = (TextView) rootView.findViewById(id);
      if (connectionStatus == null) {
        break missingId;
      }

      // container and cntFragment are both FrameLayouts, so only their IDs keep them apart;
      // swapping the IDs would still pass both casts.
      id = R.id.container;
      FrameLayout container = (FrameLayout) rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.rlHomeActivity;
      RelativeLayout rlHomeActivity = (RelativeLayout) rootView.findViewById(id);
      if (rlHomeActivity == null) {
        break missingId;
      }

      id = R.id.slidingTabs;
      SlidingFragmentTab slidingTabs = (SlidingFragmentTab) rootView.findViewById(id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because only the nested binding is stored. The null check runs first,
      // so an absent toolbar is reported by this bind.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates unchanged, because nothing here catches it.
      LayoutActionbarNavigationbarBinding binding_toolbar
          = LayoutActionbarNavigationbarBinding.bind(toolbar);

      // The root cast comes last, so a root that is not a CoordinatorLayout throws
      // ClassCastException only after all lookups succeed.
      return new LayoutHomeContentViewBinding((CoordinatorLayout) rootView, cntFragment,
          connectionStatus, container, rlHomeActivity, slidingTabs, binding_toolbar);
    }
    // Turns the numeric ID into its resource name, e.g. com.ralrovex.saleshoodlib:id/toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
