/*
 * Binds the views of the pitch submission layout into one object of final, typed references, so
 * callers skip their own ID lookups. Either inflate method builds the tree from
 * R.layout.activity_pitch_submission and hands its root to bind. bind looks up twenty-five views
 * by ID, wraps three of them in nested binding objects, and passes everything to the private
 * constructor. bind stops at the first ID it cannot find and throws NullPointerException naming
 * it, so a binding is returned only once every lookup has found its view.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.NestedRecyclerView;

import jp.wasabeef.richeditor.RichEditor;

public final class ActivityPitchSubmissionBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind casts the view it is given to LinearLayout, so a
   * root of another type fails with ClassCastException at the constructor call, after all lookups
   * have passed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnLess;

  @NonNull
  public final LinearLayout btnMore;

  /**
   * This is a nested binding, not a view: it is made by LayoutAddReviewBinding.bind over the view
   * found at R.id.container_add_comment.
   */
  @NonNull
  public final LayoutAddReviewBinding containerAddComment;

  @NonNull
  public final LinearLayout containerDescription;

  @NonNull
  public final LinearLayout containerDescriptionExpand;

  /**
   * Nested binding over the view at R.id.container_expand, built the same way through
   * LayoutAddCommentOverlayBinding.bind.
   */
  @NonNull
  public final LayoutAddCommentOverlayBinding containerExpand;

  @NonNull
  public final LinearLayout containerMedia;

  @NonNull
  public final LinearLayout containerMediaDescription;

  @NonNull
  public final NestedScrollView containerScroll;

  @NonNull
  public final RichEditor etDescription;

  @NonNull
  public final ImageView imgOwnerAvatar;

  @NonNull
  public final ImageView ivEditDescription;

  /**
   * Nested binding over the view at R.id.layoutProgress. It is separate from the prgLoading and
   * progressBar fields, which hold ProgressBar views found directly.
   */
  @NonNull
  public final LayoutProgressBinding layoutProgress;

  @NonNull
  public final View overlayView;

  @NonNull
  public final ProgressBar prgLoading;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final RatingBar ratingAverage;

  /**
   * Typed as NestedRecyclerView, so the view at R.id.rvReviews must be that class or a subclass of
   * it.
   */
  @NonNull
  public final NestedRecyclerView rvReviews;

  @NonNull
  public final SwipeRefreshLayout swipeView;

  @NonNull
  public final TextView tvAveragePercentages;

  @NonNull
  public final TextView tvCannotReviewMessage;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvOwnerUsername;

  @NonNull
  public final TextView tvTotalComments;

  @NonNull
  public final WebView webDescription;

  /**
   * Private, so bind is the only way to create a binding. It receives only views that bind has
   * already found, and it stores each one without further checks.
   */
  private ActivityPitchSubmissionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnLess, @NonNull LinearLayout btnMore,
      @NonNull LayoutAddReviewBinding containerAddComment,
      @NonNull LinearLayout containerDescription,
      @NonNull LinearLayout containerDescriptionExpand,
      @NonNull LayoutAddCommentOverlayBinding containerExpand,
      @NonNull LinearLayout containerMedia, @NonNull LinearLayout containerMediaDescription,
      @NonNull NestedScrollView containerScroll, @NonNull RichEditor etDescription,
      @NonNull ImageView imgOwnerAvatar, @NonNull ImageView ivEditDescription,
      @NonNull LayoutProgressBinding layoutProgress, @NonNull View overlayView,
      @NonNull ProgressBar prgLoading, @NonNull ProgressBar progressBar,
      @NonNull RatingBar ratingAverage, @NonNull NestedRecyclerView rvReviews,
      @NonNull SwipeRefreshLayout swipeView, @NonNull TextView tvAveragePercentages,
      @NonNull TextView tvCannotReviewMessage, @NonNull TextView tvDescription,
      @NonNull TextView tvOwnerUsername, @NonNull TextView tvTotalComments,
      @NonNull WebView webDescription) {
    this.rootView = rootView;
    this.btnLess = btnLess;
    this.btnMore = btnMore;
    this.containerAddComment = containerAddComment;
    this.containerDescription = containerDescription;
    this.containerDescriptionExpand = containerDescriptionExpand;
    this.containerExpand = containerExpand;
    this.containerMedia = containerMedia;
    this.containerMediaDescription = containerMediaDescription;
    this.containerScroll = containerScroll;
    this.etDescription = etDescription;
    this.imgOwnerAvatar = imgOwnerAvatar;
    this.ivEditDescription = ivEditDescription;
    this.layoutProgress = layoutProgress;
    this.overlayView = overlayView;
    this.prgLoading = prgLoading;
    this.progressBar = progressBar;
    this.ratingAverage = ratingAverage;
    this.rvReviews = rvReviews;
    this.swipeView = swipeView;
    this.tvAveragePercentages = tvAveragePercentages;
    this.tvCannotReviewMessage = tvCannotReviewMessage;
    this.tvDescription = tvDescription;
    this.tvOwnerUsername = tvOwnerUsername;
    this.tvTotalComments = tvTotalComments;
    this.webDescription = webDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent; the returned root is left detached for the caller to
   * place.
   */
  @NonNull
  public static ActivityPitchSubmissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPitchSubmissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. A parent, if given, is still passed so the inflater can
    // build layout params for the root from it, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_pitch_submission, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs whether or not the root was attached, so a missing view can fail after the root
    // has already been added to parent.
    return bind(root);
  }

  @NonNull
  public static ActivityPitchSubmissionBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting its ID.
    int id;
    // id is assigned before each lookup, so when a lookup returns null and the block is left, id
    // still holds that view's ID. Lookups run in the order written, so only the first missing one
    // is reported.
    missingId: {
      id = R.id.btn_less;
      // The local's declared type fixes what findViewById returns. A view of another class at that
      // ID throws ClassCastException here instead of the missing-view error.
      LinearLayout btnLess = rootView.findViewById(id);
      if (btnLess == null) {
        break missingId;
      }

      id = R.id.btn_more;
      LinearLayout btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.container_add_comment;
      View containerAddComment = rootView.findViewById(id);
      if (containerAddComment == null) {
        break missingId;
      }
      // The nested bind runs only after the container is found, and anything it throws propagates
      // unchanged, past the missing-view handling below.
      LayoutAddReviewBinding binding_containerAddComment = LayoutAddReviewBinding.bind(containerAddComment);

      id = R.id.container_description;
      LinearLayout containerDescription = rootView.findViewById(id);
      if (containerDescription == null) {
        break missingId;
      }

      id = R.id.containerDescriptionExpand;
      LinearLayout containerDescriptionExpand = rootView.findViewById(id);
      if (containerDescriptionExpand == null) {
        break missingId;
      }

      id = R.id.container_expand;
      View containerExpand = rootView.findViewById(id);
      if (containerExpand == null) {
        break missingId;
      }
      LayoutAddCommentOverlayBinding binding_containerExpand = LayoutAddCommentOverlayBinding.bind(containerExpand);

      id = R.id.container_media;
      LinearLayout containerMedia = rootView.findViewById(id);
      if (containerMedia == null) {
        break missingId;
      }

      id = R.id.containerMediaDescription;
      LinearLayout containerMediaDescription = rootView.findViewById(id);
      if (containerMediaDescription == null) {
        break missingId;
      }

      id = R.id.containerScroll;
      NestedScrollView containerScroll = rootView.findViewById(id);
      if (containerScroll == null) {
        break missingId;
      }

      id = R.id.etDescription;
      RichEditor etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.img_owner_avatar;
      ImageView imgOwnerAvatar = rootView.findViewById(id);
      if (imgOwnerAvatar == null) {
        break missingId;
      }

      id = R.id.ivEditDescription;
      ImageView ivEditDescription = rootView.findViewById(id);
      if (ivEditDescription == null) {
        break missingId;
      }

      id = R.id.layoutProgress;
      View layoutProgress = rootView.findViewById(id);
      if (layoutProgress == null) {
        break missingId;
      }
      LayoutProgressBinding binding_layoutProgress = LayoutProgressBinding.bind(layoutProgress);

      id = R.id.overlayView;
      View overlayView = rootView.findViewById(id);
      if (overlayView == null) {
        break missingId;
      }

      id = R.id.prgLoading;
      ProgressBar prgLoading = rootView.findViewById(id);
      if (prgLoading == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ratingAverage;
      RatingBar ratingAverage = rootView.findViewById(id);
      if (ratingAverage == null) {
        break missingId;
      }

      id = R.id.rvReviews;
      NestedRecyclerView rvReviews = rootView.findViewById(id);
      if (rvReviews == null) {
        break missingId;
      }

      id = R.id.swipeView;
      SwipeRefreshLayout swipeView = rootView.findViewById(id);
      if (swipeView == null) {
        break missingId;
      }

      id = R.id.tv_average_percentages;
      TextView tvAveragePercentages = rootView.findViewById(id);
      if (tvAveragePercentages == null) {
        break missingId;
      }

      id = R.id.tv_cannot_review_message;
      TextView tvCannotReviewMessage = rootView.findViewById(id);
      if (tvCannotReviewMessage == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = rootView.findViewById(id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_owner_username;
      TextView tvOwnerUsername = rootView.findViewById(id);
      if (tvOwnerUsername == null) {
        break missingId;
      }

      id = R.id.tv_total_comments;
      TextView tvTotalComments = rootView.findViewById(id);
      if (tvTotalComments == null) {
        break missingId;
      }

      id = R.id.webDescription;
      WebView webDescription = rootView.findViewById(id);
      if (webDescription == null) {
        break missingId;
      }

      // Reached only when every lookup above found a view; the three container views go in as
      // their nested bindings, not as raw views.
      return new ActivityPitchSubmissionBinding((LinearLayout) rootView, btnLess, btnMore,
          binding_containerAddComment, containerDescription, containerDescriptionExpand,
          binding_containerExpand, containerMedia, containerMediaDescription, containerScroll,
          etDescription, imgOwnerAvatar, ivEditDescription, binding_layoutProgress, overlayView,
          prgLoading, progressBar, ratingAverage, rvReviews, swipeView, tvAveragePercentages,
          tvCannotReviewMessage, tvDescription, tvOwnerUsername, tvTotalComments, webDescription);
    }
    // Turns the failed ID into its resource name for the message. For example, a layout lacking
    // R.id.webDescription gives a message ending in a name of the form package:id/webDescription
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as an unchecked NullPointerException, so callers are not forced to handle it, and a
    // layout that cannot be bound fails at the call to bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
