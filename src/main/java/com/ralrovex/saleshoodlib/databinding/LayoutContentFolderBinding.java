/*
 * Binds the folder content layout, a LinearLayout root with ivBookmark, ivThumbnail and tvName.
 * inflate builds the root and defers to bind, which finds the three children by id and throws a
 * NullPointerException naming the first one absent. A returned instance therefore has no null
 * fields.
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

public final class LayoutContentFolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBookmark;

  @NonNull
  public final ImageView ivThumbnail;

  @NonNull
  public final TextView tvName;

  /**
   * Kept private so instances exist only after bind's checks.
   */
  private LayoutContentFolderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBookmark, @NonNull ImageView ivThumbnail, @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivBookmark = ivBookmark;
    this.ivThumbnail = ivThumbnail;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutContentFolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A true attachToParent with a null parent makes addView throw a NullPointerException, so pass
   * false when there is no parent.
   */
  @NonNull
  public static LayoutContentFolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_content_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutContentFolderBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // Checked in field order. With ivBookmark present and ivThumbnail absent, the thumbnail id
      // is reported and tvName is not looked up.
      id = R.id.ivBookmark;
      ImageView ivBookmark = rootView.findViewById(id);
      if (ivBookmark == null) {
        break missingId;
      }

      id = R.id.ivThumbnail;
      ImageView ivThumbnail = rootView.findViewById(id);
      if (ivThumbnail == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      return new LayoutContentFolderBinding((LinearLayout) rootView, ivBookmark, ivThumbnail,
          tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
