/*
 * Holds typed references to the notification header's root RelativeLayout and its two TextViews.
 * Both inflate overloads inflate the layout and pass the root to bind, which looks each child up
 * by ID once and builds the holder, so bind also works on a view inflated elsewhere.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutNotificationHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvMarkRead;

  @NonNull
  public final TextView tvTitle;

  private LayoutNotificationHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvMarkRead, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvMarkRead = tvMarkRead;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutNotificationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it returns the layout's own root and not the parent;
    // addView then attaches it when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_notification_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutNotificationHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // id keeps the last ID tried, so the throw below names the first view found missing; with both
    // views absent, tvMarkRead is the one reported.
    missingId: {
      id = R.id.tvMarkRead;
      TextView tvMarkRead = rootView.findViewById(id);
      if (tvMarkRead == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a RelativeLayout.
      return new LayoutNotificationHeaderBinding((RelativeLayout) rootView, tvMarkRead, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
