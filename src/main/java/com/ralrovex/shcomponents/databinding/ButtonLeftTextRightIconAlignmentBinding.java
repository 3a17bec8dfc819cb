/*
 * Binds the button_left_text_right_icon_alignment layout, a RelativeLayout root holding an icon, a
 * title and a subtitle, into one object with a typed field for each. inflate builds the view tree
 * and passes its root to bind, and bind can also be called directly on a view that is already in
 * the hierarchy. Children are checked in the order icon, subtitle, title, and the first missing
 * one is reported by its resource name.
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
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class ButtonLeftTextRightIconAlignmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  private ButtonLeftTextRightIconAlignmentBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIcon, @NonNull TextView tvSubTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonLeftTextRightIconAlignmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ButtonLeftTextRightIconAlignmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately from inflating so the same bind path runs for attached and
    // detached roots; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.button_left_text_right_icon_alignment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonLeftTextRightIconAlignmentBinding bind(@NonNull View rootView) {
    int id;
    // The label lets any failed lookup skip the constructor call and reach the shared error path;
    // id holds the last id tried, for example tvSubTitle when the icon exists but the subtitle
    // does not.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = rootView.findViewById(id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, otherwise this cast throws ClassCastException after all
      // three children were found.
      return new ButtonLeftTextRightIconAlignmentBinding((RelativeLayout) rootView, ivIcon,
          tvSubTitle, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
