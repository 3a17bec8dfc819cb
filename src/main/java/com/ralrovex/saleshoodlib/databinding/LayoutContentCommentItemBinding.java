/*
 * Binds the comment item layout, whose root is a RelativeLayout, to typed fields. These are two
 * images, a rating bar, a RichTextView, a LinearLayout container and four text views. Inflation
 * always hands the new root to bind, which finds all nine children by id and throws a
 * NullPointerException naming the first one absent. Because that check runs before the private
 * constructor, every field on a returned instance is non-null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

public final class LayoutContentCommentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field names are camel-cased forms of snake_case ids, so containerLike comes from
   * R.id.container_like, while rtvComment keeps its id unchanged. When searching the layout, look
   * for the id, not the field name.
   */
  @NonNull
  public final LinearLayout containerLike;

  @NonNull
  public final ImageView imgLike;

  @NonNull
  public final ImageView imgUser;

  @NonNull
  public final RatingBar ratingBar;

  @NonNull
  public final RichTextView rtvComment;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLikeValue;

  @NonNull
  public final TextView tvName;

  private LayoutContentCommentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerLike, @NonNull ImageView imgLike, @NonNull ImageView imgUser,
      @NonNull RatingBar ratingBar, @NonNull RichTextView rtvComment, @NonNull TextView tvDate,
      @NonNull TextView tvLike, @NonNull TextView tvLikeValue, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.containerLike = containerLike;
    this.imgLike = imgLike;
    this.imgUser = imgUser;
    this.ratingBar = ratingBar;
    this.rtvComment = rtvComment;
    this.tvDate = tvDate;
    this.tvLike = tvLike;
    this.tvLikeValue = tvLikeValue;
    this.tvName = tvName;
  }

  /**
   * Returns the RelativeLayout that bind cast and stored, a narrower type than the View that
   * ViewBinding declares.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentCommentItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentCommentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_comment_item, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws a NullPointerException.
    // When it is false, the caller must add the returned root itself.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentCommentItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.container_like;
      LinearLayout containerLike = rootView.findViewById(id);
      if (containerLike == null) {
        break missingId;
      }

      id = R.id.img_like;
      ImageView imgLike = rootView.findViewById(id);
      if (imgLike == null) {
        break missingId;
      }

      id = R.id.img_user;
      ImageView imgUser = rootView.findViewById(id);
      if (imgUser == null) {
        break missingId;
      }

      id = R.id.rating_bar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.rtvComment;
      RichTextView rtvComment = rootView.findViewById(id);
      if (rtvComment == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tv_like;
      TextView tvLike = rootView.findViewById(id);
      if (tvLike == null) {
        break missingId;
      }

      id = R.id.tv_like_value;
      TextView tvLikeValue = rootView.findViewById(id);
      if (tvLikeValue == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutContentCommentItemBinding((RelativeLayout) rootView, containerLike, imgLike,
          imgUser, ratingBar, rtvComment, tvDate, tvLike, tvLikeValue, tvName);
    }
    // getResourceName turns the int id back into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
