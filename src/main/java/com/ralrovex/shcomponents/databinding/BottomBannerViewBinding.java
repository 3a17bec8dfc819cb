/*
 * Wraps the bottom_banner_view layout, whose root is a CardView, in one object holding typed
 * references to its close image, button container, circle icon, info container and two text views.
 * Callers either inflate the layout with one of the two inflate methods or pass an existing root
 * to bind, and both paths end in bind. bind looks up each child by id and throws on the first one
 * that is absent, so a returned binding has every field set. The root is reachable both through
 * getRoot and through viewNextModule, which hold the same CardView.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.controls.ButtonLeftTextRightIconAlignment;
import com.ralrovex.shcomponents.huddle.overview.HuddleModuleIconView;

public final class BottomBannerViewBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ButtonLeftTextRightIconAlignment buttonContainer;

  @NonNull
  public final HuddleModuleIconView circleIconView;

  @NonNull
  public final RelativeLayout infoContainer;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvSubHeadline;

  /**
   * viewNextModule is not looked up by id; bind assigns it the root view itself, so it is the same
   * object that getRoot returns.
   */
  @NonNull
  public final CardView viewNextModule;

  private BottomBannerViewBinding(@NonNull CardView rootView, @NonNull ImageView btnClose,
      @NonNull ButtonLeftTextRightIconAlignment buttonContainer,
      @NonNull HuddleModuleIconView circleIconView, @NonNull RelativeLayout infoContainer,
      @NonNull TextView tvHeadline, @NonNull TextView tvSubHeadline,
      @NonNull CardView viewNextModule) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.buttonContainer = buttonContainer;
    this.circleIconView = circleIconView;
    this.infoContainer = infoContainer;
    this.tvHeadline = tvHeadline;
    this.tvSubHeadline = tvSubHeadline;
    this.viewNextModule = viewNextModule;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomBannerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomBannerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for the root from the parent's
    // type, but attaching is forced off and done below only on request; if attachToParent is true,
    // parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.bottom_banner_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomBannerViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching, so a break jumps to the error path with id
    // still naming the first missing child; for example, if btnClose and buttonContainer exist but
    // circleIconView does not, the message names circleIconView.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.buttonContainer;
      ButtonLeftTextRightIconAlignment buttonContainer = rootView.findViewById(id);
      if (buttonContainer == null) {
        break missingId;
      }

      id = R.id.circleIconView;
      HuddleModuleIconView circleIconView = rootView.findViewById(id);
      if (circleIconView == null) {
        break missingId;
      }

      id = R.id.infoContainer;
      RelativeLayout infoContainer = rootView.findViewById(id);
      if (infoContainer == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      TextView tvHeadline = rootView.findViewById(id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tvSubHeadline;
      TextView tvSubHeadline = rootView.findViewById(id);
      if (tvSubHeadline == null) {
        break missingId;
      }

      // The root is cast rather than searched, so this step cannot produce a missing-id error; a
      // root that is not a CardView throws ClassCastException here instead.
      CardView viewNextModule = (CardView) rootView;

      return new BottomBannerViewBinding((CardView) rootView, btnClose, buttonContainer,
          circleIconView, infoContainer, tvHeadline, tvSubHeadline, viewNextModule);
    }
    // getResourceName turns the numeric id into its full package:type/name form so the exception
    // message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
