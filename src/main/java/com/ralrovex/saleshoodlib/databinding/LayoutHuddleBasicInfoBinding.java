/*
 * Binds the huddle basic info layout, whose LinearLayout root holds a progress view, a thumbnail,
 * three LinearLayout rows for due date, duration and last update with their text views, a category
 * and name text, and an included banners section. inflate reads the layout and passes its tree to
 * bind, which finds each required child by id in field order and stops at the first one missing
 * with a NullPointerException naming it. The banners section is not kept as a plain view: bind
 * wraps it in its own LayoutHuddleBannersBinding, so its text views are reached through
 * layoutBanners.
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
import androidx.viewbinding.ViewBinding;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.views.CircularProgress;

/**
 *
 * this class represents the data-binding usage for the
 * basic info layout
 */
public final class LayoutHuddleBasicInfoBinding implements ViewBinding {

  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgress huddleProgress;

  @NonNull
  public final ImageView imgHuddleThumbnail;

  /**
   * A nested binding built by LayoutHuddleBannersBinding.bind from the view found under the
   * layoutBanners id, not the view itself.
   */
  @NonNull
  public final LayoutHuddleBannersBinding layoutBanners;

  @NonNull
  public final LinearLayout layoutDueDate;

  @NonNull
  public final LinearLayout layoutDuration;

  @NonNull
  public final LinearLayout layoutLastUpdated;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvDueDate;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvHuddleName;

  @NonNull
  public final TextView tvLastUpdated;

  private LayoutHuddleBasicInfoBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgress huddleProgress, @NonNull ImageView imgHuddleThumbnail,
      @NonNull LayoutHuddleBannersBinding layoutBanners, @NonNull LinearLayout layoutDueDate,
      @NonNull LinearLayout layoutDuration, @NonNull LinearLayout layoutLastUpdated,
      @NonNull TextView tvCategoryName, @NonNull TextView tvDueDate, @NonNull TextView tvDuration,
      @NonNull TextView tvHuddleName, @NonNull TextView tvLastUpdated) {
    this.rootView = rootView;
    this.huddleProgress = huddleProgress;
    this.imgHuddleThumbnail = imgHuddleThumbnail;
    this.layoutBanners = layoutBanners;
    this.layoutDueDate = layoutDueDate;
    this.layoutDuration = layoutDuration;
    this.layoutLastUpdated = layoutLastUpdated;
    this.tvCategoryName = tvCategoryName;
    this.tvDueDate = tvDueDate;
    this.tvDuration = tvDuration;
    this.tvHuddleName = tvHuddleName;
    this.tvLastUpdated = tvLastUpdated;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHuddleBasicInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with attach false: the root is left detached and gets no
    // layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHuddleBasicInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here; the parent only supplies layout params, and addView below does
    // the attaching, so bind runs on the same tree whether attached or not.
    View root = inflater.inflate(R.layout.layout_huddle_basic_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHuddleBasicInfoBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup so the code after the labeled block can report which
    // required view was missing.
    int id;
    missingId: {
      id = R.id.huddleProgress;
      CircularProgress huddleProgress = rootView.findViewById(id);
      if (huddleProgress == null) {
        break missingId;
      }

      id = R.id.imgHuddleThumbnail;
      ImageView imgHuddleThumbnail = rootView.findViewById(id);
      if (imgHuddleThumbnail == null) {
        break missingId;
      }

      id = R.id.layoutBanners;
      // Looked up as a plain View because only its children are needed; the nested bind below
      // supplies the typed access.
      View layoutBanners = rootView.findViewById(id);
      if (layoutBanners == null) {
        break missingId;
      }
      // The nested bind runs its own checks at once, so a missing banners child throws from there
      // with that child's id before the remaining views of this layout are looked up; it also
      // casts the included view to LinearLayout.
      LayoutHuddleBannersBinding binding_layoutBanners = LayoutHuddleBannersBinding.bind(layoutBanners);

      id = R.id.layoutDueDate;
      LinearLayout layoutDueDate = rootView.findViewById(id);
      if (layoutDueDate == null) {
        break missingId;
      }

      id = R.id.layoutDuration;
      LinearLayout layoutDuration = rootView.findViewById(id);
      if (layoutDuration == null) {
        break missingId;
      }

      id = R.id.layoutLastUpdated;
      LinearLayout layoutLastUpdated = rootView.findViewById(id);
      if (layoutLastUpdated == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = rootView.findViewById(id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvDueDate;
      TextView tvDueDate = rootView.findViewById(id);
      if (tvDueDate == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = rootView.findViewById(id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvHuddleName;
      TextView tvHuddleName = rootView.findViewById(id);
      if (tvHuddleName == null) {
        break missingId;
      }

      id = R.id.tvLastUpdated;
      TextView tvLastUpdated = rootView.findViewById(id);
      if (tvLastUpdated == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after every lookup has passed, so a root of
      // another type fails with a ClassCastException rather than the missing-id error.
      return new LayoutHuddleBasicInfoBinding((LinearLayout) rootView, huddleProgress,
          imgHuddleThumbnail, binding_layoutBanners, layoutDueDate, layoutDuration,
          layoutLastUpdated, tvCategoryName, tvDueDate, tvDuration, tvHuddleName, tvLastUpdated);
    }
    // Reached only via a break; getResourceName turns the failing id into its resource name for
    // the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
