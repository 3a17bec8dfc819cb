/*
 * Binds the single-line comment layout: a single-line rich text view and a username view inside a
 * LinearLayout. inflate builds the tree under an optional parent and passes the root to bind. bind
 * resolves both children by id and constructs the binding only if both exist. Otherwise it throws,
 * naming the first id that was not found.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.UsernameView;
import com.ralrovex.shcomponents.views.rte.SingleLineRichTextView;

public final class PartialSinglelineCommentViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SingleLineRichTextView rtvContent;

  @NonNull
  public final UsernameView userInfo;

  private PartialSinglelineCommentViewBinding(@NonNull LinearLayout rootView,
      @NonNull SingleLineRichTextView rtvContent, @NonNull UsernameView userInfo) {
    this.rootView = rootView;
    this.rtvContent = rtvContent;
    this.userInfo = userInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSinglelineCommentViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSinglelineCommentViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the inflater returns the LinearLayout root, not the parent. The
    // manual addView below then attaches it, which needs a non-null parent.
    View root = inflater.inflate(R.layout.partial_singleline_comment_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSinglelineCommentViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // rtvContent is looked up before userInfo. If both are missing, the error names rtvContent.
      id = R.id.rtvContent;
      SingleLineRichTextView rtvContent = rootView.findViewById(id);
      if (rtvContent == null) {
        break missingId;
      }

      id = R.id.userInfo;
      UsernameView userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }

      // Both lookups have succeeded here. The root must be a LinearLayout, or the cast throws a
      // ClassCastException.
      return new PartialSinglelineCommentViewBinding((LinearLayout) rootView, rtvContent, userInfo);
    }
    // id still holds the id from the failed step, so the exception message names that exact view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
