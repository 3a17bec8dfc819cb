/*
 * Binds the toolbar-framelayout layout, which has a LinearLayout root holding a status TextView, a
 * FrameLayout container and an included toolbar. bind looks up the three children by id in that
 * order, breaks out on the first one that is absent and throws with its resource name. The toolbar
 * view is passed to LayoutActionbarNavigationbarBinding.bind, so the toolbar field holds a nested
 * binding rather than a view. inflate builds the tree from R.layout.activity_toolbar_framelayout
 * and funnels into bind.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivityToolbarFramelayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView connectionStatus;

  @NonNull
  public final FrameLayout container;

  /**
   * Nested binding for the included toolbar layout. The toolbar's own views are reached through
   * it, and toolbar.getRoot() gives the toolbar view itself.
   */
  @NonNull
  public final LayoutActionbarNavigationbarBinding toolbar;

  private ActivityToolbarFramelayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView connectionStatus, @NonNull FrameLayout container,
      @NonNull LayoutActionbarNavigationbarBinding toolbar) {
    this.rootView = rootView;
    this.connectionStatus = connectionStatus;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityToolbarFramelayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityToolbarFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated layout root, not parent, comes back for bind.
    // parent only supplies LayoutParams, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_toolbar_framelayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityToolbarFramelayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.connectionStatus;
      TextView connectionStatus = rootView.findViewById(id);
      if (connectionStatus == null) {
        break missingId;
      }

      id = R.id.container;
      FrameLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Kept as a plain View because its concrete type matters only to the nested binding.
      View toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }
      // Reached only after the null check, so the nested bind is never passed a null root from
      // this path.
      LayoutActionbarNavigationbarBinding binding_toolbar = LayoutActionbarNavigationbarBinding.bind(toolbar);

      return new ActivityToolbarFramelayoutBinding((LinearLayout) rootView, connectionStatus,
          container, binding_toolbar);
    }
    // After a break, id names the first of connectionStatus, container or toolbar that was absent.
    // getResourceName turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
