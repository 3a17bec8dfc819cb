/*
 * Binds partial_comment_header and exposes its avatar, its average-score block and five text views
 * under a LinearLayout root. Both inflate overloads end in bind, which checks seven ids one after
 * another and stops at the first absent one. The two date text views and the score views are all
 * required, so the layout must contain every one of them even if a screen shows only some.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PartialCommentHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * This is a nested LinearLayout found by id, separate from the root, which is also a
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout layoutAverageScore;

  @NonNull
  public final TextView tvAvgScore;

  @NonNull
  public final TextView tvAvgScoreTitle;

  @NonNull
  public final TextView tvDateInComment;

  @NonNull
  public final TextView tvDateInPitchReviews;

  @NonNull
  public final TextView tvUserName;

  private PartialCommentHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivAvatar, @NonNull LinearLayout layoutAverageScore,
      @NonNull TextView tvAvgScore, @NonNull TextView tvAvgScoreTitle,
      @NonNull TextView tvDateInComment, @NonNull TextView tvDateInPitchReviews,
      @NonNull TextView tvUserName) {
    this.rootView = rootView;
    this.ivAvatar = ivAvatar;
    this.layoutAverageScore = layoutAverageScore;
    this.tvAvgScore = tvAvgScore;
    this.tvAvgScoreTitle = tvAvgScoreTitle;
    this.tvDateInComment = tvDateInComment;
    this.tvDateInPitchReviews = tvDateInPitchReviews;
    this.tvUserName = tvUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCommentHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCommentHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. A parent passed with false only provides the
    // root's layout params.
    View root = inflater.inflate(R.layout.partial_comment_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCommentHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The order of checks is ivAvatar, layoutAverageScore, tvAvgScore, tvAvgScoreTitle,
    // tvDateInComment, tvDateInPitchReviews, tvUserName. The exception reports only the first
    // absent id in that sequence. For example, if both date views are absent, only tvDateInComment
    // is named.
    missingId: {
      id = R.id.ivAvatar;
      // The avatar must be a CircleImageView from the circleimageview library. A view of another
      // class at this id throws ClassCastException at the assignment.
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutAverageScore;
      LinearLayout layoutAverageScore = rootView.findViewById(id);
      if (layoutAverageScore == null) {
        break missingId;
      }

      id = R.id.tvAvgScore;
      TextView tvAvgScore = rootView.findViewById(id);
      if (tvAvgScore == null) {
        break missingId;
      }

      id = R.id.tvAvgScoreTitle;
      TextView tvAvgScoreTitle = rootView.findViewById(id);
      if (tvAvgScoreTitle == null) {
        break missingId;
      }

      id = R.id.tvDateInComment;
      TextView tvDateInComment = rootView.findViewById(id);
      if (tvDateInComment == null) {
        break missingId;
      }

      id = R.id.tvDateInPitchReviews;
      TextView tvDateInPitchReviews = rootView.findViewById(id);
      if (tvDateInPitchReviews == null) {
        break missingId;
      }

      id = R.id.tvUserName;
      TextView tvUserName = rootView.findViewById(id);
      if (tvUserName == null) {
        break missingId;
      }

      // All seven references are non-null here. The root cast throws ClassCastException if the
      // root is not a LinearLayout.
      return new PartialCommentHeaderBinding((LinearLayout) rootView, ivAvatar, layoutAverageScore,
          tvAvgScore, tvAvgScoreTitle, tvDateInComment, tvDateInPitchReviews, tvUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
