/*
 * Binds the overlay button layout, a LinearLayout root with two ImageViews and a TextView, and
 * exposes them as typed fields. The inflate overloads inflate the layout and hand its root to
 * bind, which resolves the children by ID in a fixed order and builds the holder, or throws naming
 * the first ID not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutOverlayGenericButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContinueButton;

  @NonNull
  public final ImageView ivReviewButton;

  /**
   * Refers to the same object as rootView, since bind takes it from the root rather than from a
   * lookup.
   */
  @NonNull
  public final LinearLayout llButtonOverlay;

  @NonNull
  public final TextView tvLeftButton;

  private LayoutOverlayGenericButtonBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivContinueButton, @NonNull ImageView ivReviewButton,
      @NonNull LinearLayout llButtonOverlay, @NonNull TextView tvLeftButton) {
    this.rootView = rootView;
    this.ivContinueButton = ivContinueButton;
    this.ivReviewButton = ivReviewButton;
    this.llButtonOverlay = llButtonOverlay;
    this.tvLeftButton = tvLeftButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutOverlayGenericButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutOverlayGenericButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to addView so the returned view is the layout root; a true attachToParent
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_overlay_generic_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutOverlayGenericButtonBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // The lookup order is ivContinueButton, ivReviewButton, tvLeftButton; if the first two are
    // both absent, only ivContinueButton is reported.
    missingId: {
      id = R.id.ivContinueButton;
      ImageView ivContinueButton = rootView.findViewById(id);
      if (ivContinueButton == null) {
        break missingId;
      }

      id = R.id.ivReviewButton;
      ImageView ivReviewButton = rootView.findViewById(id);
      if (ivReviewButton == null) {
        break missingId;
      }

      // The root itself stands for llButtonOverlay, so this view can never be the missing one; the
      // cast throws ClassCastException if the root is not a LinearLayout.
      LinearLayout llButtonOverlay = (LinearLayout) rootView;

      id = R.id.tvLeftButton;
      TextView tvLeftButton = rootView.findViewById(id);
      if (tvLeftButton == null) {
        break missingId;
      }

      return new LayoutOverlayGenericButtonBinding((LinearLayout) rootView, ivContinueButton,
          ivReviewButton, llButtonOverlay, tvLeftButton);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
