/*
 * Binds the item layout that holds a single TextView, tvAllAnswerRequired, under a LinearLayout
 * root. Both inflate overloads end in bind, which returns a binding only when that view is found
 * and otherwise throws with the view's resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemLegacyAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAllAnswerRequired;

  private ItemLegacyAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvAllAnswerRequired) {
    this.rootView = rootView;
    this.tvAllAnswerRequired = tvAllAnswerRequired;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLegacyAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLegacyAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The ids inside R.layout.item_legacy_answer_question must match the one bind searches for, or
    // every inflate call throws.
    View root = inflater.inflate(R.layout.item_legacy_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLegacyAnswerQuestionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so that the throw after the block can report which view was
      // missing.
      id = R.id.tvAllAnswerRequired;
      TextView tvAllAnswerRequired = (TextView) rootView.findViewById(id);
      if (tvAllAnswerRequired == null) {
        break missingId;
      }

      return new ItemLegacyAnswerQuestionBinding((LinearLayout) rootView, tvAllAnswerRequired);
    }
    // This runs only after a break out of the labeled block; the successful path returns inside
    // it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
