/*
 * Binds the dialog_pitch_graders layout: a close image, a graders RecyclerView, a graders label, a
 * review-count lozenge, and a title and value pair for the average score. inflate builds the tree
 * and hands the root to bind. bind resolves the six children in order and returns a binding only
 * when all are found, throwing on the first missing ID.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LozengeTextView;

public final class DialogPitchGradersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final RecyclerView rvGradersList;

  @NonNull
  public final TextView tvGraders;

  /**
   * A project-specific text view type; a view of another class under this ID makes the lookup
   * throw ClassCastException rather than break out.
   */
  @NonNull
  public final LozengeTextView tvGradersReviewCount;

  @NonNull
  public final TextView tvTitleAvgGradersScore;

  @NonNull
  public final TextView tvValueAvgGradersScore;

  private DialogPitchGradersBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnClose,
      @NonNull RecyclerView rvGradersList, @NonNull TextView tvGraders,
      @NonNull LozengeTextView tvGradersReviewCount, @NonNull TextView tvTitleAvgGradersScore,
      @NonNull TextView tvValueAvgGradersScore) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvGradersList = rvGradersList;
    this.tvGraders = tvGraders;
    this.tvGradersReviewCount = tvGradersReviewCount;
    this.tvTitleAvgGradersScore = tvTitleAvgGradersScore;
    this.tvValueAvgGradersScore = tvValueAvgGradersScore;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPitchGradersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPitchGradersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, supplies layout parameters only; attaching is left to the flag check
    // below so the root is never added twice.
    View root = inflater.inflate(R.layout.dialog_pitch_graders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPitchGradersBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup skip construction while id keeps the missing ID.
    // For example, if only tvValueAvgGradersScore is missing, five lookups succeed and the sixth
    // breaks out, so the message names that ID.
    missingId: {
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvGradersList;
      RecyclerView rvGradersList = rootView.findViewById(id);
      if (rvGradersList == null) {
        break missingId;
      }

      id = R.id.tvGraders;
      TextView tvGraders = rootView.findViewById(id);
      if (tvGraders == null) {
        break missingId;
      }

      id = R.id.tvGradersReviewCount;
      LozengeTextView tvGradersReviewCount = rootView.findViewById(id);
      if (tvGradersReviewCount == null) {
        break missingId;
      }

      id = R.id.tvTitleAvgGradersScore;
      TextView tvTitleAvgGradersScore = rootView.findViewById(id);
      if (tvTitleAvgGradersScore == null) {
        break missingId;
      }

      id = R.id.tvValueAvgGradersScore;
      TextView tvValueAvgGradersScore = rootView.findViewById(id);
      if (tvValueAvgGradersScore == null) {
        break missingId;
      }

      // Reached only with all six views non-null; the root must be a LinearLayout for the cast to
      // succeed.
      return new DialogPitchGradersBinding((LinearLayout) rootView, btnClose, rvGradersList,
          tvGraders, tvGradersReviewCount, tvTitleAvgGradersScore, tvValueAvgGradersScore);
    }
    // Converts the failing ID to its resource name so the exception message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
