/*
 * Binds the layout_test_result_item layout: a LinearLayout root with two image views, three text
 * views and a WebView. The inflate overloads create the tree and delegate to bind. bind resolves
 * all six children and either returns the binding or throws, naming the first absent ID. Since
 * every field is final, a binding stays tied to the single view tree it was built from.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutTestResultItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ImageView ivCorrect;

  @NonNull
  public final TextView tvGraded;

  @NonNull
  public final TextView tvQuestion;

  @NonNull
  public final TextView tvQuestionNumber;

  /**
   * webQuestion must be an android.webkit.WebView or a subclass in the layout, or the assignment
   * in bind throws a ClassCastException.
   */
  @NonNull
  public final WebView webQuestion;

  private LayoutTestResultItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull ImageView ivCorrect, @NonNull TextView tvGraded, @NonNull TextView tvQuestion,
      @NonNull TextView tvQuestionNumber, @NonNull WebView webQuestion) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivCorrect = ivCorrect;
    this.tvGraded = tvGraded;
    this.tvQuestion = tvQuestion;
    this.tvQuestionNumber = tvQuestionNumber;
    this.webQuestion = webQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTestResultItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTestResultItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. Attaching happens in the addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_test_result_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTestResultItemBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // Each break keeps the failing ID in id. For example, a layout lacking only tvGraded passes
    // ivArrow and ivCorrect, exits on the third check, and never looks up tvQuestion,
    // tvQuestionNumber or webQuestion.
    missingId: {
      id = R.id.ivArrow;
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivCorrect;
      ImageView ivCorrect = rootView.findViewById(id);
      if (ivCorrect == null) {
        break missingId;
      }

      id = R.id.tvGraded;
      TextView tvGraded = rootView.findViewById(id);
      if (tvGraded == null) {
        break missingId;
      }

      id = R.id.tvQuestion;
      TextView tvQuestion = rootView.findViewById(id);
      if (tvQuestion == null) {
        break missingId;
      }

      id = R.id.tvQuestionNumber;
      TextView tvQuestionNumber = rootView.findViewById(id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.webQuestion;
      WebView webQuestion = rootView.findViewById(id);
      if (webQuestion == null) {
        break missingId;
      }

      // Casting the root requires a LinearLayout; any other root type throws a ClassCastException
      // instead of the missing-view exception.
      return new LayoutTestResultItemBinding((LinearLayout) rootView, ivArrow, ivCorrect, tvGraded,
          tvQuestion, tvQuestionNumber, webQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
