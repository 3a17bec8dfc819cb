/*
 * Binds the huddle_module_icon_view layout, a RelativeLayout that contains one image view for the
 * module icon. bind looks up only that image by id, and the background field is the root itself,
 * so rlBackground and getRoot refer to the same RelativeLayout.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class HuddleModuleIconViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivModuleIcon;

  /**
   * rlBackground is never searched for; bind fills it from the root, so changes made through it
   * apply to the whole layout root.
   */
  @NonNull
  public final RelativeLayout rlBackground;

  private HuddleModuleIconViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivModuleIcon, @NonNull RelativeLayout rlBackground) {
    this.rootView = rootView;
    this.ivModuleIcon = ivModuleIcon;
    this.rlBackground = rlBackground;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HuddleModuleIconViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HuddleModuleIconViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the root is added to it just when attachToParent is
    // true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.huddle_module_icon_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HuddleModuleIconViewBinding bind(@NonNull View rootView) {
    int id;
    // Only ivModuleIcon can be reported as missing, since it is the single child this method
    // searches for.
    missingId: {
      id = R.id.ivModuleIcon;
      ImageView ivModuleIcon = rootView.findViewById(id);
      if (ivModuleIcon == null) {
        break missingId;
      }

      // The root is cast here and again for the constructor; a root that is not a RelativeLayout
      // throws ClassCastException after the icon lookup has already succeeded.
      RelativeLayout rlBackground = (RelativeLayout) rootView;

      return new HuddleModuleIconViewBinding((RelativeLayout) rootView, ivModuleIcon,
          rlBackground);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
