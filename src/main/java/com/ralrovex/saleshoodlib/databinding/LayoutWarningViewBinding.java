/*
 * Binds the warning-view layout to a typed object with its LinearLayout container and one message
 * TextView. Both inflate overloads inflate detached, attach only when asked, and pass the root to
 * bind. bind reuses the root as the container and looks up only the message text by id.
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

public final class LayoutWarningViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Same object as getRoot(), exposed under its own name, so changes through either field affect
   * the same view.
   */
  @NonNull
  public final LinearLayout containerWarningView;

  @NonNull
  public final TextView tvMessage;

  private LayoutWarningViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerWarningView, @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.containerWarningView = containerWarningView;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWarningViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWarningViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent with a null parent throws a NullPointerException at addView, since
    // inflation itself never attaches.
    View root = inflater.inflate(R.layout.layout_warning_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWarningViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The container is the root itself, not a child found by id, so it can never be reported
      // missing; a root of another type throws ClassCastException here instead.
      LinearLayout containerWarningView = (LinearLayout) rootView;

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new LayoutWarningViewBinding((LinearLayout) rootView, containerWarningView, tvMessage);
    }
    // Only tvMessage can reach this point, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
