/*
 * Binds the layout_recorder_generic_edit_slide_item layout, a CardView root holding an ImageView,
 * a RelativeLayout and a TextView, to typed fields. inflate builds the layout and hands it to
 * bind, which finds each child in turn and throws with the resource name of the first one that is
 * absent.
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

public final class LayoutRecorderGenericEditSlideItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivSlide;

  @NonNull
  public final RelativeLayout rlContainSlideItem;

  @NonNull
  public final TextView tvOrder;

  /**
   * Stores the root and the three children found by bind; only bind calls it, after every lookup
   * has succeeded.
   */
  private LayoutRecorderGenericEditSlideItemBinding(@NonNull CardView rootView,
      @NonNull ImageView ivSlide, @NonNull RelativeLayout rlContainSlideItem,
      @NonNull TextView tvOrder) {
    this.rootView = rootView;
    this.ivSlide = ivSlide;
    this.rlContainSlideItem = rlContainSlideItem;
    this.tvOrder = tvOrder;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecorderGenericEditSlideItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecorderGenericEditSlideItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; a given parent only supplies layout parameters, and attaching
    // happens below when asked.
    View root = inflater.inflate(R.layout.layout_recorder_generic_edit_slide_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecorderGenericEditSlideItemBinding bind(@NonNull View rootView) {
    // Each lookup leaves its id in `id`, so a missing view can be reported by name.
    int id;
    missingId: {
      // The resource ids iv_slide and tv_order use underscores, while the fields are camel case.
      id = R.id.iv_slide;
      ImageView ivSlide = rootView.findViewById(id);
      if (ivSlide == null) {
        break missingId;
      }

      id = R.id.rlContainSlideItem;
      RelativeLayout rlContainSlideItem = rootView.findViewById(id);
      if (rlContainSlideItem == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = rootView.findViewById(id);
      if (tvOrder == null) {
        break missingId;
      }

      // The root must be a CardView; any other class fails here with ClassCastException instead of
      // the missing-view error.
      return new LayoutRecorderGenericEditSlideItemBinding((CardView) rootView, ivSlide,
          rlContainSlideItem, tvOrder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
