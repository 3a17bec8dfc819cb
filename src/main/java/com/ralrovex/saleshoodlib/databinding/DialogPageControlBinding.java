/*
 * Binds the dialog_page_control layout, a RelativeLayout root holding a header with close and
 * separator views, a ViewPager2 for content and a controller card with back and next buttons, dots
 * and index and total counters. inflate builds the tree and passes its root to bind. bind resolves
 * twelve IDs one after another. A binding is created only when every one is found, and the first
 * missing one stops the search with an exception.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.pagerindicator.PagerDotsIndicator;

public final class DialogPageControlBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnBack;

  @NonNull
  public final ImageButton btnNext;

  @NonNull
  public final CardView cvController;

  @NonNull
  public final PagerDotsIndicator dotsIndicator;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final RelativeLayout rlController;

  @NonNull
  public final TextView tvCurrentIndex;

  @NonNull
  public final TextView tvTotalCount;

  @NonNull
  public final RelativeLayout vHeader;

  /**
   * Typed as plain View, so any view class carrying this ID satisfies the lookup.
   */
  @NonNull
  public final View vSeparator;

  @NonNull
  public final ViewPager2 vpContent;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DialogPageControlBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnBack,
      @NonNull ImageButton btnNext, @NonNull CardView cvController,
      @NonNull PagerDotsIndicator dotsIndicator, @NonNull ImageView ivClose,
      @NonNull LinearLayout llContainer, @NonNull RelativeLayout rlController,
      @NonNull TextView tvCurrentIndex, @NonNull TextView tvTotalCount,
      @NonNull RelativeLayout vHeader, @NonNull View vSeparator, @NonNull ViewPager2 vpContent) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnNext = btnNext;
    this.cvController = cvController;
    this.dotsIndicator = dotsIndicator;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.rlController = rlController;
    this.tvCurrentIndex = tvCurrentIndex;
    this.tvTotalCount = tvTotalCount;
    this.vHeader = vHeader;
    this.vSeparator = vSeparator;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPageControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPageControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, whatever the flag says; this keeps a single code path in which
    // the explicit addView below is the only attach.
    View root = inflater.inflate(R.layout.dialog_page_control, parent, false);
    if (attachToParent) {
      // When the flag is true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPageControlBinding bind(@NonNull View rootView) {
    int id;
    // The order of the twelve lookups below sets which ID an error names: with btnNext and
    // vpContent both absent, the search stops at btnNext, the second lookup, and vpContent is
    // never checked.
    missingId: {
      id = R.id.btnBack;
      ImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnNext;
      ImageButton btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.cvController;
      CardView cvController = rootView.findViewById(id);
      if (cvController == null) {
        break missingId;
      }

      id = R.id.dotsIndicator;
      PagerDotsIndicator dotsIndicator = rootView.findViewById(id);
      if (dotsIndicator == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = rootView.findViewById(id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.llContainer;
      LinearLayout llContainer = rootView.findViewById(id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.rlController;
      RelativeLayout rlController = rootView.findViewById(id);
      if (rlController == null) {
        break missingId;
      }

      id = R.id.tvCurrentIndex;
      TextView tvCurrentIndex = rootView.findViewById(id);
      if (tvCurrentIndex == null) {
        break missingId;
      }

      id = R.id.tvTotalCount;
      TextView tvTotalCount = rootView.findViewById(id);
      if (tvTotalCount == null) {
        break missingId;
      }

      id = R.id.vHeader;
      RelativeLayout vHeader = rootView.findViewById(id);
      if (vHeader == null) {
        break missingId;
      }

      // Any view class passes this check because the field is a plain View; only absence fails.
      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      id = R.id.vpContent;
      ViewPager2 vpContent = rootView.findViewById(id);
      if (vpContent == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout; a different root type throws
      // ClassCastException even though all children were found.
      return new DialogPageControlBinding((RelativeLayout) rootView, btnBack, btnNext, cvController,
          dotsIndicator, ivClose, llContainer, rlController, tvCurrentIndex, tvTotalCount, vHeader,
          vSeparator, vpContent);
    }
    // Builds the message from the resource name of the single ID that failed, held in id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
