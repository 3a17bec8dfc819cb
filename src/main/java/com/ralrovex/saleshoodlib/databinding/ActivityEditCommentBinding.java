/*
 * Inflates or wraps the edit comment layout and exposes its root, the cancel and update buttons,
 * the comment box and a nested binding for the comment header. bind looks the views up in a fixed
 * order and stops at the first missing one. The header is found as a plain view and then handed to
 * its own binding's bind. The binding is built only when every lookup succeeds, so each field is
 * non-null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.commentview.CommentBox;
import com.ralrovex.shcomponents.databinding.PartialCommentHeaderBinding;

/**
 * Binding for R.layout.activity_edit_comment. layoutCommentHeader holds a nested binding for the
 * included partial_comment_header layout, not a plain view.
 */
public final class ActivityEditCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final CommentBox commentBox;

  @NonNull
  public final PartialCommentHeaderBinding layoutCommentHeader;

  private ActivityEditCommentBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnUpdate, @NonNull CommentBox commentBox,
      @NonNull PartialCommentHeaderBinding layoutCommentHeader) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnUpdate = btnUpdate;
    this.commentBox = commentBox;
    this.layoutCommentHeader = layoutCommentHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view the layout root even when a parent is
    // given, and that root is what bind expects. When attachToParent is true, the parent must not
    // be null.
    View root = inflater.inflate(R.layout.activity_edit_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditCommentBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      // The checks run btnCancel, btnUpdate, commentBox, then the header, so when several views
      // are missing the error names the earliest in that order.
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnUpdate;
      Button btnUpdate = rootView.findViewById(id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.commentBox;
      CommentBox commentBox = rootView.findViewById(id);
      if (commentBox == null) {
        break missingId;
      }

      id = R.id.layoutCommentHeader;
      // Fetched as a plain View because the field holds the binding wrapped around it, not the
      // view itself.
      View layoutCommentHeader = rootView.findViewById(id);
      if (layoutCommentHeader == null) {
        break missingId;
      }
      // The nested binding checks its own required views and throws the same way if one is
      // missing.
      PartialCommentHeaderBinding binding_layoutCommentHeader = PartialCommentHeaderBinding.bind(layoutCommentHeader);

      // Throws ClassCastException when the root passed to bind is not a LinearLayout.
      return new ActivityEditCommentBinding((LinearLayout) rootView, btnCancel, btnUpdate,
          commentBox, binding_layoutCommentHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
