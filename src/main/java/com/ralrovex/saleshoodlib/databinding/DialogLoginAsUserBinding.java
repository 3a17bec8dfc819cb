/*
 * Binds the dialog_login_as_user layout: inflate creates the tree and bind finds the single
 * txt_auth_key EditText under the root, pairing it with that root. If the field is missing, bind
 * throws instead of returning.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class DialogLoginAsUserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText txtAuthKey;

  private DialogLoginAsUserBinding(@NonNull LinearLayout rootView, @NonNull EditText txtAuthKey) {
    this.rootView = rootView;
    this.txtAuthKey = txtAuthKey;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoginAsUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoginAsUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to the parent only through addView below, so passing attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_login_as_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoginAsUserBinding bind(@NonNull View rootView) {
    int id;
    // With one lookup, this block either reaches the return or leaves id as txt_auth_key for the
    // error message.
    missingId: {
      id = R.id.txt_auth_key;
      EditText txtAuthKey = rootView.findViewById(id);
      if (txtAuthKey == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new DialogLoginAsUserBinding((LinearLayout) rootView, txtAuthKey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
