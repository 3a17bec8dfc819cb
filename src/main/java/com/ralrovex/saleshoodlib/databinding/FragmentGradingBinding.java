/*
 * Binds fragment_grading with a NestedScrollView root and holds its nine children, including a
 * GraderScoreView and a RichTextView for the question title. inflate builds the tree and calls
 * bind. bind finds each child in a fixed order and returns a complete instance, or throws and
 * names the first id it could not find. Nothing is cached: each bind call runs every lookup again
 * on the given root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.GraderScoreView;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class FragmentGradingBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Typed as an ImageView, not a Button, unlike btnSave; only the ImageView API is available
   * through it.
   */
  @NonNull
  public final ImageView bntClose;

  @NonNull
  public final Button btnSave;

  @NonNull
  public final EditText edtComment;

  @NonNull
  public final GraderScoreView graderScoreView;

  @NonNull
  public final TextView tvAnswer;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final RichTextView tvQuestionTitle;

  @NonNull
  public final TextView tvRequiredGrader;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, once all nine children are found.
   */
  private FragmentGradingBinding(@NonNull NestedScrollView rootView, @NonNull ImageView bntClose,
      @NonNull Button btnSave, @NonNull EditText edtComment,
      @NonNull GraderScoreView graderScoreView, @NonNull TextView tvAnswer,
      @NonNull TextView tvQuestionNumber, @NonNull RichTextView tvQuestionTitle,
      @NonNull TextView tvRequiredGrader, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.bntClose = bntClose;
    this.btnSave = btnSave;
    this.edtComment = edtComment;
    this.graderScoreView = graderScoreView;
    this.tvAnswer = tvAnswer;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvRequiredGrader = tvRequiredGrader;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGradingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it below.
   */
  @NonNull
  public static FragmentGradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; the root is attached below, and only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.fragment_grading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGradingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is set before its lookup, so a break names that view. For example, if bntClose and
      // btnSave are found but edtComment is not, the message ends with id/edtComment.
      id = R.id.bntClose;
      ImageView bntClose = rootView.findViewById(id);
      if (bntClose == null) {
        break missingId;
      }

      id = R.id.btnSave;
      Button btnSave = rootView.findViewById(id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.edtComment;
      EditText edtComment = rootView.findViewById(id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.graderScoreView;
      // findViewById returns a generic type, and the assignment casts it, so a view with this id
      // that is not a GraderScoreView throws ClassCastException instead of the missing-id message.
      GraderScoreView graderScoreView = rootView.findViewById(id);
      if (graderScoreView == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      TextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestionNumber;
      TextView tvQuestionNumber = rootView.findViewById(id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.tvQuestionTitle;
      // The same cast rule applies: the view with id tvQuestionTitle must be a RichTextView, or a
      // ClassCastException is thrown here.
      RichTextView tvQuestionTitle = rootView.findViewById(id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tvRequiredGrader;
      TextView tvRequiredGrader = rootView.findViewById(id);
      if (tvRequiredGrader == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a NestedScrollView, which is checked
      // only after all nine lookups succeed.
      return new FragmentGradingBinding((NestedScrollView) rootView, bntClose, btnSave, edtComment,
          graderScoreView, tvAnswer, tvQuestionNumber, tvQuestionTitle, tvRequiredGrader, tvTitle);
    }
    // Reached only through a break; the message carries the package:type/entry name of the id that
    // was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
