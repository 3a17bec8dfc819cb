/*
 * Binds the layout_tabview layout, whose root is a RelativeLayout holding an icon and two text
 * views. Either inflate overload builds the tree and forwards it to bind. bind looks up the three
 * children and builds the immutable binding. A missing child, or a root that is not a
 * RelativeLayout, fails inside bind.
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

public final class LayoutTabviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgTabicon;

  @NonNull
  public final TextView tvBadge;

  @NonNull
  public final TextView tvTabtitle;

  private LayoutTabviewBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgTabicon,
      @NonNull TextView tvBadge, @NonNull TextView tvTabtitle) {
    this.rootView = rootView;
    this.imgTabicon = imgTabicon;
    this.tvBadge = tvBadge;
    this.tvTabtitle = tvTabtitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTabviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTabviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the root; the addView below does that, so the root is added once.
    // parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.layout_tabview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTabviewBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // For example, if img_tabicon and tv_badge exist but tv_tabtitle does not, the third break
    // leaves id as R.id.tv_tabtitle, and the message names that view.
    missingId: {
      id = R.id.img_tabicon;
      ImageView imgTabicon = rootView.findViewById(id);
      if (imgTabicon == null) {
        break missingId;
      }

      id = R.id.tv_badge;
      TextView tvBadge = rootView.findViewById(id);
      if (tvBadge == null) {
        break missingId;
      }

      id = R.id.tv_tabtitle;
      TextView tvTabtitle = rootView.findViewById(id);
      if (tvTabtitle == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, which is the type getRoot() returns, so a root of
      // another type throws a ClassCastException.
      return new LayoutTabviewBinding((RelativeLayout) rootView, imgTabicon, tvBadge, tvTabtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
