/*
 * Binds layout_score and exposes its two text views next to its LinearLayout root. Both inflate
 * overloads route into bind, which resolves the two ids in a fixed order and fails on the first
 * one that is absent.
 */
package com.ralrovex.shcomponents.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.shcomponents.R;

public final class LayoutScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvScore;

  @NonNull
  public final TextView tvScoreSubtitle;

  private LayoutScoreBinding(@NonNull LinearLayout rootView, @NonNull TextView tvScore,
      @NonNull TextView tvScoreSubtitle) {
    this.rootView = rootView;
    this.tvScore = tvScore;
    this.tvScoreSubtitle = tvScoreSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true fails at addView. When attachToParent is false, a
    // given parent only shapes the root's layout params.
    View root = inflater.inflate(R.layout.layout_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScoreBinding bind(@NonNull View rootView) {
    int id;
    // Breaking out of this labeled block skips the return, and id keeps the id that failed. If
    // tvScore is absent, tvScoreSubtitle is never looked up.
    missingId: {
      id = R.id.tvScore;
      TextView tvScore = rootView.findViewById(id);
      if (tvScore == null) {
        break missingId;
      }

      id = R.id.tvScoreSubtitle;
      TextView tvScoreSubtitle = rootView.findViewById(id);
      if (tvScoreSubtitle == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root and throws ClassCastException for any other type.
      return new LayoutScoreBinding((LinearLayout) rootView, tvScore, tvScoreSubtitle);
    }
    // getResourceName turns the failing int id back into its resource name so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
