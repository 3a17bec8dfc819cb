/*
 * Binds the layout_recorder_generic_slide_item layout, a CardView holding two ImageViews, a
 * RelativeLayout and a TextView, to typed fields. bind looks up each child by id in order and
 * throws naming the first one missing. The card itself is taken from the root rather than looked
 * up, so one object fills two fields.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutRecorderGenericSlideItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView imgDelete;

  @NonNull
  public final ImageView ivSlide;

  /**
   * Refers to the same CardView object as rootView, so getRoot() and this field return the same
   * view.
   */
  @NonNull
  public final CardView rlContainSlideItem;

  @NonNull
  public final RelativeLayout rlContainerSlide;

  @NonNull
  public final TextView tvOrder;

  private LayoutRecorderGenericSlideItemBinding(@NonNull CardView rootView,
      @NonNull ImageView imgDelete, @NonNull ImageView ivSlide,
      @NonNull CardView rlContainSlideItem, @NonNull RelativeLayout rlContainerSlide,
      @NonNull TextView tvOrder) {
    this.rootView = rootView;
    this.imgDelete = imgDelete;
    this.ivSlide = ivSlide;
    this.rlContainSlideItem = rlContainSlideItem;
    this.rlContainerSlide = rlContainerSlide;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecorderGenericSlideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecorderGenericSlideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recorder_generic_slide_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecorderGenericSlideItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.imgDelete;
      ImageView imgDelete = rootView.findViewById(id);
      if (imgDelete == null) {
        break missingId;
      }

      id = R.id.iv_slide;
      ImageView ivSlide = rootView.findViewById(id);
      if (ivSlide == null) {
        break missingId;
      }

      // This field gets no lookup or null check: the root view itself is cast to CardView. A root
      // of any other class throws ClassCastException here, and there is no id to report for it.
      CardView rlContainSlideItem = (CardView) rootView;

      id = R.id.rlContainerSlide;
      RelativeLayout rlContainerSlide = rootView.findViewById(id);
      if (rlContainerSlide == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      // The cast root is passed twice, once as the binding's root and once as rlContainSlideItem.
      return new LayoutRecorderGenericSlideItemBinding(rlContainSlideItem, imgDelete, ivSlide,
          rlContainSlideItem, rlContainerSlide, tvOrder);
    }
    // Reports the first missing child; for example, a missing rlContainerSlide puts
    // package:id/rlContainerSlide in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
