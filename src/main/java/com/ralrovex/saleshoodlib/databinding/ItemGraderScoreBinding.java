/*
 * Binds a grader score row: a circular avatar, the grader's name and an overall score text. Both
 * inflate overloads create the row and pass it to bind. bind looks up the three children under the
 * LinearLayout root in a fixed order and throws naming the first missing one. The returned
 * instance exposes them as final public fields for callers to fill in.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemGraderScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView ivGraderAvatar;

  @NonNull
  public final TextView tvGraderName;

  /**
   * Read by bind as a TextView, so any TextView subclass under this id passes the cast.
   */
  @NonNull
  public final TextView tvGraderOverallScore;

  private ItemGraderScoreBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView ivGraderAvatar, @NonNull TextView tvGraderName,
      @NonNull TextView tvGraderOverallScore) {
    this.rootView = rootView;
    this.ivGraderAvatar = ivGraderAvatar;
    this.tvGraderName = tvGraderName;
    this.tvGraderOverallScore = tvGraderOverallScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraderScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach, so the row gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraderScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_grader_score, parent, false);
    // Attaching after inflation needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraderScoreBinding bind(@NonNull View rootView) {
    int id;
    // For example, a row without tvGraderName stops after the avatar lookup succeeds and reports
    // tvGraderName; tvGraderOverallScore is then never checked.
    missingId: {
      id = R.id.ivGraderAvatar;
      CircleImageView ivGraderAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivGraderAvatar == null) {
        break missingId;
      }

      id = R.id.tvGraderName;
      TextView tvGraderName = (TextView) rootView.findViewById(id);
      if (tvGraderName == null) {
        break missingId;
      }

      id = R.id.tvGraderOverallScore;
      TextView tvGraderOverallScore = (TextView) rootView.findViewById(id);
      if (tvGraderOverallScore == null) {
        break missingId;
      }

      return new ItemGraderScoreBinding((LinearLayout) rootView, ivGraderAvatar, tvGraderName,
          tvGraderOverallScore);
    }
    // The message is the fixed prefix joined with the resource name of the failed id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
