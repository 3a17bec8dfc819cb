/*
 * Binds the pitch URL item: a RelativeLayout root with a thumbnail CardView, two ImageViews, a
 * foreground FrameLayout and two TextViews. inflate never lets the inflater attach, adds the root
 * to the parent if asked, and then calls bind. bind looks up the six children in a fixed order and
 * passes them to the private constructor only if all of them exist.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemPitchUrlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView fileThumbnailLayout;

  @NonNull
  public final ImageView ivFileIcon;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final FrameLayout layoutThumbnailForeground;

  @NonNull
  public final TextView tvDate;

  @NonNull
  public final TextView tvName;

  /**
   * Only stores references; it runs only after bind's null checks, so every public field is
   * non-null.
   */
  private ItemPitchUrlBinding(@NonNull RelativeLayout rootView,
      @NonNull CardView fileThumbnailLayout, @NonNull ImageView ivFileIcon,
      @NonNull ImageView ivThumbnail, @NonNull FrameLayout layoutThumbnailForeground,
      @NonNull TextView tvDate, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.fileThumbnailLayout = fileThumbnailLayout;
    this.ivFileIcon = ivFileIcon;
    this.ivThumbnail = ivThumbnail;
    this.layoutThumbnailForeground = layoutThumbnailForeground;
    this.tvDate = tvDate;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchUrlBinding inflate(@NonNull LayoutInflater inflater) {
    // The single-argument form passes a null parent, so the root has no layout parameters until a
    // container supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchUrlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pitch_url, parent, false);
    // When this is true, parent must be non-null; addView runs before bind, so a missing child
    // throws only after the item is already in the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchUrlBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error message: if both ivThumbnail and tvName are absent, the
      // exception names ivThumbnail, the earlier lookup.
      id = R.id.fileThumbnailLayout;
      CardView fileThumbnailLayout = rootView.findViewById(id);
      if (fileThumbnailLayout == null) {
        break missingId;
      }

      id = R.id.ivFileIcon;
      ImageView ivFileIcon = rootView.findViewById(id);
      if (ivFileIcon == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutThumbnailForeground;
      FrameLayout layoutThumbnailForeground = rootView.findViewById(id);
      if (layoutThumbnailForeground == null) {
        break missingId;
      }

      id = R.id.tvDate;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // Casting to RelativeLayout fails with ClassCastException when bind is handed a view of
      // another type.
      return new ItemPitchUrlBinding((RelativeLayout) rootView, fileThumbnailLayout, ivFileIcon,
          ivThumbnail, layoutThumbnailForeground, tvDate, tvName);
    }
    // Reached only by a break, with id holding the first missing id; getResourceName yields its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
