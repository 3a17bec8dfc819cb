/*
 * Wraps a RelativeLayout row that holds a play icon, an uploading layout, a RatingBar, name,
 * progress, stats and title texts, and an image under the viewedStateId ID. bind finds these eight
 * views by ID in a fixed order and stores each in a final field for callers to update directly.
 * Both inflate overloads create the row and end in bind, which throws naming the first missing
 * view rather than returning a partial binding.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class PitchReviewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView icnPlay;

  @NonNull
  public final LinearLayout ltUploading;

  @NonNull
  public final RatingBar stars;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtProgress;

  @NonNull
  public final TextView txtStats;

  @NonNull
  public final TextView txtTitle;

  @NonNull
  public final ImageView viewedStateId;

  private PitchReviewItemBinding(@NonNull RelativeLayout rootView, @NonNull ImageView icnPlay,
      @NonNull LinearLayout ltUploading, @NonNull RatingBar stars, @NonNull TextView txtName,
      @NonNull TextView txtProgress, @NonNull TextView txtStats, @NonNull TextView txtTitle,
      @NonNull ImageView viewedStateId) {
    this.rootView = rootView;
    this.icnPlay = icnPlay;
    this.ltUploading = ltUploading;
    this.stars = stars;
    this.txtName = txtName;
    this.txtProgress = txtProgress;
    this.txtStats = txtStats;
    this.txtTitle = txtTitle;
    this.viewedStateId = viewedStateId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PitchReviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the row detached, so no container layout params are
    // applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PitchReviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is not asked to attach, so it returns this row's root; attaching is left to the
    // addView below.
    View root = inflater.inflate(R.layout.pitch_review_item, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PitchReviewItemBinding bind(@NonNull View rootView) {
    // Breaks out to report the first required view that is missing.
    int id;
    // The id variable is set before each search, so a break leaves it naming the missing view. If
    // stars is absent, the five later lookups are skipped and the message names stars.
    missingId: {
      id = R.id.icnPlay;
      ImageView icnPlay = rootView.findViewById(id);
      if (icnPlay == null) {
        break missingId;
      }

      id = R.id.ltUploading;
      LinearLayout ltUploading = rootView.findViewById(id);
      if (ltUploading == null) {
        break missingId;
      }

      id = R.id.stars;
      // The found view must be a RatingBar; the assignment casts it to that type.
      RatingBar stars = rootView.findViewById(id);
      if (stars == null) {
        break missingId;
      }

      id = R.id.txtName;
      TextView txtName = rootView.findViewById(id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txtProgress;
      TextView txtProgress = rootView.findViewById(id);
      if (txtProgress == null) {
        break missingId;
      }

      id = R.id.txtStats;
      TextView txtStats = rootView.findViewById(id);
      if (txtStats == null) {
        break missingId;
      }

      id = R.id.txtTitle;
      TextView txtTitle = rootView.findViewById(id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.viewedStateId;
      ImageView viewedStateId = rootView.findViewById(id);
      if (viewedStateId == null) {
        break missingId;
      }

      // Every lookup succeeded by this point, and the root must be a RelativeLayout for the cast
      // to pass.
      return new PitchReviewItemBinding((RelativeLayout) rootView, icnPlay, ltUploading, stars,
          txtName, txtProgress, txtStats, txtTitle, viewedStateId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
