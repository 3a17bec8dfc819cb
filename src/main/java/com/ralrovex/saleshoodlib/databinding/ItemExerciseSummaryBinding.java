/*
 * Binds the exercise summary item: a submissions button with a lozenge, a retry button, a
 * container for call-to-action buttons, and two title/value rows for date and submission. Each
 * inflate overload inflates the item's layout and hands the root to bind. bind performs five
 * lookups in a fixed order and returns a binding only when all five exist. The fields are final
 * and public, so callers read the children directly from the returned instance.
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
import com.ralrovex.shcomponents.controls.SHSecondaryPositiveButton;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;
import com.ralrovex.shcomponents.widgets.SHButtonWithLozengeView;

public final class ItemExerciseSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SHButtonWithLozengeView btnAllSubmission;

  @NonNull
  public final SHSecondaryPositiveButton btnRetry;

  /**
   * Looked up by its own id; bind does not check which of the other children sit inside this
   * container.
   */
  @NonNull
  public final LinearLayout ctaButtons;

  @NonNull
  public final LeftTitleRightValueView viewDate;

  @NonNull
  public final LeftTitleRightValueView viewSubmission;

  private ItemExerciseSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull SHButtonWithLozengeView btnAllSubmission, @NonNull SHSecondaryPositiveButton btnRetry,
      @NonNull LinearLayout ctaButtons, @NonNull LeftTitleRightValueView viewDate,
      @NonNull LeftTitleRightValueView viewSubmission) {
    this.rootView = rootView;
    this.btnAllSubmission = btnAllSubmission;
    this.btnRetry = btnRetry;
    this.ctaButtons = ctaButtons;
    this.viewDate = viewDate;
    this.viewSubmission = viewSubmission;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with a null parent and no attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_exercise_summary, parent, false);
    // A true flag requires a non-null parent, since addView on a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSummaryBinding bind(@NonNull View rootView) {
    int id;
    // The lookup order is btnAllSubmission, btnRetry, ctaButtons, viewDate, viewSubmission. If
    // only viewDate and viewSubmission are absent, the error names viewDate.
    missingId: {
      id = R.id.btnAllSubmission;
      SHButtonWithLozengeView btnAllSubmission = (SHButtonWithLozengeView) rootView.findViewById(id);
      if (btnAllSubmission == null) {
        break missingId;
      }

      id = R.id.btnRetry;
      SHSecondaryPositiveButton btnRetry = (SHSecondaryPositiveButton) rootView.findViewById(id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.ctaButtons;
      LinearLayout ctaButtons = (LinearLayout) rootView.findViewById(id);
      if (ctaButtons == null) {
        break missingId;
      }

      id = R.id.viewDate;
      LeftTitleRightValueView viewDate = (LeftTitleRightValueView) rootView.findViewById(id);
      if (viewDate == null) {
        break missingId;
      }

      id = R.id.viewSubmission;
      LeftTitleRightValueView viewSubmission = (LeftTitleRightValueView) rootView.findViewById(id);
      if (viewSubmission == null) {
        break missingId;
      }

      return new ItemExerciseSummaryBinding((LinearLayout) rootView, btnAllSubmission, btnRetry,
          ctaButtons, viewDate, viewSubmission);
    }
    // The message is built from the failed id's resource name, and the exception carries that text
    // out of bind instead of returning a binding.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
