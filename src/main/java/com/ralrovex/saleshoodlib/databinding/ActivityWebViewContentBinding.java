/*
 * Binds the web-content layout, whose RelativeLayout root also serves as the rlWebContentContainer
 * field. bind first casts the root, then looks up webContent and webViewProgress by id, breaking
 * out at the first one that is absent and throwing with its resource name. On success, the private
 * constructor stores all of them. inflate builds the tree from R.layout.activity_web_view_content
 * and funnels into bind.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class ActivityWebViewContentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Same object as rootView, not a child found by id.
   */
  @NonNull
  public final RelativeLayout rlWebContentContainer;

  @NonNull
  public final LinearLayout webContent;

  @NonNull
  public final ProgressBar webViewProgress;

  private ActivityWebViewContentBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout rlWebContentContainer, @NonNull LinearLayout webContent,
      @NonNull ProgressBar webViewProgress) {
    this.rootView = rootView;
    this.rlWebContentContainer = rlWebContentContainer;
    this.webContent = webContent;
    this.webViewProgress = webViewProgress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebViewContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebViewContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root is returned for bind. A non-null parent
    // is required when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_web_view_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebViewContentBinding bind(@NonNull View rootView) {
    // The cast happens before any lookup, so a root of the wrong type fails with
    // ClassCastException before any missing-id error can occur.
    RelativeLayout rlWebContentContainer = (RelativeLayout) rootView;

    // Set before each lookup so that, after a break, it holds the id that was not found: for
    // example, R.id.webViewProgress if only the progress bar is absent.
    int id;
    missingId: {
      id = R.id.webContent;
      LinearLayout webContent = rootView.findViewById(id);
      if (webContent == null) {
        break missingId;
      }

      id = R.id.webViewProgress;
      ProgressBar webViewProgress = rootView.findViewById(id);
      if (webViewProgress == null) {
        break missingId;
      }

      return new ActivityWebViewContentBinding((RelativeLayout) rootView,
          rlWebContentContainer, webContent, webViewProgress);
    }
    // Converts the failing id to its full resource name so the thrown message identifies which of
    // the two views was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
