/*
 * Turns the dialog_library_options layout into one object with typed fields for its two option
 * views. inflate builds the view tree and passes its root to bind. bind finds btnCancel, then
 * btnGoToTrash, by ID and wraps them with the root. The first one missing stops the search and
 * raises an exception, so a caller gets either every field set or no binding.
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

public final class DialogLibraryOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DialogOptionView btnCancel;

  @NonNull
  public final DialogOptionView btnGoToTrash;

  private DialogLibraryOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull DialogOptionView btnCancel, @NonNull DialogOptionView btnGoToTrash) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnGoToTrash = btnGoToTrash;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLibraryOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLibraryOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false even when a parent is given: the parent only supplies layout
    // parameters, and attaching happens once, below.
    View root = inflater.inflate(R.layout.dialog_library_options, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLibraryOptionsBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still holding the ID it looked for,
    // which the code after the block turns into a resource name for the message.
    missingId: {
      id = R.id.btnCancel;
      DialogOptionView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnGoToTrash;
      DialogOptionView btnGoToTrash = rootView.findViewById(id);
      if (btnGoToTrash == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogLibraryOptionsBinding((LinearLayout) rootView, btnCancel, btnGoToTrash);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
