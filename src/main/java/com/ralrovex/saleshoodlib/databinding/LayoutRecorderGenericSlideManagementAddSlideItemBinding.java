/*
 * Binds the layout_recorder_generic_slide_management_add_slide_item layout, a CardView root with a
 * single LinearLayout child, to typed fields. bind finds that child by id and throws with its
 * resource name when it is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutRecorderGenericSlideManagementAddSlideItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  /**
   * Typed as LinearLayout in this binding, whereas the other slide item bindings use other types
   * for a field with the same name.
   */
  @NonNull
  public final LinearLayout rlContainSlideItem;

  private LayoutRecorderGenericSlideManagementAddSlideItemBinding(@NonNull CardView rootView,
      @NonNull LinearLayout rlContainSlideItem) {
    this.rootView = rootView;
    this.rlContainSlideItem = rlContainSlideItem;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRecorderGenericSlideManagementAddSlideItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRecorderGenericSlideManagementAddSlideItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_recorder_generic_slide_management_add_slide_item, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRecorderGenericSlideManagementAddSlideItemBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress so the throw below can name it; with only one lookup,
    // any failure names rlContainSlideItem.
    int id;
    missingId: {
      id = R.id.rlContainSlideItem;
      LinearLayout rlContainSlideItem = rootView.findViewById(id);
      if (rlContainSlideItem == null) {
        break missingId;
      }

      // The cast assumes a CardView root; any other root class throws ClassCastException here.
      return new LayoutRecorderGenericSlideManagementAddSlideItemBinding((CardView) rootView,
          rlContainSlideItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
