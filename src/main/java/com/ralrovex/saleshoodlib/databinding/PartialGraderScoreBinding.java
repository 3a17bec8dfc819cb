/*
 * Binds the grader-score layout, a LinearLayout root holding an indicator container and a SeekBar,
 * to a typed object. Both inflate overloads inflate detached, add to the parent only on request,
 * and pass the root to bind. bind checks layoutIndicator and then seekBar, either building the
 * binding or throwing for the first id it cannot find.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PartialGraderScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutIndicator;

  @NonNull
  public final SeekBar seekBar;

  private PartialGraderScoreBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutIndicator, @NonNull SeekBar seekBar) {
    this.rootView = rootView;
    this.layoutIndicator = layoutIndicator;
    this.seekBar = seekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartialGraderScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PartialGraderScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so a true attachToParent requires a non-null parent for the
    // addView below.
    View root = inflater.inflate(R.layout.partial_grader_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PartialGraderScoreBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.layoutIndicator;
      LinearLayout layoutIndicator = rootView.findViewById(id);
      if (layoutIndicator == null) {
        break missingId;
      }

      id = R.id.seekBar;
      SeekBar seekBar = rootView.findViewById(id);
      if (seekBar == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new PartialGraderScoreBinding((LinearLayout) rootView, layoutIndicator, seekBar);
    }
    // If layoutIndicator is missing, seekBar is never looked up, so the message names only
    // layoutIndicator.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
