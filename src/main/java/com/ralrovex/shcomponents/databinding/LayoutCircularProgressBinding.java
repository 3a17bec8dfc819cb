/*
 * Holds typed references to the layout_circular_progress views: a ProgressBar and two TextViews
 * under a RelativeLayout root. inflate creates the tree and passes it to bind. bind finds the
 * three children in order, and either builds the holder or throws a NullPointerException naming
 * the first missing id. Every reference is final, so a holder stays tied to the views it was built
 * from.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class LayoutCircularProgressBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar huddleProgressBar;

  @NonNull
  public final TextView tvHuddleProgressText;

  @NonNull
  public final TextView tvHuddleProgressValue;

  /**
   * Private. Only bind creates holders, and only after every child is confirmed non-null.
   */
  private LayoutCircularProgressBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar huddleProgressBar, @NonNull TextView tvHuddleProgressText,
      @NonNull TextView tvHuddleProgressValue) {
    this.rootView = rootView;
    this.huddleProgressBar = huddleProgressBar;
    this.tvHuddleProgressText = tvHuddleProgressText;
    this.tvHuddleProgressValue = tvHuddleProgressValue;
  }

  /**
   * Returns the RelativeLayout root that bind cast and stored.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCircularProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives the inflater no parent, so the returned root is detached and has no container-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCircularProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching the view. attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_circular_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCircularProgressBinding bind(@NonNull View rootView) {
    // Tracks the id being resolved, so the failure path can name it.
    int id;
    missingId: {
      // Lookup order is huddleProgressBar, tvHuddleProgressText, tvHuddleProgressValue. If the bar
      // is found but both text views are missing, tvHuddleProgressText is the id reported.
      id = R.id.huddleProgressBar;
      ProgressBar huddleProgressBar = rootView.findViewById(id);
      if (huddleProgressBar == null) {
        break missingId;
      }

      id = R.id.tvHuddleProgressText;
      TextView tvHuddleProgressText = rootView.findViewById(id);
      if (tvHuddleProgressText == null) {
        break missingId;
      }

      id = R.id.tvHuddleProgressValue;
      TextView tvHuddleProgressValue = rootView.findViewById(id);
      if (tvHuddleProgressValue == null) {
        break missingId;
      }

      // The RelativeLayout cast comes after the lookups, so a root of the wrong type throws
      // ClassCastException only when no id is missing.
      return new LayoutCircularProgressBinding((RelativeLayout) rootView, huddleProgressBar,
          tvHuddleProgressText, tvHuddleProgressValue);
    }
    // Converts the failed id into its resource name, and throws NullPointerException with that
    // name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
