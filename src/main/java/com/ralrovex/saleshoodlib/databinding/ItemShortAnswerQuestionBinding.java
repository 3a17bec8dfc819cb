/*
 * Binds the item_short_answer_question layout: a LinearLayout root holding a nested text-answer
 * block, an edit-grade button, a grader avatar, a grade-details card and four grader text views.
 * One field is itself a binding, so bind first locates the nested block's root and delegates to
 * ItemTextAnswerQuestionBinding.bind before resolving the remaining views here. Callers reach the
 * nested block's views through answerView's fields rather than through this binding. inflate
 * creates the tree and always ends in bind, so both entry points share the same checks.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.SeeMoreTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemShortAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A binding rather than a view. Its root is the view found under the answerView id, and its own
   * children are resolved by ItemTextAnswerQuestionBinding.
   */
  @NonNull
  public final ItemTextAnswerQuestionBinding answerView;

  @NonNull
  public final ImageView btnEditGrade;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final CardView layoutGradeDetails;

  /**
   * Uses the SeeMoreTextView custom view rather than a plain TextView. The lookup in bind assigns
   * it straight to that type, so the layout has to declare it.
   */
  @NonNull
  public final SeeMoreTextView tvGraderComment;

  @NonNull
  public final TextView tvGraderCommentTitle;

  @NonNull
  public final TextView tvGraderName;

  @NonNull
  public final TextView tvGraderScore;

  @NonNull
  public final TextView tvNoGraderComment;

  private ItemShortAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ItemTextAnswerQuestionBinding answerView, @NonNull ImageView btnEditGrade,
      @NonNull CircleImageView ivAvatar, @NonNull CardView layoutGradeDetails,
      @NonNull SeeMoreTextView tvGraderComment, @NonNull TextView tvGraderCommentTitle,
      @NonNull TextView tvGraderName, @NonNull TextView tvGraderScore,
      @NonNull TextView tvNoGraderComment) {
    this.rootView = rootView;
    this.answerView = answerView;
    this.btnEditGrade = btnEditGrade;
    this.ivAvatar = ivAvatar;
    this.layoutGradeDetails = layoutGradeDetails;
    this.tvGraderComment = tvGraderComment;
    this.tvGraderCommentTitle = tvGraderCommentTitle;
    this.tvGraderName = tvGraderName;
    this.tvGraderScore = tvGraderScore;
    this.tvNoGraderComment = tvNoGraderComment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemShortAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShortAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves the view detached while still using the parent for layout params.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.item_short_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemShortAnswerQuestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is refreshed before each lookup so the break below reports the first view that is absent.
    // The order is answerView, btnEditGrade, ivAvatar, layoutGradeDetails, then the four grader
    // text views.
    missingId: {
      id = R.id.answerView;
      View answerView = rootView.findViewById(id);
      if (answerView == null) {
        break missingId;
      }
      // The nested bind runs its own checks and throws its own NullPointerException if one of its
      // children is absent. That happens before any lookup after this line, so only a missing
      // answerView root itself is reported by this method.
      ItemTextAnswerQuestionBinding binding_answerView = ItemTextAnswerQuestionBinding.bind(answerView);

      id = R.id.btnEditGrade;
      ImageView btnEditGrade = rootView.findViewById(id);
      if (btnEditGrade == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutGradeDetails;
      CardView layoutGradeDetails = rootView.findViewById(id);
      if (layoutGradeDetails == null) {
        break missingId;
      }

      id = R.id.tvGraderComment;
      SeeMoreTextView tvGraderComment = rootView.findViewById(id);
      if (tvGraderComment == null) {
        break missingId;
      }

      id = R.id.tvGraderCommentTitle;
      TextView tvGraderCommentTitle = rootView.findViewById(id);
      if (tvGraderCommentTitle == null) {
        break missingId;
      }

      id = R.id.tvGraderName;
      TextView tvGraderName = rootView.findViewById(id);
      if (tvGraderName == null) {
        break missingId;
      }

      id = R.id.tvGraderScore;
      TextView tvGraderScore = rootView.findViewById(id);
      if (tvGraderScore == null) {
        break missingId;
      }

      id = R.id.tvNoGraderComment;
      TextView tvNoGraderComment = rootView.findViewById(id);
      if (tvNoGraderComment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout.
      return new ItemShortAnswerQuestionBinding((LinearLayout) rootView, binding_answerView,
          btnEditGrade, ivAvatar, layoutGradeDetails, tvGraderComment, tvGraderCommentTitle,
          tvGraderName, tvGraderScore, tvNoGraderComment);
    }
    // The numeric id is turned into its resource name so the message says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
