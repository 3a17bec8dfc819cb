/*
 * Holds typed references to the views of the layout_content_preview_view layout: a button, two
 * images, two TextViews and three containers, all under a LinearLayout root. inflate builds the
 * tree and passes it to bind. bind finds all eight children in a fixed order and throws a
 * NullPointerException naming the first one that is absent. A holder that is returned has every
 * reference non-null, and all of them are final.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class LayoutContentPreviewViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnViewContent;

  /**
   * Typed as LinearLayout despite the fl prefix. The view with this id in the layout must be a
   * LinearLayout, or bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout flContentDescription;

  @NonNull
  public final FrameLayout flContentPreview;

  @NonNull
  public final ImageView ivButtonThumbnail;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvContentName;

  @NonNull
  public final TextView tvContentUrl;

  /**
   * Typed as RelativeLayout. The layout's view with this id must match, or the assignment in bind
   * fails.
   */
  @NonNull
  public final RelativeLayout vContentDescription;

  /**
   * Private, so instances come only from bind, after all eight lookups succeed.
   */
  private LayoutContentPreviewViewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnViewContent, @NonNull LinearLayout flContentDescription,
      @NonNull FrameLayout flContentPreview, @NonNull ImageView ivButtonThumbnail,
      @NonNull ImageView ivThumbnail, @NonNull TextView tvContentName,
      @NonNull TextView tvContentUrl, @NonNull RelativeLayout vContentDescription) {
    this.rootView = rootView;
    this.btnViewContent = btnViewContent;
    this.flContentDescription = flContentDescription;
    this.flContentPreview = flContentPreview;
    this.ivButtonThumbnail = ivButtonThumbnail;
    this.ivThumbnail = ivThumbnail;
    this.tvContentName = tvContentName;
    this.tvContentUrl = tvContentUrl;
    this.vContentDescription = vContentDescription;
  }

  /**
   * Returns the LinearLayout root that bind cast and stored, unchanged.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentPreviewViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The root is returned detached, with no container-based layout params. The caller must add it
    // to a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutContentPreviewViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. It must be non-null when attachToParent is
    // true, because addView is called on it below.
    View root = inflater.inflate(R.layout.layout_content_preview_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentPreviewViewBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so the code after the labeled block knows which view was
    // missing.
    int id;
    missingId: {
      // Eight lookups run in this order and stop at the first null. For example, if
      // flContentPreview is the first id absent, id holds R.id.flContentPreview, and the later
      // five ids are never looked up.
      id = R.id.btnViewContent;
      Button btnViewContent = rootView.findViewById(id);
      if (btnViewContent == null) {
        break missingId;
      }

      id = R.id.flContentDescription;
      LinearLayout flContentDescription = rootView.findViewById(id);
      if (flContentDescription == null) {
        break missingId;
      }

      id = R.id.flContentPreview;
      FrameLayout flContentPreview = rootView.findViewById(id);
      if (flContentPreview == null) {
        break missingId;
      }

      // ivButtonThumbnail and ivThumbnail are separate ids and both are required. Finding one does
      // not satisfy the other.
      id = R.id.ivButtonThumbnail;
      ImageView ivButtonThumbnail = rootView.findViewById(id);
      if (ivButtonThumbnail == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvContentName;
      TextView tvContentName = rootView.findViewById(id);
      if (tvContentName == null) {
        break missingId;
      }

      id = R.id.tvContentUrl;
      TextView tvContentUrl = rootView.findViewById(id);
      if (tvContentUrl == null) {
        break missingId;
      }

      id = R.id.vContentDescription;
      RelativeLayout vContentDescription = rootView.findViewById(id);
      if (vContentDescription == null) {
        break missingId;
      }

      // The root cast to LinearLayout comes after all lookups, so a root of the wrong type raises
      // ClassCastException only when every child is present.
      return new LayoutContentPreviewViewBinding((LinearLayout) rootView, btnViewContent,
          flContentDescription, flContentPreview, ivButtonThumbnail, ivThumbnail, tvContentName,
          tvContentUrl, vContentDescription);
    }
    // getResourceName expands the failed id into its full resource name, so the exception names
    // the view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
