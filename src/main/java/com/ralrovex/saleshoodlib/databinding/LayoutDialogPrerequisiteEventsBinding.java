/*
 * Wraps the prerequisite-events dialog layout. One of the inflate overloads creates the tree from
 * R.layout.layout_dialog_prerequisite_events, and bind resolves eight children by id into public
 * final fields next to a private root. The RecyclerView is only looked up here; any adapter or
 * layout manager is set elsewhere. Each instance is immutable, and callers reach every view
 * through it.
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

public final class LayoutDialogPrerequisiteEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final RelativeLayout rlFooter;

  /**
   * RecyclerView is the androidx class, so the layout must declare that type under
   * rvPrerequisiteEvent for the cast in bind to succeed.
   */
  @NonNull
  public final RecyclerView rvPrerequisiteEvent;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvInstruction;

  @NonNull
  public final TextView tvPrerequisiteEventProgress;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvViewLPDetail;

  private LayoutDialogPrerequisiteEventsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull RelativeLayout rlFooter,
      @NonNull RecyclerView rvPrerequisiteEvent, @NonNull TextView tvCancel,
      @NonNull TextView tvInstruction, @NonNull TextView tvPrerequisiteEventProgress,
      @NonNull TextView tvTitle, @NonNull TextView tvViewLPDetail) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.rlFooter = rlFooter;
    this.rvPrerequisiteEvent = rvPrerequisiteEvent;
    this.tvCancel = tvCancel;
    this.tvInstruction = tvInstruction;
    this.tvPrerequisiteEventProgress = tvPrerequisiteEventProgress;
    this.tvTitle = tvTitle;
    this.tvViewLPDetail = tvViewLPDetail;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogPrerequisiteEventsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's layout_ attributes are not turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogPrerequisiteEventsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false so that the root, not the parent, comes back; attaching is
    // done by hand below when asked.
    View root = inflater.inflate(R.layout.layout_dialog_prerequisite_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogPrerequisiteEventsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // The order of lookups decides which id is reported when several views are absent: here ivBack
    // is checked first and tvViewLPDetail last.
    missingId: {
      id = R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.rlFooter;
      RelativeLayout rlFooter = (RelativeLayout) rootView.findViewById(id);
      if (rlFooter == null) {
        break missingId;
      }

      id = R.id.rvPrerequisiteEvent;
      // If the id resolves to a view that is not a RecyclerView, this cast throws
      // ClassCastException instead of reaching the missing-view path.
      RecyclerView rvPrerequisiteEvent = (RecyclerView) rootView.findViewById(id);
      if (rvPrerequisiteEvent == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextView tvCancel = (TextView) rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvInstruction;
      TextView tvInstruction = (TextView) rootView.findViewById(id);
      if (tvInstruction == null) {
        break missingId;
      }

      id = R.id.tvPrerequisiteEventProgress;
      TextView tvPrerequisiteEventProgress = (TextView) rootView.findViewById(id);
      if (tvPrerequisiteEventProgress == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvViewLPDetail;
      TextView tvViewLPDetail = (TextView) rootView.findViewById(id);
      if (tvViewLPDetail == null) {
        break missingId;
      }

      return new LayoutDialogPrerequisiteEventsBinding((LinearLayout) rootView, ivBack, rlFooter,
          rvPrerequisiteEvent, tvCancel, tvInstruction, tvPrerequisiteEventProgress, tvTitle,
          tvViewLPDetail);
    }
    // Only reached on a break, so id is the first view not found, named in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
