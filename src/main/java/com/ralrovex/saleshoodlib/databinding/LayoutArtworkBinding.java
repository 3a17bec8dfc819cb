/*
 * Gives typed access to the layout_artwork layout: a RelativeLayout root with a banner, an icon
 * inside a card and a frame, a thumbnail, a text view and a viewed-state image. The inflate
 * overloads build the tree from the layout resource and pass its root to bind. bind exposes the
 * root a second time as artworkView and resolves the seven children by id in order. The first
 * missing id ends binding with an exception that names it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.TopRightBannerView;

public final class LayoutArtworkBinding implements ViewBinding {
  /**
   * The same object as artworkView; bind passes the root for both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout artworkView;

  @NonNull
  public final TopRightBannerView doneBanner;

  @NonNull
  public final FrameLayout iconBackground;

  @NonNull
  public final ImageView iconImageView;

  @NonNull
  public final CardView iconLayout;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvArtworkXml;

  @NonNull
  public final ImageView viewedStateId;

  private LayoutArtworkBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout artworkView, @NonNull TopRightBannerView doneBanner,
      @NonNull FrameLayout iconBackground, @NonNull ImageView iconImageView,
      @NonNull CardView iconLayout, @NonNull ImageView ivThumbnail, @NonNull TextView tvArtworkXml,
      @NonNull ImageView viewedStateId) {
    this.rootView = rootView;
    this.artworkView = artworkView;
    this.doneBanner = doneBanner;
    this.iconBackground = iconBackground;
    this.iconImageView = iconImageView;
    this.iconLayout = iconLayout;
    this.ivThumbnail = ivThumbnail;
    this.tvArtworkXml = tvArtworkXml;
    this.viewedStateId = viewedStateId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutArtworkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutArtworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params; it is attached below when attachToParent is
    // true, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_artwork, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutArtworkBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      // The root is the artworkView itself, so it needs no lookup and cannot be reported missing;
      // a root that is not a RelativeLayout throws ClassCastException here.
      RelativeLayout artworkView = (RelativeLayout) rootView;

      // Lookups run doneBanner, iconBackground, iconImageView, iconLayout, ivThumbnail,
      // tvArtworkXml, viewedStateId; id is set before each, so a break leaves it on the failing
      // one.
      id = R.id.doneBanner;
      // TopRightBannerView is a class of this library, so the view with this id must be of that
      // class or the assignment throws.
      TopRightBannerView doneBanner = rootView.findViewById(id);
      if (doneBanner == null) {
        break missingId;
      }

      id = R.id.iconBackground;
      FrameLayout iconBackground = rootView.findViewById(id);
      if (iconBackground == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      id = R.id.iconLayout;
      // iconLayout is resolved after iconBackground and iconImageView; if all three were missing,
      // iconBackground would be the one reported.
      CardView iconLayout = rootView.findViewById(id);
      if (iconLayout == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvArtworkXml;
      TextView tvArtworkXml = rootView.findViewById(id);
      if (tvArtworkXml == null) {
        break missingId;
      }

      id = R.id.viewedStateId;
      ImageView viewedStateId = rootView.findViewById(id);
      if (viewedStateId == null) {
        break missingId;
      }

      // rootView is passed twice, once as the private root and once as artworkView.
      return new LayoutArtworkBinding((RelativeLayout) rootView, artworkView, doneBanner,
          iconBackground, iconImageView, iconLayout, ivThumbnail, tvArtworkXml, viewedStateId);
    }
    // For example, if only ivThumbnail and viewedStateId are missing, the checks stop at
    // ivThumbnail and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
