/*
 * Binds the grader score item layout: a LinearLayout root and seven child views, covering arrow
 * and avatar images, a detail container, a header layout, name and score text, and a separator.
 * All of them are resolved by bind into final fields. inflate creates the tree and defers to bind.
 * bind walks the seven IDs in a fixed order and throws with the resource name of the first one
 * that is absent.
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

import de.hdodenhof.circleimageview.CircleImageView;

public final class ItemPitchGraderScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  /**
   * Declared as CircleImageView, so the view under this ID must be that class or its lookup in
   * bind throws ClassCastException.
   */
  @NonNull
  public final CircleImageView ivGraderAvatar;

  @NonNull
  public final LinearLayout llScoreDetail;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final TextView tvGraderName;

  @NonNull
  public final TextView tvOverallScore;

  /**
   * Held as a plain View, so any view class under this ID satisfies bind; only its absence fails.
   */
  @NonNull
  public final View vSeparator;

  private ItemPitchGraderScoreBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrow,
      @NonNull CircleImageView ivGraderAvatar, @NonNull LinearLayout llScoreDetail,
      @NonNull RelativeLayout rlHeader, @NonNull TextView tvGraderName,
      @NonNull TextView tvOverallScore, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivGraderAvatar = ivGraderAvatar;
    this.llScoreDetail = llScoreDetail;
    this.rlHeader = rlHeader;
    this.tvGraderName = tvGraderName;
    this.tvOverallScore = tvOverallScore;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPitchGraderScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPitchGraderScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false and addView runs afterwards, so bind gets the inflated root; passing true
    // with a null parent throws at addView.
    View root = inflater.inflate(R.layout.item_pitch_grader_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPitchGraderScoreBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first missing one breaks out to the error below.
    int id;
    missingId: {
      id = R.id.ivArrow;
      // Each lookup is checked at once, so only the first absent view is ever reported, even if
      // several are missing.
      ImageView ivArrow = rootView.findViewById(id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.ivGraderAvatar;
      CircleImageView ivGraderAvatar = rootView.findViewById(id);
      if (ivGraderAvatar == null) {
        break missingId;
      }

      id = R.id.llScoreDetail;
      LinearLayout llScoreDetail = rootView.findViewById(id);
      if (llScoreDetail == null) {
        break missingId;
      }

      id = R.id.rlHeader;
      RelativeLayout rlHeader = rootView.findViewById(id);
      if (rlHeader == null) {
        break missingId;
      }

      id = R.id.tvGraderName;
      TextView tvGraderName = rootView.findViewById(id);
      if (tvGraderName == null) {
        break missingId;
      }

      id = R.id.tvOverallScore;
      TextView tvOverallScore = rootView.findViewById(id);
      if (tvOverallScore == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      // Reached only when all seven lookups found a view; the root is cast to LinearLayout, which
      // throws ClassCastException for any other root class.
      return new ItemPitchGraderScoreBinding((LinearLayout) rootView, ivArrow, ivGraderAvatar,
          llScoreDetail, rlHeader, tvGraderName, tvOverallScore, vSeparator);
    }
    // If tvOverallScore is the only view absent, the first five checks pass, id is left at
    // R.id.tvOverallScore, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
