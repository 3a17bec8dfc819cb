/*
 * Collects the views of the deal_item layout, including the custom SquareLayout and
 * TopRightBannerView widgets, as public final fields. inflate creates the tree and calls bind,
 * which looks up eight ids in a fixed order, from doneBanner to txtType, and throws at the first
 * one that is absent. Because the constructor is private and called only from bind, a
 * DealItemBinding exists only when all eight views were found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SquareLayout;
import com.ralrovex.saleshoodlib.views.custom.TopRightBannerView;

public final class DealItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TopRightBannerView doneBanner;

  @NonNull
  public final FrameLayout flExclamationView;

  @NonNull
  public final ImageView imgAvatar;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final SquareLayout ltAvatar;

  @NonNull
  public final TextView tvDealTitle;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtType;

  /**
   * Stores references only and performs no checks; bind guarantees every view was found before
   * calling it.
   */
  private DealItemBinding(@NonNull LinearLayout rootView, @NonNull TopRightBannerView doneBanner,
      @NonNull FrameLayout flExclamationView, @NonNull ImageView imgAvatar,
      @NonNull ImageView ivBookmark, @NonNull SquareLayout ltAvatar, @NonNull TextView tvDealTitle,
      @NonNull TextView txtName, @NonNull TextView txtType) {
    this.rootView = rootView;
    this.doneBanner = doneBanner;
    this.flExclamationView = flExclamationView;
    this.imgAvatar = imgAvatar;
    this.ivBookmark = ivBookmark;
    this.ltAvatar = ltAvatar;
    this.tvDealTitle = tvDealTitle;
    this.txtName = txtName;
    this.txtType = txtType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DealItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes cannot become LayoutParams, so sizing falls to
    // whatever container the view is later added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DealItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.deal_item, parent, false);
    // A true flag with a null parent throws NullPointerException here, before any lookup.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DealItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.doneBanner;
      // findViewById is generic, so its result is assigned straight to TopRightBannerView; a view
      // with this id but of another type throws ClassCastException at this assignment rather than
      // returning null.
      TopRightBannerView doneBanner = rootView.findViewById(id);
      if (doneBanner == null) {
        break missingId;
      }

      id = R.id.flExclamationView;
      FrameLayout flExclamationView = rootView.findViewById(id);
      if (flExclamationView == null) {
        break missingId;
      }

      id = R.id.imgAvatar;
      ImageView imgAvatar = rootView.findViewById(id);
      if (imgAvatar == null) {
        break missingId;
      }

      id = R.id.iv_bookmark;
      ImageView ivBookmark = rootView.findViewById(id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ltAvatar;
      SquareLayout ltAvatar = rootView.findViewById(id);
      if (ltAvatar == null) {
        break missingId;
      }

      id = R.id.tvDealTitle;
      TextView tvDealTitle = rootView.findViewById(id);
      if (tvDealTitle == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtType;
      TextView txtType = rootView.findViewById(id);
      if (txtType == null) {
        break missingId;
      }

      return new DealItemBinding((LinearLayout) rootView, doneBanner, flExclamationView, imgAvatar,
          ivBookmark, ltAvatar, tvDealTitle, txtName, txtType);
    }
    // For example, if imgAvatar is the first absent id, id was last set to R.id.imgAvatar, the
    // lookups after it never ran, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
