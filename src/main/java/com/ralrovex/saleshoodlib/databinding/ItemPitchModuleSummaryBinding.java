/*
 * Gives typed access to the module summary item, whose LinearLayout root holds one required
 * LeftTitleRightValueView. inflate creates the layout and passes it to bind, which checks that
 * this child exists before building the binding, so both fields are always set.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;

public final class ItemPitchModuleSummaryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LeftTitleRightValueView vCriteria;

  private ItemPitchModuleSummaryBinding(@NonNull LinearLayout rootView,
      @NonNull LeftTitleRightValueView vCriteria) {
    this.rootView = rootView;
    this.vCriteria = vCriteria;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchModuleSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchModuleSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters; attaching is left to addView, so the returned
    // view stays the item root and not the parent.
    View root = inflater.inflate(R.layout.item_pitch_module_summary, parent, false);
    // A true attachToParent with a null parent fails at addView with a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchModuleSummaryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.vCriteria;
      LeftTitleRightValueView vCriteria = rootView.findViewById(id);
      if (vCriteria == null) {
        break missingId;
      }

      // The root must be a LinearLayout; otherwise this cast throws ClassCastException.
      return new ItemPitchModuleSummaryBinding((LinearLayout) rootView, vCriteria);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
