/*
 * Binds the pitch processing item: a FrameLayout root with a progress TextView and two CardViews.
 * inflate never lets the inflater attach, adds the root to the parent by hand if asked, and then
 * calls bind. bind finds the three children in order and fails with a NullPointerException naming
 * the first one that is absent.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemPitchProcessingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvUploadProgress;

  @NonNull
  public final CardView vProcessing;

  @NonNull
  public final CardView vProcessingFailed;

  private ItemPitchProcessingBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvUploadProgress, @NonNull CardView vProcessing,
      @NonNull CardView vProcessingFailed) {
    this.rootView = rootView;
    this.tvUploadProgress = tvUploadProgress;
    this.vProcessing = vProcessing;
    this.vProcessingFailed = vProcessingFailed;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value as the item root; with true, the inflater would return
    // the parent, which bind would then search and cast.
    View root = inflater.inflate(R.layout.item_pitch_processing, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchProcessingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvUploadProgress;
      TextView tvUploadProgress = rootView.findViewById(id);
      if (tvUploadProgress == null) {
        break missingId;
      }

      id = R.id.vProcessing;
      CardView vProcessing = rootView.findViewById(id);
      if (vProcessing == null) {
        break missingId;
      }

      id = R.id.vProcessingFailed;
      CardView vProcessingFailed = rootView.findViewById(id);
      if (vProcessingFailed == null) {
        break missingId;
      }

      // If rootView is not a FrameLayout, this cast throws ClassCastException even though all
      // three children were found.
      return new ItemPitchProcessingBinding((FrameLayout) rootView, tvUploadProgress, vProcessing,
          vProcessingFailed);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
