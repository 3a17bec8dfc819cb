/*
 * Binds fragment_help_sliderecord, exposing its RelativeLayout root and its single Button
 * btnGotit; inflate builds the tree and bind checks that the button exists before wrapping both.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentHelpSliderecordBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnGotit;

  private FragmentHelpSliderecordBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnGotit) {
    this.rootView = rootView;
    this.btnGotit = btnGotit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHelpSliderecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHelpSliderecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams for the root; when attachToParent is true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.fragment_help_sliderecord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHelpSliderecordBinding bind(@NonNull View rootView) {
    // With only one view to find, the check and throw are done inline instead of in a labeled
    // block; the message names btn_gotit.
    int id = R.id.btn_gotit;
    Button btnGotit = rootView.findViewById(id);
    if (btnGotit == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // Throws ClassCastException if the layout root is not a RelativeLayout.
    return new FragmentHelpSliderecordBinding((RelativeLayout) rootView, btnGotit);
  }
}
