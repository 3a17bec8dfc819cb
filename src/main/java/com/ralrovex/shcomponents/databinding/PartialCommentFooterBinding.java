/*
 * Binds partial_comment_footer, giving callers the like, more and reply buttons plus a handle on
 * the options layout. Construction goes through bind, which the inflate overloads also call after
 * inflating. The three buttons are found by id, while layoutCommentOptions is the root view
 * itself, so it needs no lookup.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class PartialCommentFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnLike;

  @NonNull
  public final Button btnMore;

  @NonNull
  public final Button btnReply;

  /**
   * This field refers to the same object as rootView, because bind fills both from the root.
   */
  @NonNull
  public final RelativeLayout layoutCommentOptions;

  private PartialCommentFooterBinding(@NonNull RelativeLayout rootView, @NonNull Button btnLike,
      @NonNull Button btnMore, @NonNull Button btnReply,
      @NonNull RelativeLayout layoutCommentOptions) {
    this.rootView = rootView;
    this.btnLike = btnLike;
    this.btnMore = btnMore;
    this.btnReply = btnReply;
    this.layoutCommentOptions = layoutCommentOptions;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialCommentFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialCommentFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true the parent must be non-null. Otherwise parent, if given, only sets
    // the root's layout params.
    View root = inflater.inflate(R.layout.partial_comment_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialCommentFooterBinding bind(@NonNull View rootView) {
    int id;
    // The three buttons are checked in order. After a break, id holds the first one that was not
    // found, and that id is the one named in the exception.
    missingId: {
      id = R.id.btnLike;
      Button btnLike = rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnMore;
      Button btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnReply;
      Button btnReply = rootView.findViewById(id);
      if (btnReply == null) {
        break missingId;
      }

      // layoutCommentOptions is the root itself, so this step has no null check and no id. It
      // throws ClassCastException if the root is not a RelativeLayout.
      RelativeLayout layoutCommentOptions = (RelativeLayout) rootView;

      return new PartialCommentFooterBinding((RelativeLayout) rootView, btnLike, btnMore, btnReply,
          layoutCommentOptions);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
