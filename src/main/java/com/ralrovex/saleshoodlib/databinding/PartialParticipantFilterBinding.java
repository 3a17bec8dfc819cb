/*
 * Wraps a filter panel whose root is a LinearLayout holding an apply button, three check boxes and
 * a title text. Both inflate overloads end in bind, and callers may also call bind on a view tree
 * they already hold. bind looks up each child once and keeps it in a final field, so callers read
 * views from this object instead of searching the tree again. A missing child makes bind throw
 * before any binding exists, so every returned instance holds all five views.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PartialParticipantFilterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnApply;

  @NonNull
  public final AppCompatCheckBox cbFilterMyTeam;

  @NonNull
  public final AppCompatCheckBox cbFilterNotGraded;

  @NonNull
  public final AppCompatCheckBox cbFilterNotSubmitted;

  @NonNull
  public final TextView tvTitle;

  private PartialParticipantFilterBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnApply, @NonNull AppCompatCheckBox cbFilterMyTeam,
      @NonNull AppCompatCheckBox cbFilterNotGraded, @NonNull AppCompatCheckBox cbFilterNotSubmitted,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnApply = btnApply;
    this.cbFilterMyTeam = cbFilterMyTeam;
    this.cbFilterNotGraded = cbFilterNotGraded;
    this.cbFilterNotSubmitted = cbFilterNotSubmitted;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialParticipantFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialParticipantFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, even when the caller wants attaching, because
    // attaching there would make it return the parent instead of this layout's root; the parent
    // only supplies layout params, and the addView below does the attaching, so bind still gets
    // the right root.
    View root = inflater.inflate(R.layout.partial_participant_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialParticipantFilterBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The id variable holds the ID under lookup when a break leaves the block. If
    // cbFilterNotGraded is absent, the last two lookups never run and the message names that ID.
    missingId: {
      id = R.id.btnApply;
      Button btnApply = rootView.findViewById(id);
      if (btnApply == null) {
        break missingId;
      }

      id = R.id.cbFilterMyTeam;
      AppCompatCheckBox cbFilterMyTeam = rootView.findViewById(id);
      if (cbFilterMyTeam == null) {
        break missingId;
      }

      id = R.id.cbFilterNotGraded;
      AppCompatCheckBox cbFilterNotGraded = rootView.findViewById(id);
      if (cbFilterNotGraded == null) {
        break missingId;
      }

      id = R.id.cbFilterNotSubmitted;
      AppCompatCheckBox cbFilterNotSubmitted = rootView.findViewById(id);
      if (cbFilterNotSubmitted == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new PartialParticipantFilterBinding((LinearLayout) rootView, btnApply, cbFilterMyTeam,
          cbFilterNotGraded, cbFilterNotSubmitted, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
