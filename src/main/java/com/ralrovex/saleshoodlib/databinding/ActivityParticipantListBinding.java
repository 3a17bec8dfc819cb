/*
 * Binds the activity_participant_list layout. inflate builds the tree, and bind looks up a
 * progress bar, a RecyclerView and an SHSearchView by ID, in that order, then wraps them with the
 * RelativeLayout root. The first missing ID stops the lookup and throws a NullPointerException
 * carrying that ID's resource name, so a returned binding has all three fields non-null.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.SHSearchView;

public final class ActivityParticipantListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ProgressBar pbLoading;

  @NonNull
  public final RecyclerView rvParticipants;

  @NonNull
  public final SHSearchView searchView;

  /**
   * Private; only bind calls it, after all three lookups succeed.
   */
  private ActivityParticipantListBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar pbLoading, @NonNull RecyclerView rvParticipants,
      @NonNull SHSearchView searchView) {
    this.rootView = rootView;
    this.pbLoading = pbLoading;
    this.rvParticipants = rvParticipants;
    this.searchView = searchView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParticipantListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityParticipantListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent shape the root's layout params.
    // addView below then attaches the root only on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_participant_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityParticipantListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rvParticipants;
      RecyclerView rvParticipants = rootView.findViewById(id);
      if (rvParticipants == null) {
        break missingId;
      }

      id = R.id.searchView;
      SHSearchView searchView = rootView.findViewById(id);
      if (searchView == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout.
      return new ActivityParticipantListBinding((RelativeLayout) rootView, pbLoading,
          rvParticipants, searchView);
    }
    // id still holds the last assignment made before the break, so for a missing searchView the
    // message ends in id/searchView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
