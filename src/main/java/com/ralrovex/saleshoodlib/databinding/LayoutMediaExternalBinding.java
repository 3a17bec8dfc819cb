/*
 * Binds the layout_media_external layout, exposing a link image and a name label under a
 * LinearLayout root. inflate passes every new view to bind. bind checks both children before
 * building the object and throws naming the first one missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutMediaExternalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLink;

  @NonNull
  public final TextView tvName;

  private LayoutMediaExternalBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLink,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivLink = ivLink;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_media_external, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * ivLink is looked up before tvName; findViewById searches the root and all of its descendants,
   * so either view may sit at any depth.
   */
  @NonNull
  public static LayoutMediaExternalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivLink;
      ImageView ivLink = rootView.findViewById(id);
      if (ivLink == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutMediaExternalBinding((LinearLayout) rootView, ivLink, tvName);
    }
    // getResourceName turns the numeric id into its package, type and entry name for the message;
    // it only runs once a lookup has already failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
