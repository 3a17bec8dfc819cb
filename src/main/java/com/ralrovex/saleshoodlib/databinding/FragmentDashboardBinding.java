/*
 * Holds typed references to the views of the fragment_dashboard layout, so callers reach its
 * fifteen named children without their own lookups. A caller either inflates the layout through an
 * inflate overload, which passes the new tree to bind, or passes an existing tree to bind
 * directly. bind looks up each required view in a fixed order. It either returns a fully populated
 * instance or throws, so no field of a returned object is null. All fields are final and are set
 * once in the private constructor.
 */
package com.ralrovex.saleshoodlib.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.ralrovex.saleshoodlib.R;

public final class FragmentDashboardBinding implements ViewBinding {
  /**
   * Root of the tree, kept private and exposed only through getRoot as its concrete
   * CoordinatorLayout type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final Button btnBookmarks;

  @NonNull
  public final Button btnCompleted;

  @NonNull
  public final Button btnContinue;

  @NonNull
  public final Button btnHosted;

  @NonNull
  public final Button btnPinned;

  @NonNull
  public final Button btnTodo;

  @NonNull
  public final CollapsingToolbarLayout htabCollapseToolbar;

  @NonNull
  public final CardView layoutLastWork;

  @NonNull
  public final LinearLayout layoutLastWorkProgress;

  @NonNull
  public final LinearLayout layoutLearningPath;

  @NonNull
  public final TextView learningPathName;

  @NonNull
  public final ViewPager pagerCalendar;

  @NonNull
  public final HorizontalScrollView scrollTabs;

  @NonNull
  public final TextView textHuddleName;

  @NonNull
  public final TextView textLastWorkProgress;

  /**
   * Private, so instances come only from bind, which has already found every argument in the tree.
   */
  private FragmentDashboardBinding(@NonNull CoordinatorLayout rootView, @NonNull Button btnBookmarks,
      @NonNull Button btnCompleted, @NonNull Button btnContinue, @NonNull Button btnHosted,
      @NonNull Button btnPinned, @NonNull Button btnTodo,
      @NonNull CollapsingToolbarLayout htabCollapseToolbar, @NonNull CardView layoutLastWork,
      @NonNull LinearLayout layoutLastWorkProgress, @NonNull LinearLayout layoutLearningPath,
      @NonNull TextView learningPathName, @NonNull ViewPager pagerCalendar,
      @NonNull HorizontalScrollView scrollTabs, @NonNull TextView textHuddleName,
      @NonNull TextView textLastWorkProgress) {
    this.rootView = rootView;
    this.btnBookmarks = btnBookmarks;
    this.btnCompleted = btnCompleted;
    this.btnContinue = btnContinue;
    this.btnHosted = btnHosted;
    this.btnPinned = btnPinned;
    this.btnTodo = btnTodo;
    this.htabCollapseToolbar = htabCollapseToolbar;
    this.layoutLastWork = layoutLastWork;
    this.layoutLastWorkProgress = layoutLastWorkProgress;
    this.layoutLearningPath = layoutLearningPath;
    this.learningPathName = learningPathName;
    this.pagerCalendar = pagerCalendar;
    this.scrollTabs = scrollTabs;
    this.textHuddleName = textHuddleName;
    this.textLastWorkProgress = textLastWorkProgress;
  }

  /**
   * Narrows the View return type of ViewBinding to CoordinatorLayout, so callers need no cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflater has no container to turn the root's layout attributes into
   * LayoutParams, and nothing is attached.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, because addView is called on it below.
   */
  @NonNull
  public static FragmentDashboardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build LayoutParams for the root
    // from the parent type without attaching it; attaching is done below in one explicit step on
    // that same root.
    View root = inflater.inflate(R.layout.fragment_dashboard, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so a missing view throws while the root is already inside the
    // parent.
    return bind(root);
  }

  /**
   * Works on any tree whose root is a CoordinatorLayout and contains all fifteen ids, including a
   * tree inflated elsewhere; each call repeats every lookup and returns a new instance.
   */
  @NonNull
  public static FragmentDashboardBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so a break reports that exact view. For example, if
      // btnBookmarks and btnCompleted are found but btn_continue is not, id holds
      // R.id.btn_continue at the break and the message ends with id/btn_continue.
      id = R.id.btnBookmarks;
      Button btnBookmarks = rootView.findViewById(id);
      if (btnBookmarks == null) {
        break missingId;
      }

      id = R.id.btnCompleted;
      Button btnCompleted = rootView.findViewById(id);
      if (btnCompleted == null) {
        break missingId;
      }

      // The id searched is btn_continue, not btnContinue, so renaming the field does not change
      // which view is found.
      id = R.id.btn_continue;
      Button btnContinue = rootView.findViewById(id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.btnHosted;
      Button btnHosted = rootView.findViewById(id);
      if (btnHosted == null) {
        break missingId;
      }

      id = R.id.btnPinned;
      Button btnPinned = rootView.findViewById(id);
      if (btnPinned == null) {
        break missingId;
      }

      id = R.id.btnTodo;
      Button btnTodo = rootView.findViewById(id);
      if (btnTodo == null) {
        break missingId;
      }

      id = R.id.htab_collapse_toolbar;
      CollapsingToolbarLayout htabCollapseToolbar = rootView.findViewById(id);
      if (htabCollapseToolbar == null) {
        break missingId;
      }

      id = R.id.layout_last_work;
      CardView layoutLastWork = rootView.findViewById(id);
      if (layoutLastWork == null) {
        break missingId;
      }

      id = R.id.layout_last_work_progress;
      LinearLayout layoutLastWorkProgress = rootView.findViewById(id);
      if (layoutLastWorkProgress == null) {
        break missingId;
      }

      id = R.id.layout_learning_path;
      LinearLayout layoutLearningPath = rootView.findViewById(id);
      if (layoutLearningPath == null) {
        break missingId;
      }

      id = R.id.learning_path_name;
      TextView learningPathName = rootView.findViewById(id);
      if (learningPathName == null) {
        break missingId;
      }

      id = R.id.pagerCalendar;
      ViewPager pagerCalendar = rootView.findViewById(id);
      if (pagerCalendar == null) {
        break missingId;
      }

      id = R.id.scroll_tabs;
      HorizontalScrollView scrollTabs = rootView.findViewById(id);
      if (scrollTabs == null) {
        break missingId;
      }

      id = R.id.text_huddle_name;
      TextView textHuddleName = rootView.findViewById(id);
      if (textHuddleName == null) {
        break missingId;
      }

      id = R.id.text_last_work_progress;
      TextView textLastWorkProgress = rootView.findViewById(id);
      if (textLastWorkProgress == null) {
        break missingId;
      }

      // Requires the layout root to be a CoordinatorLayout; any other root type throws
      // ClassCastException here, only after all fifteen lookups succeed.
      return new FragmentDashboardBinding((CoordinatorLayout) rootView, btnBookmarks, btnCompleted,
          btnContinue, btnHosted, btnPinned, btnTodo, htabCollapseToolbar, layoutLastWork,
          layoutLastWorkProgress, layoutLearningPath, learningPathName, pagerCalendar, scrollTabs,
          textHuddleName, textLastWorkProgress);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry name, which the NullPointerException then carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
