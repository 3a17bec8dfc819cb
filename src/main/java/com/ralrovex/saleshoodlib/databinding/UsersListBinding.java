/*
 * Binds the users_list layout, whose LinearLayout root holds a RecyclerView for the mentions list.
 * bind finds the RecyclerView by ID and throws naming it if absent; the root needs no lookup
 * because it is itself the mentionsListLayout field.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class UsersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView mentionsList;

  /**
   * Same object as the root returned by getRoot; bind assigns the root to both.
   */
  @NonNull
  public final LinearLayout mentionsListLayout;

  private UsersListBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView mentionsList,
      @NonNull LinearLayout mentionsListLayout) {
    this.rootView = rootView;
    this.mentionsList = mentionsList;
    this.mentionsListLayout = mentionsListLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.users_list, parent, false);
    // Requires a non-null parent when true, since the view is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UsersListBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      id = R.id.mentions_list;
      RecyclerView mentionsList = rootView.findViewById(id);
      if (mentionsList == null) {
        break missingId;
      }

      // The root is reused rather than searched for, so this step cannot fail; only mentions_list
      // can trigger the exception below.
      LinearLayout mentionsListLayout = (LinearLayout) rootView;

      return new UsersListBinding((LinearLayout) rootView, mentionsList, mentionsListLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
