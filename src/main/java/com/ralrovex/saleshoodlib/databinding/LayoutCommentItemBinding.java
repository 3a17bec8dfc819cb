/*
 * Binds the layout_comment_item tree: a RelativeLayout root with an avatar image, a RatingBar, a
 * separator View, a ClickableUrlTextView for the comment and two plain TextViews. inflate builds
 * the tree and passes it to bind, which resolves all six children by ID before the private
 * constructor stores them. Otherwise bind throws a NullPointerException naming the first ID it did
 * not find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.ClickableUrlTextView;

public final class LayoutCommentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final RatingBar reviewScore;

  /**
   * Typed as plain View, so any widget with this ID satisfies the lookup; only its presence is
   * checked.
   */
  @NonNull
  public final View separator;

  @NonNull
  public final ClickableUrlTextView tvComment;

  @NonNull
  public final TextView tvPercentages;

  @NonNull
  public final TextView tvUsername;

  private LayoutCommentItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgAvatar,
      @NonNull RatingBar reviewScore, @NonNull View separator,
      @NonNull ClickableUrlTextView tvComment, @NonNull TextView tvPercentages,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.imgAvatar = imgAvatar;
    this.reviewScore = reviewScore;
    this.separator = separator;
    this.tvComment = tvComment;
    this.tvPercentages = tvPercentages;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent only to get layout params. addView below attaches when asked and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_comment_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutCommentItemBinding bind(@NonNull View rootView) {
    int id;
    // Resource IDs here are snake_case (img_avatar, tv_comment) while the fields are camelCase, so
    // a failure message shows the resource name. For example, a missing tv_comment is reported as
    // an ID ending in id/tv_comment, and tv_percentages and tv_username are not searched.
    missingId: {
      id = R.id.img_avatar;
      ImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.reviewScore;
      RatingBar reviewScore = rootView.findViewById(id);
      if (reviewScore == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = rootView.findViewById(id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.tv_comment;
      ClickableUrlTextView tvComment = rootView.findViewById(id);
      if (tvComment == null) {
        break missingId;
      }

      id = R.id.tv_percentages;
      TextView tvPercentages = rootView.findViewById(id);
      if (tvPercentages == null) {
        break missingId;
      }

      id = R.id.tv_username;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a RelativeLayout; otherwise
      // ClassCastException is thrown here rather than the missing-ID error.
      return new LayoutCommentItemBinding((RelativeLayout) rootView, imgAvatar, reviewScore,
          separator, tvComment, tvPercentages, tvUsername);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
