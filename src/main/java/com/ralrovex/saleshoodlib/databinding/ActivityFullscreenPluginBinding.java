/*
 * Inflates or wraps the fullscreen plugin layout and exposes its root, close button, lockable
 * scroll view, web view and a nested binding for the progress bar. bind checks btnClose,
 * nestedScrollView, progress and webViewPlugin in that order and throws on the first one missing.
 * The progress view is wrapped in its own binding as soon as it is found, before the web view is
 * checked.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.LockableNestedScrollView;
import com.ralrovex.shcomponents.databinding.PartialLinearProgressBinding;

/**
 * Binding for R.layout.activity_fullscreen_plugin. progress holds a nested binding for the included
 * partial_linear_progress layout, not a plain view.
 */
public final class ActivityFullscreenPluginBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final LockableNestedScrollView nestedScrollView;

  @NonNull
  public final PartialLinearProgressBinding progress;

  @NonNull
  public final WebView webViewPlugin;

  private ActivityFullscreenPluginBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnClose, @NonNull LockableNestedScrollView nestedScrollView,
      @NonNull PartialLinearProgressBinding progress, @NonNull WebView webViewPlugin) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.nestedScrollView = nestedScrollView;
    this.progress = progress;
    this.webViewPlugin = webViewPlugin;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFullscreenPluginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFullscreenPluginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment happens afterwards, so bind always
    // gets the layout root. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_fullscreen_plugin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFullscreenPluginBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.nestedScrollView;
      LockableNestedScrollView nestedScrollView = rootView.findViewById(id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.progress;
      // Kept as a plain View because the field stores the binding built from it, not the view.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // The nested binding checks its own required views and throws the same way if one is
      // missing.
      PartialLinearProgressBinding binding_progress = PartialLinearProgressBinding.bind(progress);

      // Checked after the progress binding is built, so a failure inside the progress layout
      // surfaces before a missing web view.
      id = R.id.webViewPlugin;
      WebView webViewPlugin = rootView.findViewById(id);
      if (webViewPlugin == null) {
        break missingId;
      }

      // Throws ClassCastException when the root passed to bind is not a RelativeLayout.
      return new ActivityFullscreenPluginBinding((RelativeLayout) rootView, btnClose,
          nestedScrollView, binding_progress, webViewPlugin);
    }
    // Reached only by break missingId; id then holds the first of the four ids that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
