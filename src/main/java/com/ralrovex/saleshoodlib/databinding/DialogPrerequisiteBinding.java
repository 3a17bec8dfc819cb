/*
 * Binds the dialog_prerequisite layout: a RelativeLayout root with a header, a RecyclerView of
 * prerequisite modules, a divider and a button row holding a cancel button and two icon-and-text
 * buttons. inflate builds the tree and hands the root to bind. bind looks up the seven children
 * one by one and creates a binding only if all exist. The first ID it cannot find produces an
 * exception naming that view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.controls.ButtonLeftIconRightText;
import com.ralrovex.shcomponents.dialog.DialogHeader;

public final class DialogPrerequisiteBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ButtonLeftIconRightText btnBackToHuddleOverview;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final ButtonLeftIconRightText btnPrevious;

  /**
   * Declared as plain View, so any view type with this ID is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final DialogHeader header;

  @NonNull
  public final RecyclerView rvPreRequisiteModules;

  @NonNull
  public final RelativeLayout vButtons;

  private DialogPrerequisiteBinding(@NonNull RelativeLayout rootView,
      @NonNull ButtonLeftIconRightText btnBackToHuddleOverview, @NonNull Button btnCancel,
      @NonNull ButtonLeftIconRightText btnPrevious, @NonNull View divider,
      @NonNull DialogHeader header, @NonNull RecyclerView rvPreRequisiteModules,
      @NonNull RelativeLayout vButtons) {
    this.rootView = rootView;
    this.btnBackToHuddleOverview = btnBackToHuddleOverview;
    this.btnCancel = btnCancel;
    this.btnPrevious = btnPrevious;
    this.divider = divider;
    this.header = header;
    this.rvPreRequisiteModules = rvPreRequisiteModules;
    this.vButtons = vButtons;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrerequisiteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrerequisiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; a given parent only supplies layout parameters, and addView
    // below does the attaching when the flag is true.
    View root = inflater.inflate(R.layout.dialog_prerequisite, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrerequisiteBinding bind(@NonNull View rootView) {
    int id;
    // Lookups follow declaration order, and only the first missing view is reported. For example,
    // if header and vButtons are both absent, four lookups succeed, the fifth breaks out, and the
    // message names header.
    missingId: {
      id = R.id.btnBackToHuddleOverview;
      ButtonLeftIconRightText btnBackToHuddleOverview = rootView.findViewById(id);
      if (btnBackToHuddleOverview == null) {
        break missingId;
      }

      id = R.id.btnCancel;
      Button btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      ButtonLeftIconRightText btnPrevious = rootView.findViewById(id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      // Uses the shared components' header type; a view of another class under this ID makes the
      // assignment throw ClassCastException instead of taking the break.
      id = R.id.header;
      DialogHeader header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rvPreRequisiteModules;
      RecyclerView rvPreRequisiteModules = rootView.findViewById(id);
      if (rvPreRequisiteModules == null) {
        break missingId;
      }

      id = R.id.vButtons;
      RelativeLayout vButtons = rootView.findViewById(id);
      if (vButtons == null) {
        break missingId;
      }

      // Runs only after all seven lookups pass; the root must be a RelativeLayout for the cast to
      // succeed.
      return new DialogPrerequisiteBinding((RelativeLayout) rootView, btnBackToHuddleOverview,
          btnCancel, btnPrevious, divider, header, rvPreRequisiteModules, vButtons);
    }
    // id still holds the ID whose lookup failed, and its resource name is put in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
