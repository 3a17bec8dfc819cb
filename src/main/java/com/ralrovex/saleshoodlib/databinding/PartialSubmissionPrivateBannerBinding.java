/*
 * Wraps a FrameLayout banner that holds one text view. bind finds that view by ID, and both
 * inflate overloads end in bind.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PartialSubmissionPrivateBannerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvPrivateBanner;

  private PartialSubmissionPrivateBannerBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvPrivateBanner) {
    this.rootView = rootView;
    this.tvPrivateBanner = tvPrivateBanner;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialSubmissionPrivateBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialSubmissionPrivateBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.partial_submission_private_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialSubmissionPrivateBannerBinding bind(@NonNull View rootView) {
    // With only one required view there is no labeled block, and the missing case throws right
    // away with that view's resource name.
    int id = R.id.tvPrivateBanner;
    TextView tvPrivateBanner = rootView.findViewById(id);
    if (tvPrivateBanner == null) {
      // getResourceName gives the readable name of the ID for the exception text.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a FrameLayout fails this cast with ClassCastException.
    return new PartialSubmissionPrivateBannerBinding((FrameLayout) rootView, tvPrivateBanner);
  }
}
