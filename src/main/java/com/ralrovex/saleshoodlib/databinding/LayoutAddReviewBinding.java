/*
 * Gives typed access to the layout_add_review layout: a submit button, an AutosizingEditText for
 * the comment, an ExpandedGridView of criteria and an avatar image under a LinearLayout root. Both
 * inflate overloads create the tree from the layout resource and then call bind. bind resolves the
 * four children by id in a fixed order and keeps them with the root. Binding stops at the first
 * missing id with a NullPointerException carrying its resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.ExpandedGridView;
import com.ralrovex.saleshoodlib.views.custom.AutosizingEditText;

public final class LayoutAddReviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnSubmitComment;

  @NonNull
  public final AutosizingEditText edtComment;

  @NonNull
  public final ExpandedGridView gridCriteria;

  @NonNull
  public final ImageView imgAva;

  private LayoutAddReviewBinding(@NonNull LinearLayout rootView, @NonNull Button btnSubmitComment,
      @NonNull AutosizingEditText edtComment, @NonNull ExpandedGridView gridCriteria,
      @NonNull ImageView imgAva) {
    this.rootView = rootView;
    this.btnSubmitComment = btnSubmitComment;
    this.edtComment = edtComment;
    this.gridCriteria = gridCriteria;
    this.imgAva = imgAva;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAddReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAddReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is added to it by addView when
    // attachToParent is true, so parent must then be non-null.
    View root = inflater.inflate(R.layout.layout_add_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAddReviewBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // Order of checks is btn_submit_comment, edt_comment, grid_criteria, img_ava; if several are
      // missing, the earliest in this order is reported.
      id = R.id.btn_submit_comment;
      Button btnSubmitComment = rootView.findViewById(id);
      if (btnSubmitComment == null) {
        break missingId;
      }

      id = R.id.edt_comment;
      // AutosizingEditText and ExpandedGridView are classes of this library, so the views with
      // these ids in the layout must be of those classes, or the assignment throws
      // ClassCastException.
      AutosizingEditText edtComment = rootView.findViewById(id);
      if (edtComment == null) {
        break missingId;
      }

      id = R.id.grid_criteria;
      ExpandedGridView gridCriteria = rootView.findViewById(id);
      if (gridCriteria == null) {
        break missingId;
      }

      id = R.id.img_ava;
      ImageView imgAva = rootView.findViewById(id);
      if (imgAva == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutAddReviewBinding((LinearLayout) rootView, btnSubmitComment, edtComment,
          gridCriteria, imgAva);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
