/*
 * Binds the item_date_answer_question layout, a LinearLayout root holding one
 * DateTimePickerButton, into a holder with a typed dateAnswer field. inflate builds the tree and
 * hands it to bind. bind finds dateAnswer by ID and returns the holder, or throws a
 * NullPointerException naming that ID when the view is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.widgets.DateTimePickerButton;

public final class ItemDateAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DateTimePickerButton dateAnswer;

  private ItemDateAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull DateTimePickerButton dateAnswer) {
    this.rootView = rootView;
    this.dateAnswer = dateAnswer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDateAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached and gets no container layout parameters; use the
    // three-argument overload to supply a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDateAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_date_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDateAnswerQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.dateAnswer;
      DateTimePickerButton dateAnswer = rootView.findViewById(id);
      if (dateAnswer == null) {
        break missingId;
      }

      // The cast assumes the bound view is the LinearLayout root of this layout; any other type
      // throws ClassCastException.
      return new ItemDateAnswerQuestionBinding((LinearLayout) rootView, dateAnswer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
