/*
 * Binds the dialog_all_task_done layout: a LinearLayout root with two Buttons and a title
 * TextView. Both inflate overloads end in bind, which finds tvCancel, tvHome and tvTitle in that
 * order and throws a NullPointerException naming the first absent id.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class DialogAllTaskDoneBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as Button despite the tv prefix; bind assigns the lookup straight to this type, so
   * the view with id tvCancel must be a Button or a ClassCastException follows.
   */
  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvHome;

  @NonNull
  public final TextView tvTitle;

  private DialogAllTaskDoneBinding(@NonNull LinearLayout rootView, @NonNull Button tvCancel,
      @NonNull Button tvHome, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvHome = tvHome;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAllTaskDoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAllTaskDoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach even when a parent is given, so bind always receives the item
    // root; attaching to a null parent on the next line throws.
    View root = inflater.inflate(R.layout.dialog_all_task_done, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAllTaskDoneBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.tvCancel;
      Button tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvHome;
      Button tvHome = rootView.findViewById(id);
      if (tvHome == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new DialogAllTaskDoneBinding((LinearLayout) rootView, tvCancel, tvHome, tvTitle);
    }
    // id was last set by the failing lookup, for example R.id.tvHome when only that view is
    // absent, and this turns it into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
