/*
 * Holds typed references to a comment options layout with delete and edit entries, both
 * LinearLayouts. Either inflate method ends in bind, which finds both entries or fails with the id
 * of the missing one.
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

public final class DialogCommentOptionsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout optionDelete;

  @NonNull
  public final LinearLayout optionEdit;

  private DialogCommentOptionsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout optionDelete, @NonNull LinearLayout optionEdit) {
    this.rootView = rootView;
    this.optionDelete = optionDelete;
    this.optionEdit = optionEdit;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCommentOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCommentOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate addView, so attachToParent
    // true with a null parent throws.
    View root = inflater.inflate(R.layout.dialog_comment_options, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCommentOptionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // optionDelete is looked up before optionEdit, so if both are missing the error names
    // optionDelete.
    missingId: {
      id = R.id.optionDelete;
      LinearLayout optionDelete = rootView.findViewById(id);
      if (optionDelete == null) {
        break missingId;
      }

      id = R.id.optionEdit;
      LinearLayout optionEdit = rootView.findViewById(id);
      if (optionEdit == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogCommentOptionsBinding((LinearLayout) rootView, optionDelete, optionEdit);
    }
    // Reached only by a break, with id set to the missing view; the message carries its resource
    // name, such as package:id/optionEdit.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
