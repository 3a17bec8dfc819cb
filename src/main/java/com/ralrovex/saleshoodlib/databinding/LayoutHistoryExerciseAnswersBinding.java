/*
 * Holds typed references to the LinearLayout root of layout_history_exercise_answers and eight
 * child views, among them a RecyclerView and a LozengeTextView. inflate builds the tree and passes
 * it to bind, which resolves the IDs in order and calls the private constructor only when all are
 * found, so each public field is non-null on any instance. The first absent ID ends bind with a
 * NullPointerException that names it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class LayoutHistoryExerciseAnswersBinding implements ViewBinding {
  /**
   * Private and reached through getRoot; typed LinearLayout because bind casts the view it
   * receives to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llHeadline;

  @NonNull
  public final RecyclerView rvAnswers;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvSubHeadline;

  /**
   * Typed as the LozengeTextView class, so bind's cast needs the layout element to be that class
   * or a subclass.
   */
  @NonNull
  public final LozengeTextView tvTotalAttempts;

  /**
   * Parameters follow the field order and the lookup order in bind, and only bind calls this.
   */
  private LayoutHistoryExerciseAnswersBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull LinearLayout llHeadline, @NonNull RecyclerView rvAnswers,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvHeadline, @NonNull TextView tvSubHeadline,
      @NonNull LozengeTextView tvTotalAttempts) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.llHeadline = llHeadline;
    this.rvAnswers = rvAnswers;
    this.tvDialogTitle = tvDialogTitle;
    this.tvHeadline = tvHeadline;
    this.tvSubHeadline = tvSubHeadline;
    this.tvTotalAttempts = tvTotalAttempts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHistoryExerciseAnswersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHistoryExerciseAnswersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching happens below when attachToParent is true,
    // and in that case parent must not be null.
    View root = inflater.inflate(R.layout.layout_history_exercise_answers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHistoryExerciseAnswersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups stop at the first missing ID and leave it in id. With ivClose and rvAnswers both
    // absent, only ivClose is reported.
    missingId: {
      id = R.id.contentLayout;
      RelativeLayout contentLayout = (RelativeLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = (ImageView) rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llHeadline;
      LinearLayout llHeadline = (LinearLayout) rootView.findViewById(id);
      if (llHeadline == null) {
        break missingId;
      }

      id = R.id.rvAnswers;
      RecyclerView rvAnswers = (RecyclerView) rootView.findViewById(id);
      if (rvAnswers == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = (TextView) rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      TextView tvHeadline = (TextView) rootView.findViewById(id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tvSubHeadline;
      TextView tvSubHeadline = (TextView) rootView.findViewById(id);
      if (tvSubHeadline == null) {
        break missingId;
      }

      id = R.id.tvTotalAttempts;
      // A view under this ID that is not a LozengeTextView throws ClassCastException rather than
      // the NullPointerException below.
      LozengeTextView tvTotalAttempts = (LozengeTextView) rootView.findViewById(id);
      if (tvTotalAttempts == null) {
        break missingId;
      }

      // The root cast runs last, so a root that is not a LinearLayout fails with
      // ClassCastException only after every child lookup has succeeded.
      return new LayoutHistoryExerciseAnswersBinding((LinearLayout) rootView, contentLayout,
          ivClose, llHeadline, rvAnswers, tvDialogTitle, tvHeadline, tvSubHeadline, tvTotalAttempts);
    }
    // Gives the package:type/entry name, e.g. com.ralrovex.saleshoodlib:id/rvAnswers.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
