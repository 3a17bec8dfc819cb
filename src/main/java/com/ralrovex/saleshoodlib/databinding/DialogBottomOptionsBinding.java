/*
 * Holds typed references to a bottom options layout: a cancel option view and the LinearLayout
 * meant to hold option views. The inflate methods end in bind, which checks that both children
 * exist before building the holder.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.DialogOptionView;

public final class DialogBottomOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogOptionView btnCancel;

  /**
   * Container for the option views; this holder only references it and adds nothing to it.
   */
  @NonNull
  public final LinearLayout llOptionViews;

  private DialogBottomOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull DialogOptionView btnCancel, @NonNull LinearLayout llOptionViews) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.llOptionViews = llOptionViews;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBottomOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBottomOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When given, the parent shapes the layout params, but attaching happens only below and only
    // if asked; a null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.dialog_bottom_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBottomOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id always holds the lookup in progress, so a break reports exactly the view that was
    // missing, checking btnCancel first and then llOptionViews.
    missingId: {
      id = R.id.btnCancel;
      DialogOptionView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.llOptionViews;
      LinearLayout llOptionViews = rootView.findViewById(id);
      if (llOptionViews == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout and throws ClassCastException
      // otherwise.
      return new DialogBottomOptionsBinding((LinearLayout) rootView, btnCancel, llOptionViews);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
