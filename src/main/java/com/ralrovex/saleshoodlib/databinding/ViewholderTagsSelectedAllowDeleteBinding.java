/*
 * Binds the deletable selected-tag row layout to typed references for its delete button and
 * tag-name text view, with a LinearLayout root. inflate builds the tree without attaching and
 * passes it to bind, adding the root to the parent afterwards only when asked. bind looks up each
 * view by id and throws a NullPointerException naming the first one it cannot find, so a mismatch
 * between the layout and this class shows up when the row is inflated.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ViewholderTagsSelectedAllowDeleteBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton buttonDelete;

  @NonNull
  public final TextView tvTagName;

  private ViewholderTagsSelectedAllowDeleteBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton buttonDelete, @NonNull TextView tvTagName) {
    this.rootView = rootView;
    this.buttonDelete = buttonDelete;
    this.tvTagName = tvTagName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderTagsSelectedAllowDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderTagsSelectedAllowDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done manually below, so the returned root is always the row itself. A null
    // parent is only allowed when attachToParent is false.
    View root = inflater.inflate(R.layout.viewholder_tags_selected_allow_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderTagsSelectedAllowDeleteBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error path, with id left at
    // the value that was missing.
    missingId: {
      id = R.id.buttonDelete;
      ImageButton buttonDelete = rootView.findViewById(id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.tvTagName;
      TextView tvTagName = rootView.findViewById(id);
      if (tvTagName == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws.
      return new ViewholderTagsSelectedAllowDeleteBinding((LinearLayout) rootView, buttonDelete,
          tvTagName);
    }
    // getResourceName gives a readable name for the missing id in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
