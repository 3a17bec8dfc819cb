/*
 * Binds the quick-view other-modules dialog layout, which is a LinearLayout root holding a
 * RecyclerView and a title TextView. inflate builds the tree from
 * R.layout.btsdialogfragment_quickview_other_modules and calls bind. bind looks up the two
 * children by id in order, breaks out at the first one that is absent and throws with its resource
 * name. When both exist, the private constructor keeps them alongside the root, which getRoot
 * returns.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class BtsdialogfragmentQuickviewOtherModulesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvOtherModules;

  @NonNull
  public final TextView tvTitle;

  private BtsdialogfragmentQuickviewOtherModulesBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvOtherModules, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvOtherModules = rvOtherModules;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtsdialogfragmentQuickviewOtherModulesBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtsdialogfragmentQuickviewOtherModulesBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root is returned for bind. A non-null parent is needed
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.btsdialogfragment_quickview_other_modules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtsdialogfragmentQuickviewOtherModulesBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // If this lookup fails, the break happens before tvTitle is searched, so the message names
      // rvOtherModules even if both views are absent.
      id = R.id.rvOtherModules;
      RecyclerView rvOtherModules = rootView.findViewById(id);
      if (rvOtherModules == null) {
        break missingId;
      }

      // R.id.tvTitle is also looked up by the huddle dialog binding. This does not conflict
      // because findViewById searches only within rootView's tree.
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The LinearLayout cast is applied only after both lookups succeed. A root of another type
      // throws ClassCastException here.
      return new BtsdialogfragmentQuickviewOtherModulesBinding((LinearLayout) rootView, rvOtherModules,
          tvTitle);
    }
    // Reports the first missing id by its full resource name instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
