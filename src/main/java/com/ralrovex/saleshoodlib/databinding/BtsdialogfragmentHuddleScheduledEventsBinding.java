/*
 * Binds the huddle scheduled-events dialog layout, which is a LinearLayout root holding a close
 * button, a RecyclerView and a title. inflate builds the tree from
 * R.layout.btsdialogfragment_huddle_scheduled_events and passes it to bind. bind looks up
 * btnClose, rvScheduledEvents and tvTitle in that order, stops at the first id it cannot find and
 * throws a NullPointerException carrying that id's resource name. If all three are present, the
 * private constructor stores them with the root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;

public final class BtsdialogfragmentHuddleScheduledEventsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnClose;

  /**
   * The binding only holds the list view; its adapter and layout manager are not set here.
   */
  @NonNull
  public final RecyclerView rvScheduledEvents;

  @NonNull
  public final TextView tvTitle;

  private BtsdialogfragmentHuddleScheduledEventsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView btnClose, @NonNull RecyclerView rvScheduledEvents,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.rvScheduledEvents = rvScheduledEvents;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BtsdialogfragmentHuddleScheduledEventsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BtsdialogfragmentHuddleScheduledEventsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout root, not parent, is returned. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.btsdialogfragment_huddle_scheduled_events, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BtsdialogfragmentHuddleScheduledEventsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several ids are absent, only the first, btnClose, is
      // reported.
      id = R.id.btnClose;
      ImageView btnClose = rootView.findViewById(id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.rvScheduledEvents;
      RecyclerView rvScheduledEvents = rootView.findViewById(id);
      if (rvScheduledEvents == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root's LinearLayout type is checked only by this cast, after all three views were
      // found. Any other root type throws ClassCastException.
      return new BtsdialogfragmentHuddleScheduledEventsBinding((LinearLayout) rootView, btnClose,
          rvScheduledEvents, tvTitle);
    }
    // Turns the failing id into its package:type/entry name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
