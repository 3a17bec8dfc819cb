/*
 * Holds typed references to a RelativeLayout root and its RecyclerView child for the grader-list
 * item layout. Both inflate methods lead into bind, which looks the child up once and builds the
 * instance only if it is found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemHorizontalPitchGradersViewHolderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RecyclerView rvGradersList;

  private ItemHorizontalPitchGradersViewHolderBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView rvGradersList) {
    this.rootView = rootView;
    this.rvGradersList = rvGradersList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHorizontalPitchGradersViewHolderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHorizontalPitchGradersViewHolderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The view is attached below only when
    // attachToParent is true, and in that case parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_horizontal_pitch_graders_view_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHorizontalPitchGradersViewHolderBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this labeled block to the throw, with id still holding the
    // missing view's id for the message.
    missingId: {
      id = R.id.rvGradersList;
      RecyclerView rvGradersList = (RecyclerView) rootView.findViewById(id);
      if (rvGradersList == null) {
        break missingId;
      }

      return new ItemHorizontalPitchGradersViewHolderBinding((RelativeLayout) rootView,
          rvGradersList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
