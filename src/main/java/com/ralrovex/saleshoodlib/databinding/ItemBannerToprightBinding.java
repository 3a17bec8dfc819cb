/*
 * Binds the item_banner_topright layout, a RelativeLayout root with an ImageView and a TextView,
 * into a holder of final references. inflate creates the tree and hands it to bind. bind looks up
 * imgDone and then tvBanner, building the holder only when both are present and otherwise throwing
 * with the missing ID's name.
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

public final class ItemBannerToprightBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgDone;

  @NonNull
  public final TextView tvBanner;

  private ItemBannerToprightBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imgDone,
      @NonNull TextView tvBanner) {
    this.rootView = rootView;
    this.imgDone = imgDone;
    this.tvBanner = tvBanner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerToprightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerToprightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the banner root itself; a given parent only shapes
    // the root's layout parameters until addView below attaches it.
    View root = inflater.inflate(R.layout.item_banner_topright, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerToprightBinding bind(@NonNull View rootView) {
    // Keeps the last attempted ID so the exception after the block can name it; with imgDone
    // missing, tvBanner is never looked up.
    int id;
    missingId: {
      id = R.id.imgDone;
      ImageView imgDone = rootView.findViewById(id);
      if (imgDone == null) {
        break missingId;
      }

      id = R.id.tvBanner;
      TextView tvBanner = rootView.findViewById(id);
      if (tvBanner == null) {
        break missingId;
      }

      // The bound view must be a RelativeLayout, this layout's root, or the cast throws
      // ClassCastException.
      return new ItemBannerToprightBinding((RelativeLayout) rootView, imgDone, tvBanner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
