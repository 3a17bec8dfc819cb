/*
 * Exposes the live event summary layout's LinearLayout root and its two LeftTitleRightValueView
 * rows, vDate and vTime. inflate builds the layout unattached, adds it to a parent when asked, and
 * hands the root to bind, which finds both rows by ID and returns the holder or throws naming the
 * first missing ID.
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

public final class LayoutQuickviewLiveeventSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftTitleRightValueView vDate;

  @NonNull
  public final LeftTitleRightValueView vTime;

  private LayoutQuickviewLiveeventSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LeftTitleRightValueView vDate, @NonNull LeftTitleRightValueView vTime) {
    this.rootView = rootView;
    this.vDate = vDate;
    this.vTime = vTime;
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
  public static LayoutQuickviewLiveeventSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuickviewLiveeventSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the layout root; addView then attaches it, so
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_quickview_liveevent_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutQuickviewLiveeventSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.vDate;
      // The generic findViewById result is assigned as LeftTitleRightValueView, so a view with
      // this ID of another type throws ClassCastException.
      LeftTitleRightValueView vDate = rootView.findViewById(id);
      if (vDate == null) {
        break missingId;
      }

      // Reached only when vDate was found; if both are absent, vDate is the ID reported.
      id = R.id.vTime;
      LeftTitleRightValueView vTime = rootView.findViewById(id);
      if (vTime == null) {
        break missingId;
      }

      return new LayoutQuickviewLiveeventSummaryBinding((LinearLayout) rootView, vDate, vTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
