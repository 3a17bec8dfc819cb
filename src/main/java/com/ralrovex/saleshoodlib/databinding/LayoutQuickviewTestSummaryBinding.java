/*
 * Gives typed access to the test summary layout: a LinearLayout root with three
 * LeftTitleRightValueView rows, vAttempts, vQuestions and vScores. inflate builds the layout
 * unattached, attaches it to the parent on request, and passes the root to bind, which finds the
 * rows by ID in that order and builds the holder, or throws NullPointerException naming the first
 * one missing.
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
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;

public final class LayoutQuickviewTestSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftTitleRightValueView vAttempts;

  @NonNull
  public final LeftTitleRightValueView vQuestions;

  @NonNull
  public final LeftTitleRightValueView vScores;

  /**
   * Only bind calls this, after all three lookups have succeeded.
   */
  private LayoutQuickviewTestSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LeftTitleRightValueView vAttempts, @NonNull LeftTitleRightValueView vQuestions,
      @NonNull LeftTitleRightValueView vScores) {
    this.rootView = rootView;
    this.vAttempts = vAttempts;
    this.vQuestions = vQuestions;
    this.vScores = vScores;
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
  public static LayoutQuickviewTestSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuickviewTestSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of the parent; addView attaches it afterwards,
    // so attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_quickview_test_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutQuickviewTestSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    // Example: with vQuestions and vScores both absent, vAttempts is found, the block exits at
    // vQuestions, and that ID is the one named.
    missingId: {
      id = R.id.vAttempts;
      LeftTitleRightValueView vAttempts = rootView.findViewById(id);
      if (vAttempts == null) {
        break missingId;
      }

      id = R.id.vQuestions;
      LeftTitleRightValueView vQuestions = rootView.findViewById(id);
      if (vQuestions == null) {
        break missingId;
      }

      id = R.id.vScores;
      LeftTitleRightValueView vScores = rootView.findViewById(id);
      if (vScores == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new LayoutQuickviewTestSummaryBinding((LinearLayout) rootView, vAttempts, vQuestions,
          vScores);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
