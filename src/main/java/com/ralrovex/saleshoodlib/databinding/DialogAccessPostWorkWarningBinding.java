/*
 * Binds the dialog_access_post_work_warning layout, whose root is a CardView holding a close
 * Button and a message TextView. inflate builds the tree and passes its root to bind. bind finds
 * btnClose and then tvMessage, and throws a NullPointerException naming whichever is missing
 * first.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class DialogAccessPostWorkWarningBinding implements ViewBinding {
  /**
   * Typed as CardView because bind casts the root to it; a root of a different type fails in bind
   * with ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Button btnClose;

  @NonNull
  public final TextView tvMessage;

  private DialogAccessPostWorkWarningBinding(@NonNull CardView rootView, @NonNull Button btnClose,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.tvMessage = tvMessage;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAccessPostWorkWarningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAccessPostWorkWarningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams but nothing is attached here, so root is the CardView
    // itself; the addView below attaches only on request.
    View root = inflater.inflate(R.layout.dialog_access_post_work_warning, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAccessPostWorkWarningBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    missingId: {
      id = R.id.btnClose;
      Button btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null, so neither field of the result is null.
      return new DialogAccessPostWorkWarningBinding((CardView) rootView, btnClose, tvMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
