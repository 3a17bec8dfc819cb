/*
 * Binds the views of the profile layout: a CoordinatorLayout root plus ten views, including an
 * AppBarLayout, a CollapsingToolbarLayout, a TabLayout and a ViewPager2. Both inflate methods
 * build R.layout.activity_profile and delegate to bind, which finds the ten views by ID in a fixed
 * order and passes them to the private constructor. The first ID not found ends the lookup, and
 * bind throws NullPointerException carrying that ID's resource name, so a partly filled binding is
 * never returned.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.tabs.TabLayout;
import com.ralrovex.saleshoodlib.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Stored from the view handed to bind after a cast to CoordinatorLayout; getRoot returns this
   * same object.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final ImageButton btnEdit;

  /**
   * Typed as CircleImageView from the de.hdodenhof library, so the view at R.id.ivUserAvatar must
   * be of that class.
   */
  @NonNull
  public final CircleImageView ivUserAvatar;

  @NonNull
  public final CollapsingToolbarLayout layoutCollapsingToolbar;

  @NonNull
  public final RelativeLayout rlBasicInfo;

  /**
   * Holds a LinearLayout. bind looks it up with that type, so the view at R.id.rlContentView must
   * be one.
   */
  @NonNull
  public final LinearLayout rlContentView;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvUsername;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Only bind calls this, after every lookup has succeeded, so each public field is non-null for
   * the life of the binding.
   */
  private ActivityProfileBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageButton btnEdit,
      @NonNull CircleImageView ivUserAvatar,
      @NonNull CollapsingToolbarLayout layoutCollapsingToolbar,
      @NonNull RelativeLayout rlBasicInfo, @NonNull LinearLayout rlContentView,
      @NonNull TabLayout tabLayout, @NonNull TextView tvTitle, @NonNull TextView tvUsername,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.btnEdit = btnEdit;
    this.ivUserAvatar = ivUserAvatar;
    this.layoutCollapsingToolbar = layoutCollapsingToolbar;
    this.rlBasicInfo = rlBasicInfo;
    this.rlContentView = rlContentView;
    this.tabLayout = tabLayout;
    this.tvTitle = tvTitle;
    this.tvUsername = tvUsername;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach; the caller places getRoot() itself.
   */
  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Attaching, when asked, happens next through addView, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, reporting its ID.
    int id;
    // Each lookup sets id first. The first null lookup leaves the block with id naming that view,
    // and the later lookups are skipped.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      ImageButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.ivUserAvatar;
      CircleImageView ivUserAvatar = rootView.findViewById(id);
      if (ivUserAvatar == null) {
        break missingId;
      }

      id = R.id.layoutCollapsingToolbar;
      CollapsingToolbarLayout layoutCollapsingToolbar = rootView.findViewById(id);
      if (layoutCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.rlBasicInfo;
      RelativeLayout rlBasicInfo = rootView.findViewById(id);
      if (rlBasicInfo == null) {
        break missingId;
      }

      id = R.id.rlContentView;
      LinearLayout rlContentView = rootView.findViewById(id);
      if (rlContentView == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = rootView.findViewById(id);
      if (tabLayout == null) {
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

      id = R.id.viewPager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all ten lookups succeeded; a root that is not a CoordinatorLayout fails
      // here with ClassCastException.
      return new ActivityProfileBinding((CoordinatorLayout) rootView, appBarLayout, btnEdit,
          ivUserAvatar, layoutCollapsingToolbar, rlBasicInfo, rlContentView, tabLayout, tvTitle,
          tvUsername, viewPager);
    }
    // For example, a layout without R.id.viewPager gets through nine lookups and then fails with a
    // message ending in the viewPager resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
