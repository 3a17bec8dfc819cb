/*
 * Holds typed references to the filter header's RelativeLayout root, its checkbox, its count
 * lozenge and its title text, all resolved once by bind from a new or existing view tree. inflate
 * builds the tree from item_my_team_filter_header and routes it through bind, which throws with
 * the resource name of the first of the three views it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class ItemMyTeamFilterHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox btnFilterMyTeam;

  @NonNull
  public final LozengeTextView tvCount;

  @NonNull
  public final TextView tvTitle;

  private ItemMyTeamFilterHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox btnFilterMyTeam, @NonNull LozengeTextView tvCount,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnFilterMyTeam = btnFilterMyTeam;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyTeamFilterHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMyTeamFilterHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding the view afterwards keeps the inflated root, not the
    // parent, as the value handed to bind.
    View root = inflater.inflate(R.layout.item_my_team_filter_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyTeamFilterHeaderBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.btnFilterMyTeam;
      // Lookups run in field order, so when both btnFilterMyTeam and tvTitle are absent the error
      // names btnFilterMyTeam.
      AppCompatCheckBox btnFilterMyTeam = rootView.findViewById(id);
      if (btnFilterMyTeam == null) {
        break missingId;
      }

      id = R.id.tvCount;
      LozengeTextView tvCount = rootView.findViewById(id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all three views were found; the root is cast to RelativeLayout, which
      // throws ClassCastException if the layout's top view is another class.
      return new ItemMyTeamFilterHeaderBinding((RelativeLayout) rootView, btnFilterMyTeam, tvCount,
          tvTitle);
    }
    // id is left at the ID whose lookup failed, and getResourceName turns it into the readable
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
