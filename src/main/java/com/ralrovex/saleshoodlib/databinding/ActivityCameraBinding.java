/*
 * Inflates or wraps the camera layout and hands back its root and recordContainer as typed
 * RelativeLayouts. The one-argument inflate delegates with no parent. Both inflate paths end in
 * bind, which either finds the container or throws, so a returned binding always has it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Binding for R.layout.activity_camera. recordContainer receives the record view built at run time.
 */
public final class ActivityCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout recordContainer;

  private ActivityCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout recordContainer) {
    this.rootView = rootView;
    this.recordContainer = recordContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCameraBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.recordContainer;
      // findViewById searches rootView and all its descendants, so the container may sit at any
      // depth of the layout.
      RelativeLayout recordContainer = rootView.findViewById(id);
      if (recordContainer == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; otherwise this cast throws ClassCastException.
      return new ActivityCameraBinding((RelativeLayout) rootView, recordContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
