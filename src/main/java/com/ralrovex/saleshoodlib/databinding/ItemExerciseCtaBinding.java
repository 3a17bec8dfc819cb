/*
 * Wraps a row layout holding a delete image button, edit and like buttons, and a separator view,
 * and exposes them as typed references. Callers get an instance through either inflate overload or
 * through bind on an existing view. Both inflate overloads end in bind, which looks up each child
 * once and throws as soon as one is absent. All fields are final, so the references stay fixed for
 * the life of the instance.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemExerciseCtaBinding implements ViewBinding {
  /**
   * Root of the layout. bind casts whatever view it receives to RelativeLayout, so a root of
   * another type fails with a ClassCastException.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDelete;

  @NonNull
  public final Button btnEdit;

  @NonNull
  public final Button btnLike;

  @NonNull
  public final View separate;

  private ItemExerciseCtaBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDelete,
      @NonNull Button btnEdit, @NonNull Button btnLike, @NonNull View separate) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnEdit = btnEdit;
    this.btnLike = btnLike;
    this.separate = separate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseCtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseCtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for that
    // parent without adding the view. Attaching is done by hand on the next line.
    View root = inflater.inflate(R.layout.item_exercise_cta, parent, false);
    // When attachToParent is true the parent must be non-null, or the addView call throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseCtaBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block ends early on the first missing child. Because id is set before each
    // lookup, it still holds that child's id when control falls through to the throw.
    missingId: {
      id = R.id.btnDelete;
      ImageButton btnDelete = (ImageButton) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      Button btnEdit = (Button) rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.btnLike;
      Button btnLike = (Button) rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.separate;
      View separate = rootView.findViewById(id);
      if (separate == null) {
        break missingId;
      }

      return new ItemExerciseCtaBinding((RelativeLayout) rootView, btnDelete, btnEdit, btnLike,
          separate);
    }
    // getResourceName turns the id into its package:type/name form for the message. A layout
    // without the like button, for example, reports the btnLike entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
