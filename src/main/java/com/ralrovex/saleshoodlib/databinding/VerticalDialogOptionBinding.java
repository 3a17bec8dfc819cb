/*
 * Binds the vertical_dialog_option layout: a LinearLayout root that doubles as the button
 * container, plus the button's title text. bind takes the root as llButton directly and looks up
 * only tvButtonTitle, throwing with that ID's resource name when it is missing.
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

public final class VerticalDialogOptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same LinearLayout as rootView.
   */
  @NonNull
  public final LinearLayout llButton;

  @NonNull
  public final TextView tvButtonTitle;

  private VerticalDialogOptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llButton, @NonNull TextView tvButtonTitle) {
    this.rootView = rootView;
    this.llButton = llButton;
    this.tvButtonTitle = tvButtonTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalDialogOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalDialogOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent informs layout params only; attaching waits for the explicit addView below.
    View root = inflater.inflate(R.layout.vertical_dialog_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalDialogOptionBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // This cast runs before any ID is assigned, so a root that is not a LinearLayout throws
      // ClassCastException, not the missing-view exception.
      LinearLayout llButton = (LinearLayout) rootView;

      id = R.id.tvButtonTitle;
      TextView tvButtonTitle = rootView.findViewById(id);
      if (tvButtonTitle == null) {
        break missingId;
      }

      return new VerticalDialogOptionBinding((LinearLayout) rootView, llButton, tvButtonTitle);
    }
    // Reached only through the single break, so id is always R.id.tvButtonTitle here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
