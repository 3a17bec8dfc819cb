package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvLogo;

  @NonNull
  public final RelativeLayout rlContainer;

  @NonNull
  public final CopyrightViewBinding vCopyright;

  private ActivitySplashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView imvLogo,
      @NonNull RelativeLayout rlContainer, @NonNull CopyrightViewBinding vCopyright) {
    this.rootView = rootView;
    this.imvLogo = imvLogo;
    this.rlContainer = rlContainer;
    this.vCopyright = vCopyright;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.imvLogo;
      ImageView imvLogo = rootView.findViewById(id);
      if (imvLogo == null) {
        break missingId;
      }

      // The container is the root itself rather than a looked-up child, so rlContainer and getRoot
      // refer to the same view. This cast also runs before vCopyright is searched, so a wrong root
      // type throws ClassCastException even when vCopyright is missing.
      RelativeLayout rlContainer = (RelativeLayout) rootView;

      id = R.id.vCopyright;
      View vCopyright = rootView.findViewById(id);
      if (vCopyright == null) {
        break missingId;
      }
      CopyrightViewBinding binding_vCopyright = CopyrightViewBinding.bind(vCopyright);

      return new ActivitySplashBinding((RelativeLayout) rootView, imvLogo, rlContainer,
          binding_vCopyright);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
