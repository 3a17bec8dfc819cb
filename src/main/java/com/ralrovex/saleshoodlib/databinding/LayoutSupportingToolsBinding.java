/*
 * Binds the layout_supporting_tools layout. Its root LinearLayout is exposed both as the root and
 * as layoutSalestools, alongside one required child, salestoolsContent. inflate builds the tree
 * and bind wraps it.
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

public final class LayoutSupportingToolsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutSalestools;

  @NonNull
  public final LinearLayout salestoolsContent;

  private LayoutSupportingToolsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutSalestools, @NonNull LinearLayout salestoolsContent) {
    this.rootView = rootView;
    this.layoutSalestools = layoutSalestools;
    this.salestoolsContent = salestoolsContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSupportingToolsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSupportingToolsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_supporting_tools, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSupportingToolsBinding bind(@NonNull View rootView) {
    // layoutSalestools needs no lookup because it is the root view cast to LinearLayout. It and
    // getRoot() therefore return the same object, and a root of any other type throws a
    // ClassCastException here.
    LinearLayout layoutSalestools = (LinearLayout) rootView;

    int id = R.id.salestools_content;
    LinearLayout salestoolsContent = rootView.findViewById(id);
    // With only one required child, a single check replaces the labeled block. A missing
    // salestools_content throws with its resource name.
    if (salestoolsContent == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LayoutSupportingToolsBinding((LinearLayout) rootView, layoutSalestools,
        salestoolsContent);
  }
}
