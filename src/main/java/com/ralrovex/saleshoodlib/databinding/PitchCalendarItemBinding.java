/*
 * Wraps a RelativeLayout row that holds a baseline layout, a divider view, check and point images,
 * a date layout, and date, day and description texts. bind finds all eight children by ID in a
 * fixed order and keeps each in a final field, so callers update the row through this object
 * without searching again. Both inflate overloads end in bind, which either returns a binding with
 * every view or throws naming the first one missing.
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
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PitchCalendarItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout baseline;

  @NonNull
  public final View dividedLine;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final ImageView ivPoint;

  @NonNull
  public final LinearLayout ltDate;

  @NonNull
  public final TextView txtDate;

  @NonNull
  public final TextView txtDay;

  @NonNull
  public final TextView txtDescription;

  private PitchCalendarItemBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout baseline, @NonNull View dividedLine, @NonNull ImageView ivCheck,
      @NonNull ImageView ivPoint, @NonNull LinearLayout ltDate, @NonNull TextView txtDate,
      @NonNull TextView txtDay, @NonNull TextView txtDescription) {
    this.rootView = rootView;
    this.baseline = baseline;
    this.dividedLine = dividedLine;
    this.ivCheck = ivCheck;
    this.ivPoint = ivPoint;
    this.ltDate = ltDate;
    this.txtDate = txtDate;
    this.txtDay = txtDay;
    this.txtDescription = txtDescription;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PitchCalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching: the returned root has no container layout params until the
    // caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PitchCalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by the addView below so that the inflater returns this row's root and not
    // the parent.
    View root = inflater.inflate(R.layout.pitch_calendar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PitchCalendarItemBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The id variable names the lookup in progress. If ltDate is missing, the three text lookups
    // after it never run and the message names ltDate.
    missingId: {
      id = R.id.baseline;
      RelativeLayout baseline = rootView.findViewById(id);
      if (baseline == null) {
        break missingId;
      }

      id = R.id.dividedLine;
      // Typed as a plain View, so any kind of view carrying this ID satisfies the lookup.
      View dividedLine = rootView.findViewById(id);
      if (dividedLine == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView ivCheck = rootView.findViewById(id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.ivPoint;
      ImageView ivPoint = rootView.findViewById(id);
      if (ivPoint == null) {
        break missingId;
      }

      id = R.id.ltDate;
      LinearLayout ltDate = rootView.findViewById(id);
      if (ltDate == null) {
        break missingId;
      }

      id = R.id.txtDate;
      TextView txtDate = rootView.findViewById(id);
      if (txtDate == null) {
        break missingId;
      }

      id = R.id.txtDay;
      TextView txtDay = rootView.findViewById(id);
      if (txtDay == null) {
        break missingId;
      }

      id = R.id.txtDescription;
      TextView txtDescription = rootView.findViewById(id);
      if (txtDescription == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; a root that is not a RelativeLayout fails
      // this cast with ClassCastException.
      return new PitchCalendarItemBinding((RelativeLayout) rootView, baseline, dividedLine, ivCheck,
          ivPoint, ltDate, txtDate, txtDay, txtDescription);
    }
    // getResourceName turns the numeric ID into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
