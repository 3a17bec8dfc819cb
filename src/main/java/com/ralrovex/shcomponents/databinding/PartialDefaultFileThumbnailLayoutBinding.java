/*
 * Binds partial_default_file_thumbnail_layout, whose root is a CardView holding a file icon and a
 * thumbnail image. bind casts the root and looks up the two images by id, and both inflate
 * overloads route into it. fileThumbnailLayout and the private root refer to the same CardView.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class PartialDefaultFileThumbnailLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CardView fileThumbnailLayout;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivThumbnail;

  private PartialDefaultFileThumbnailLayoutBinding(@NonNull CardView rootView,
      @NonNull CardView fileThumbnailLayout, @NonNull ImageView ivFileIcon,
      @NonNull ImageView ivThumbnail) {
    this.rootView = rootView;
    this.fileThumbnailLayout = fileThumbnailLayout;
    this.ivFileIcon = ivFileIcon;
    this.ivThumbnail = ivThumbnail;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialDefaultFileThumbnailLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialDefaultFileThumbnailLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent. With false, a given parent only shapes the
    // root's layout params.
    View root = inflater.inflate(R.layout.partial_default_file_thumbnail_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialDefaultFileThumbnailLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card field is the root itself, so it is cast before any id is set and has no null
      // check. A root that is not a CardView throws ClassCastException here, not the missing-view
      // error.
      CardView fileThumbnailLayout = (CardView) rootView;

      id = R.id.ivFileIcon;
      // After a break from this lookup or the next, id holds the image id that failed, and the
      // exception names it.
      ImageView ivFileIcon = rootView.findViewById(id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      return new PartialDefaultFileThumbnailLayoutBinding((CardView) rootView, fileThumbnailLayout,
          ivFileIcon, ivThumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
