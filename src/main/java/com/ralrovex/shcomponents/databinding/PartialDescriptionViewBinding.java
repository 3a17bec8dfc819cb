/*
 * Binds partial_description_view. It exposes a nested header binding, the description frame, a
 * fade overlay view and a MeasurableWebView under a LinearLayout root. bind first wraps the
 * content view in its own ItemHeaderAccessoryBinding, and only then checks the remaining ids in
 * order. Inflate overloads reach the same bind after inflating.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;
import com.ralrovex.shcomponents.views.description.MeasurableWebView;

public final class PartialDescriptionViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a nested binding object, not a View. Callers reach the header's views through
   * it.
   */
  @NonNull
  public final ItemHeaderAccessoryBinding content;

  @NonNull
  public final FrameLayout layoutDescriptionContent;

  @NonNull
  public final View viewFadeEffect;

  @NonNull
  public final MeasurableWebView webViewContent;

  private PartialDescriptionViewBinding(@NonNull LinearLayout rootView,
      @NonNull ItemHeaderAccessoryBinding content,
      @NonNull FrameLayout layoutDescriptionContent, @NonNull View viewFadeEffect,
      @NonNull MeasurableWebView webViewContent) {
    this.rootView = rootView;
    this.content = content;
    this.layoutDescriptionContent = layoutDescriptionContent;
    this.viewFadeEffect = viewFadeEffect;
    this.webViewContent = webViewContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialDescriptionViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialDescriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // If attachToParent is true, parent must be non-null or addView throws. A parent passed with
    // false only supplies layout params.
    View root = inflater.inflate(R.layout.partial_description_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialDescriptionViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.content;
      // Only the presence of content is checked here. Its own sub-views are resolved by
      // ItemHeaderAccessoryBinding.bind on the next step.
      View content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }
      // This call runs before the later lookups. If it throws, layoutDescriptionContent,
      // viewFadeEffect and webViewContent are never checked.
      ItemHeaderAccessoryBinding binding_content = ItemHeaderAccessoryBinding.bind(content);

      id = R.id.layoutDescriptionContent;
      FrameLayout layoutDescriptionContent = rootView.findViewById(id);
      if (layoutDescriptionContent == null) {
        break missingId;
      }

      id = R.id.viewFadeEffect;
      View viewFadeEffect = rootView.findViewById(id);
      if (viewFadeEffect == null) {
        break missingId;
      }

      id = R.id.webViewContent;
      MeasurableWebView webViewContent = rootView.findViewById(id);
      if (webViewContent == null) {
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws ClassCastException, even after every
      // lookup has succeeded.
      return new PartialDescriptionViewBinding((LinearLayout) rootView, binding_content,
          layoutDescriptionContent, viewFadeEffect, webViewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
