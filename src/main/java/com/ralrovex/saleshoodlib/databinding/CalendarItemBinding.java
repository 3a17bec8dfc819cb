/*
 * Gives typed access to the views of the calendar_item layout, so callers use fields instead of
 * repeated id lookups. Either inflate overload builds the view tree and hands its root to bind.
 * bind looks up each id in a fixed order, wraps the artwork subtree in its own
 * LayoutArtworkBinding, and only then calls the private constructor. Every field is final and
 * points into the one tree under getRoot, so binding a new root means calling bind again.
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

public final class CalendarItemBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with its concrete LinearLayout type; bind casts the
   * root to this type, so a calendar_item whose top element is anything else never reaches the
   * constructor.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * A nested binding, not a View: the artwork views are reached through it, and its own root is
   * the view with id artworkView.
   */
  @NonNull
  public final LayoutArtworkBinding artworkView;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final LinearLayout containerProgress;

  @NonNull
  public final ImageView ivCompletion;

  @NonNull
  public final ImageView ivNumLikes;

  @NonNull
  public final ImageView ivNumViews;

  @NonNull
  public final ImageView ivPin;

  @NonNull
  public final ImageView ivRating;

  @NonNull
  public final RelativeLayout layoutSocialStats;

  @NonNull
  public final LinearLayout llPrivacy;

  @NonNull
  public final LinearLayout rightTopView;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvDueTitle;

  @NonNull
  public final TextView tvHost;

  @NonNull
  public final TextView tvHostTitle;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNumLikes;

  @NonNull
  public final TextView tvNumViews;

  @NonNull
  public final TextView tvPrivate;

  @NonNull
  public final TextView tvProgressTitle;

  @NonNull
  public final TextView tvProgressValue;

  @NonNull
  public final TextView tvPublic;

  @NonNull
  public final TextView tvRating;

  /**
   * Private so that instances come only from bind, which has already found every argument; the
   * constructor itself checks nothing.
   */
  private CalendarItemBinding(@NonNull LinearLayout rootView, @NonNull LayoutArtworkBinding artworkView,
      @NonNull ImageView btnBookmark, @NonNull LinearLayout containerProgress,
      @NonNull ImageView ivCompletion, @NonNull ImageView ivNumLikes, @NonNull ImageView ivNumViews,
      @NonNull ImageView ivPin, @NonNull ImageView ivRating,
      @NonNull RelativeLayout layoutSocialStats, @NonNull LinearLayout llPrivacy,
      @NonNull LinearLayout rightTopView, @NonNull TextView tvDueDate, @NonNull TextView tvDueTitle,
      @NonNull TextView tvHost, @NonNull TextView tvHostTitle, @NonNull TextView tvName,
      @NonNull TextView tvNumLikes, @NonNull TextView tvNumViews, @NonNull TextView tvPrivate,
      @NonNull TextView tvProgressTitle, @NonNull TextView tvProgressValue,
      @NonNull TextView tvPublic, @NonNull TextView tvRating) {
    this.rootView = rootView;
    this.artworkView = artworkView;
    this.btnBookmark = btnBookmark;
    this.containerProgress = containerProgress;
    this.ivCompletion = ivCompletion;
    this.ivNumLikes = ivNumLikes;
    this.ivNumViews = ivNumViews;
    this.ivPin = ivPin;
    this.ivRating = ivRating;
    this.layoutSocialStats = layoutSocialStats;
    this.llPrivacy = llPrivacy;
    this.rightTopView = rightTopView;
    this.tvDueDate = tvDueDate;
    this.tvDueTitle = tvDueTitle;
    this.tvHost = tvHost;
    this.tvHostTitle = tvHostTitle;
    this.tvName = tvName;
    this.tvNumLikes = tvNumLikes;
    this.tvNumViews = tvNumViews;
    this.tvPrivate = tvPrivate;
    this.tvProgressTitle = tvProgressTitle;
    this.tvProgressValue = tvProgressValue;
    this.tvPublic = tvPublic;
    this.tvRating = tvRating;
  }

  /**
   * Returns the same view passed to bind, narrowed to LinearLayout, so callers can add it to a
   * hierarchy without a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so layout_ attributes on the root cannot become LayoutParams; use the
   * three-argument form when a parent is at hand.
   */
  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CalendarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false lets the inflater build LayoutParams of the parent's type from
    // the root's layout_ attributes without attaching; passing true would make inflate return the
    // parent, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.calendar_item, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException, so a null
    // parent only works together with false.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a required id is missing the exception is thrown with
    // the root already added to parent.
    return bind(root);
  }

  @NonNull
  public static CalendarItemBinding bind(@NonNull View rootView) {
    // A failed lookup breaks out with the id of the missing view.
    int id;
    // Each missing view jumps past the return to the throw below; reaching the return means all
    // twenty-three lookups succeeded.
    missingId: {
      id = R.id.artworkView;
      View artworkView = rootView.findViewById(id);
      if (artworkView == null) {
        break missingId;
      }
      // Any exception from LayoutArtworkBinding.bind propagates from here, before any of the later
      // ids are checked.
      LayoutArtworkBinding binding_artworkView = LayoutArtworkBinding.bind(artworkView);

      id = R.id.btn_bookmark;
      ImageView btnBookmark = rootView.findViewById(id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.container_progress;
      LinearLayout containerProgress = rootView.findViewById(id);
      if (containerProgress == null) {
        break missingId;
      }

      id = R.id.iv_completion;
      ImageView ivCompletion = rootView.findViewById(id);
      if (ivCompletion == null) {
        break missingId;
      }

      id = R.id.iv_num_likes;
      ImageView ivNumLikes = rootView.findViewById(id);
      if (ivNumLikes == null) {
        break missingId;
      }

      id = R.id.iv_num_views;
      ImageView ivNumViews = rootView.findViewById(id);
      if (ivNumViews == null) {
        break missingId;
      }

      id = R.id.ivPin;
      ImageView ivPin = rootView.findViewById(id);
      if (ivPin == null) {
        break missingId;
      }

      id = R.id.iv_rating;
      ImageView ivRating = rootView.findViewById(id);
      if (ivRating == null) {
        break missingId;
      }

      id = R.id.layout_social_stats;
      RelativeLayout layoutSocialStats = rootView.findViewById(id);
      if (layoutSocialStats == null) {
        break missingId;
      }

      id = R.id.llPrivacy;
      LinearLayout llPrivacy = rootView.findViewById(id);
      if (llPrivacy == null) {
        break missingId;
      }

      id = R.id.rightTopView;
      LinearLayout rightTopView = rootView.findViewById(id);
      if (rightTopView == null) {
        break missingId;
      }

      id = R.id.tv_due_date;
      TextView tvDueDate = rootView.findViewById(id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tv_due_title;
      TextView tvDueTitle = rootView.findViewById(id);
      if (tvDueTitle == null) {
        break missingId;
      }

      id = R.id.tv_host;
      TextView tvHost = rootView.findViewById(id);
      if (tvHost == null) {
        break missingId;
      }

      id = R.id.tv_host_title;
      TextView tvHostTitle = rootView.findViewById(id);
      if (tvHostTitle == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_num_likes;
      TextView tvNumLikes = rootView.findViewById(id);
      if (tvNumLikes == null) {
        break missingId;
      }

      id = R.id.tv_num_views;
      TextView tvNumViews = rootView.findViewById(id);
      if (tvNumViews == null) {
        break missingId;
      }

      id = R.id.tvPrivate;
      TextView tvPrivate = rootView.findViewById(id);
      if (tvPrivate == null) {
        break missingId;
      }

      id = R.id.tv_progress_title;
      TextView tvProgressTitle = rootView.findViewById(id);
      if (tvProgressTitle == null) {
        break missingId;
      }

      id = R.id.tv_progress_value;
      TextView tvProgressValue = rootView.findViewById(id);
      if (tvProgressValue == null) {
        break missingId;
      }

      id = R.id.tvPublic;
      TextView tvPublic = rootView.findViewById(id);
      if (tvPublic == null) {
        break missingId;
      }

      id = R.id.tv_rating;
      TextView tvRating = rootView.findViewById(id);
      if (tvRating == null) {
        break missingId;
      }

      // The cast assumes the calendar_item root is a LinearLayout; a root of another type throws
      // ClassCastException here, after every child lookup has passed.
      return new CalendarItemBinding((LinearLayout) rootView, binding_artworkView, btnBookmark,
          containerProgress, ivCompletion, ivNumLikes, ivNumViews, ivPin, ivRating,
          layoutSocialStats, llPrivacy, rightTopView, tvDueDate, tvDueTitle, tvHost, tvHostTitle,
          tvName, tvNumLikes, tvNumViews, tvPrivate, tvProgressTitle, tvProgressValue, tvPublic,
          tvRating);
    }
    // id still holds the value assigned just before the failed lookup; for example, if only
    // tv_host is absent, the lookups stop there, id equals R.id.tv_host, and the message carries
    // the resource name ending in id/tv_host.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing here with the resource name puts the missing view in the stack trace instead of
    // leaving a null field to fail later.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
