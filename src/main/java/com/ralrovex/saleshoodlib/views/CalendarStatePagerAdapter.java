/*
 * Supplies the dashboard's tab pages to a ViewPager through FragmentStatePagerAdapter. Each page
 * fragment is created the first time its tab constant is requested, and that same instance is
 * returned afterwards. The tab count comes from the current user: five for manager-and-above
 * users, four for everyone else. Positions past the fourth are therefore only requested for those
 * users. Failures while restoring saved state are swallowed instead of propagating.
 */
package com.ralrovex.saleshoodlib.views;

import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.ui.main.dashboard.bookmark.DashboardBookmarksPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.completed.DashboardCompletedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.hosted.DashboardHostedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.pinned.DashboardPinnedPageFragment;
import com.ralrovex.saleshoodlib.ui.main.dashboard.todo.DashboardTodoPageFragment;
import com.ralrovex.saleshoodlib.utils.Constant;

public class CalendarStatePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * getCount returns one of these two values. Which tab falls outside MIN_TABS depends on the
     * values of the FeatureTab constants.
     */
    private final int MIN_TABS = 4;
    private final int MAX_TABS = 5;

    /**
     * One cached fragment per tab, each null until its tab is first requested.
     */
    private DashboardPinnedPageFragment calendarPinnedPageFragment;
    private DashboardCompletedPageFragment calendarCompletedPageFragment;
    private DashboardTodoPageFragment calendarTodoPageFragment;
    private DashboardHostedPageFragment calendarHostedPageFragment;
    private DashboardBookmarksPageFragment calendarBookmarksPageFragment;

    public CalendarStatePagerAdapter(@NonNull FragmentManager fm) {
        super(fm);
    }

    @Override
    @Nullable
    public Fragment getItem(int position) {
        // Positions are matched against FeatureTab constants, so those constants must equal the
        // pager positions 0 to getCount()-1. A position that matches no constant falls through and
        // yields null.
        switch (position) {
            case Constant.FeatureTab.TAB_TO_DO:
                if (calendarTodoPageFragment == null) {
                    calendarTodoPageFragment = new DashboardTodoPageFragment();
                }
                return calendarTodoPageFragment;
            case Constant.FeatureTab.TAB_BOOKMARKS:
                if (calendarBookmarksPageFragment == null) {
                    calendarBookmarksPageFragment = new DashboardBookmarksPageFragment();
                }
                return calendarBookmarksPageFragment;
            case Constant.FeatureTab.TAB_PINNED:
                if (calendarPinnedPageFragment == null) {
                    calendarPinnedPageFragment = new DashboardPinnedPageFragment();
                }
                return calendarPinnedPageFragment;
            case Constant.FeatureTab.TAB_COMPLETED:
                if (calendarCompletedPageFragment == null) {
                    calendarCompletedPageFragment = new DashboardCompletedPageFragment();
                }
                return calendarCompletedPageFragment;
            case Constant.FeatureTab.TAB_HOSTED_BY_ME:
                if (calendarHostedPageFragment == null) {
                    calendarHostedPageFragment = new DashboardHostedPageFragment();
                }
                return calendarHostedPageFragment;
        }
        return null;
    }

    @Override
    public int getCount() {
        // Evaluated on every call, so the count follows whichever user the user manager holds at
        // that moment. This requires a user to be loaded before the pager asks for its count.
        boolean isManagerAndAbove = AppManager.getInstance().getUserManager().getUser().isManagerAndAbove();

        return isManagerAndAbove ? MAX_TABS : MIN_TABS;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // Catching Exception keeps a failed restore from reaching the caller. Whatever the base
        // class did before throwing is left in place.
        try {
            super.restoreState(state, loader);
        } catch (Exception e) {
            // failures while restoring the saved state are ignored
        }
    }
}
