/*
 * Binds the item_exercise_answer_history layout, a LinearLayout root with one ImageView and two
 * TextViews, into a holder of final typed references. The inflate overloads create the tree and
 * call bind. bind resolves ivEndIcon, tvAttemptIndex and tvDate in that order and builds the
 * holder only when all three exist. A missing view ends the lookups and raises a
 * NullPointerException naming its resource ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemExerciseAnswerHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final TextView tvAttemptIndex;

  @NonNull
  public final TextView tvDate;

  private ItemExerciseAnswerHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEndIcon, @NonNull TextView tvAttemptIndex, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivEndIcon = ivEndIcon;
    this.tvAttemptIndex = tvAttemptIndex;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemExerciseAnswerHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemExerciseAnswerHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false returns this item's root; attaching afterwards by addView needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_exercise_answer_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemExerciseAnswerHistoryBinding bind(@NonNull View rootView) {
    int id;
    // If tvAttemptIndex is missing, the break skips the tvDate lookup and id still holds the
    // tvAttemptIndex ID for the message.
    missingId: {
      id = R.id.ivEndIcon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.tvAttemptIndex;
      TextView tvAttemptIndex = rootView.findViewById(id);
      if (tvAttemptIndex == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      return new ItemExerciseAnswerHistoryBinding((LinearLayout) rootView, ivEndIcon,
          tvAttemptIndex, tvDate);
    }
    // getResourceName yields the package:type/entry form of the ID; an ID unknown to the resources
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
