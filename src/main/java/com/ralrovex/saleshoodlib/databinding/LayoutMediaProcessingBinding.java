/*
 * Binds the layout_media_processing layout, a LinearLayout root with one text view for the
 * transcoding status. bind either returns a binding holding both or throws a NullPointerException
 * naming that text view's id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class LayoutMediaProcessingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTranscodingStatus;

  private LayoutMediaProcessingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvTranscodingStatus) {
    this.rootView = rootView;
    this.tvTranscodingStatus = tvTranscodingStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMediaProcessingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMediaProcessingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a null parent, as the one-argument inflate passes, the root gets no layout parameters
    // from a parent; callers adding it elsewhere must supply them.
    View root = inflater.inflate(R.layout.layout_media_processing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMediaProcessingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvTranscodingStatus;
      TextView tvTranscodingStatus = rootView.findViewById(id);
      if (tvTranscodingStatus == null) {
        break missingId;
      }

      return new LayoutMediaProcessingBinding((LinearLayout) rootView, tvTranscodingStatus);
    }
    // Only one lookup exists, so this path is reached only when tvTranscodingStatus is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
