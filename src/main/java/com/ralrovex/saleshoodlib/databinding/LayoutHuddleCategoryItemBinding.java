/*
 * Binds the single category item layout, a LinearLayout with two image views and two text views.
 * inflate reads the layout and passes the tree to bind, which looks up the four children by id in
 * order and builds the binding only if all are present; otherwise it throws a NullPointerException
 * naming the first id not found.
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

/**
 *
 * this class represents the data-binding usage for the single
 * category item layout
 */
public final class LayoutHuddleCategoryItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTotal;

  private LayoutHuddleCategoryItemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBookmark, @NonNull ImageView ivThumbnail, @NonNull TextView tvName,
      @NonNull TextView tvTotal) {
    this.rootView = rootView;
    this.ivBookmark = ivBookmark;
    this.ivThumbnail = ivThumbnail;
    this.tvName = tvName;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHuddleCategoryItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached and receives no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHuddleCategoryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the parent gives only layout params; adding to the parent is done
    // explicitly afterwards, and bind runs on the root either way.
    View root = inflater.inflate(R.layout.layout_huddle_category_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHuddleCategoryItemBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so that after a break it names the missing view.
    int id;
    missingId: {
      id = R.id.ivBookmark;
      ImageView ivBookmark = rootView.findViewById(id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvTotal;
      TextView tvTotal = rootView.findViewById(id);
      if (tvTotal == null) {
        break missingId;
      }

      // The LinearLayout cast comes after all four lookups, so a wrong root type surfaces here as
      // a ClassCastException.
      return new LayoutHuddleCategoryItemBinding((LinearLayout) rootView, ivBookmark, ivThumbnail,
          tvName, tvTotal);
    }
    // Reached only through a break; the failing id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
