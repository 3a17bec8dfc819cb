/*
 * Holds typed references to the views of the badge detail dialog layout: a close icon, a
 * container, a loading bar, a confetti animation, a header and a separator. Both inflate methods
 * end in bind, which looks up each child and builds the holder only once every one is found.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ralrovex.saleshoodlib.R;

public final class DialogBadgeDetailBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final ProgressBar pbLoading;

  /**
   * The same object as rootView, since bind casts the root instead of searching for a child.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final LottieAnimationView vConfetti;

  @NonNull
  public final RelativeLayout vHeader;

  @NonNull
  public final View vSeparator;

  private DialogBadgeDetailBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull LinearLayout llContainer, @NonNull ProgressBar pbLoading,
      @NonNull RelativeLayout rlRoot, @NonNull LottieAnimationView vConfetti,
      @NonNull RelativeLayout vHeader, @NonNull View vSeparator) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.llContainer = llContainer;
    this.pbLoading = pbLoading;
    this.rlRoot = rlRoot;
    this.vConfetti = vConfetti;
    this.vHeader = vHeader;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBadgeDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBadgeDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attachToRoot false lets the parent supply layout params while
    // attaching stays a separate step; parent must be non-null when attachToParent is true, or
    // addView throws.
    View root = inflater.inflate(R.layout.dialog_badge_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBadgeDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each lookup sets id first, so a break leaves id naming the first absent view; if ivClose is
    // found but llContainer is not, the error names llContainer and the later views are not
    // searched.
    missingId: {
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

      id = R.id.pbLoading;
      ProgressBar pbLoading = rootView.findViewById(id);
      if (pbLoading == null) {
        break missingId;
      }

      // This is the root itself, so there is no lookup and id does not change; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.vConfetti;
      LottieAnimationView vConfetti = rootView.findViewById(id);
      if (vConfetti == null) {
        break missingId;
      }

      id = R.id.vHeader;
      RelativeLayout vHeader = rootView.findViewById(id);
      if (vHeader == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      return new DialogBadgeDetailBinding((RelativeLayout) rootView, ivClose, llContainer,
          pbLoading, rlRoot, vConfetti, vHeader, vSeparator);
    }
    // Reached only by a break; the resource name, of the form package:id/entry, makes the message
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
