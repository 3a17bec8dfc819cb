/*
 * Inflates or wraps the item_question layout and exposes its LinearLayout root, a FrameLayout for
 * question content, a no-data TextView, and two nested bindings for the included header and answer
 * explanation layouts. inflate builds the view tree and hands it to bind, which looks up the four
 * ids in a fixed order and stops at the first one not found. Each included view is passed to its
 * own binding class's bind as soon as it is found, and the outer binding is created only after all
 * four lookups succeed.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutAnswerExplanationBinding layoutAnswerExplanation;

  @NonNull
  public final LayoutQuestionHeaderBinding layoutQuestionHeader;

  @NonNull
  public final FrameLayout questionContent;

  @NonNull
  public final TextView tvNoDataMessage;

  private ItemQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutAnswerExplanationBinding layoutAnswerExplanation,
      @NonNull LayoutQuestionHeaderBinding layoutQuestionHeader,
      @NonNull FrameLayout questionContent, @NonNull TextView tvNoDataMessage) {
    this.rootView = rootView;
    this.layoutAnswerExplanation = layoutAnswerExplanation;
    this.layoutQuestionHeader = layoutQuestionHeader;
    this.questionContent = questionContent;
    this.tvNoDataMessage = tvNoDataMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater take layout params from it
    // without adding the view; addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Order decides the message: if layoutAnswerExplanation and questionContent were both absent,
    // id still holds layoutAnswerExplanation's id at the break, so only that name is reported.
    missingId: {
      id = R.id.layoutAnswerExplanation;
      View layoutAnswerExplanation = rootView.findViewById(id);
      if (layoutAnswerExplanation == null) {
        break missingId;
      }
      // Stored as a LayoutAnswerExplanationBinding built from the found include root, not as the
      // bare View.
      LayoutAnswerExplanationBinding binding_layoutAnswerExplanation = LayoutAnswerExplanationBinding.bind(layoutAnswerExplanation);

      id = R.id.layoutQuestionHeader;
      View layoutQuestionHeader = rootView.findViewById(id);
      if (layoutQuestionHeader == null) {
        break missingId;
      }
      LayoutQuestionHeaderBinding binding_layoutQuestionHeader = LayoutQuestionHeaderBinding.bind(layoutQuestionHeader);

      id = R.id.questionContent;
      FrameLayout questionContent = rootView.findViewById(id);
      if (questionContent == null) {
        break missingId;
      }

      id = R.id.tvNoDataMessage;
      TextView tvNoDataMessage = rootView.findViewById(id);
      if (tvNoDataMessage == null) {
        break missingId;
      }

      return new ItemQuestionBinding((LinearLayout) rootView, binding_layoutAnswerExplanation,
          binding_layoutQuestionHeader, questionContent, tvNoDataMessage);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
