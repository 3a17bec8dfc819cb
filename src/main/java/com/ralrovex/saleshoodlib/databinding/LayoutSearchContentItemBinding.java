/*
 * Binds one search result item: a thumbnail in an image container, a done banner, a rating bar,
 * public and private labels inside a privacy row, and title, type and description texts, all under
 * a RelativeLayout root. Both inflate overloads inflate R.layout.layout_search_content_item and
 * pass the root to bind. bind resolves ten children in a fixed order, builds the binding only when
 * all are present, and otherwise throws a NullPointerException naming the first id that failed.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.TopRightBannerView;

public final class LayoutSearchContentItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TopRightBannerView doneBanner;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final RatingBar rbMaterial;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvPublic;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvType;

  private LayoutSearchContentItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TopRightBannerView doneBanner, @NonNull RelativeLayout imageContainer,
      @NonNull ImageView ivThumbnail, @NonNull LinearLayout llPrivacy,
      @NonNull RatingBar rbMaterial, @NonNull TextView tvDescription, @NonNull TextView tvPrivate,
      @NonNull TextView tvPublic, @NonNull TextView tvTitle, @NonNull TextView tvType) {
    this.rootView = rootView;
    this.doneBanner = doneBanner;
    this.imageContainer = imageContainer;
    this.ivThumbnail = ivThumbnail;
    this.llPrivacy = llPrivacy;
    this.rbMaterial = rbMaterial;
    this.tvDescription = tvDescription;
    this.tvPrivate = tvPrivate;
    this.tvPublic = tvPublic;
    this.tvTitle = tvTitle;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSearchContentItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout width and height get no container layout
    // params and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSearchContentItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false so the inflater returns this item's root; a parent, if given,
    // still provides layout params.
    View root = inflater.inflate(R.layout.layout_search_content_item, parent, false);
    if (attachToParent) {
      // A null parent combined with attachToParent true fails here, so the pair must be
      // consistent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSearchContentItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.doneBanner;
      // The generic findViewById casts to TopRightBannerView at this assignment, so another view
      // class under doneBanner throws ClassCastException.
      TopRightBannerView doneBanner = rootView.findViewById(id);
      if (doneBanner == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = rootView.findViewById(id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.rbMaterial;
      RatingBar rbMaterial = rootView.findViewById(id);
      if (rbMaterial == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvPrivate;
      TextView tvPrivate = rootView.findViewById(id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.tvPublic;
      TextView tvPublic = rootView.findViewById(id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvType;
      TextView tvType = rootView.findViewById(id);
      if (tvType == null) {
        break missingId;
      }

      // Requires a RelativeLayout root; this cast runs only after all ten lookups succeed.
      return new LayoutSearchContentItemBinding((RelativeLayout) rootView, doneBanner,
          imageContainer, ivThumbnail, llPrivacy, rbMaterial, tvDescription, tvPrivate, tvPublic,
          tvTitle, tvType);
    }
    // The message carries the first missing id in lookup order; if tvPrivate and tvTitle are both
    // absent, tvPrivate is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
