/*
 * Wraps the next-event dialog layout. inflate builds the view tree from
 * R.layout.layout_dialog_lp_next_event and passes it to bind. bind finds eleven child views by id
 * and stores them, with the root, in final fields. Callers then use these fields and getRoot
 * instead of calling findViewById again. bind either returns an instance with every field set or
 * throws, so no field is null after construction.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class LayoutDialogLpNextEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOpen;

  @NonNull
  public final ImageView ivEventThumbnail;

  /**
   * CircleImageView comes from the de.hdodenhof library, so the layout must declare that class
   * under this id or the cast in bind fails.
   */
  @NonNull
  public final CircleImageView ivHostAvatar;

  @NonNull
  public final RelativeLayout rlThumbnailContainer;

  @NonNull
  public final TextView tvEventName;

  @NonNull
  public final TextView tvHostName;

  @NonNull
  public final TextView tvInformation;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUpdatedDate;

  @NonNull
  public final LinearLayout updatedDateContainer;

  private LayoutDialogLpNextEventBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOpen, @NonNull ImageView ivEventThumbnail,
      @NonNull CircleImageView ivHostAvatar, @NonNull RelativeLayout rlThumbnailContainer,
      @NonNull TextView tvEventName, @NonNull TextView tvHostName, @NonNull TextView tvInformation,
      @NonNull TextView tvTitle, @NonNull TextView tvUpdatedDate,
      @NonNull LinearLayout updatedDateContainer) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOpen = btnOpen;
    this.ivEventThumbnail = ivEventThumbnail;
    this.ivHostAvatar = ivHostAvatar;
    this.rlThumbnailContainer = rlThumbnailContainer;
    this.tvEventName = tvEventName;
    this.tvHostName = tvHostName;
    this.tvInformation = tvInformation;
    this.tvTitle = tvTitle;
    this.tvUpdatedDate = tvUpdatedDate;
    this.updatedDateContainer = updatedDateContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutDialogLpNextEventBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no LayoutParams from a container; use the
    // three-argument form when a parent is known.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutDialogLpNextEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only shapes the root's LayoutParams and bind
    // always receives the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.layout_dialog_lp_next_event, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutDialogLpNextEventBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so on break the variable holds the view that was not
    // found. Lookups stop at the first miss, so only one absent id is reported. Example: if
    // btnCancel is found but btnOpen is not, the block exits with id equal to R.id.btnOpen.
    missingId: {
      id = R.id.btnCancel;
      // findViewById searches rootView and its descendants; the cast throws ClassCastException if
      // a view with this id exists but is not a Button.
      Button btnCancel = (Button) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOpen;
      Button btnOpen = (Button) rootView.findViewById(id);
      if (btnOpen == null) {
        break missingId;
      }

      id = R.id.ivEventThumbnail;
      ImageView ivEventThumbnail = (ImageView) rootView.findViewById(id);
      if (ivEventThumbnail == null) {
        break missingId;
      }

      id = R.id.ivHostAvatar;
      CircleImageView ivHostAvatar = (CircleImageView) rootView.findViewById(id);
      if (ivHostAvatar == null) {
        break missingId;
      }

      id = R.id.rlThumbnailContainer;
      RelativeLayout rlThumbnailContainer = (RelativeLayout) rootView.findViewById(id);
      if (rlThumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tvEventName;
      TextView tvEventName = (TextView) rootView.findViewById(id);
      if (tvEventName == null) {
        break missingId;
      }

      id = R.id.tvHostName;
      TextView tvHostName = (TextView) rootView.findViewById(id);
      if (tvHostName == null) {
        break missingId;
      }

      id = R.id.tvInformation;
      TextView tvInformation = (TextView) rootView.findViewById(id);
      if (tvInformation == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUpdatedDate;
      TextView tvUpdatedDate = (TextView) rootView.findViewById(id);
      if (tvUpdatedDate == null) {
        break missingId;
      }

      id = R.id.updatedDateContainer;
      LinearLayout updatedDateContainer = (LinearLayout) rootView.findViewById(id);
      if (updatedDateContainer == null) {
        break missingId;
      }

      // Casting to LinearLayout requires the bound view's root to be a LinearLayout, otherwise
      // ClassCastException is thrown here.
      return new LayoutDialogLpNextEventBinding((LinearLayout) rootView, btnCancel, btnOpen,
          ivEventThumbnail, ivHostAvatar, rlThumbnailContainer, tvEventName, tvHostName,
          tvInformation, tvTitle, tvUpdatedDate, updatedDateContainer);
    }
    // getResourceName turns the numeric id into its full name, in the form package:id/entry, so
    // the message shows which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
