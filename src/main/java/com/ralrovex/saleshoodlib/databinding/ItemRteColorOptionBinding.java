/*
 * Inflates or wraps the item_rte_color_option layout, whose root is a CardView; that same CardView
 * is also exposed as cvColor, alongside an ImageView ivColorSelected. bind takes cvColor straight
 * from the root by a cast and looks up only ivColorSelected by id, throwing a NullPointerException
 * with its resource name if it is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemRteColorOptionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView cvColor;

  @NonNull
  public final ImageView ivColorSelected;

  private ItemRteColorOptionBinding(@NonNull CardView rootView, @NonNull CardView cvColor,
      @NonNull ImageView ivColorSelected) {
    this.rootView = rootView;
    this.cvColor = cvColor;
    this.ivColorSelected = ivColorSelected;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRteColorOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRteColorOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_rte_color_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRteColorOptionBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // No lookup for cvColor: the root itself is cast, so cvColor and getRoot() return the same
      // object.
      CardView cvColor = (CardView) rootView;

      // id is first assigned here, before the only break, so the read after the block always sees
      // a value.
      id = R.id.ivColorSelected;
      ImageView ivColorSelected = rootView.findViewById(id);
      if (ivColorSelected == null) {
        break missingId;
      }

      // Both casts of rootView need a CardView root.
      return new ItemRteColorOptionBinding((CardView) rootView, cvColor, ivColorSelected);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
