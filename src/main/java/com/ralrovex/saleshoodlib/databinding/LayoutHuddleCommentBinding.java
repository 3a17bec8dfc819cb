/*
 * Binds the single comment layout, whose RelativeLayout root holds an avatar, user and date text,
 * a rich text body, and like, edit and delete containers with their icons and labels. inflate
 * reads the layout and hands the tree to bind, which looks up each required child by id in field
 * order and returns the binding only when every lookup succeeds. At the first missing view the
 * lookups stop and a NullPointerException carrying that view's resource name is thrown. rlComments
 * is not looked up at all; it is the root itself, reached through a cast.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.rte.RichTextView;

/**
 *
 * this class represents the data-binding usage for the single comment
 * layout
 */
public final class LayoutHuddleCommentBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; rlComments refers to the same view.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Only the delete container is bound; no icon or label field for delete exists, unlike edit and
   * like.
   */
  @NonNull
  public final LinearLayout containerDelete;

  @NonNull
  public final LinearLayout containerEdit;

  @NonNull
  public final LinearLayout containerLike;

  @NonNull
  public final ImageView imgCommentAva;

  @NonNull
  public final ImageView imgEdit;

  @NonNull
  public final ImageView imgLike;

  /**
   * Taken from the root by a cast, not from an id lookup, so it is the same object as rootView.
   */
  @NonNull
  public final RelativeLayout rlComments;

  @NonNull
  public final RichTextView rtvNormalComment;

  @NonNull
  public final TextView tvCommentDate;

  @NonNull
  public final TextView tvEdit;

  @NonNull
  public final TextView tvLike;

  @NonNull
  public final TextView tvLikeValue;

  @NonNull
  public final TextView tvUser;

  private LayoutHuddleCommentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerDelete, @NonNull LinearLayout containerEdit,
      @NonNull LinearLayout containerLike, @NonNull ImageView imgCommentAva,
      @NonNull ImageView imgEdit, @NonNull ImageView imgLike,
      @NonNull RelativeLayout rlComments, @NonNull RichTextView rtvNormalComment,
      @NonNull TextView tvCommentDate, @NonNull TextView tvEdit, @NonNull TextView tvLike,
      @NonNull TextView tvLikeValue, @NonNull TextView tvUser) {
    this.rootView = rootView;
    this.containerDelete = containerDelete;
    this.containerEdit = containerEdit;
    this.containerLike = containerLike;
    this.imgCommentAva = imgCommentAva;
    this.imgEdit = imgEdit;
    this.imgLike = imgLike;
    this.rlComments = rlComments;
    this.rtvNormalComment = rtvNormalComment;
    this.tvCommentDate = tvCommentDate;
    this.tvEdit = tvEdit;
    this.tvLike = tvLike;
    this.tvLikeValue = tvLikeValue;
    this.tvUser = tvUser;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHuddleCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHuddleCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only supplies layout params because attach is false; addView below
    // attaches the root, so bind works on the same tree whether attached or not.
    View root = inflater.inflate(R.layout.layout_huddle_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHuddleCommentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it names the view that was not found.
    int id;
    missingId: {
      id = R.id.container_delete;
      LinearLayout containerDelete = rootView.findViewById(id);
      if (containerDelete == null) {
        break missingId;
      }

      id = R.id.container_edit;
      LinearLayout containerEdit = rootView.findViewById(id);
      if (containerEdit == null) {
        break missingId;
      }

      id = R.id.container_like;
      LinearLayout containerLike = rootView.findViewById(id);
      if (containerLike == null) {
        break missingId;
      }

      id = R.id.img_comment_ava;
      ImageView imgCommentAva = rootView.findViewById(id);
      if (imgCommentAva == null) {
        break missingId;
      }

      id = R.id.img_edit;
      ImageView imgEdit = rootView.findViewById(id);
      if (imgEdit == null) {
        break missingId;
      }

      id = R.id.img_like;
      ImageView imgLike = rootView.findViewById(id);
      if (imgLike == null) {
        break missingId;
      }

      // Cast in the middle of the lookups: if the six views above are found but the root is not a
      // RelativeLayout, this throws a ClassCastException before the remaining ids are checked.
      RelativeLayout rlComments = (RelativeLayout) rootView;

      id = R.id.rtvNormalComment;
      RichTextView rtvNormalComment = rootView.findViewById(id);
      if (rtvNormalComment == null) {
        break missingId;
      }

      id = R.id.tv_comment_date;
      TextView tvCommentDate = rootView.findViewById(id);
      if (tvCommentDate == null) {
        break missingId;
      }

      id = R.id.tv_edit;
      TextView tvEdit = rootView.findViewById(id);
      if (tvEdit == null) {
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

      id = R.id.tv_user;
      TextView tvUser = rootView.findViewById(id);
      if (tvUser == null) {
        break missingId;
      }

      // Reached only when all twelve id lookups succeeded; rootView and rlComments are passed as
      // the same object.
      return new LayoutHuddleCommentBinding((RelativeLayout) rootView, containerDelete, containerEdit,
          containerLike, imgCommentAva, imgEdit, imgLike, rlComments, rtvNormalComment,
          tvCommentDate, tvEdit, tvLike, tvLikeValue, tvUser);
    }
    // The resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
