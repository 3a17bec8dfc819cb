/*
 * Binds the slider answer row, whose one child of interest is a ScorableSeekView. inflate creates
 * the row and calls bind. bind finds that view under the LinearLayout root or throws, naming its
 * id.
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
import com.ralrovex.shcomponents.views.ScorableSeekView;

public final class ItemExerciseSliderAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up by id under the root rather than being the root itself; bind ensures it is non-null.
   */
  @NonNull
  public final ScorableSeekView scorableView;

  private ItemExerciseSliderAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull ScorableSeekView scorableView) {
    this.rootView = rootView;
    this.scorableView = scorableView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseSliderAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseSliderAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent for layout params but never attaches; the flag below decides
    // that.
    View root = inflater.inflate(R.layout.item_exercise_slider_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseSliderAnswerQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.scorableView;
      ScorableSeekView scorableView = (ScorableSeekView) rootView.findViewById(id);
      if (scorableView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after the lookup succeeds.
      return new ItemExerciseSliderAnswerQuestionBinding((LinearLayout) rootView, scorableView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
