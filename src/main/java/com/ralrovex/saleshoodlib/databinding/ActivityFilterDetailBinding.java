/*
 * Inflates or wraps the filter detail layout and exposes its root, the tag RecyclerView and the
 * apply TextView. inflate always ends in bind. bind checks rvTagList and then tvApply and throws
 * on the first one missing, so a returned binding holds both.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Binding for R.layout.activity_filter_detail: the tag list and its apply button.
 */
public final class ActivityFilterDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvTagList;

  @NonNull
  public final TextView tvApply;

  private ActivityFilterDetailBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvTagList, @NonNull TextView tvApply) {
    this.rootView = rootView;
    this.rvTagList = rvTagList;
    this.tvApply = tvApply;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFilterDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment: the root is left detached, without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFilterDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately after inflating, so the value passed to bind is the layout
    // root. The parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_filter_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFilterDetailBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so the error below can name the missing one.
    int id;
    missingId: {
      id = R.id.rvTagList;
      RecyclerView rvTagList = rootView.findViewById(id);
      if (rvTagList == null) {
        break missingId;
      }

      id = R.id.tvApply;
      TextView tvApply = rootView.findViewById(id);
      if (tvApply == null) {
        break missingId;
      }

      // The root has to be a LinearLayout, or this cast throws ClassCastException.
      return new ActivityFilterDetailBinding((LinearLayout) rootView, rvTagList, tvApply);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name from getResourceName, not the int id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
