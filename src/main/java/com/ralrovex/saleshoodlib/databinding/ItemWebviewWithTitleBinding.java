/*
 * Gives typed access to the item_webview_with_title layout: a title text view, a bottom bar view
 * and a WebView under a RelativeLayout root. inflate builds the tree from the layout resource and
 * passes its root to bind, attaching it to the parent first if asked. bind checks the three ids in
 * order and stops at the first absent one with a NullPointerException naming it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ItemWebviewWithTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vPreviewBottomBar;

  @NonNull
  public final WebView webViewContent;

  private ItemWebviewWithTitleBinding(@NonNull RelativeLayout rootView, @NonNull TextView tvTitle,
      @NonNull View vPreviewBottomBar, @NonNull WebView webViewContent) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.vPreviewBottomBar = vPreviewBottomBar;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWebviewWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWebviewWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attachment stays manual; with attachToParent true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.item_webview_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWebviewWithTitleBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block to the error below.
    int id;
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vPreviewBottomBar;
      // Typed as plain View, so any view class carrying this id is accepted.
      View vPreviewBottomBar = rootView.findViewById(id);
      if (vPreviewBottomBar == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      // Looked up last, so if it and tvTitle are both missing, the error names tvTitle.
      WebView webViewContent = rootView.findViewById(id);
      if (webViewContent == null) {
        break missingId;
      }

      // Throws ClassCastException when the root is not a RelativeLayout.
      return new ItemWebviewWithTitleBinding((RelativeLayout) rootView, tvTitle, vPreviewBottomBar,
          webViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
