/*
 * Wraps the item_text_answer_question layout, whose root is a LinearLayout, and exposes a Button,
 * an EditText and a SeeMoreTextView. The inflate overloads build the tree and call bind, which
 * resolves the three children before the private constructor stores them.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.SeeMoreTextView;

public final class ItemTextAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnGrade;

  @NonNull
  public final EditText edtAnswer;

  @NonNull
  public final SeeMoreTextView tvAnswer;

  private ItemTextAnswerQuestionBinding(@NonNull LinearLayout rootView, @NonNull Button btnGrade,
      @NonNull EditText edtAnswer, @NonNull SeeMoreTextView tvAnswer) {
    this.rootView = rootView;
    this.btnGrade = btnGrade;
    this.edtAnswer = edtAnswer;
    this.tvAnswer = tvAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives the parent only to derive layout params and never attaches itself.
    // Attaching is left to the addView call, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.item_text_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextAnswerQuestionBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by name.
    int id;
    missingId: {
      id = R.id.btnGrade;
      Button btnGrade = (Button) rootView.findViewById(id);
      if (btnGrade == null) {
        break missingId;
      }

      id = R.id.edtAnswer;
      EditText edtAnswer = (EditText) rootView.findViewById(id);
      if (edtAnswer == null) {
        break missingId;
      }

      id = R.id.tvAnswer;
      // The cast requires this id to hold a SeeMoreTextView; any other view class throws
      // ClassCastException.
      SeeMoreTextView tvAnswer = (SeeMoreTextView) rootView.findViewById(id);
      if (tvAnswer == null) {
        break missingId;
      }

      return new ItemTextAnswerQuestionBinding((LinearLayout) rootView, btnGrade, edtAnswer,
          tvAnswer);
    }
    // With btnGrade and edtAnswer found but tvAnswer missing, id is R.id.tvAnswer here, and the
    // exception names it by its full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
