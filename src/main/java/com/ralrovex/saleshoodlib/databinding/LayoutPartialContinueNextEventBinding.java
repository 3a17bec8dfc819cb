/*
 * Binds a small RelativeLayout whose only looked-up child is the ivNextEvent ImageView, and also
 * exposes the root itself as rlContinueNextEvent. inflate produces the layout unattached, attaches
 * it if asked, and passes the root to bind, which builds the holder or throws naming the missing
 * ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutPartialContinueNextEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivNextEvent;

  /**
   * Same object as rootView; bind does not look it up.
   */
  @NonNull
  public final RelativeLayout rlContinueNextEvent;

  private LayoutPartialContinueNextEventBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivNextEvent, @NonNull RelativeLayout rlContinueNextEvent) {
    this.rootView = rootView;
    this.ivNextEvent = ivNextEvent;
    this.rlContinueNextEvent = rlContinueNextEvent;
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
  public static LayoutPartialContinueNextEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutPartialContinueNextEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_partial_continue_next_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutPartialContinueNextEventBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // Only ivNextEvent can be missing here, so id is always its ID when the throw below runs.
    missingId: {
      id = R.id.ivNextEvent;
      ImageView ivNextEvent = rootView.findViewById(id);
      if (ivNextEvent == null) {
        break missingId;
      }

      // Cast from the root, so a root that is not a RelativeLayout fails with ClassCastException
      // before the constructor runs.
      RelativeLayout rlContinueNextEvent = (RelativeLayout) rootView;

      return new LayoutPartialContinueNextEventBinding((RelativeLayout) rootView, ivNextEvent,
          rlContinueNextEvent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
