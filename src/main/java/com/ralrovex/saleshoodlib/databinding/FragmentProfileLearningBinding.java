/*
 * Maps the fragment_profile_learning layout onto sixteen typed fields under a LinearLayout root:
 * four image views, two linear layouts and ten text views. inflate creates the tree and passes it
 * to bind. bind resolves the sixteen ids one after another and builds the binding only when every
 * lookup returned a view. Because the fields are final and public, callers can read and change the
 * views directly but cannot swap which view a field points to.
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
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class FragmentProfileLearningBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCompletion;

  @NonNull
  public final ImageView ivHuddlesCompletion;

  @NonNull
  public final ImageView ivPathsCompletion;

  @NonNull
  public final ImageView ivStoriesUploaded;

  @NonNull
  public final LinearLayout llHuddlesStats;

  @NonNull
  public final LinearLayout llPathsStats;

  @NonNull
  public final TextView tvCompletionRate;

  @NonNull
  public final TextView tvCompletionRateValue;

  @NonNull
  public final TextView tvHuddleCompletion;

  @NonNull
  public final TextView tvHuddlesCompleted;

  @NonNull
  public final TextView tvHuddlesTotal;

  @NonNull
  public final TextView tvPathsCompleted;

  @NonNull
  public final TextView tvPathsCompletion;

  @NonNull
  public final TextView tvPathsTotal;

  @NonNull
  public final TextView tvStoriesUploaded;

  @NonNull
  public final TextView tvStoriesUploadedValue;

  /**
   * The constructor's parameter order must match the argument list in bind exactly. Many
   * parameters share the TextView type, so swapping two of them would still compile yet bind each
   * field to the wrong view.
   */
  private FragmentProfileLearningBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCompletion, @NonNull ImageView ivHuddlesCompletion,
      @NonNull ImageView ivPathsCompletion, @NonNull ImageView ivStoriesUploaded,
      @NonNull LinearLayout llHuddlesStats, @NonNull LinearLayout llPathsStats,
      @NonNull TextView tvCompletionRate, @NonNull TextView tvCompletionRateValue,
      @NonNull TextView tvHuddleCompletion, @NonNull TextView tvHuddlesCompleted,
      @NonNull TextView tvHuddlesTotal, @NonNull TextView tvPathsCompleted,
      @NonNull TextView tvPathsCompletion, @NonNull TextView tvPathsTotal,
      @NonNull TextView tvStoriesUploaded, @NonNull TextView tvStoriesUploadedValue) {
    this.rootView = rootView;
    this.ivCompletion = ivCompletion;
    this.ivHuddlesCompletion = ivHuddlesCompletion;
    this.ivPathsCompletion = ivPathsCompletion;
    this.ivStoriesUploaded = ivStoriesUploaded;
    this.llHuddlesStats = llHuddlesStats;
    this.llPathsStats = llPathsStats;
    this.tvCompletionRate = tvCompletionRate;
    this.tvCompletionRateValue = tvCompletionRateValue;
    this.tvHuddleCompletion = tvHuddleCompletion;
    this.tvHuddlesCompleted = tvHuddlesCompleted;
    this.tvHuddlesTotal = tvHuddlesTotal;
    this.tvPathsCompleted = tvPathsCompleted;
    this.tvPathsCompletion = tvPathsCompletion;
    this.tvPathsTotal = tvPathsTotal;
    this.tvStoriesUploaded = tvStoriesUploaded;
    this.tvStoriesUploadedValue = tvStoriesUploadedValue;
  }

  /**
   * Returns the root passed to bind, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileLearningBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root receives no layout parameters from a container, and
    // attachToParent false keeps the null parent from reaching addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProfileLearningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout parameters for that container even though
    // attaching waits for the addView below.
    View root = inflater.inflate(R.layout.fragment_profile_learning, parent, false);
    if (attachToParent) {
      // This runs only when attachToParent is true, so parent must be non-null in that case or
      // this call fails.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileLearningBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    // The sixteen lookups run in declaration order; if several views are missing, only the first
    // one checked is named in the exception. For example, a layout lacking both tvHuddlesTotal and
    // tvPathsTotal reports tvHuddlesTotal.
    missingId: {
      id = R.id.ivCompletion;
      // findViewById searches rootView and all its descendants, so a view nested at any depth is
      // still found. If two views share an id, the first one the search meets is bound.
      ImageView ivCompletion = rootView.findViewById(id);
      if (ivCompletion == null) {
        break missingId;
      }

      id = R.id.ivHuddlesCompletion;
      ImageView ivHuddlesCompletion = rootView.findViewById(id);
      if (ivHuddlesCompletion == null) {
        break missingId;
      }

      id = R.id.ivPathsCompletion;
      ImageView ivPathsCompletion = rootView.findViewById(id);
      if (ivPathsCompletion == null) {
        break missingId;
      }

      id = R.id.ivStoriesUploaded;
      ImageView ivStoriesUploaded = rootView.findViewById(id);
      if (ivStoriesUploaded == null) {
        break missingId;
      }

      id = R.id.llHuddlesStats;
      LinearLayout llHuddlesStats = rootView.findViewById(id);
      if (llHuddlesStats == null) {
        break missingId;
      }

      id = R.id.llPathsStats;
      LinearLayout llPathsStats = rootView.findViewById(id);
      if (llPathsStats == null) {
        break missingId;
      }

      id = R.id.tvCompletionRate;
      TextView tvCompletionRate = rootView.findViewById(id);
      if (tvCompletionRate == null) {
        break missingId;
      }

      id = R.id.tvCompletionRateValue;
      TextView tvCompletionRateValue = rootView.findViewById(id);
      if (tvCompletionRateValue == null) {
        break missingId;
      }

      id = R.id.tvHuddleCompletion;
      TextView tvHuddleCompletion = rootView.findViewById(id);
      if (tvHuddleCompletion == null) {
        break missingId;
      }

      id = R.id.tvHuddlesCompleted;
      TextView tvHuddlesCompleted = rootView.findViewById(id);
      if (tvHuddlesCompleted == null) {
        break missingId;
      }

      id = R.id.tvHuddlesTotal;
      TextView tvHuddlesTotal = rootView.findViewById(id);
      if (tvHuddlesTotal == null) {
        break missingId;
      }

      id = R.id.tvPathsCompleted;
      TextView tvPathsCompleted = rootView.findViewById(id);
      if (tvPathsCompleted == null) {
        break missingId;
      }

      id = R.id.tvPathsCompletion;
      TextView tvPathsCompletion = rootView.findViewById(id);
      if (tvPathsCompletion == null) {
        break missingId;
      }

      id = R.id.tvPathsTotal;
      TextView tvPathsTotal = rootView.findViewById(id);
      if (tvPathsTotal == null) {
        break missingId;
      }

      id = R.id.tvStoriesUploaded;
      TextView tvStoriesUploaded = rootView.findViewById(id);
      if (tvStoriesUploaded == null) {
        break missingId;
      }

      id = R.id.tvStoriesUploadedValue;
      TextView tvStoriesUploadedValue = rootView.findViewById(id);
      if (tvStoriesUploadedValue == null) {
        break missingId;
      }

      // Reached only after all sixteen checks pass; the cast needs the layout root to be a
      // LinearLayout, otherwise ClassCastException is thrown.
      return new FragmentProfileLearningBinding((LinearLayout) rootView, ivCompletion,
          ivHuddlesCompletion, ivPathsCompletion, ivStoriesUploaded, llHuddlesStats, llPathsStats,
          tvCompletionRate, tvCompletionRateValue, tvHuddleCompletion, tvHuddlesCompleted,
          tvHuddlesTotal, tvPathsCompleted, tvPathsCompletion, tvPathsTotal, tvStoriesUploaded,
          tvStoriesUploadedValue);
    }
    // id still holds the value from the failed lookup, so getResourceName yields the full name of
    // that view's id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
