/*
 * Binds the horizontal_toolbar layout, whose root is a LinearLayout, to eight ImageButton fields
 * so callers reach each toolbar button without their own lookups. Either inflate overload builds
 * the view tree and hands it to bind. bind looks up every button by ID and constructs the holder
 * only when all eight are present; otherwise it throws, naming the first absent ID. An instance
 * holds final references only and keeps no other state.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class HorizontalToolbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton actionBold;

  @NonNull
  public final ImageButton actionInsertBullets;

  @NonNull
  public final ImageButton actionInsertImage;

  @NonNull
  public final ImageButton actionInsertLink;

  @NonNull
  public final ImageButton actionInsertNumbers;

  @NonNull
  public final ImageButton actionRedo;

  @NonNull
  public final ImageButton actionTxtColor;

  @NonNull
  public final ImageButton actionUndo;

  private HorizontalToolbarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton actionBold,
      @NonNull ImageButton actionInsertBullets, @NonNull ImageButton actionInsertImage,
      @NonNull ImageButton actionInsertLink, @NonNull ImageButton actionInsertNumbers,
      @NonNull ImageButton actionRedo, @NonNull ImageButton actionTxtColor,
      @NonNull ImageButton actionUndo) {
    this.rootView = rootView;
    this.actionBold = actionBold;
    this.actionInsertBullets = actionInsertBullets;
    this.actionInsertImage = actionInsertImage;
    this.actionInsertLink = actionInsertLink;
    this.actionInsertNumbers = actionInsertNumbers;
    this.actionRedo = actionRedo;
    this.actionTxtColor = actionTxtColor;
    this.actionUndo = actionUndo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container;
    // callers needing those should use the three-argument overload.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the parent is used only to build layout parameters for the
    // root and attaching is done separately below. When attachToParent is true, parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.horizontal_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalToolbarBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so that when the labeled block is left by break it
    // still names the view that was not found.
    int id;
    // Lookups run in field order and the first null result breaks out, so only the earliest
    // missing ID is reported even if several are absent.
    missingId: {
      id = R.id.action_bold;
      ImageButton actionBold = rootView.findViewById(id);
      if (actionBold == null) {
        break missingId;
      }

      id = R.id.action_insert_bullets;
      ImageButton actionInsertBullets = rootView.findViewById(id);
      if (actionInsertBullets == null) {
        break missingId;
      }

      id = R.id.action_insert_image;
      ImageButton actionInsertImage = rootView.findViewById(id);
      if (actionInsertImage == null) {
        break missingId;
      }

      id = R.id.action_insert_link;
      ImageButton actionInsertLink = rootView.findViewById(id);
      if (actionInsertLink == null) {
        break missingId;
      }

      id = R.id.action_insert_numbers;
      ImageButton actionInsertNumbers = rootView.findViewById(id);
      if (actionInsertNumbers == null) {
        break missingId;
      }

      id = R.id.action_redo;
      ImageButton actionRedo = rootView.findViewById(id);
      if (actionRedo == null) {
        break missingId;
      }

      id = R.id.action_txt_color;
      ImageButton actionTxtColor = rootView.findViewById(id);
      if (actionTxtColor == null) {
        break missingId;
      }

      id = R.id.action_undo;
      ImageButton actionUndo = rootView.findViewById(id);
      if (actionUndo == null) {
        break missingId;
      }

      // The cast assumes the passed view is the LinearLayout root of this layout; binding a
      // different root type fails with ClassCastException.
      return new HorizontalToolbarBinding((LinearLayout) rootView, actionBold, actionInsertBullets,
          actionInsertImage, actionInsertLink, actionInsertNumbers, actionRedo, actionTxtColor,
          actionUndo);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message; an ID
    // unknown to these resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
