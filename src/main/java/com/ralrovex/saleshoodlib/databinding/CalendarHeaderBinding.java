/*
 * Binds the calendar header layout, which is a LinearLayout root holding an empty-state TextView
 * and a title TextView. inflate builds the tree from R.layout.calendar_header and hands it to
 * bind. bind finds txtEmptyView and then txtTitle by id, breaks out at the first one that is
 * absent and throws a NullPointerException with its resource name. Otherwise, it builds the
 * binding through the private constructor.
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

public final class CalendarHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView txtEmptyView;

  @NonNull
  public final TextView txtTitle;

  /**
   * The two TextView parameters share a type, so their order must match the call in bind: swapped
   * arguments would compile and bind the wrong views.
   */
  private CalendarHeaderBinding(@NonNull LinearLayout rootView, @NonNull TextView txtEmptyView,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.txtEmptyView = txtEmptyView;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the header's own root is returned. parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.calendar_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CalendarHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that a break leaves id naming the missing view.
      // If txtEmptyView is absent, txtTitle is never searched.
      id = R.id.txtEmptyView;
      TextView txtEmptyView = rootView.findViewById(id);
      if (txtEmptyView == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when both TextViews exist. The cast throws ClassCastException if the root is
      // not a LinearLayout.
      return new CalendarHeaderBinding((LinearLayout) rootView, txtEmptyView, txtTitle);
    }
    // getResourceName gives the full name of whichever of the two ids was missing, for use in the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
