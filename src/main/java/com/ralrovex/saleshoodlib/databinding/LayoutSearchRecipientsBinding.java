/*
 * Binds the recipient search row, a LinearLayout root holding an EditText for input and a
 * FrameLayout clear control. Either inflate overload inflates R.layout.layout_search_recipients
 * and passes the root to bind. bind resolves btnClear and then searchView, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutSearchRecipientsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout btnClear;

  @NonNull
  public final EditText searchView;

  private LayoutSearchRecipientsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout btnClear, @NonNull EditText searchView) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchRecipientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchRecipientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the inflater returns the row root; parent only lends layout params.
    View root = inflater.inflate(R.layout.layout_search_recipients, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchRecipientsBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.btnClear;
      FrameLayout btnClear = rootView.findViewById(id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.searchView;
      // This id must resolve to an EditText in this layout; a SearchView widget here would throw
      // ClassCastException at this assignment.
      EditText searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException.
      return new LayoutSearchRecipientsBinding((LinearLayout) rootView, btnClear, searchView);
    }
    // When both views are absent, btnClear is reported because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
