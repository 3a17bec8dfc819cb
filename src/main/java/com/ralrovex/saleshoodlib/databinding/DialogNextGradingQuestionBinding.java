/*
 * Maps the dialog_next_grading_question layout, whose root is a CardView, to eight typed fields:
 * two buttons, an avatar, an expandable answer text, a rich-text question title and three plain
 * texts. inflate builds the tree and passes its root to bind. bind finds each child in a fixed
 * order and builds the binding only when all eight are present. The first absent one ends the
 * search with an exception naming that ID, so a returned binding never holds a null field.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.SeeMoreTextView;
import com.ralrovex.shcomponents.views.rte.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogNextGradingQuestionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final CircleImageView ivAvatar;

  /**
   * Uses the project's own text view type; the lookup in bind fails with ClassCastException if the
   * tvAnswer ID belongs to a different view class.
   */
  @NonNull
  public final SeeMoreTextView tvAnswer;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final RichTextView tvQuestionTitle;

  @NonNull
  public final TextView tvRemainingGrading;

  private DialogNextGradingQuestionBinding(@NonNull CardView rootView, @NonNull Button btnCancel,
      @NonNull Button btnOpen, @NonNull CircleImageView ivAvatar,
      @NonNull SeeMoreTextView tvAnswer, @NonNull TextView tvName,
      @NonNull TextView tvQuestionNumber, @NonNull RichTextView tvQuestionTitle,
      @NonNull TextView tvRemainingGrading) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOpen = btnOpen;
    this.ivAvatar = ivAvatar;
    this.tvAnswer = tvAnswer;
    this.tvName = tvName;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvRemainingGrading = tvRemainingGrading;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNextGradingQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNextGradingQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even with a parent, so that parent only supplies layout parameters; the
    // optional attach happens in the next step.
    View root = inflater.inflate(R.layout.dialog_next_grading_question, parent, false);
    // A true flag with a null parent fails at addView, so callers that attach must pass a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNextGradingQuestionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and only the first gap is reported. For example, if
    // ivAvatar and tvName are both absent, the search stops at ivAvatar, and the exception names
    // only that ID.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      Button btnOpen = rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      SeeMoreTextView tvAnswer = rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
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

      id = R.id.tvRemainingGrading;
      TextView tvRemainingGrading = rootView.findViewById(id);
      if (tvRemainingGrading == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast requires the layout root to be a
      // CardView.
      return new DialogNextGradingQuestionBinding((CardView) rootView, btnCancel, btnOpen, ivAvatar,
          tvAnswer, tvName, tvQuestionNumber, tvQuestionTitle, tvRemainingGrading);
    }
    // id still holds the ID of the lookup that failed, and its resource name is added to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
