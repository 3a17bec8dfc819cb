/*
 * Holds typed references to the views of the record options dialog: a LinearLayout root, a message
 * text and four TextView buttons. Both inflate overloads end in bind, which looks up each required
 * child by id in a fixed order. It either builds the binding through the private constructor or
 * throws on the first absent view. Callers get an instance only through these static factories and
 * then reach views through the public final fields or getRoot.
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

/**
 * A view binding for dialog_record_options.xml
 */
public final class DialogRecordOptionsBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which narrows the ViewBinding return type to
   * LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnDealWin;

  @NonNull
  public final TextView btnOther;

  @NonNull
  public final TextView btnRecognition;

  @NonNull
  public final TextView tvMessage;

  private DialogRecordOptionsBinding(@NonNull LinearLayout rootView, @NonNull TextView btnCancel,
      @NonNull TextView btnDealWin, @NonNull TextView btnOther, @NonNull TextView btnRecognition,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnDealWin = btnDealWin;
    this.btnOther = btnOther;
    this.btnRecognition = btnRecognition;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRecordOptionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no container layout params apply and nothing is attached, so the result
    // is a detached view tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRecordOptionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes the call return the layout's own root rather than
    // the parent, which bind needs. The parent still supplies layout params, and attaching is done
    // by hand below.
    View root = inflater.inflate(R.layout.dialog_record_options, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRecordOptionsBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_deal_win;
      TextView btnDealWin = rootView.findViewById(id);
      if (btnDealWin == null) {
        break missingId;
      }

      id = R.id.btn_other;
      TextView btnOther = rootView.findViewById(id);
      if (btnOther == null) {
        break missingId;
      }

      id = R.id.btn_recognition;
      TextView btnRecognition = rootView.findViewById(id);
      if (btnRecognition == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new DialogRecordOptionsBinding((LinearLayout) rootView, btnCancel, btnDealWin,
          btnOther, btnRecognition, tvMessage);
    }
    // Reached only through a break. For example, if btn_deal_win is absent, id still holds
    // R.id.btn_deal_win and the message names that resource in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
