/*
 * Binds the seventeen views of the profile editor layout under a CoordinatorLayout root. They are
 * one EditText, four CircleImageViews, seven TextViews, the app bar and collapsing toolbar, and
 * three container layouts. inflate builds R.layout.activity_profile_editor and passes the root to
 * bind, which finds each view by ID in declaration order and hands them to the private
 * constructor. A single missing ID aborts the whole bind with a NullPointerException that names
 * it, so callers get either every reference or none.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileEditorBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  /**
   * An EditText at R.id.etTitle, kept apart from the tvTitle TextView; both must exist for bind to
   * succeed.
   */
  @NonNull
  public final EditText etTitle;

  /**
   * One of four CircleImageView fields; bind requires a view of that class at each of
   * R.id.ivCamera, ivCameraBorder, ivUserAvatar and ivYourManager.
   */
  @NonNull
  public final CircleImageView ivCamera;

  @NonNull
  public final CircleImageView ivCameraBorder;

  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final CircleImageView ivYourManager;

  @NonNull
  public final CollapsingToolbarLayout layoutCollapsingToolbar;

  /**
   * llBasicInfo is a LinearLayout while rlBasicInfo below is a RelativeLayout; they are separate
   * views with separate IDs.
   */
  @NonNull
  public final LinearLayout llBasicInfo;

  @NonNull
  public final RelativeLayout rlAvatar;

  @NonNull
  public final RelativeLayout rlBasicInfo;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvRole;

  @NonNull
  public final TextView tvSegment;

  @NonNull
  public final TextView tvTimeZone;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final TextView tvYourManager;

  /**
   * Private: bind is the sole caller and supplies views it has already checked for null, so the
   * constructor just stores them.
   */
  private ActivityProfileEditorBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull EditText etTitle, @NonNull CircleImageView ivCamera,
      @NonNull CircleImageView ivCameraBorder, @NonNull CircleImageView ivUserAvatar,
      @NonNull CircleImageView ivYourManager,
      @NonNull CollapsingToolbarLayout layoutCollapsingToolbar, @NonNull LinearLayout llBasicInfo,
      @NonNull RelativeLayout rlAvatar, @NonNull RelativeLayout rlBasicInfo,
      @NonNull TextView tvEmail, @NonNull TextView tvRole, @NonNull TextView tvSegment,
      @NonNull TextView tvTimeZone, @NonNull TextView tvTitle, @NonNull TextView tvUsername,
      @NonNull TextView tvYourManager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.etTitle = etTitle;
    this.ivCamera = ivCamera;
    this.ivCameraBorder = ivCameraBorder;
    this.ivUserAvatar = ivUserAvatar;
    this.ivYourManager = ivYourManager;
    this.layoutCollapsingToolbar = layoutCollapsingToolbar;
    this.llBasicInfo = llBasicInfo;
    this.rlAvatar = rlAvatar;
    this.rlBasicInfo = rlBasicInfo;
    this.tvEmail = tvEmail;
    this.tvRole = tvRole;
    this.tvSegment = tvSegment;
    this.tvTimeZone = tvTimeZone;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
    this.tvYourManager = tvYourManager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent; the returned root is not attached to anything.
   */
  @NonNull
  public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached. A given parent only informs the root's layout params, and the
    // attach, if requested, follows through addView.
    View root = inflater.inflate(R.layout.activity_profile_editor, parent, false);
    // Passing attachToParent true with a null parent throws NullPointerException at addView,
    // before any view is bound.
    if (attachToParent) {
      parent.addView(root);
    }
    // If binding fails after addView, the root stays in parent even though no binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityProfileEditorBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting its ID.
    int id;
    // Lookups run top to bottom with id updated before each one. Breaking out carries the ID of
    // the first view not found, and nothing after it is looked up.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.etTitle;
      // A view of the wrong class at a bound ID fails here with ClassCastException, not with the
      // missing-view error below.
      EditText etTitle = rootView.findViewById(id);
      if (etTitle == null) {
        break missingId;
      }

      id = R.id.ivCamera;
      CircleImageView ivCamera = rootView.findViewById(id);
      if (ivCamera == null) {
        break missingId;
      }

      id = R.id.ivCameraBorder;
      CircleImageView ivCameraBorder = rootView.findViewById(id);
      if (ivCameraBorder == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      CircleImageView ivUserAvatar = rootView.findViewById(id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.ivYourManager;
      CircleImageView ivYourManager = rootView.findViewById(id);
      if (ivYourManager == null) {
        break missingId;
      }

      id = R.id.layoutCollapsingToolbar;
      CollapsingToolbarLayout layoutCollapsingToolbar = rootView.findViewById(id);
      if (layoutCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.llBasicInfo;
      LinearLayout llBasicInfo = rootView.findViewById(id);
      if (llBasicInfo == null) {
        break missingId;
      }

      id = R.id.rlAvatar;
      RelativeLayout rlAvatar = rootView.findViewById(id);
      if (rlAvatar == null) {
        break missingId;
      }

      id = R.id.rlBasicInfo;
      RelativeLayout rlBasicInfo = rootView.findViewById(id);
      if (rlBasicInfo == null) {
        break missingId;
      }

      id = R.id.tvEmail;
      TextView tvEmail = rootView.findViewById(id);
      if (tvEmail == null) {
        break missingId;
      }

      id = R.id.tvRole;
      TextView tvRole = rootView.findViewById(id);
      if (tvRole == null) {
        break missingId;
      }

      id = R.id.tvSegment;
      TextView tvSegment = rootView.findViewById(id);
      if (tvSegment == null) {
        break missingId;
      }

      id = R.id.tvTimeZone;
      TextView tvTimeZone = rootView.findViewById(id);
      if (tvTimeZone == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvUsername;
      TextView tvUsername = rootView.findViewById(id);
      if (tvUsername == null) {
        break missingId;
      }

      id = R.id.tvYourManager;
      TextView tvYourManager = rootView.findViewById(id);
      if (tvYourManager == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups; a root that is not a CoordinatorLayout still
      // fails here with ClassCastException.
      return new ActivityProfileEditorBinding((CoordinatorLayout) rootView, appBarLayout, etTitle,
          ivCamera, ivCameraBorder, ivUserAvatar, ivYourManager, layoutCollapsingToolbar,
          llBasicInfo, rlAvatar, rlBasicInfo, tvEmail, tvRole, tvSegment, tvTimeZone, tvTitle,
          tvUsername, tvYourManager);
    }
    // For example, with R.id.tvTimeZone absent, thirteen lookups succeed and the message ends in
    // that ID's resource name, of the form package:id/tvTimeZone.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so callers need no catch; the exception surfaces from bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
