/*
 * Holds typed references to twelve required views of the fragment_answer_detail layout, plus its
 * NestedScrollView root. Either inflate overload inflates the layout, optionally adds it to a
 * parent, and passes the root to bind. Bind finds each view by ID in a fixed order. It then either
 * builds the binding through the private constructor or throws NullPointerException naming the
 * first ID it could not find. All fields are final and set once in the constructor.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.GraderScoreView;
import com.ralrovex.saleshoodlib.views.custom.SeeMoreTextView;
import com.ralrovex.shcomponents.views.rte.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentAnswerDetailBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final ImageView bntClose;

  @NonNull
  public final GraderScoreView graderScoreView;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RelativeLayout layoutGraderComment;

  @NonNull
  public final LinearLayout layoutGraderDetails;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvFromGrader;

  @NonNull
  public final SeeMoreTextView tvGraderComment;

  @NonNull
  public final TextView tvNoGraderComment;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final RichTextView tvQuestionTitle;

  @NonNull
  public final TextView tvTitle;

  private FragmentAnswerDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull ImageView bntClose, @NonNull GraderScoreView graderScoreView,
      @NonNull CircleImageView ivAvatar, @NonNull RelativeLayout layoutGraderComment,
      @NonNull LinearLayout layoutGraderDetails, @NonNull TextView tvAnswer,
      @NonNull TextView tvFromGrader, @NonNull SeeMoreTextView tvGraderComment,
      @NonNull TextView tvNoGraderComment, @NonNull TextView tvQuestionNumber,
      @NonNull RichTextView tvQuestionTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bntClose = bntClose;
    this.graderScoreView = graderScoreView;
    this.ivAvatar = ivAvatar;
    this.layoutGraderComment = layoutGraderComment;
    this.layoutGraderDetails = layoutGraderDetails;
    this.tvAnswer = tvAnswer;
    this.tvFromGrader = tvFromGrader;
    this.tvGraderComment = tvGraderComment;
    this.tvNoGraderComment = tvNoGraderComment;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    // Returns the root that bind cast and stored. When inflate was called without attaching, this
    // is the view the caller must add to a hierarchy itself.
    return rootView;
  }

  @NonNull
  public static FragmentAnswerDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAnswerDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The literal false makes the call return the layout root rather than parent. Parent, when
    // given, still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_answer_detail, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAnswerDetailBinding bind(@NonNull View rootView) {
    // id holds the ID of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    // Each lookup breaks out of this labeled block on null, so the return is reached only if all
    // twelve views were found. For example, if tvAnswer is absent, the lookups stop there and
    // tvFromGrader onward are never searched.
    missingId: {
      id = R.id.bntClose;
      ImageView bntClose = rootView.findViewById(id);
      if (bntClose == null) {
        break missingId;
      }

      id = R.id.graderScoreView;
      GraderScoreView graderScoreView = rootView.findViewById(id);
      if (graderScoreView == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.layoutGraderComment;
      RelativeLayout layoutGraderComment = rootView.findViewById(id);
      if (layoutGraderComment == null) {
        break missingId;
      }

      id = R.id.layoutGraderDetails;
      LinearLayout layoutGraderDetails = rootView.findViewById(id);
      if (layoutGraderDetails == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvFromGrader;
      TextView tvFromGrader = rootView.findViewById(id);
      if (tvFromGrader == null) {
        break missingId;
      }

      id = R.id.tvGraderComment;
      SeeMoreTextView tvGraderComment = rootView.findViewById(id);
      if (tvGraderComment == null) {
        break missingId;
      }

      id = R.id.tvNoGraderComment;
      TextView tvNoGraderComment = rootView.findViewById(id);
      if (tvNoGraderComment == null) {
        break missingId;
      }

      id = R.id.tvQuestionNumber;
      TextView tvQuestionNumber = rootView.findViewById(id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.tvQuestionTitle;
      RichTextView tvQuestionTitle = rootView.findViewById(id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast assumes the given root is a NestedScrollView. Any other root type throws
      // ClassCastException, even when every child ID was found.
      return new FragmentAnswerDetailBinding((NestedScrollView) rootView, bntClose, graderScoreView,
          ivAvatar, layoutGraderComment, layoutGraderDetails, tvAnswer, tvFromGrader,
          tvGraderComment, tvNoGraderComment, tvQuestionNumber, tvQuestionTitle, tvTitle);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the message names
    // the ID as it appears in resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
