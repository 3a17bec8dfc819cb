/*
 * Gives typed access to the layout_answer_explanation layout: a CardView root and the RichTextView
 * inside it. inflate builds the tree from the layout resource and passes its root to bind. bind
 * exposes the root a second time as layoutAnswerExplanation, and tvAnswerExplanation is the only
 * child it has to find by id. When that view is missing, binding fails with its resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class LayoutAnswerExplanationBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView layoutAnswerExplanation;

  @NonNull
  public final RichTextView tvAnswerExplanation;

  private LayoutAnswerExplanationBinding(@NonNull CardView rootView,
      @NonNull CardView layoutAnswerExplanation, @NonNull RichTextView tvAnswerExplanation) {
    this.rootView = rootView;
    this.layoutAnswerExplanation = layoutAnswerExplanation;
    this.tvAnswerExplanation = tvAnswerExplanation;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAnswerExplanationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAnswerExplanationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, and the root is attached only by the addView below;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_answer_explanation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAnswerExplanationBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The root itself is the layoutAnswerExplanation view, so no lookup is needed and the field
      // refers to the same object as rootView; a non-CardView root throws here.
      CardView layoutAnswerExplanation = (CardView) rootView;

      id = R.id.tvAnswerExplanation;
      RichTextView tvAnswerExplanation = rootView.findViewById(id);
      if (tvAnswerExplanation == null) {
        break missingId;
      }

      return new LayoutAnswerExplanationBinding((CardView) rootView, layoutAnswerExplanation,
          tvAnswerExplanation);
    }
    // tvAnswerExplanation is the only lookup that can break out, so id here is always that view's
    // id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
