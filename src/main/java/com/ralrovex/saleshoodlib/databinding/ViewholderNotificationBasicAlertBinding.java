/*
 * Binds the viewholder_notification_basic_alert layout, a RelativeLayout root holding event and
 * video containers, an avatar from the circleimageview library, a watched indicator and three text
 * views for title, subtitle and time. bind looks up the seven children by ID one after another;
 * each must be non-null before the next is tried, and the private constructor runs only after all
 * seven pass. A failed lookup breaks out of the labeled block with id holding that child's ID,
 * which is turned into a resource name for the NullPointerException message.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ViewholderNotificationBasicAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerEvent;

  @NonNull
  public final FrameLayout containerVideo;

  /**
   * Typed as CircleImageView, so the view under ivAva must be that class or the assignment from
   * findViewById in bind fails with ClassCastException.
   */
  @NonNull
  public final CircleImageView ivAva;

  @NonNull
  public final ImageView ivWatched;

  @NonNull
  public final TextView tvAlertSubTitle;

  @NonNull
  public final TextView tvAlertTime;

  @NonNull
  public final TextView tvAlertTitle;

  private ViewholderNotificationBasicAlertBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout containerEvent, @NonNull FrameLayout containerVideo,
      @NonNull CircleImageView ivAva, @NonNull ImageView ivWatched,
      @NonNull TextView tvAlertSubTitle, @NonNull TextView tvAlertTime,
      @NonNull TextView tvAlertTitle) {
    this.rootView = rootView;
    this.containerEvent = containerEvent;
    this.containerVideo = containerVideo;
    this.ivAva = ivAva;
    this.ivWatched = ivWatched;
    this.tvAlertSubTitle = tvAlertSubTitle;
    this.tvAlertTime = tvAlertTime;
    this.tvAlertTitle = tvAlertTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewholderNotificationBasicAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is neither attached nor given a parent's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderNotificationBasicAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false; attaching is done once below, and only when requested with a
    // non-null parent.
    View root = inflater.inflate(R.layout.viewholder_notification_basic_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderNotificationBasicAlertBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
      // Lookups run in field order; for example, if container_event and container_video are found
      // but ivAva is not, the thrown message names ivAva and the remaining four are never
      // searched.
      id = R.id.container_event;
      LinearLayout containerEvent = rootView.findViewById(id);
      if (containerEvent == null) {
        break missingId;
      }

      id = R.id.container_video;
      FrameLayout containerVideo = rootView.findViewById(id);
      if (containerVideo == null) {
        break missingId;
      }

      id = R.id.ivAva;
      CircleImageView ivAva = rootView.findViewById(id);
      if (ivAva == null) {
        break missingId;
      }

      id = R.id.ivWatched;
      ImageView ivWatched = rootView.findViewById(id);
      if (ivWatched == null) {
        break missingId;
      }

      id = R.id.tvAlertSubTitle;
      TextView tvAlertSubTitle = rootView.findViewById(id);
      if (tvAlertSubTitle == null) {
        break missingId;
      }

      id = R.id.tvAlertTime;
      TextView tvAlertTime = rootView.findViewById(id);
      if (tvAlertTime == null) {
        break missingId;
      }

      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // The root cast requires a RelativeLayout.
      return new ViewholderNotificationBasicAlertBinding((RelativeLayout) rootView, containerEvent,
          containerVideo, ivAva, ivWatched, tvAlertSubTitle, tvAlertTime, tvAlertTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
