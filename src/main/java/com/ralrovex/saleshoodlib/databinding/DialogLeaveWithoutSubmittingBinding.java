/*
 * Holds typed references to the leave without submitting dialog: cancel and leave buttons under a
 * CardView root. Either inflate method ends in bind, which finds both buttons or throws naming the
 * first one missing.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class DialogLeaveWithoutSubmittingBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnLeave;

  private DialogLeaveWithoutSubmittingBinding(@NonNull CardView rootView,
      @NonNull Button btnCancel, @NonNull Button btnLeave) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnLeave = btnLeave;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLeaveWithoutSubmittingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLeaveWithoutSubmittingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent supplies layout params; attaching is done only by the addView below, so a null
    // parent with attachToParent true throws.
    View root = inflater.inflate(R.layout.dialog_leave_without_submitting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLeaveWithoutSubmittingBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id tracks the view being searched, so when btnCancel exists but btnLeave does not, the break
    // leaves id as R.id.btnLeave.
    missingId: {
      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnLeave;
      Button btnLeave = rootView.findViewById(id);
      if (btnLeave == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CardView.
      return new DialogLeaveWithoutSubmittingBinding((CardView) rootView, btnCancel, btnLeave);
    }
    // Reached only by a break; getResourceName gives the readable name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
