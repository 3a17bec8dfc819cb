/*
 * Binds the item_attempt_submission layout, rooted at a RelativeLayout, to one ImageView and two
 * TextViews. inflate creates the tree and delegates to bind. bind resolves ivEndIcon, tvScore and
 * tvTitle in that order and throws a NullPointerException naming the first one that is missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemAttemptSubmissionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvTitle;

  private ItemAttemptSubmissionBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivEndIcon, @NonNull TextView tvScore, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivEndIcon = ivEndIcon;
    this.tvScore = tvScore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAttemptSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAttemptSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Passing true to the inflater would return the
    // parent rather than the item root, so attaching is done by addView, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_attempt_submission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAttemptSubmissionBinding bind(@NonNull View rootView) {
    // If tvScore and tvTitle are both absent, id still holds the tvScore ID when the block exits,
    // so the message names tvScore and never tvTitle.
    int id;
    missingId: {
      id = R.id.ivEndIcon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded; the root must be a RelativeLayout for the
      // cast to hold.
      return new ItemAttemptSubmissionBinding((RelativeLayout) rootView, ivEndIcon, tvScore,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
