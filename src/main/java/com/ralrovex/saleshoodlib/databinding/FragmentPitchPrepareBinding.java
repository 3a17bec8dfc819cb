/*
 * Holds the one ListView of the fragment_pitch_prepare layout, rooted at a RelativeLayout. bind
 * checks that lstCriterion exists and throws naming its ID otherwise.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentPitchPrepareBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ListView lstCriterion;

  private FragmentPitchPrepareBinding(@NonNull RelativeLayout rootView,
      @NonNull ListView lstCriterion) {
    this.rootView = rootView;
    this.lstCriterion = lstCriterion;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPitchPrepareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPitchPrepareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only provides layout parameters. When attachToParent is true, the parent must
    // be non-null.
    View root = inflater.inflate(R.layout.fragment_pitch_prepare, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPitchPrepareBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup, id can only hold R.id.lstCriterion when the error below is reached.
    missingId: {
      id = R.id.lstCriterion;
      ListView lstCriterion = rootView.findViewById(id);
      if (lstCriterion == null) {
        break missingId;
      }

      // Throws a ClassCastException if the root is not a RelativeLayout.
      return new FragmentPitchPrepareBinding((RelativeLayout) rootView, lstCriterion);
    }
    // The message therefore always ends with ":id/lstCriterion".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
