/*
 * Binds the live event basic info layout. It keeps a LinearLayout root, a LinearLayout named
 * btnAddToYourCalendar, two LeftTitleRightValueView fields (viewDate and viewTime) and two
 * TopTitleBottomValueView fields (viewLink and viewLocation). bind looks up the five children in
 * the order the fields are declared and builds the binding only after all of them are found. Every
 * public field therefore refers to a view inside this root.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.textviews.LeftTitleRightValueView;
import com.ralrovex.shcomponents.textviews.TopTitleBottomValueView;

public final class ItemLiveEventBasicInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout btnAddToYourCalendar;

  @NonNull
  public final LeftTitleRightValueView viewDate;

  @NonNull
  public final TopTitleBottomValueView viewLink;

  @NonNull
  public final TopTitleBottomValueView viewLocation;

  @NonNull
  public final LeftTitleRightValueView viewTime;

  private ItemLiveEventBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout btnAddToYourCalendar, @NonNull LeftTitleRightValueView viewDate,
      @NonNull TopTitleBottomValueView viewLink, @NonNull TopTitleBottomValueView viewLocation,
      @NonNull LeftTitleRightValueView viewTime) {
    this.rootView = rootView;
    this.btnAddToYourCalendar = btnAddToYourCalendar;
    this.viewDate = viewDate;
    this.viewLink = viewLink;
    this.viewLocation = viewLocation;
    this.viewTime = viewTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLiveEventBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller must add the returned root to a
    // hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLiveEventBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_live_event_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLiveEventBasicInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The first lookup also guards the rest: if btnAddToYourCalendar is missing, none of the
      // other four ids are searched.
      id = R.id.btnAddToYourCalendar;
      LinearLayout btnAddToYourCalendar = (LinearLayout) rootView.findViewById(id);
      if (btnAddToYourCalendar == null) {
        break missingId;
      }

      id = R.id.viewDate;
      LeftTitleRightValueView viewDate = (LeftTitleRightValueView) rootView.findViewById(id);
      if (viewDate == null) {
        break missingId;
      }

      id = R.id.viewLink;
      TopTitleBottomValueView viewLink = (TopTitleBottomValueView) rootView.findViewById(id);
      if (viewLink == null) {
        break missingId;
      }

      id = R.id.viewLocation;
      TopTitleBottomValueView viewLocation = (TopTitleBottomValueView) rootView.findViewById(id);
      if (viewLocation == null) {
        break missingId;
      }

      // viewTime is checked last, after viewDate, although both share a type; the order only
      // affects which id the error names.
      id = R.id.viewTime;
      LeftTitleRightValueView viewTime = (LeftTitleRightValueView) rootView.findViewById(id);
      if (viewTime == null) {
        break missingId;
      }

      // The constructor expects calendar, date, link, location, time. viewLink and viewLocation
      // share a type, as do viewDate and viewTime, so the compiler would not catch a swap and the
      // argument order must be kept.
      return new ItemLiveEventBasicInfoBinding((LinearLayout) rootView, btnAddToYourCalendar,
          viewDate, viewLink, viewLocation, viewTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
