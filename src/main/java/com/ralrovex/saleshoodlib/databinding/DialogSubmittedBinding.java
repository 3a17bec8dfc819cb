/*
 * Binds the submitted confirmation dialog, whose root is a CardView holding a clap image and a
 * message text. bind checks the image first, then the message, and returns a binding only when
 * both are present. Otherwise it throws naming the first id not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * A view binding for dialog_submitted.xml
 */
public final class DialogSubmittedBinding implements ViewBinding {
  /**
   * Typed as CardView, so getRoot hands back the card directly and the cast in bind fails for any
   * other root type.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivClap;

  @NonNull
  public final TextView tvMessage;

  private DialogSubmittedBinding(@NonNull CardView rootView, @NonNull ImageView ivClap,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.ivClap = ivClap;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSubmittedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubmittedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the card itself and not the parent.
    View root = inflater.inflate(R.layout.dialog_submitted, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubmittedBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.ivClap;
      ImageView ivClap = rootView.findViewById(id);
      if (ivClap == null) {
        break missingId;
      }

      // The camelCase tvMessage id is a different resource from the tv_message id looked up by
      // other dialogs, so the layouts are not interchangeable.
      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      return new DialogSubmittedBinding((CardView) rootView, ivClap, tvMessage);
    }
    // If ivClap is missing, the tvMessage lookup never runs and the exception names ivClap.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
