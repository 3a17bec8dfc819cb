/*
 * Binds the layout_keep_my_pitch_private layout, whose root serves both as the binding's root and
 * as the keepMyPitchLayout field, and finds the private toggle beneath it. Inflation goes through
 * bind like the other bindings. Only the toggle can be reported missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutKeepMyPitchPrivateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout keepMyPitchLayout;

  @NonNull
  public final ToggleButton privateToggle;

  private LayoutKeepMyPitchPrivateBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout keepMyPitchLayout, @NonNull ToggleButton privateToggle) {
    this.rootView = rootView;
    this.keepMyPitchLayout = keepMyPitchLayout;
    this.privateToggle = privateToggle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutKeepMyPitchPrivateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutKeepMyPitchPrivateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_keep_my_pitch_private, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutKeepMyPitchPrivateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is taken as this field with no lookup, so keepMyPitchLayout and getRoot return
      // the same object; no id is checked for it and it can never trigger the missing-view error.
      LinearLayout keepMyPitchLayout = (LinearLayout) rootView;

      id = R.id.privateToggle;
      ToggleButton privateToggle = rootView.findViewById(id);
      if (privateToggle == null) {
        break missingId;
      }

      // Both the root argument and keepMyPitchLayout come from the same cast of rootView, so a
      // root that is not a LinearLayout throws ClassCastException, and it does so at the earlier
      // cast above, before the toggle lookup.
      return new LayoutKeepMyPitchPrivateBinding((LinearLayout) rootView, keepMyPitchLayout,
          privateToggle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
