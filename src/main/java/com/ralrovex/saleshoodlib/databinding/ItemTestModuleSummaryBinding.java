/*
 * Wraps the item_test_module_summary layout, whose root is a LinearLayout, and exposes seven
 * children: a Button, a LinearLayout, two LozengeTextView views and three LeftTitleRightValueView
 * views. The inflate overloads produce the tree and delegate to bind. bind resolves the children
 * in declaration order and creates the binding only when all of them exist; otherwise it throws
 * naming the first absent id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemTestModuleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetakeTest;

  @NonNull
  public final LinearLayout llLozengeContainer;

  @NonNull
  public final LozengeTextView lozengeProgress;

  @NonNull
  public final LozengeTextView lozengeTestResult;

  @NonNull
  public final LeftTitleRightValueView vAttempts;

  @NonNull
  public final LeftTitleRightValueView vQuestions;

  @NonNull
  public final LeftTitleRightValueView vScoreRequired;

  /**
   * Private, so bind is the only caller. Every argument has already passed a null check by then,
   * which keeps the public fields non-null.
   */
  private ItemTestModuleSummaryBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetakeTest,
      @NonNull LinearLayout llLozengeContainer, @NonNull LozengeTextView lozengeProgress,
      @NonNull LozengeTextView lozengeTestResult, @NonNull LeftTitleRightValueView vAttempts,
      @NonNull LeftTitleRightValueView vQuestions,
      @NonNull LeftTitleRightValueView vScoreRequired) {
    this.rootView = rootView;
    this.btnRetakeTest = btnRetakeTest;
    this.llLozengeContainer = llLozengeContainer;
    this.lozengeProgress = lozengeProgress;
    this.lozengeTestResult = lozengeTestResult;
    this.vAttempts = vAttempts;
    this.vQuestions = vQuestions;
    this.vScoreRequired = vScoreRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTestModuleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTestModuleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root without attaching it.
    // The explicit addView then attaches only when attachToParent is true, which requires the
    // parent to be non-null.
    View root = inflater.inflate(R.layout.item_test_module_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTestModuleSummaryBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      // Lookups run in this order, and the first null ends the block. If btnRetakeTest and
      // vQuestions are both missing, only btnRetakeTest is reported.
      id = R.id.btnRetakeTest;
      Button btnRetakeTest = (Button) rootView.findViewById(id);
      if (btnRetakeTest == null) {
        break missingId;
      }

      id = R.id.llLozengeContainer;
      LinearLayout llLozengeContainer = (LinearLayout) rootView.findViewById(id);
      if (llLozengeContainer == null) {
        break missingId;
      }

      id = R.id.lozengeProgress;
      LozengeTextView lozengeProgress = (LozengeTextView) rootView.findViewById(id);
      if (lozengeProgress == null) {
        break missingId;
      }

      id = R.id.lozengeTestResult;
      LozengeTextView lozengeTestResult = (LozengeTextView) rootView.findViewById(id);
      if (lozengeTestResult == null) {
        break missingId;
      }

      id = R.id.vAttempts;
      // All three of vAttempts, vQuestions and vScoreRequired are cast to LeftTitleRightValueView.
      // Each id must hold that class or the cast throws ClassCastException.
      LeftTitleRightValueView vAttempts = (LeftTitleRightValueView) rootView.findViewById(id);
      if (vAttempts == null) {
        break missingId;
      }

      id = R.id.vQuestions;
      LeftTitleRightValueView vQuestions = (LeftTitleRightValueView) rootView.findViewById(id);
      if (vQuestions == null) {
        break missingId;
      }

      id = R.id.vScoreRequired;
      LeftTitleRightValueView vScoreRequired = (LeftTitleRightValueView) rootView.findViewById(id);
      if (vScoreRequired == null) {
        break missingId;
      }

      return new ItemTestModuleSummaryBinding((LinearLayout) rootView, btnRetakeTest,
          llLozengeContainer, lozengeProgress, lozengeTestResult, vAttempts, vQuestions,
          vScoreRequired);
    }
    // With only vScoreRequired absent, the first six lookups succeed, id ends as
    // R.id.vScoreRequired, and getResourceName turns it into the package:id/vScoreRequired form
    // that completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
