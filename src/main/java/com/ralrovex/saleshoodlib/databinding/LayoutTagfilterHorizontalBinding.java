/*
 * Binds the layout_tagfilter_horizontal layout: a LinearLayout root with eleven required views.
 * These include a RecyclerView, a Button, several container layouts and a ToggleLongTextButton
 * from the library's views package. The inflate overloads create the view tree and hand it to
 * bind, which may also be used on a tree obtained some other way. bind checks the eleven IDs in a
 * fixed order and throws on the first absent one, so it never returns a partial binding.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.toggle.ToggleLongTextButton;

public final class LayoutTagfilterHorizontalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * btnFacing is declared as ToggleLongTextButton, so the element with this ID must be that class
   * or a subclass. Otherwise assigning the findViewById result in bind throws a
   * ClassCastException.
   */
  @NonNull
  public final ToggleLongTextButton btnFacing;

  @NonNull
  public final ImageView buttonBookmark;

  @NonNull
  public final Button buttonFilter;

  @NonNull
  public final LinearLayout llBookmark;

  @NonNull
  public final LinearLayout llExternalFacing;

  @NonNull
  public final LinearLayout llFilter;

  /**
   * llTop and viewBadgeNumber are both typed RelativeLayout, so the elements with those IDs must
   * be RelativeLayouts or subclasses.
   */
  @NonNull
  public final RelativeLayout llTop;

  /**
   * rvTagList is the AndroidX RecyclerView, so the layout must use that class or a subclass for
   * this ID.
   */
  @NonNull
  public final RecyclerView rvTagList;

  @NonNull
  public final TextView textFilter;

  @NonNull
  public final TextView tvBadgeNumber;

  @NonNull
  public final RelativeLayout viewBadgeNumber;

  private LayoutTagfilterHorizontalBinding(@NonNull LinearLayout rootView,
      @NonNull ToggleLongTextButton btnFacing, @NonNull ImageView buttonBookmark,
      @NonNull Button buttonFilter, @NonNull LinearLayout llBookmark,
      @NonNull LinearLayout llExternalFacing, @NonNull LinearLayout llFilter,
      @NonNull RelativeLayout llTop, @NonNull RecyclerView rvTagList, @NonNull TextView textFilter,
      @NonNull TextView tvBadgeNumber, @NonNull RelativeLayout viewBadgeNumber) {
    this.rootView = rootView;
    this.btnFacing = btnFacing;
    this.buttonBookmark = buttonBookmark;
    this.buttonFilter = buttonFilter;
    this.llBookmark = llBookmark;
    this.llExternalFacing = llExternalFacing;
    this.llFilter = llFilter;
    this.llTop = llTop;
    this.rvTagList = rvTagList;
    this.textFilter = textFilter;
    this.tvBadgeNumber = tvBadgeNumber;
    this.viewBadgeNumber = viewBadgeNumber;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTagfilterHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with attachToParent false returns a detached root with no parent-derived
    // layout parameters; the caller must attach getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTagfilterHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is always passed to the inflater, so attachment happens only through the addView
    // below. A true attachToParent with a null parent throws a NullPointerException there.
    View root = inflater.inflate(R.layout.layout_tagfilter_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTagfilterHorizontalBinding bind(@NonNull View rootView) {
    // Look up each required view in turn; the first missing one is reported by its ID.
    int id;
    // With eleven lookups, the break target matters. For example, if the first seven succeed and
    // rvTagList is absent, control leaves with id equal to R.id.rvTagList, and the four lookups
    // after it are skipped.
    missingId: {
      id = R.id.btnFacing;
      ToggleLongTextButton btnFacing = rootView.findViewById(id);
      if (btnFacing == null) {
        break missingId;
      }

      id = R.id.buttonBookmark;
      ImageView buttonBookmark = rootView.findViewById(id);
      if (buttonBookmark == null) {
        break missingId;
      }

      id = R.id.buttonFilter;
      Button buttonFilter = rootView.findViewById(id);
      if (buttonFilter == null) {
        break missingId;
      }

      id = R.id.llBookmark;
      LinearLayout llBookmark = rootView.findViewById(id);
      if (llBookmark == null) {
        break missingId;
      }

      id = R.id.llExternalFacing;
      LinearLayout llExternalFacing = rootView.findViewById(id);
      if (llExternalFacing == null) {
        break missingId;
      }

      id = R.id.llFilter;
      LinearLayout llFilter = rootView.findViewById(id);
      if (llFilter == null) {
        break missingId;
      }

      id = R.id.llTop;
      RelativeLayout llTop = rootView.findViewById(id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.rvTagList;
      RecyclerView rvTagList = rootView.findViewById(id);
      if (rvTagList == null) {
        break missingId;
      }

      id = R.id.textFilter;
      TextView textFilter = rootView.findViewById(id);
      if (textFilter == null) {
        break missingId;
      }

      id = R.id.tvBadgeNumber;
      TextView tvBadgeNumber = rootView.findViewById(id);
      if (tvBadgeNumber == null) {
        break missingId;
      }

      id = R.id.viewBadgeNumber;
      RelativeLayout viewBadgeNumber = rootView.findViewById(id);
      if (viewBadgeNumber == null) {
        break missingId;
      }

      // Every view has been found at this point, so only the cast can still fail, and it needs the
      // root to be a LinearLayout.
      return new LayoutTagfilterHorizontalBinding((LinearLayout) rootView, btnFacing, buttonBookmark,
          buttonFilter, llBookmark, llExternalFacing, llFilter, llTop, rvTagList, textFilter,
          tvBadgeNumber, viewBadgeNumber);
    }
    // Turns the failed id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
