/*
 * Feeds queries into an AppCompat SearchView watched by SearchViewDebounce with a 300 ms window.
 * It advances the main looper's clock by hand to check exactly when the callback fires.
 */
package com.ralrovex.saleshoodlib.views.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.SearchView;
import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The search fields report the query once typing pauses. */
@RunWith(RobolectricTestRunner.class)
public class SearchViewDebounceTest {

    @Test
    public void onlyTheQueryLeftAfterThePauseIsReportedAndSubmitReportsAtOnce() {
        // SearchView needs an AppCompat theme to inflate its layout.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(),
                androidx.appcompat.R.style.Theme_AppCompat_Light);
        SearchView searchView = new SearchView(context);
        List<String> reported = new ArrayList<>();
        SearchViewDebounce.create(searchView).watch(reported::add, 300);

        searchView.setQuery("d", false);
        // Each change restarts the 300 ms wait, and "d" and "de" are each replaced after only 200
        // ms, so neither is reported.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        searchView.setQuery("de", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        searchView.setQuery("deal", false);
        // At 299 ms after "deal" nothing has been reported yet; the next 1 ms reaches 300 ms and
        // reports it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(299));
        assertTrue(reported.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("deal"), reported);

        // A submit reports the query at once, without any idling.
        searchView.setQuery("deals", true);
        assertEquals(Arrays.asList("deal", "deals"), reported);
        // A full second later there is still no second, delayed report of the submitted query.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Arrays.asList("deal", "deals"), reported);
    }
}
