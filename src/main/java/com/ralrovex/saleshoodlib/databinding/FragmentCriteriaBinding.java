/*
 * Holds typed references to three required views of the fragment_criteria layout, plus its
 * LinearLayout root. The inflate overloads produce a root view and hand it to bind. Bind looks up
 * each view by ID, then returns a binding from the private constructor or throws
 * NullPointerException naming the first missing ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class FragmentCriteriaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView bntClose;

  @NonNull
  public final RecyclerView rvCriteria;

  @NonNull
  public final LozengeTextView tvCriteriaCount;

  private FragmentCriteriaBinding(@NonNull LinearLayout rootView, @NonNull ImageView bntClose,
      @NonNull RecyclerView rvCriteria, @NonNull LozengeTextView tvCriteriaCount) {
    this.rootView = rootView;
    this.bntClose = bntClose;
    this.rvCriteria = rvCriteria;
    this.tvCriteriaCount = tvCriteriaCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCriteriaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCriteriaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here, so the result is the layout root. Attaching is a separate
    // addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_criteria, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCriteriaBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order bntClose, rvCriteria, tvCriteriaCount. If both rvCriteria and
    // tvCriteriaCount were absent, only rvCriteria would be named in the exception.
    missingId: {
      id = R.id.bntClose;
      ImageView bntClose = rootView.findViewById(id);
      if (bntClose == null) {
        break missingId;
      }

      id = R.id.rvCriteria;
      RecyclerView rvCriteria = rootView.findViewById(id);
      if (rvCriteria == null) {
        break missingId;
      }

      id = R.id.tvCriteriaCount;
      LozengeTextView tvCriteriaCount = rootView.findViewById(id);
      if (tvCriteriaCount == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; otherwise this cast throws ClassCastException
      // after all three lookups have succeeded.
      return new FragmentCriteriaBinding((LinearLayout) rootView, bntClose, rvCriteria,
          tvCriteriaCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
