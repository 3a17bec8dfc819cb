/*
 * Binds the activity_pitch_description layout. A RichEditor, a HorizontalToolbar and a ScrollView
 * are found by ID under the root, and the RelativeLayout root itself is stored twice, as rootView
 * and as pitchDescriptionRootView. inflate follows the usual path of inflating first and then
 * binding. A missing ID ends in a NullPointerException naming it.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.custom.HorizontalToolbar;

import jp.wasabeef.richeditor.RichEditor;

public final class ActivityPitchDescriptionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RichEditor etDescription;

  @NonNull
  public final HorizontalToolbar horizontalToolbar;

  @NonNull
  public final RelativeLayout pitchDescriptionRootView;

  @NonNull
  public final ScrollView rteContent;

  /**
   * Receives the root twice, once for getRoot and once as pitchDescriptionRootView, so both fields
   * end up referring to one object.
   */
  private ActivityPitchDescriptionBinding(@NonNull RelativeLayout rootView,
      @NonNull RichEditor etDescription, @NonNull HorizontalToolbar horizontalToolbar,
      @NonNull RelativeLayout pitchDescriptionRootView, @NonNull ScrollView rteContent) {
    this.rootView = rootView;
    this.etDescription = etDescription;
    this.horizontalToolbar = horizontalToolbar;
    this.pitchDescriptionRootView = pitchDescriptionRootView;
    this.rteContent = rteContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPitchDescriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPitchDescriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_pitch_description, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPitchDescriptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.etDescription;
      RichEditor etDescription = rootView.findViewById(id);
      if (etDescription == null) {
        break missingId;
      }

      id = R.id.horizontalToolbar;
      HorizontalToolbar horizontalToolbar = rootView.findViewById(id);
      if (horizontalToolbar == null) {
        break missingId;
      }

      // The root is taken directly rather than found by ID, so this step sets no id and cannot
      // fail with a missing ID. A root that is not a RelativeLayout throws ClassCastException here
      // instead.
      RelativeLayout pitchDescriptionRootView = (RelativeLayout) rootView;

      // The ID is rte_content while the field is rteContent.
      id = R.id.rte_content;
      ScrollView rteContent = rootView.findViewById(id);
      if (rteContent == null) {
        break missingId;
      }

      return new ActivityPitchDescriptionBinding((RelativeLayout) rootView, etDescription,
          horizontalToolbar, pitchDescriptionRootView, rteContent);
    }
    // Only the three ID lookups can reach this line; the root cast never does.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
