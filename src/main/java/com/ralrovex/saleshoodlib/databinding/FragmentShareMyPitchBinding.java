/*
 * Exposes the nine views of the fragment_share_my_pitch layout as typed fields beneath a
 * LinearLayout root. Among them are two image views, an indeterminate checkbox, an EditText, a
 * RecyclerView and a bare View. inflate creates the tree and passes it to bind, or bind is called
 * on a tree inflated elsewhere. bind checks the nine ids in order, then either builds the binding
 * from all of them or throws for the first one not found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.buildware.widget.indeterm.IndeterminateCheckBox;
import com.ralrovex.saleshoodlib.R;

public final class FragmentShareMyPitchBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final IndeterminateCheckBox checkBoxRecipients;

  @NonNull
  public final LinearLayout layoutMessage;

  @NonNull
  public final RecyclerView recyclerViewRecipients;

  /**
   * The same id, R.id.searchViewRecipients, is bound as a RecipientsSearchView in the recipients
   * search layout. In this layout the field type is LinearLayout, so only LinearLayout methods are
   * available on it.
   */
  @NonNull
  public final LinearLayout searchViewRecipients;

  @NonNull
  public final EditText textMessage;

  @NonNull
  public final TextView textRecipientsCount;

  /**
   * Typed as a plain View, so a view of any class under this id satisfies the lookup.
   */
  @NonNull
  public final View vShadow;

  private FragmentShareMyPitchBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull ImageView btnShare, @NonNull IndeterminateCheckBox checkBoxRecipients,
      @NonNull LinearLayout layoutMessage, @NonNull RecyclerView recyclerViewRecipients,
      @NonNull LinearLayout searchViewRecipients, @NonNull EditText textMessage,
      @NonNull TextView textRecipientsCount, @NonNull View vShadow) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnShare = btnShare;
    this.checkBoxRecipients = checkBoxRecipients;
    this.layoutMessage = layoutMessage;
    this.recyclerViewRecipients = recyclerViewRecipients;
    this.searchViewRecipients = searchViewRecipients;
    this.textMessage = textMessage;
    this.textRecipientsCount = textRecipientsCount;
    this.vShadow = vShadow;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentShareMyPitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentShareMyPitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root, which bind casts;
    // attaching happens in the addView below when requested.
    View root = inflater.inflate(R.layout.fragment_share_my_pitch, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentShareMyPitchBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.checkBoxRecipients;
      // A view under this id that is not an IndeterminateCheckBox throws ClassCastException here
      // instead of reaching the missing-view message.
      IndeterminateCheckBox checkBoxRecipients = rootView.findViewById(id);
      if (checkBoxRecipients == null) {
        break missingId;
      }

      id = R.id.layoutMessage;
      LinearLayout layoutMessage = rootView.findViewById(id);
      if (layoutMessage == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipients;
      RecyclerView recyclerViewRecipients = rootView.findViewById(id);
      if (recyclerViewRecipients == null) {
        break missingId;
      }

      id = R.id.searchViewRecipients;
      LinearLayout searchViewRecipients = rootView.findViewById(id);
      if (searchViewRecipients == null) {
        break missingId;
      }

      id = R.id.textMessage;
      EditText textMessage = rootView.findViewById(id);
      if (textMessage == null) {
        break missingId;
      }

      id = R.id.textRecipientsCount;
      TextView textRecipientsCount = rootView.findViewById(id);
      if (textRecipientsCount == null) {
        break missingId;
      }

      id = R.id.vShadow;
      View vShadow = rootView.findViewById(id);
      if (vShadow == null) {
        break missingId;
      }

      // Built only when all nine lookups returned views, so no field of a returned binding is
      // null. The root cast requires a LinearLayout.
      return new FragmentShareMyPitchBinding((LinearLayout) rootView, btnClose, btnShare,
          checkBoxRecipients, layoutMessage, recyclerViewRecipients, searchViewRecipients,
          textMessage, textRecipientsCount, vShadow);
    }
    // For example, with vShadow absent but every other view present, the first eight checks pass
    // and the last block breaks. The message then names vShadow's id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
