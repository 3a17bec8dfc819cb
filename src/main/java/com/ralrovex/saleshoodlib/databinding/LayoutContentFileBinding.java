/*
 * Binds the file content layout, rooted at a LinearLayout, with a TopRightBannerView, five images
 * and a text view. Both inflate overloads inflate the layout without attaching, optionally add it
 * to the parent, and hand the root to bind. bind resolves seven ids in order and returns a binding
 * only when none is null, so callers may use every field without checks. The first missing id is
 * reported in a NullPointerException.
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
import com.ralrovex.saleshoodlib.views.custom.TopRightBannerView;

public final class LayoutContentFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as TopRightBannerView, so the view found under R.id.doneBanner must be that class or
   * a subclass, or the assignment from findViewById fails with ClassCastException.
   */
  @NonNull
  public final TopRightBannerView doneBanner;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivLink;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final ImageView ivVideo;

  @NonNull
  public final TextView tvName;

  private LayoutContentFileBinding(@NonNull LinearLayout rootView,
      @NonNull TopRightBannerView doneBanner, @NonNull ImageView ivBookmark,
      @NonNull ImageView ivIcon, @NonNull ImageView ivLink, @NonNull ImageView ivThumbnail,
      @NonNull ImageView ivVideo, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.doneBanner = doneBanner;
    this.ivBookmark = ivBookmark;
    this.ivIcon = ivIcon;
    this.ivLink = ivLink;
    this.ivThumbnail = ivThumbnail;
    this.ivVideo = ivVideo;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout's own root even when a parent is given.
    // With true, it would return the parent, and bind would cast and search the wrong view.
    View root = inflater.inflate(R.layout.layout_content_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * On success the root is cast to LinearLayout, and a root of another type throws
   * ClassCastException after all seven lookups.
   */
  @NonNull
  public static LayoutContentFileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.doneBanner;
      TopRightBannerView doneBanner = rootView.findViewById(id);
      if (doneBanner == null) {
        break missingId;
      }

      id = R.id.ivBookmark;
      ImageView ivBookmark = rootView.findViewById(id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.ivLink;
      ImageView ivLink = rootView.findViewById(id);
      if (ivLink == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.ivVideo;
      ImageView ivVideo = rootView.findViewById(id);
      if (ivVideo == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutContentFileBinding((LinearLayout) rootView, doneBanner, ivBookmark, ivIcon,
          ivLink, ivThumbnail, ivVideo, tvName);
    }
    // Reached only through a break, so id holds the last id tried, which is the one that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
