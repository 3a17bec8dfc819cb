/*
 * Gives typed access to the layout_actionbar_navigationbar layout, whose root is an appcompat
 * Toolbar holding a logo, a round avatar from the CircleImageView library, two RelativeLayout
 * containers and a title text view. The inflate overloads turn the layout resource into a view
 * tree and pass its root to bind. bind resolves the five children by id in a fixed order and
 * returns them with the Toolbar. The first id not found ends binding with an exception that
 * carries its resource name.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutActionbarNavigationbarBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final CircleImageView ivMyAvatar;

  @NonNull
  public final RelativeLayout navCenterView;

  @NonNull
  public final RelativeLayout navLeftView;

  @NonNull
  public final TextView tvScreentitle;

  private LayoutActionbarNavigationbarBinding(@NonNull Toolbar rootView,
      @NonNull ImageView imgLogo, @NonNull CircleImageView ivMyAvatar,
      @NonNull RelativeLayout navCenterView, @NonNull RelativeLayout navLeftView,
      @NonNull TextView tvScreentitle) {
    this.rootView = rootView;
    this.imgLogo = imgLogo;
    this.ivMyAvatar = ivMyAvatar;
    this.navCenterView = navCenterView;
    this.navLeftView = navLeftView;
    this.tvScreentitle = tvScreentitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutActionbarNavigationbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutActionbarNavigationbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; the root is attached to it below when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_actionbar_navigationbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutActionbarNavigationbarBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    // Lookups run in the order imgLogo, ivMyAvatar, navCenterView, navLeftView, tv_screentitle; id
    // is updated before each one, so a break leaves it on the id that failed.
    missingId: {
      id = R.id.imgLogo;
      ImageView imgLogo = rootView.findViewById(id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.ivMyAvatar;
      // CircleImageView comes from the de.hdodenhof library, so the view with this id in the
      // layout must be of that class or the assignment throws.
      CircleImageView ivMyAvatar = rootView.findViewById(id);
      if (ivMyAvatar == null) {
        break missingId;
      }

      id = R.id.navCenterView;
      RelativeLayout navCenterView = rootView.findViewById(id);
      if (navCenterView == null) {
        break missingId;
      }

      id = R.id.navLeftView;
      RelativeLayout navLeftView = rootView.findViewById(id);
      if (navLeftView == null) {
        break missingId;
      }

      id = R.id.tv_screentitle;
      TextView tvScreentitle = rootView.findViewById(id);
      if (tvScreentitle == null) {
        break missingId;
      }

      // The root must be an androidx Toolbar, or this cast throws ClassCastException.
      return new LayoutActionbarNavigationbarBinding((Toolbar) rootView, imgLogo, ivMyAvatar,
          navCenterView, navLeftView, tvScreentitle);
    }
    // For example, if only navLeftView is missing, the message ends with the resource name of
    // navLeftView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
