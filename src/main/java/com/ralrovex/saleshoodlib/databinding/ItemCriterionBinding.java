/*
 * Binds the item_criterion layout, whose root is a CardView, to its single TextView so callers
 * hold a typed reference to it. inflate creates the tree and delegates to bind. bind finds
 * tvCriterionName and wraps it with the card root, throwing a NullPointerException that names the
 * ID when the view is missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemCriterionBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final TextView tvCriterionName;

  private ItemCriterionBinding(@NonNull CardView rootView, @NonNull TextView tvCriterionName) {
    this.rootView = rootView;
    this.tvCriterionName = tvCriterionName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCriterionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCriterionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout parameters during inflation; attaching, if asked for,
    // happens through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_criterion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCriterionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCriterionName;
      TextView tvCriterionName = rootView.findViewById(id);
      if (tvCriterionName == null) {
        break missingId;
      }

      // The passed view must be a CardView, the layout's root, or this cast throws.
      return new ItemCriterionBinding((CardView) rootView, tvCriterionName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
