/*
 * Inflates or wraps the comment module event layout and exposes its root, comment box and content
 * frame. inflate feeds bind, which checks the two required views in a fixed order. The binding is
 * built only when both are found, so callers can use every field without null checks.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.commentview.CommentBox;

/**
 * Binding for R.layout.activity_comment_module_event: the module content goes into content, with the
 * comment box below it.
 */
public final class ActivityCommentModuleEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CommentBox commentBox;

  @NonNull
  public final FrameLayout content;

  private ActivityCommentModuleEventBinding(@NonNull LinearLayout rootView,
      @NonNull CommentBox commentBox, @NonNull FrameLayout content) {
    this.rootView = rootView;
    this.commentBox = commentBox;
    this.content = content;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCommentModuleEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCommentModuleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled after inflating, so the value bound is always the layout's root
    // and never the parent. When attachToParent is true, the parent must not be null.
    View root = inflater.inflate(R.layout.activity_comment_module_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCommentModuleEventBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      // commentBox is checked first, so when both views are absent the error names commentBox.
      id = R.id.commentBox;
      CommentBox commentBox = rootView.findViewById(id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      // Throws ClassCastException if the root passed in is not a LinearLayout.
      return new ActivityCommentModuleEventBinding((LinearLayout) rootView, commentBox, content);
    }
    // Reached only when a lookup breaks out of the block; a successful bind returns inside it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
