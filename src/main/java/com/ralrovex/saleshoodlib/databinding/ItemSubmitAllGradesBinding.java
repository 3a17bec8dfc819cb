/*
 * Binds the item_submit_all_grades layout, a LinearLayout root with a submit-all button and a text
 * view, to typed final fields. inflate inflates the resource and passes the root to bind. bind
 * finds the button first and then the text, reporting the first one absent by resource name before
 * casting the root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemSubmitAllGradesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitAllGrades;

  @NonNull
  public final TextView tvAllGradingRequired;

  private ItemSubmitAllGradesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSubmitAllGrades, @NonNull TextView tvAllGradingRequired) {
    this.rootView = rootView;
    this.btnSubmitAllGrades = btnSubmitAllGrades;
    this.tvAllGradingRequired = tvAllGradingRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSubmitAllGradesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubmitAllGradesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the view detached while still using the parent for layout params. A true
    // attachToParent needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_submit_all_grades, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubmitAllGradesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it holds btnSubmitAllGrades if the
    // button is absent, and tvAllGradingRequired only if the button was found.
    missingId: {
      id = R.id.btnSubmitAllGrades;
      Button btnSubmitAllGrades = rootView.findViewById(id);
      if (btnSubmitAllGrades == null) {
        break missingId;
      }

      id = R.id.tvAllGradingRequired;
      TextView tvAllGradingRequired = rootView.findViewById(id);
      if (tvAllGradingRequired == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, even when both
      // children were found.
      return new ItemSubmitAllGradesBinding((LinearLayout) rootView, btnSubmitAllGrades,
          tvAllGradingRequired);
    }
    // The numeric id is converted to its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
