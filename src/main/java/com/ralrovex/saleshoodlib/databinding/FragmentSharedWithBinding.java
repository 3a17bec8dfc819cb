/*
 * Gives typed access to the views of the fragment_shared_with layout through public final fields.
 * Both inflate overloads build the layout and hand its root to bind, and bind can also wrap a root
 * that was inflated elsewhere. bind resolves all seven child views before it calls the private
 * constructor, so no instance ever holds a null field. An absent id stops construction with an
 * exception that names it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.controls.ButtonLeftIconRightText;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class FragmentSharedWithBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ButtonLeftIconRightText btnShareMyPitch;

  @NonNull
  public final ImageView ivEndIcon;

  @NonNull
  public final RecyclerView recyclerViewRecipients;

  @NonNull
  public final RelativeLayout rlSharedWithHeader;

  @NonNull
  public final TextView textSharedWith;

  @NonNull
  public final TextView textViewAll;

  @NonNull
  public final LozengeTextView tvSharedWithCount;

  /**
   * Reached only from bind, after every lookup has succeeded; it stores the arguments as given.
   */
  private FragmentSharedWithBinding(@NonNull LinearLayout rootView,
      @NonNull ButtonLeftIconRightText btnShareMyPitch, @NonNull ImageView ivEndIcon,
      @NonNull RecyclerView recyclerViewRecipients, @NonNull RelativeLayout rlSharedWithHeader,
      @NonNull TextView textSharedWith, @NonNull TextView textViewAll,
      @NonNull LozengeTextView tvSharedWithCount) {
    this.rootView = rootView;
    this.btnShareMyPitch = btnShareMyPitch;
    this.ivEndIcon = ivEndIcon;
    this.recyclerViewRecipients = recyclerViewRecipients;
    this.rlSharedWithHeader = rlSharedWithHeader;
    this.textSharedWith = textSharedWith;
    this.textViewAll = textViewAll;
    this.tvSharedWithCount = tvSharedWithCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSharedWithBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSharedWithBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than the parent,
    // while parent still supplies layout parameters; attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_shared_with, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSharedWithBinding bind(@NonNull View rootView) {
    // id always holds the view being looked up, so a missing one can be reported by name.
    int id;
    // Lookups run in field order, and the first null breaks out with id still naming that view, so
    // later views go unchecked and only one missing view is reported.
    missingId: {
      id = R.id.btnShareMyPitch;
      ButtonLeftIconRightText btnShareMyPitch = rootView.findViewById(id);
      if (btnShareMyPitch == null) {
        break missingId;
      }

      id = R.id.ivEndIcon;
      ImageView ivEndIcon = rootView.findViewById(id);
      if (ivEndIcon == null) {
        break missingId;
      }

      id = R.id.recyclerViewRecipients;
      RecyclerView recyclerViewRecipients = rootView.findViewById(id);
      if (recyclerViewRecipients == null) {
        break missingId;
      }

      id = R.id.rlSharedWithHeader;
      RelativeLayout rlSharedWithHeader = rootView.findViewById(id);
      if (rlSharedWithHeader == null) {
        break missingId;
      }

      id = R.id.textSharedWith;
      TextView textSharedWith = rootView.findViewById(id);
      if (textSharedWith == null) {
        break missingId;
      }

      id = R.id.textViewAll;
      TextView textViewAll = rootView.findViewById(id);
      if (textViewAll == null) {
        break missingId;
      }

      id = R.id.tvSharedWithCount;
      LozengeTextView tvSharedWithCount = rootView.findViewById(id);
      if (tvSharedWithCount == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a LinearLayout; otherwise it throws
      // ClassCastException even though every child was found.
      return new FragmentSharedWithBinding((LinearLayout) rootView, btnShareMyPitch, ivEndIcon,
          recyclerViewRecipients, rlSharedWithHeader, textSharedWith, textViewAll,
          tvSharedWithCount);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
