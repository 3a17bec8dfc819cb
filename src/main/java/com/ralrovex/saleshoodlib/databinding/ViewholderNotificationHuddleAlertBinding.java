/*
 * Binds the viewholder_notification_huddle_alert layout and gives typed access to seven children
 * under its RelativeLayout root: an event LinearLayout, a video FrameLayout, a CircleImageView
 * avatar, a watched ImageView and three text views. Inflation from either overload ends in bind,
 * which resolves the children by ID in sequence and stops at the first null result. Only when all
 * seven lookups succeed does the private constructor store the references; otherwise the missing
 * ID is reported through a NullPointerException.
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

public final class ViewholderNotificationHuddleAlertBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout containerEvent;

  @NonNull
  public final FrameLayout containerVideo;

  /**
   * Declared as CircleImageView, which the view found under ivAva must match, or the implicit cast
   * in bind throws ClassCastException.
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

  private ViewholderNotificationHuddleAlertBinding(@NonNull RelativeLayout rootView,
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
  public static ViewholderNotificationHuddleAlertBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, without a parent to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewholderNotificationHuddleAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only; attachToParent true with a null parent fails at
    // the addView below.
    View root = inflater.inflate(R.layout.viewholder_notification_huddle_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewholderNotificationHuddleAlertBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its ID.
    int id;
    missingId: {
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

      // Checked last, so this ID is reported only when the six earlier lookups all succeed; with
      // tvAlertTime missing, for instance, this lookup never runs.
      id = R.id.tvAlertTitle;
      TextView tvAlertTitle = rootView.findViewById(id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      // The cast fails with ClassCastException unless the root is a RelativeLayout.
      return new ViewholderNotificationHuddleAlertBinding((RelativeLayout) rootView, containerEvent,
          containerVideo, ivAva, ivWatched, tvAlertSubTitle, tvAlertTime, tvAlertTitle);
    }
    // id still holds the ID of the lookup that failed, and getResourceName turns it into a
    // readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
