/*
 * Gives typed access to the comment_box layout: an avatar image, the box container, a rich text
 * editor, and a nested UsersListBinding for the mention list. inflate builds the tree and passes
 * its root to bind, which resolves four ids in order and stops at the first missing one with a
 * NullPointerException naming it. The constructor runs only after all four are found, so each
 * field is non-null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor;

import de.hdodenhof.circleimageview.CircleImageView;

public final class CommentBoxBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgAva;

  @NonNull
  public final RelativeLayout layoutCommentBox;

  /**
   * A nested binding: the mention list's own views are reached through it, and its root is the
   * view with id mentions_list_layout.
   */
  @NonNull
  public final UsersListBinding mentionsListLayout;

  @NonNull
  public final RichTextEditor richEditor;

  private CommentBoxBinding(@NonNull LinearLayout rootView, @NonNull CircleImageView imgAva,
      @NonNull RelativeLayout layoutCommentBox, @NonNull UsersListBinding mentionsListLayout,
      @NonNull RichTextEditor richEditor) {
    this.rootView = rootView;
    this.imgAva = imgAva;
    this.layoutCommentBox = layoutCommentBox;
    this.mentionsListLayout = mentionsListLayout;
    this.richEditor = richEditor;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CommentBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommentBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for LayoutParams but not attached, so the returned view is the item
    // root; the next line attaches only when asked and throws if parent is null.
    View root = inflater.inflate(R.layout.comment_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommentBoxBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.img_ava;
      CircleImageView imgAva = rootView.findViewById(id);
      if (imgAva == null) {
        break missingId;
      }

      id = R.id.layoutCommentBox;
      RelativeLayout layoutCommentBox = rootView.findViewById(id);
      if (layoutCommentBox == null) {
        break missingId;
      }

      id = R.id.mentions_list_layout;
      View mentionsListLayout = rootView.findViewById(id);
      if (mentionsListLayout == null) {
        break missingId;
      }
      // Any exception from UsersListBinding.bind propagates from here, before richEditor is looked
      // up.
      UsersListBinding binding_mentionsListLayout = UsersListBinding.bind(mentionsListLayout);

      id = R.id.richEditor;
      RichTextEditor richEditor = rootView.findViewById(id);
      if (richEditor == null) {
        break missingId;
      }

      return new CommentBoxBinding((LinearLayout) rootView, imgAva, layoutCommentBox,
          binding_mentionsListLayout, richEditor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
