/*
 * Binds the layout_menu_item_icon_badge layout: an icon button, a badge number label, and the
 * RelativeLayout that holds that label, all under a RelativeLayout root. bind finds the three
 * children in a fixed order and throws naming the first one missing. Only when all three are found
 * does it build the binding, so no field is ever null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutMenuItemIconBadgeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button iconButton;

  @NonNull
  public final TextView tvBadgeNumber;

  /**
   * A separate view from the root; bind looks it up by id rather than reusing rootView, so showing
   * or hiding the badge through it leaves the icon button in place.
   */
  @NonNull
  public final RelativeLayout viewBadgeNumber;

  private LayoutMenuItemIconBadgeBinding(@NonNull RelativeLayout rootView,
      @NonNull Button iconButton, @NonNull TextView tvBadgeNumber,
      @NonNull RelativeLayout viewBadgeNumber) {
    this.rootView = rootView;
    this.iconButton = iconButton;
    this.tvBadgeNumber = tvBadgeNumber;
    this.viewBadgeNumber = viewBadgeNumber;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMenuItemIconBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMenuItemIconBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and then adds the root itself when asked, so the binding's root
    // is the inflated item rather than the parent.
    View root = inflater.inflate(R.layout.layout_menu_item_icon_badge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMenuItemIconBadgeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iconButton;
      Button iconButton = rootView.findViewById(id);
      if (iconButton == null) {
        break missingId;
      }

      id = R.id.tvBadgeNumber;
      TextView tvBadgeNumber = rootView.findViewById(id);
      if (tvBadgeNumber == null) {
        break missingId;
      }

      // Checked last, so an error naming viewBadgeNumber means iconButton and tvBadgeNumber were
      // both found.
      id = R.id.viewBadgeNumber;
      RelativeLayout viewBadgeNumber = rootView.findViewById(id);
      if (viewBadgeNumber == null) {
        break missingId;
      }

      return new LayoutMenuItemIconBadgeBinding((RelativeLayout) rootView, iconButton, tvBadgeNumber,
          viewBadgeNumber);
    }
    // id still holds the value set just before the failed lookup; for example, with the badge
    // label absent it is R.id.tvBadgeNumber, and viewBadgeNumber is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
