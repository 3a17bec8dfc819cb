/*
 * Binds the views of the activity_lp_detail layout to typed fields so callers need no lookups of
 * their own. Either inflate overload builds the view tree and hands its root to bind. bind finds
 * twenty-seven required descendant views by ID and passes them, with the root, to the private
 * constructor. bind fails fast: the first view it cannot find aborts the whole binding with a
 * NullPointerException naming that ID, so a returned object always has every field set. The root
 * of the layout must be a RelativeLayout.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.views.SimpleBottomActionBannerView;
import com.ralrovex.saleshoodlib.views.SimpleBottomButtonView;

/**
 * Holds view references only and keeps no other state. Every field is final, so a binding keeps
 * pointing at the views it was built with for its whole life.
 */
public final class ActivityLpDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot. Its type is RelativeLayout because bind casts the
   * passed root to that class before constructing.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageView btnBookmark;

  @NonNull
  public final Button btnContinueNextEvent;

  @NonNull
  public final ImageView btnGoal;

  @NonNull
  public final ImageView btnShare;

  @NonNull
  public final FrameLayout flEventContainer;

  @NonNull
  public final LinearLayout hsvWeekContainer;

  @NonNull
  public final ImageView imgCheckCompleted;

  @NonNull
  public final ImageView imgNextEvent;

  @NonNull
  public final CollapsingToolbarLayout layoutCollapsingToolbar;

  /**
   * Looked up under the ID loading_progress_bar, so the field name is not the ID name.
   * lpProgressBar below is a separate bar with its own ID.
   */
  @NonNull
  public final ProgressBar loadingProgressBar;

  @NonNull
  public final ProgressBar lpProgressBar;

  @NonNull
  public final RelativeLayout lpProgressContainer;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvCategoryName;

  @NonNull
  public final TextView tvCheckGoals;

  @NonNull
  public final TextView tvHideOtherParticipantsActivities;

  @NonNull
  public final TextView tvLPName;

  @NonNull
  public final TextView tvLpProgressValue;

  @NonNull
  public final TextView tvNextEventName;

  @NonNull
  public final TextView tvNextEventType;

  @NonNull
  public final TextView tvStartDate;

  @NonNull
  public final SimpleBottomActionBannerView vJoinPublicLP;

  @NonNull
  public final SimpleBottomButtonView vLeaveEvent;

  @NonNull
  public final RelativeLayout viewButtons;

  @NonNull
  public final RelativeLayout viewNextEvent;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so bind is the only way to build one. bind calls it only after every lookup has
   * returned non-null, which is what the NonNull annotations on these parameters rely on.
   */
  private ActivityLpDetailBinding(@NonNull RelativeLayout rootView, @NonNull AppBarLayout appBarLayout,
      @NonNull ImageView btnBookmark, @NonNull Button btnContinueNextEvent, @NonNull ImageView btnGoal,
      @NonNull ImageView btnShare, @NonNull FrameLayout flEventContainer,
      @NonNull LinearLayout hsvWeekContainer, @NonNull ImageView imgCheckCompleted,
      @NonNull ImageView imgNextEvent, @NonNull CollapsingToolbarLayout layoutCollapsingToolbar,
      @NonNull ProgressBar loadingProgressBar, @NonNull ProgressBar lpProgressBar,
      @NonNull RelativeLayout lpProgressContainer, @NonNull TabLayout tabLayout,
      @NonNull TextView tvCategoryName, @NonNull TextView tvCheckGoals,
      @NonNull TextView tvHideOtherParticipantsActivities, @NonNull TextView tvLPName,
      @NonNull TextView tvLpProgressValue, @NonNull TextView tvNextEventName,
      @NonNull TextView tvNextEventType, @NonNull TextView tvStartDate,
      @NonNull SimpleBottomActionBannerView vJoinPublicLP, @NonNull SimpleBottomButtonView vLeaveEvent,
      @NonNull RelativeLayout viewButtons, @NonNull RelativeLayout viewNextEvent,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnBookmark = btnBookmark;
    this.btnContinueNextEvent = btnContinueNextEvent;
    this.btnGoal = btnGoal;
    this.btnShare = btnShare;
    this.flEventContainer = flEventContainer;
    this.hsvWeekContainer = hsvWeekContainer;
    this.imgCheckCompleted = imgCheckCompleted;
    this.imgNextEvent = imgNextEvent;
    this.layoutCollapsingToolbar = layoutCollapsingToolbar;
    this.loadingProgressBar = loadingProgressBar;
    this.lpProgressBar = lpProgressBar;
    this.lpProgressContainer = lpProgressContainer;
    this.tabLayout = tabLayout;
    this.tvCategoryName = tvCategoryName;
    this.tvCheckGoals = tvCheckGoals;
    this.tvHideOtherParticipantsActivities = tvHideOtherParticipantsActivities;
    this.tvLPName = tvLPName;
    this.tvLpProgressValue = tvLpProgressValue;
    this.tvNextEventName = tvNextEventName;
    this.tvNextEventType = tvNextEventType;
    this.tvStartDate = tvStartDate;
    this.vJoinPublicLP = vJoinPublicLP;
    this.vLeaveEvent = vLeaveEvent;
    this.viewButtons = viewButtons;
    this.viewNextEvent = viewNextEvent;
    this.viewPager = viewPager;
  }

  /**
   * Returns the same root view that was passed to bind or produced by inflate, never a copy.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root has no parent. The caller must
   * place getRoot() in a view hierarchy itself.
   */
  @NonNull
  public static ActivityLpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLpDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater even though attachment is false, so the root gets layout
    // params suited to that parent. Attaching is done separately below, which keeps the return
    // value the root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_lp_detail, parent, false);
    // When attachToParent is true the parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in field order and stops at the first miss. The labeled block
   * missingId lets every miss jump to the single error path after it instead of repeating the
   * throw.
   */
  @NonNull
  public static ActivityLpDetailBinding bind(@NonNull View rootView) {
    // Declared outside the block so that after a break it still holds the ID of the view that was
    // not found.
    int id;
    missingId: {
      // id is assigned before each findViewById, never after, so at a break it always names the
      // lookup that just failed. Reordering these pairs changes which missing view is reported
      // first.
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnBookmark;
      ImageView btnBookmark = rootView.findViewById(id);
      if (btnBookmark == null) {
        break missingId;
      }

      id = R.id.btnContinueNextEvent;
      Button btnContinueNextEvent = rootView.findViewById(id);
      if (btnContinueNextEvent == null) {
        break missingId;
      }

      id = R.id.btnGoal;
      ImageView btnGoal = rootView.findViewById(id);
      if (btnGoal == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageView btnShare = rootView.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.flEventContainer;
      FrameLayout flEventContainer = rootView.findViewById(id);
      if (flEventContainer == null) {
        break missingId;
      }

      id = R.id.hsvWeekContainer;
      LinearLayout hsvWeekContainer = rootView.findViewById(id);
      if (hsvWeekContainer == null) {
        break missingId;
      }

      id = R.id.imgCheckCompleted;
      ImageView imgCheckCompleted = rootView.findViewById(id);
      if (imgCheckCompleted == null) {
        break missingId;
      }

      id = R.id.imgNextEvent;
      ImageView imgNextEvent = rootView.findViewById(id);
      if (imgNextEvent == null) {
        break missingId;
      }

      id = R.id.layoutCollapsingToolbar;
      CollapsingToolbarLayout layoutCollapsingToolbar = rootView.findViewById(id);
      if (layoutCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.loading_progress_bar;
      ProgressBar loadingProgressBar = rootView.findViewById(id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.lpProgressBar;
      ProgressBar lpProgressBar = rootView.findViewById(id);
      if (lpProgressBar == null) {
        break missingId;
      }

      id = R.id.lpProgressContainer;
      RelativeLayout lpProgressContainer = rootView.findViewById(id);
      if (lpProgressContainer == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvCategoryName;
      TextView tvCategoryName = rootView.findViewById(id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.tvCheckGoals;
      TextView tvCheckGoals = rootView.findViewById(id);
      if (tvCheckGoals == null) {
        break missingId;
      }

      id = R.id.tvHideOtherParticipantsActivities;
      TextView tvHideOtherParticipantsActivities = rootView.findViewById(id);
      if (tvHideOtherParticipantsActivities == null) {
        break missingId;
      }

      id = R.id.tvLPName;
      TextView tvLPName = rootView.findViewById(id);
      if (tvLPName == null) {
        break missingId;
      }

      id = R.id.tvLpProgressValue;
      TextView tvLpProgressValue = rootView.findViewById(id);
      if (tvLpProgressValue == null) {
        break missingId;
      }

      id = R.id.tvNextEventName;
      TextView tvNextEventName = rootView.findViewById(id);
      if (tvNextEventName == null) {
        break missingId;
      }

      id = R.id.tvNextEventType;
      TextView tvNextEventType = rootView.findViewById(id);
      if (tvNextEventType == null) {
        break missingId;
      }

      id = R.id.tvStartDate;
      TextView tvStartDate = rootView.findViewById(id);
      if (tvStartDate == null) {
        break missingId;
      }

      id = R.id.vJoinPublicLP;
      // findViewById searches rootView and its descendants, and its generic result is cast to the
      // variable's type. If this ID is bound to a view of another class, that cast fails with a
      // ClassCastException here rather than returning null.
      SimpleBottomActionBannerView vJoinPublicLP = rootView.findViewById(id);
      if (vJoinPublicLP == null) {
        break missingId;
      }

      id = R.id.vLeaveEvent;
      SimpleBottomButtonView vLeaveEvent = rootView.findViewById(id);
      if (vLeaveEvent == null) {
        break missingId;
      }

      id = R.id.viewButtons;
      RelativeLayout viewButtons = rootView.findViewById(id);
      if (viewButtons == null) {
        break missingId;
      }

      id = R.id.viewNextEvent;
      RelativeLayout viewNextEvent = rootView.findViewById(id);
      if (viewNextEvent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all twenty-seven lookups succeeded. The cast requires the layout root to
      // be a RelativeLayout; any other root class throws ClassCastException.
      return new ActivityLpDetailBinding((RelativeLayout) rootView, appBarLayout, btnBookmark,
          btnContinueNextEvent, btnGoal, btnShare, flEventContainer, hsvWeekContainer,
          imgCheckCompleted, imgNextEvent, layoutCollapsingToolbar, loadingProgressBar,
          lpProgressBar, lpProgressContainer, tabLayout, tvCategoryName, tvCheckGoals,
          tvHideOtherParticipantsActivities, tvLPName, tvLpProgressValue, tvNextEventName,
          tvNextEventType, tvStartDate, vJoinPublicLP, vLeaveEvent, viewButtons, viewNextEvent,
          viewPager);
    }
    // Reached only through a break. getResourceName turns the int ID into its package:type/entry
    // form, so a missing btnGoal, for example, reports a name ending in id/btnGoal.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws instead of returning null, so callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
