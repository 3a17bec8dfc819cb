/*
 * Inflates or wraps the item_richtext_editor layout and exposes its LinearLayout root, a
 * CircleImageView, a RelativeLayout, a RichTextEditor and a nested UsersListBinding for the
 * included mentions list. bind walks img_ava, layoutCommentBox, mentions_list_layout and
 * richEditor in that order. The mentions include is handed to UsersListBinding.bind as soon as it
 * is found, and the outer binding is built only after all four are present. The snake_case ids
 * img_ava and mentions_list_layout back the camelCase fields imgAva and mentionsListLayout.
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

public final class ItemRichtextEditorBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleImageView imgAva;

  @NonNull
  public final RelativeLayout layoutCommentBox;

  @NonNull
  public final UsersListBinding mentionsListLayout;

  @NonNull
  public final RichTextEditor richEditor;

  private ItemRichtextEditorBinding(@NonNull LinearLayout rootView,
      @NonNull CircleImageView imgAva, @NonNull RelativeLayout layoutCommentBox,
      @NonNull UsersListBinding mentionsListLayout, @NonNull RichTextEditor richEditor) {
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
  public static ItemRichtextEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRichtextEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater size the root from the parent's layout params
    // without attaching it.
    View root = inflater.inflate(R.layout.item_richtext_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRichtextEditorBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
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
      // Typed as a plain View because only its binding, not the view itself, is stored.
      View mentionsListLayout = rootView.findViewById(id);
      if (mentionsListLayout == null) {
        break missingId;
      }
      // If richEditor then turns out to be missing, this nested binding is discarded and the
      // exception names richEditor.
      UsersListBinding binding_mentionsListLayout = UsersListBinding.bind(mentionsListLayout);

      id = R.id.richEditor;
      RichTextEditor richEditor = rootView.findViewById(id);
      if (richEditor == null) {
        break missingId;
      }

      return new ItemRichtextEditorBinding((LinearLayout) rootView, imgAva, layoutCommentBox,
          binding_mentionsListLayout, richEditor);
    }
    // Converts the numeric id held at the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
