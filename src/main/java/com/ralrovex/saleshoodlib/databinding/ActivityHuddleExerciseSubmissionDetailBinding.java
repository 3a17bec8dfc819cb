/*
 * Binds the activity_huddle_exercise_submission_detail layout, rooted at a LinearLayout, to its
 * comment box and content list. Inflation goes through the three-argument inflate, which hands the
 * new tree to bind. bind finds each child by id, starting with commentBox, and throws a
 * NullPointerException naming the first id it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.commentview.CommentBox;

public final class ActivityHuddleExerciseSubmissionDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentBox commentBox;

  @NonNull
  public final RecyclerView rvContent;

  private ActivityHuddleExerciseSubmissionDetailBinding(@NonNull LinearLayout rootView,
      @NonNull CommentBox commentBox, @NonNull RecyclerView rvContent) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.rvContent = rvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHuddleExerciseSubmissionDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, nothing is attached and the root gets no layout parameters derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHuddleExerciseSubmissionDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_huddle_exercise_submission_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHuddleExerciseSubmissionDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.commentBox;
      CommentBox commentBox = rootView.findViewById(id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.rvContent;
      RecyclerView rvContent = rootView.findViewById(id);
      if (rvContent == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a root that is not a LinearLayout
      // fails with a ClassCastException rather than the missing-view error.
      return new ActivityHuddleExerciseSubmissionDetailBinding((LinearLayout) rootView, commentBox,
          rvContent);
    }
    // getResourceName turns the stored int id into its full resource name, in the form
    // package:id/name, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
