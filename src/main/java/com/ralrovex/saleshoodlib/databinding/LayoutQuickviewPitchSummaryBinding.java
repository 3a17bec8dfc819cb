/*
 * Binds the pitch summary layout: a RelativeLayout root with two LeftTitleRightValueView rows and
 * an included file thumbnail layout. inflate builds the layout unattached, attaches it if asked,
 * and passes the root to bind. bind resolves vCriteria, vFilePreview and vScores in that order;
 * the thumbnail is exposed as its own binding object, not as a plain view, so its children are
 * reached through it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.databinding.PartialDefaultFileThumbnailLayoutBinding;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;

public final class LayoutQuickviewPitchSummaryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LeftTitleRightValueView vCriteria;

  /**
   * Holds a nested binding built from the view found under R.id.vFilePreview, not the view itself.
   */
  @NonNull
  public final PartialDefaultFileThumbnailLayoutBinding vFilePreview;

  @NonNull
  public final LeftTitleRightValueView vScores;

  private LayoutQuickviewPitchSummaryBinding(@NonNull RelativeLayout rootView,
      @NonNull LeftTitleRightValueView vCriteria,
      @NonNull PartialDefaultFileThumbnailLayoutBinding vFilePreview,
      @NonNull LeftTitleRightValueView vScores) {
    this.rootView = rootView;
    this.vCriteria = vCriteria;
    this.vFilePreview = vFilePreview;
    this.vScores = vScores;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuickviewPitchSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates the layout and binds its views.
   */
  @NonNull
  public static LayoutQuickviewPitchSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false attach flag keeps the returned view the layout root; a true attachToParent needs a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.layout_quickview_pitch_summary, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds the views of an inflated layout.
   */
  @NonNull
  public static LayoutQuickviewPitchSummaryBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.vCriteria;
      LeftTitleRightValueView vCriteria = rootView.findViewById(id);
      if (vCriteria == null) {
        break missingId;
      }

      id = R.id.vFilePreview;
      // Found as a plain View because it is handed to the nested binding's bind just below.
      View vFilePreview = rootView.findViewById(id);
      if (vFilePreview == null) {
        break missingId;
      }
      // Runs before vScores is looked up, so the nested binding is built even when vScores later
      // turns out to be missing.
      PartialDefaultFileThumbnailLayoutBinding binding_vFilePreview = PartialDefaultFileThumbnailLayoutBinding.bind(vFilePreview);

      id = R.id.vScores;
      LeftTitleRightValueView vScores = rootView.findViewById(id);
      if (vScores == null) {
        break missingId;
      }

      return new LayoutQuickviewPitchSummaryBinding((RelativeLayout) rootView, vCriteria,
          binding_vFilePreview, vScores);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
