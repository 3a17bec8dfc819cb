/*
 * Binds the layout_trash_item layout: a LinearLayout root with a thumbnail ImageView and three
 * TextViews. Both inflate overloads end in bind, which looks up the four children in order. bind
 * throws a NullPointerException naming the first missing ID, or else returns a binding whose final
 * fields stay tied to that one view tree.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutTrashItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvDeletedAt;

  @NonNull
  public final TextView tvDeletedBy;

  /**
   * R.id.tvName is also resolved by LayoutTestSummaryItemBinding.bind. Each lookup runs within its
   * own root, so the two bindings never pick up each other's view.
   */
  @NonNull
  public final TextView tvName;

  private LayoutTrashItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivThumbnail,
      @NonNull TextView tvDeletedAt, @NonNull TextView tvDeletedBy, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivThumbnail = ivThumbnail;
    this.tvDeletedAt = tvDeletedAt;
    this.tvDeletedBy = tvDeletedBy;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTrashItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes no parent and never attaches, so the caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTrashItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here. The addView below attaches the root
    // and needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_trash_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTrashItemBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // For example, a layout without tvDeletedBy passes the first two checks, exits on the third,
    // and never looks up tvName.
    missingId: {
      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvDeletedAt;
      TextView tvDeletedAt = rootView.findViewById(id);
      if (tvDeletedAt == null) {
        break missingId;
      }

      id = R.id.tvDeletedBy;
      TextView tvDeletedBy = rootView.findViewById(id);
      if (tvDeletedBy == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other type throws a
      // ClassCastException after all lookups succeeded.
      return new LayoutTrashItemBinding((LinearLayout) rootView, ivThumbnail, tvDeletedAt,
          tvDeletedBy, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
