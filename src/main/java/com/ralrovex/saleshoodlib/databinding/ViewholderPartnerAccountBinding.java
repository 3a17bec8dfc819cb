/*
 * Binds the partner-account row layout to typed view references. inflate builds the view tree from
 * the layout resource and passes it to bind. bind looks up the profile image and the two text
 * views by id and wraps them, together with the RelativeLayout root, in a binding. If a required
 * view is absent, bind throws a NullPointerException that names the id, so a layout edit that
 * drops a view fails as soon as the row is inflated.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewholderPartnerAccountBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CircleImageView ivPrimaryProfile;

  @NonNull
  public final TextView tvCompany;

  @NonNull
  public final TextView tvUsername;

  private ViewholderPartnerAccountBinding(@NonNull RelativeLayout rootView,
      @NonNull CircleImageView ivPrimaryProfile, @NonNull TextView tvCompany,
      @NonNull TextView tvUsername) {
    this.rootView = rootView;
    this.ivPrimaryProfile = ivPrimaryProfile;
    this.tvCompany = tvCompany;
    this.tvUsername = tvUsername;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderPartnerAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderPartnerAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so the returned root is the row itself. A
    // non-null parent still supplies its layout params. When attachToParent is true, parent must
    // be non-null because the root is added to it by hand.
    View root = inflater.inflate(R.layout.viewholder_partner_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderPartnerAccountBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id before it searches, so when a lookup breaks out of this block, id still
    // holds the view that was missing and is used in the error message below.
    missingId: {
      id = R.id.ivPrimaryProfile;
      CircleImageView ivPrimaryProfile = rootView.findViewById(id);
      if (ivPrimaryProfile == null) {
        break missingId;
      }

      id = R.id.tvCompany;
      TextView tvCompany = rootView.findViewById(id);
      if (tvCompany == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      // The cast assumes the layout root is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ViewholderPartnerAccountBinding((RelativeLayout) rootView, ivPrimaryProfile,
          tvCompany, tvUsername);
    }
    // The int id is turned into its full resource name, such as package:id/tvCompany, for the
    // error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
