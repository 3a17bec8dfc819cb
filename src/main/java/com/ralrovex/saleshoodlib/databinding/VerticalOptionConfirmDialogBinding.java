/*
 * Binds the vertical_option_confirm_dialog layout, giving typed access to its title text and
 * treating the LinearLayout root as the dialog container. Both inflate overloads defer to bind,
 * which reuses the root for llDialogContainer and verifies tvTitle by ID before constructing; a
 * missing tvTitle ends in a NullPointerException naming it.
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

public final class VerticalOptionConfirmDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Aliases the root; the same view getRoot returns.
   */
  @NonNull
  public final LinearLayout llDialogContainer;

  @NonNull
  public final TextView tvTitle;

  private VerticalOptionConfirmDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llDialogContainer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llDialogContainer = llDialogContainer;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerticalOptionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // A detached inflate: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerticalOptionConfirmDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the inflater from attaching, so the view is added to parent at most
    // once.
    View root = inflater.inflate(R.layout.vertical_option_confirm_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerticalOptionConfirmDialogBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // No lookup is needed, since the container is the root itself; the cast fails only for a
      // non-LinearLayout root.
      LinearLayout llDialogContainer = (LinearLayout) rootView;

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new VerticalOptionConfirmDialogBinding((LinearLayout) rootView, llDialogContainer,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
