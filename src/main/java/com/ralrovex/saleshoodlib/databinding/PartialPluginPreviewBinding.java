/*
 * Wraps a LinearLayout holding a view-plugin button and an included thumbnail layout. bind finds
 * the button directly, but the included layout is found as a plain view and then passed to that
 * layout's own binding class, so callers reach its children through a nested binding. Both inflate
 * overloads end in bind, which throws naming the first missing view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.databinding.PartialDefaultFileThumbnailLayoutBinding;

public final class PartialPluginPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnViewPlugin;

  /**
   * Holds a nested binding rather than a view; its root is the view found under the
   * fileThumbnailLayout ID.
   */
  @NonNull
  public final PartialDefaultFileThumbnailLayoutBinding fileThumbnailLayout;

  private PartialPluginPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnViewPlugin,
      @NonNull PartialDefaultFileThumbnailLayoutBinding fileThumbnailLayout) {
    this.rootView = rootView;
    this.btnViewPlugin = btnViewPlugin;
    this.fileThumbnailLayout = fileThumbnailLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialPluginPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialPluginPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_plugin_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialPluginPreviewBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btnViewPlugin;
      Button btnViewPlugin = rootView.findViewById(id);
      if (btnViewPlugin == null) {
        break missingId;
      }

      id = R.id.fileThumbnailLayout;
      // Looked up as a plain View because only the nested binding below needs its concrete type.
      View fileThumbnailLayout = rootView.findViewById(id);
      if (fileThumbnailLayout == null) {
        break missingId;
      }
      // Runs only after the null check, so the nested bind always gets a real view; any failure
      // inside it comes from that binding's own checks.
      PartialDefaultFileThumbnailLayoutBinding binding_fileThumbnailLayout = PartialDefaultFileThumbnailLayoutBinding.bind(fileThumbnailLayout);

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new PartialPluginPreviewBinding((LinearLayout) rootView, btnViewPlugin,
          binding_fileThumbnailLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
