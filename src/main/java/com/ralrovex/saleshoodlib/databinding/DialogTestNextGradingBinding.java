/*
 * Binds the next-grading dialog, which shows a participant image and name, a title, a WebView for
 * the question and cancel and continue buttons. bind searches the tree for six ids in a fixed
 * order and hands them to the private constructor only when every one is found. A single missing
 * view aborts the whole binding with a NullPointerException naming that id. The inflate overloads
 * differ only in whether a parent is supplied and whether the new root is added to it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * A view binding for dialog_test_next_grading.xml
 */
public final class DialogTestNextGradingBinding implements ViewBinding {
  /**
   * The root is a LinearLayout; bind casts to it, so a layout with another root type cannot be
   * bound.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivParticipant;

  @NonNull
  public final Button tvCancel;

  @NonNull
  public final Button tvContinue;

  @NonNull
  public final TextView tvParticipant;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only the WebView reference is held; loading question content into it is left to the caller.
   */
  @NonNull
  public final WebView webQuestion;

  private DialogTestNextGradingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivParticipant, @NonNull Button tvCancel, @NonNull Button tvContinue,
      @NonNull TextView tvParticipant, @NonNull TextView tvTitle, @NonNull WebView webQuestion) {
    this.rootView = rootView;
    this.ivParticipant = ivParticipant;
    this.tvCancel = tvCancel;
    this.tvContinue = tvContinue;
    this.tvParticipant = tvParticipant;
    this.tvTitle = tvTitle;
    this.webQuestion = webQuestion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTestNextGradingBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent, nothing attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTestNextGradingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the inflated root; with true it would return the
    // parent, and bind would search the wrong tree.
    View root = inflater.inflate(R.layout.dialog_test_next_grading, parent, false);
    if (attachToParent) {
      // Fails with NullPointerException if attachToParent is true but parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTestNextGradingBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      // Each lookup sets id first, so after a break id names exactly the view that was not found.
      id = R.id.ivParticipant;
      ImageView ivParticipant = rootView.findViewById(id);
      if (ivParticipant == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      Button tvCancel = rootView.findViewById(id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvContinue;
      Button tvContinue = rootView.findViewById(id);
      if (tvContinue == null) {
        break missingId;
      }

      id = R.id.tvParticipant;
      TextView tvParticipant = rootView.findViewById(id);
      if (tvParticipant == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Last lookup; a WebView absent here still discards the five views already found.
      id = R.id.webQuestion;
      WebView webQuestion = rootView.findViewById(id);
      if (webQuestion == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null views.
      return new DialogTestNextGradingBinding((LinearLayout) rootView, ivParticipant, tvCancel,
          tvContinue, tvParticipant, tvTitle, webQuestion);
    }
    // For example, with tvContinue missing, the loop of checks stops after tvCancel and this names
    // tvContinue.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
