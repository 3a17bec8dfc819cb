/*
 * Inflates or wraps the item_reply_box layout, whose root view is itself a CommentBox; no child
 * views are looked up, so the binding holds only that root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.commentview.CommentBox;

public final class ItemReplyBoxBinding implements ViewBinding {
  @NonNull
  private final CommentBox rootView;

  private ItemReplyBoxBinding(@NonNull CommentBox rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CommentBox getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplyBoxBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplyBoxBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater, and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_reply_box, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplyBoxBinding bind(@NonNull View rootView) {
    // With no child lookups, this check and the cast below are the only validation; a root that is
    // not a CommentBox throws ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemReplyBoxBinding((CommentBox) rootView);
  }
}
