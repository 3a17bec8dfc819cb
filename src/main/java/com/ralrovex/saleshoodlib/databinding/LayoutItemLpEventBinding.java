/*
 * Gives typed, ready-found access to the views of the layout_item_lp_event layout: sixteen child
 * views plus a nested binding for the included thumbnail. Both inflate overloads end in bind. bind
 * looks up each required id under the root in a fixed order and stops at the first one that is
 * missing. Only when every lookup succeeds does the private constructor run, so a built binding
 * never holds a null field. The object keeps nothing but these final references and adds no
 * behavior of its own, so callers fill a list row through its fields rather than repeated
 * findViewById calls.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

/**
 * Every field is final and assigned once in the constructor, so a binding stays tied to the one
 * view tree it was built from; binding a different row needs a new instance.
 */
public final class LayoutItemLpEventBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it as a LinearLayout; bind casts its argument to
   * that type only after all child lookups pass.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout ctnEventContition;

  @NonNull
  public final LinearLayout ctnHasPreRequisite;

  @NonNull
  public final LinearLayout ctnOptionalOrPrereq;

  @NonNull
  public final ImageView imgCheckCompleted;

  @NonNull
  public final ImageView ivHasPrerequisiteEvent;

  @NonNull
  public final ImageView ivOptionalOrPrereqEvent;

  @NonNull
  public final ProgressBar lpEventProgressBar;

  @NonNull
  public final TextView tvCertificationWord;

  @NonNull
  public final TextView tvHasPrerequisiteEvent;

  @NonNull
  public final TextView tvLpEventProgressValue;

  @NonNull
  public final TextView tvMetadata;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvOptionalOrPrereqEvent;

  /**
   * Unlike the other fields this is a binding, not a view, so the thumbnail's own children are
   * reached through it, for example vThumbnail.getRoot().
   */
  @NonNull
  public final LayoutArtworkBinding vThumbnail;

  @NonNull
  public final RelativeLayout viewEventInfo;

  @NonNull
  public final RelativeLayout viewLpEventProgress;

  @NonNull
  public final View viewSeparator;

  /**
   * Private so that bind is the only way to build an instance, which guarantees every argument was
   * null-checked first.
   */
  private LayoutItemLpEventBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout ctnEventContition, @NonNull LinearLayout ctnHasPreRequisite,
      @NonNull LinearLayout ctnOptionalOrPrereq, @NonNull ImageView imgCheckCompleted,
      @NonNull ImageView ivHasPrerequisiteEvent, @NonNull ImageView ivOptionalOrPrereqEvent,
      @NonNull ProgressBar lpEventProgressBar, @NonNull TextView tvCertificationWord,
      @NonNull TextView tvHasPrerequisiteEvent, @NonNull TextView tvLpEventProgressValue,
      @NonNull TextView tvMetadata, @NonNull TextView tvName,
      @NonNull TextView tvOptionalOrPrereqEvent, @NonNull LayoutArtworkBinding vThumbnail,
      @NonNull RelativeLayout viewEventInfo, @NonNull RelativeLayout viewLpEventProgress,
      @NonNull View viewSeparator) {
    this.rootView = rootView;
    this.ctnEventContition = ctnEventContition;
    this.ctnHasPreRequisite = ctnHasPreRequisite;
    this.ctnOptionalOrPrereq = ctnOptionalOrPrereq;
    this.imgCheckCompleted = imgCheckCompleted;
    this.ivHasPrerequisiteEvent = ivHasPrerequisiteEvent;
    this.ivOptionalOrPrereqEvent = ivOptionalOrPrereqEvent;
    this.lpEventProgressBar = lpEventProgressBar;
    this.tvCertificationWord = tvCertificationWord;
    this.tvHasPrerequisiteEvent = tvHasPrerequisiteEvent;
    this.tvLpEventProgressValue = tvLpEventProgressValue;
    this.tvMetadata = tvMetadata;
    this.tvName = tvName;
    this.tvOptionalOrPrereqEvent = tvOptionalOrPrereqEvent;
    this.vThumbnail = vThumbnail;
    this.viewEventInfo = viewEventInfo;
    this.viewLpEventProgress = viewLpEventProgress;
    this.viewSeparator = viewSeparator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as calling the three-argument form with no parent and no attach, so the new root gets no
   * layout parameters from a parent.
   */
  @NonNull
  public static LayoutItemLpEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing attachToParent as true requires a non-null parent, since the view is then added to it
   * directly.
   */
  @NonNull
  public static LayoutItemLpEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach; the parent is passed only so the root's layout
    // parameters are built for that parent type, and attaching is left to the check below.
    View root = inflater.inflate(R.layout.layout_item_lp_event, parent, false);
    // Adding the view here, after inflation, keeps the returned root as the inflated layout itself
    // rather than the parent, which an attaching inflate would return instead.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemLpEventBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so when the block is left early it still names the
    // view that was not found.
    int id;
    // Each step sets id before its lookup and breaks out on null; falling out of this block means
    // exactly one lookup failed, and every later id is never checked.
    missingId: {
      id = R.id.ctnEventContition;
      LinearLayout ctnEventContition = rootView.findViewById(id);
      if (ctnEventContition == null) {
        break missingId;
      }

      id = R.id.ctnHasPreRequisite;
      LinearLayout ctnHasPreRequisite = rootView.findViewById(id);
      if (ctnHasPreRequisite == null) {
        break missingId;
      }

      id = R.id.ctnOptionalOrPrereq;
      LinearLayout ctnOptionalOrPrereq = rootView.findViewById(id);
      if (ctnOptionalOrPrereq == null) {
        break missingId;
      }

      id = R.id.imgCheckCompleted;
      ImageView imgCheckCompleted = rootView.findViewById(id);
      if (imgCheckCompleted == null) {
        break missingId;
      }

      id = R.id.ivHasPrerequisiteEvent;
      ImageView ivHasPrerequisiteEvent = rootView.findViewById(id);
      if (ivHasPrerequisiteEvent == null) {
        break missingId;
      }

      id = R.id.ivOptionalOrPrereqEvent;
      ImageView ivOptionalOrPrereqEvent = rootView.findViewById(id);
      if (ivOptionalOrPrereqEvent == null) {
        break missingId;
      }

      id = R.id.lpEventProgressBar;
      ProgressBar lpEventProgressBar = rootView.findViewById(id);
      if (lpEventProgressBar == null) {
        break missingId;
      }

      id = R.id.tvCertificationWord;
      TextView tvCertificationWord = rootView.findViewById(id);
      if (tvCertificationWord == null) {
        break missingId;
      }

      id = R.id.tvHasPrerequisiteEvent;
      TextView tvHasPrerequisiteEvent = rootView.findViewById(id);
      if (tvHasPrerequisiteEvent == null) {
        break missingId;
      }

      id = R.id.tvLpEventProgressValue;
      TextView tvLpEventProgressValue = rootView.findViewById(id);
      if (tvLpEventProgressValue == null) {
        break missingId;
      }

      // The resource ids use underscores, as in tv_metadata, while the field keeps the camel-case
      // name; searching the layout for tvMetadata finds nothing.
      id = R.id.tv_metadata;
      TextView tvMetadata = rootView.findViewById(id);
      if (tvMetadata == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tvOptionalOrPrereqEvent;
      TextView tvOptionalOrPrereqEvent = rootView.findViewById(id);
      if (tvOptionalOrPrereqEvent == null) {
        break missingId;
      }

      id = R.id.vThumbnail;
      View vThumbnail = rootView.findViewById(id);
      if (vThumbnail == null) {
        break missingId;
      }
      // The nested binding is built as soon as its view is found, before viewEventInfo and the
      // rest are checked, so anything it does on bind happens ahead of those lookups.
      LayoutArtworkBinding binding_vThumbnail = LayoutArtworkBinding.bind(vThumbnail);

      id = R.id.viewEventInfo;
      RelativeLayout viewEventInfo = rootView.findViewById(id);
      if (viewEventInfo == null) {
        break missingId;
      }

      id = R.id.viewLpEventProgress;
      RelativeLayout viewLpEventProgress = rootView.findViewById(id);
      if (viewLpEventProgress == null) {
        break missingId;
      }

      id = R.id.view_separator;
      View viewSeparator = rootView.findViewById(id);
      if (viewSeparator == null) {
        break missingId;
      }

      // The cast runs only after all seventeen lookups pass, so a layout whose root is not a
      // LinearLayout fails here with ClassCastException rather than the missing-view error.
      return new LayoutItemLpEventBinding((LinearLayout) rootView, ctnEventContition,
          ctnHasPreRequisite, ctnOptionalOrPrereq, imgCheckCompleted, ivHasPrerequisiteEvent,
          ivOptionalOrPrereqEvent, lpEventProgressBar, tvCertificationWord, tvHasPrerequisiteEvent,
          tvLpEventProgressValue, tvMetadata, tvName, tvOptionalOrPrereqEvent, binding_vThumbnail,
          viewEventInfo, viewLpEventProgress, viewSeparator);
    }
    // Example: if tv_name is absent, the eleven lookups before it succeed, id equals R.id.tv_name
    // at the break, and the message becomes "Missing required view with ID: " followed by the
    // package-qualified name ending in id/tv_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
