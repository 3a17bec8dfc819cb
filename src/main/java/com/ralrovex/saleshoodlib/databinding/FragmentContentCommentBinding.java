/*
 * Holds typed references to the views of the fragment_content_comment layout. Its LinearLayout
 * root is exposed twice, through getRoot and as rootContainer, and an included view is wrapped in
 * a nested LayoutEmptyTextBinding. Both inflate overloads end in bind. Bind looks the views up by
 * ID in order and builds the binding through the private constructor, or throws
 * NullPointerException naming the first ID not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.rte.RichTextEditor;

public final class FragmentContentCommentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cntRatingBar;

  @NonNull
  public final LinearLayout layoutComment;

  @NonNull
  public final RelativeLayout layoutNewComment;

  @NonNull
  public final View newCommentSeparator;

  @NonNull
  public final RatingBar ratingBar;

  /**
   * Refers to the same object as rootView. Bind assigns it by casting the root, not by an ID
   * lookup.
   */
  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final RichTextEditor rteComment;

  /**
   * A nested binding rather than a View, built from the view found under R.id.vEmpty.
   */
  @NonNull
  public final LayoutEmptyTextBinding vEmpty;

  private FragmentContentCommentBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cntRatingBar, @NonNull LinearLayout layoutComment,
      @NonNull RelativeLayout layoutNewComment, @NonNull View newCommentSeparator,
      @NonNull RatingBar ratingBar, @NonNull LinearLayout rootContainer,
      @NonNull RichTextEditor rteComment, @NonNull LayoutEmptyTextBinding vEmpty) {
    this.rootView = rootView;
    this.cntRatingBar = cntRatingBar;
    this.layoutComment = layoutComment;
    this.layoutNewComment = layoutNewComment;
    this.newCommentSeparator = newCommentSeparator;
    this.ratingBar = ratingBar;
    this.rootContainer = rootContainer;
    this.rteComment = rteComment;
    this.vEmpty = vEmpty;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentCommentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the returned view is its root, which bind must
    // receive. Attaching, when requested, happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_content_comment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentCommentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Resource IDs written with underscores, such as cnt_rating_bar, map here to camelCase field
      // names such as cntRatingBar.
      id = R.id.cnt_rating_bar;
      FrameLayout cntRatingBar = rootView.findViewById(id);
      if (cntRatingBar == null) {
        break missingId;
      }

      id = R.id.layoutComment;
      LinearLayout layoutComment = rootView.findViewById(id);
      if (layoutComment == null) {
        break missingId;
      }

      id = R.id.layoutNewComment;
      RelativeLayout layoutNewComment = rootView.findViewById(id);
      if (layoutNewComment == null) {
        break missingId;
      }

      id = R.id.new_comment_separator;
      View newCommentSeparator = rootView.findViewById(id);
      if (newCommentSeparator == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      RatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      // No lookup is needed because the container is the root itself. This cast and the one in the
      // return both throw ClassCastException if the root is not a LinearLayout; this one fires
      // first, before rteComment is searched.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.rteComment;
      RichTextEditor rteComment = rootView.findViewById(id);
      if (rteComment == null) {
        break missingId;
      }

      id = R.id.vEmpty;
      View vEmpty = rootView.findViewById(id);
      if (vEmpty == null) {
        break missingId;
      }
      // Runs before the constructor call, so anything LayoutEmptyTextBinding.bind throws
      // propagates out of this bind unchanged.
      LayoutEmptyTextBinding binding_vEmpty = LayoutEmptyTextBinding.bind(vEmpty);

      return new FragmentContentCommentBinding((LinearLayout) rootView, cntRatingBar,
          layoutComment, layoutNewComment, newCommentSeparator, ratingBar, rootContainer,
          rteComment, binding_vEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
