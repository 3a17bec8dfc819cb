/*
 * Binds partial_comment_view, the largest of these layouts. It exposes the action buttons, the
 * avatar, the user-info block, the content frame and two rich-text views. Callers inflate through
 * the overloads or bind an existing view, and in both cases bind resolves ten ids in a fixed
 * order, failing on the first that is absent. Both rich-text views are required, so the layout
 * must hold the expandable one and the plain one together.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.rte.MultipleLines3DotsRichTextView;
import com.ralrovex.shcomponents.views.rte.RichTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public final class PartialCommentViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLike;

  @NonNull
  public final Button btnReply;

  @NonNull
  public final FrameLayout contentLayout;

  /**
   * This view is typed as the library's multi-line rich-text class, and normalRichText uses the
   * base RichTextView type. bind casts each one to its own declared class.
   */
  @NonNull
  public final MultipleLines3DotsRichTextView expandableRichText;

  @NonNull
  public final CircleImageView ivAvatar;

  @NonNull
  public final RichTextView normalRichText;

  /**
   * This reference is a plain View, so any view class at this id is accepted.
   */
  @NonNull
  public final View paddingView;

  @NonNull
  public final TextView tvCommentDate;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final RelativeLayout userInfo;

  private PartialCommentViewBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLike,
      @NonNull Button btnReply, @NonNull FrameLayout contentLayout,
      @NonNull MultipleLines3DotsRichTextView expandableRichText, @NonNull CircleImageView ivAvatar,
      @NonNull RichTextView normalRichText, @NonNull View paddingView,
      @NonNull TextView tvCommentDate, @NonNull TextView tvUsername,
      @NonNull RelativeLayout userInfo) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnReply = btnReply;
    this.contentLayout = contentLayout;
    this.expandableRichText = expandableRichText;
    this.ivAvatar = ivAvatar;
    this.normalRichText = normalRichText;
    this.paddingView = paddingView;
    this.tvCommentDate = tvCommentDate;
    this.tvUsername = tvUsername;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must not be null. With false, parent only supplies the
    // root's layout params and the returned root stays detached.
    View root = inflater.inflate(R.layout.partial_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCommentViewBinding bind(@NonNull View rootView) {
    int id;
    // After a break, id holds the first required id among the ten that was not found, and every
    // later lookup is skipped.
    missingId: {
      id = R.id.btnLike;
      Button btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnReply;
      Button btnReply = rootView.findViewById(id);
      if (btnReply == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.expandableRichText;
      MultipleLines3DotsRichTextView expandableRichText = rootView.findViewById(id);
      if (expandableRichText == null) {
        break missingId;
      }

      id = R.id.ivAvatar;
      CircleImageView ivAvatar = rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.normalRichText;
      RichTextView normalRichText = rootView.findViewById(id);
      if (normalRichText == null) {
        break missingId;
      }

      id = R.id.paddingView;
      View paddingView = rootView.findViewById(id);
      if (paddingView == null) {
        break missingId;
      }

      // The id in the layout is tv_comment_date, and its view is stored in the tvCommentDate
      // field. A change to that id must update this lookup.
      id = R.id.tv_comment_date;
      TextView tvCommentDate = rootView.findViewById(id);
      if (tvCommentDate == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.userInfo;
      RelativeLayout userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      // This line is reached only after all ten lookups succeed. The RelativeLayout cast fails
      // with ClassCastException for a root of any other type.
      return new PartialCommentViewBinding((RelativeLayout) rootView, btnLike, btnReply,
          contentLayout, expandableRichText, ivAvatar, normalRichText, paddingView, tvCommentDate,
          tvUsername, userInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
