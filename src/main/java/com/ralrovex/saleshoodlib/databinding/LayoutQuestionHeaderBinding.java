/*
 * Binds the question header: a RelativeLayout root, also exposed as layoutQuestionHeader, with a
 * CardView, two TextViews and a RichTextView. Either inflate overload inflates the layout without
 * attaching, adds it to a parent when asked, and passes the root to bind. bind casts the root,
 * then finds the four children by ID in field order, and either builds the holder or throws
 * NullPointerException with the resource name of the first ID not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class LayoutQuestionHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView; bind takes it from the root, not from a lookup.
   */
  @NonNull
  public final RelativeLayout layoutQuestionHeader;

  @NonNull
  public final CardView layoutRequiredAnswer;

  @NonNull
  public final TextView tvQuestionNumber;

  @NonNull
  public final RichTextView tvQuestionTitle;

  @NonNull
  public final TextView tvRequiredQuestion;

  private LayoutQuestionHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout layoutQuestionHeader, @NonNull CardView layoutRequiredAnswer,
      @NonNull TextView tvQuestionNumber, @NonNull RichTextView tvQuestionTitle,
      @NonNull TextView tvRequiredQuestion) {
    this.rootView = rootView;
    this.layoutQuestionHeader = layoutQuestionHeader;
    this.layoutRequiredAnswer = layoutRequiredAnswer;
    this.tvQuestionNumber = tvQuestionNumber;
    this.tvQuestionTitle = tvQuestionTitle;
    this.tvRequiredQuestion = tvRequiredQuestion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuestionHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.layout_question_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutQuestionHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Casting first means a root of another type throws ClassCastException before any lookup.
      RelativeLayout layoutQuestionHeader = (RelativeLayout) rootView;

      // Lookups run layoutRequiredAnswer, tvQuestionNumber, tvQuestionTitle, tvRequiredQuestion;
      // with the second and fourth both missing, tvQuestionNumber is reported.
      id = R.id.layoutRequiredAnswer;
      CardView layoutRequiredAnswer = rootView.findViewById(id);
      if (layoutRequiredAnswer == null) {
        break missingId;
      }

      id = R.id.tvQuestionNumber;
      TextView tvQuestionNumber = rootView.findViewById(id);
      if (tvQuestionNumber == null) {
        break missingId;
      }

      id = R.id.tvQuestionTitle;
      // findViewById is generic, so the result is assigned as RichTextView; a view with this ID of
      // another type throws ClassCastException here.
      RichTextView tvQuestionTitle = rootView.findViewById(id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.tvRequiredQuestion;
      TextView tvRequiredQuestion = rootView.findViewById(id);
      if (tvRequiredQuestion == null) {
        break missingId;
      }

      return new LayoutQuestionHeaderBinding((RelativeLayout) rootView, layoutQuestionHeader,
          layoutRequiredAnswer, tvQuestionNumber, tvQuestionTitle, tvRequiredQuestion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
