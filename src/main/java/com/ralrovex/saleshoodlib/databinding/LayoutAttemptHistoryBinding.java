/*
 * Gives typed, non-null access to the child views of the layout_attempt_history layout. Both
 * inflate overloads create the view tree and hand it to bind, which finds each required child by
 * ID, casts the root to LinearLayout and calls the private constructor. bind also works on a tree
 * inflated elsewhere. It throws a NullPointerException naming the first required ID it cannot
 * find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class LayoutAttemptHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvHeadline;

  @NonNull
  public final TextView tvSubHeadline;

  @NonNull
  public final LozengeTextView tvTotalAttempts;

  private LayoutAttemptHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull ImageView ivClose,
      @NonNull RecyclerView recyclerView, @NonNull TextView tvDialogTitle,
      @NonNull TextView tvHeadline, @NonNull TextView tvSubHeadline,
      @NonNull LozengeTextView tvTotalAttempts) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.ivClose = ivClose;
    this.recyclerView = recyclerView;
    this.tvDialogTitle = tvDialogTitle;
    this.tvHeadline = tvHeadline;
    this.tvSubHeadline = tvSubHeadline;
    this.tvTotalAttempts = tvTotalAttempts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAttemptHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAttemptHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false here, so inflate returns the new root and not the parent; the parent
    // only supplies layout params. Attaching happens below through addView, which throws a
    // NullPointerException if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_attempt_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAttemptHistoryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a lookup fails and break leaves the block, id still
    // names the view that was not found. Lookups run in field order and stop at the first gap: if
    // recyclerView is absent, id is R.id.recyclerView at the break and the four later views are
    // never searched.
    missingId: {
      id = R.id.contentLayout;
      RelativeLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = rootView.findViewById(id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tvHeadline;
      TextView tvHeadline = rootView.findViewById(id);
      if (tvHeadline == null) {
        break missingId;
      }

      id = R.id.tvSubHeadline;
      TextView tvSubHeadline = rootView.findViewById(id);
      if (tvSubHeadline == null) {
        break missingId;
      }

      id = R.id.tvTotalAttempts;
      LozengeTextView tvTotalAttempts = rootView.findViewById(id);
      if (tvTotalAttempts == null) {
        break missingId;
      }

      // Assumes the layout's top element is a LinearLayout; any other root type fails here with
      // ClassCastException instead of the missing-ID error.
      return new LayoutAttemptHistoryBinding((LinearLayout) rootView, contentLayout, ivClose,
          recyclerView, tvDialogTitle, tvHeadline, tvSubHeadline, tvTotalAttempts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
