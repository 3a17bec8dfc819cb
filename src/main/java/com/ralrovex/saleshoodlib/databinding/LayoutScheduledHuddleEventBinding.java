/*
 * Gives typed access to the children of the scheduled huddle event layout, so callers use fields
 * instead of repeated lookups. Both inflate overloads inflate
 * R.layout.layout_scheduled_huddle_event and pass the root to bind, and callers that already hold
 * the view can call bind directly. bind looks up the eight children in a fixed order and builds
 * the object only when all of them are found. Otherwise it throws a NullPointerException carrying
 * the resource name of the first id it could not find.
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

public final class LayoutScheduledHuddleEventBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot, which returns it typed as RelativeLayout instead of
   * plain View.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChevron;

  @NonNull
  public final CircleImageView ivHostAvatar;

  @NonNull
  public final ImageView ivPrivacy;

  @NonNull
  public final LinearLayout llHuddleInfo;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvJoined;

  @NonNull
  public final View vSeparator;

  private LayoutScheduledHuddleEventBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChevron, @NonNull CircleImageView ivHostAvatar,
      @NonNull ImageView ivPrivacy, @NonNull LinearLayout llHuddleInfo,
      @NonNull TextView tvDueDate, @NonNull TextView tvHostName, @NonNull TextView tvJoined,
      @NonNull View vSeparator) {
    this.rootView = rootView;
    this.ivChevron = ivChevron;
    this.ivHostAvatar = ivHostAvatar;
    this.ivPrivacy = ivPrivacy;
    this.llHuddleInfo = llHuddleInfo;
    this.tvDueDate = tvDueDate;
    this.tvHostName = tvHostName;
    this.tvJoined = tvJoined;
    this.vSeparator = vSeparator;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutScheduledHuddleEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from a container and is not
    // attached; the caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScheduledHuddleEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the inflater returns the layout root rather than the parent,
    // while a non-null parent still supplies layout params; attaching is done by hand below so
    // bind receives the layout root.
    View root = inflater.inflate(R.layout.layout_scheduled_huddle_event, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScheduledHuddleEventBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is reported in the exception below.
    int id;
    missingId: {
      id = R.id.ivChevron;
      // findViewById is generic, so the cast happens at this assignment; a view of another class
      // under this id throws ClassCastException instead of taking the missing-id path.
      ImageView ivChevron = rootView.findViewById(id);
      if (ivChevron == null) {
        break missingId;
      }

      id = R.id.ivHostAvatar;
      CircleImageView ivHostAvatar = rootView.findViewById(id);
      if (ivHostAvatar == null) {
        break missingId;
      }

      id = R.id.ivPrivacy;
      ImageView ivPrivacy = rootView.findViewById(id);
      if (ivPrivacy == null) {
        break missingId;
      }

      id = R.id.llHuddleInfo;
      LinearLayout llHuddleInfo = rootView.findViewById(id);
      if (llHuddleInfo == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = rootView.findViewById(id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvHostName;
      TextView tvHostName = rootView.findViewById(id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tvJoined;
      TextView tvJoined = rootView.findViewById(id);
      if (tvJoined == null) {
        break missingId;
      }

      id = R.id.vSeparator;
      View vSeparator = rootView.findViewById(id);
      if (vSeparator == null) {
        break missingId;
      }

      // Requires the layout root to be a RelativeLayout; any other root type throws
      // ClassCastException here, after every lookup has already succeeded.
      return new LayoutScheduledHuddleEventBinding((RelativeLayout) rootView, ivChevron,
          ivHostAvatar, ivPrivacy, llHuddleInfo, tvDueDate, tvHostName, tvJoined, vSeparator);
    }
    // id still holds the last value assigned before the break, so the message names the first
    // failed lookup: if ivPrivacy is absent, ivChevron and ivHostAvatar pass and the message
    // carries the ivPrivacy resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
