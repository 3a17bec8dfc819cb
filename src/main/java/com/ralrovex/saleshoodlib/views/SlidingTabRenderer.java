package com.ralrovex.saleshoodlib.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.models.SlidingTab;

import java.util.List;

/**
 * Supplies the tabs of a SlidingFragmentTab and draws each one: title and icon in the colours of
 * the tab's current state, and the unread badge. A tap on a tab is passed to the listener, which
 * decides whether to switch screens.
 */
public class SlidingTabRenderer {

    private static final int MAX_BADGE_COUNT = 99;

    public interface SlidingTabListener {
        void setCurrentTab(SlidingTab tab);
    }

    private List<SlidingTab> tabs;
    private final SlidingTabListener listener;

    public SlidingTabRenderer(List<SlidingTab> tabs, SlidingTabListener listener) {
        this.tabs = tabs;
        this.listener = listener;
    }

    /**
     * Replaces the tabs; the tab strip rebuilds its views when the renderer is set again.
     */
    public void setTabList(List<SlidingTab> tabs) {
        this.tabs = tabs;
    }

    int getCount() {
        return tabs == null ? 0 : tabs.size();
    }

    SlidingTab getTab(int position) {
        return tabs.get(position);
    }

    /**
     * Any of the child views may be null when the tab layout does not have it.
     */
    void renderTab(View tabView, TextView titleView, ImageView iconView, TextView badgeView, int position) {
        SlidingTab tab = getTab(position);
        tabView.setSelected(tab.isSelected());
        tabView.setContentDescription(tab.getName());
        if (titleView != null) {
            titleView.setText(tab.getName());
            titleView.setTextColor(tab.getTextColor());
        }
        if (iconView != null) {
            iconView.setImageResource(tab.getIconResource());
        }
        if (badgeView != null) {
            int count = tab.getBadgeCount();
            if (count > 0) {
                // For example, 120 unread shows as "99+".
                badgeView.setText(count > MAX_BADGE_COUNT ? MAX_BADGE_COUNT + "+" : String.valueOf(count));
                badgeView.setVisibility(View.VISIBLE);
            } else {
                badgeView.setVisibility(View.GONE);
            }
        }
    }

    void onTabClicked(int position) {
        if (listener != null && position >= 0 && position < getCount()) {
            listener.setCurrentTab(getTab(position));
        }
    }
}
