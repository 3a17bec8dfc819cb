/*
 * Binds a row layout with three TextViews, btnDelete, btnLike and tvViews, under a RelativeLayout
 * root. bind resolves them one by one and returns a binding only if every view exists. Callers
 * then work with the public fields instead of calling findViewById again.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemLikesViewsDeleteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView btnDelete;

  @NonNull
  public final TextView btnLike;

  @NonNull
  public final TextView tvViews;

  private ItemLikesViewsDeleteBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnDelete, @NonNull TextView btnLike, @NonNull TextView tvViews) {
    this.rootView = rootView;
    this.btnDelete = btnDelete;
    this.btnLike = btnLike;
    this.tvViews = tvViews;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLikesViewsDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLikesViewsDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_likes_views_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLikesViewsDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order decides which id is reported. For example, if btnDelete is present but
      // btnLike and tvViews are missing, the checks stop at btnLike and the message names it.
      id = R.id.btnDelete;
      TextView btnDelete = (TextView) rootView.findViewById(id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btnLike;
      TextView btnLike = (TextView) rootView.findViewById(id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.tvViews;
      TextView tvViews = (TextView) rootView.findViewById(id);
      if (tvViews == null) {
        break missingId;
      }

      // Arguments follow the constructor's order of delete, like, views. All three are TextView,
      // so a swapped order would still compile.
      return new ItemLikesViewsDeleteBinding((RelativeLayout) rootView, btnDelete, btnLike, tvViews);
    }
    // A view with the expected id but another type passes the null checks; the cast above throws
    // ClassCastException instead of reaching this line.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
