/*
 * Binds the item_star_answer_question layout, whose LinearLayout root is also exposed as
 * llBanners, and a RatingBarView child. inflate builds the tree and delegates to bind. bind casts
 * the root for llBanners and looks up only the rating bar by id, so that is the only view it can
 * report as absent.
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
import com.ralrovex.shcomponents.views.ratingbar.RatingBarView;

public final class ItemStarAnswerQuestionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Refers to the same object as getRoot, not to a separate child.
   */
  @NonNull
  public final LinearLayout llBanners;

  @NonNull
  public final RatingBarView ratingBarView;

  private ItemStarAnswerQuestionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llBanners, @NonNull RatingBarView ratingBarView) {
    this.rootView = rootView;
    this.llBanners = llBanners;
    this.ratingBarView = ratingBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemStarAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemStarAnswerQuestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the parent supplies only layout params. The manual addView needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_star_answer_question, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemStarAnswerQuestionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The root is reused instead of being looked up, so a root that is not a LinearLayout throws
      // ClassCastException here, before the rating bar check.
      LinearLayout llBanners = (LinearLayout) rootView;

      id = R.id.ratingBarView;
      RatingBarView ratingBarView = rootView.findViewById(id);
      if (ratingBarView == null) {
        break missingId;
      }

      return new ItemStarAnswerQuestionBinding((LinearLayout) rootView, llBanners, ratingBarView);
    }
    // On the only break path, id holds R.id.ratingBarView, and it is turned into its resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
