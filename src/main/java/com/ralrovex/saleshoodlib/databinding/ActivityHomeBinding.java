/*
 * Binds the inflated activity_home layout to typed references for its content view, navigation
 * view and sliding frame; the layout's root is a DrawerLayout. Either inflate overload builds the
 * view tree and passes it to bind. bind looks up each required child by id in a fixed order and
 * stops at the first one that is absent, throwing a NullPointerException that names it. The
 * instance holds only the references it was given and returns the root from getRoot.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.navigation.NavigationView;
import com.ralrovex.saleshoodlib.R;

public final class ActivityHomeBinding implements ViewBinding {
  @NonNull
  private final DrawerLayout rootView;

  /**
   * Wraps the view found under R.id.contentView in its own nested binding, so that view's children
   * are reached through this field.
   */
  @NonNull
  public final LayoutHomeContentViewBinding contentView;

  /**
   * This is the same object as the root view, because bind casts the root itself rather than
   * looking it up by id.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final FrameLayout slidingLayout;

  private ActivityHomeBinding(@NonNull DrawerLayout rootView,
      @NonNull LayoutHomeContentViewBinding contentView, @NonNull DrawerLayout drawerLayout,
      @NonNull NavigationView navView, @NonNull FrameLayout slidingLayout) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.slidingLayout = slidingLayout;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with false so the inflater can still derive layout parameters from it
    // without attaching the view. Attachment, when requested, is done by addView below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.contentView;
      View contentView = rootView.findViewById(id);
      if (contentView == null) {
        break missingId;
      }
      LayoutHomeContentViewBinding binding_contentView = LayoutHomeContentViewBinding.bind(contentView);

      DrawerLayout drawerLayout = (DrawerLayout) rootView;

      id = R.id.nav_view;
      NavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.slidingLayout;
      FrameLayout slidingLayout = rootView.findViewById(id);
      if (slidingLayout == null) {
        break missingId;
      }

      return new ActivityHomeBinding((DrawerLayout) rootView, binding_contentView, drawerLayout,
          navView, slidingLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
