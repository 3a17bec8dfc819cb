/*
 * Renders three tabs into a SlidingFragmentTab through a SlidingTabRenderer and taps one. It then
 * moves the selection as a screen would and redraws, checking which tab the listener gets, the
 * selected state, the title colours and the badges.
 */
package com.ralrovex.saleshoodlib.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.SlidingTab;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The tab strip of Home and of the pitch screen. */
@RunWith(RobolectricTestRunner.class)
public class SlidingFragmentTabTest {

    /**
     * The title is gray when unselected and blue when selected, and both states use the same icon.
     */
    private static SlidingTab tab(int type, String name) {
        SlidingTab tab = new SlidingTab(type, R.drawable.ic_launcher, name, Color.GRAY);
        tab.setSelectedResource(R.drawable.ic_launcher, Color.BLUE);
        return tab;
    }

    @Test
    public void tappedTabGoesToTheListenerAndRedrawShowsSelectionAndCappedBadges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SlidingFragmentTab strip = new SlidingFragmentTab(activity);
        activity.setContentView(strip);
        // Tells the strip which layout each tab inflates and the ids of its title, icon and badge
        // views.
        strip.setCustomTabView(R.layout.layout_tabview, R.id.tv_tabtitle, R.id.img_tabicon, R.id.tv_badge);
        List<SlidingTab> tabs = Arrays.asList(tab(1, "Home"), tab(2, "Library"), tab(3, "Inbox"));
        tabs.get(0).setSelected(true);
        // 120 is over the badge cap and must show as "99+".
        tabs.get(2).updateBadgeCount(120);
        List<SlidingTab> tapped = new ArrayList<>();
        strip.setTabItemRenderer(new SlidingTabRenderer(tabs, tapped::add));

        // The tab views are the children of the strip's first child.
        ViewGroup row = (ViewGroup) strip.getChildAt(0);
        assertEquals(3, row.getChildCount());
        row.getChildAt(1).performClick();
        // The listener receives the tapped tab itself; the test then moves the selection on its
        // own, as the screens do.
        assertEquals(Arrays.asList(tabs.get(1)), tapped);

        // What the screens do on a tap: move the selection and redraw.
        tabs.get(0).setSelected(false);
        tabs.get(1).setSelected(true);
        // Called with 0, the tab that was selected, and 1, the tapped tab.
        strip.selectTab(0, 1);
        strip.redrawTabs();

        assertFalse(row.getChildAt(0).isSelected());
        assertTrue(row.getChildAt(1).isSelected());
        assertEquals(Color.BLUE, ((TextView) row.getChildAt(1).findViewById(R.id.tv_tabtitle)).getCurrentTextColor());
        assertEquals(Color.GRAY, ((TextView) row.getChildAt(0).findViewById(R.id.tv_tabtitle)).getCurrentTextColor());
        TextView inboxBadge = row.getChildAt(2).findViewById(R.id.tv_badge);
        assertEquals(View.VISIBLE, inboxBadge.getVisibility());
        assertEquals("99+", inboxBadge.getText().toString());
        // A tab with no badge count hides its badge view.
        assertEquals(View.GONE, row.getChildAt(0).findViewById(R.id.tv_badge).getVisibility());
    }
}
