/*
 * Parses alert JSON into Event with Gson and checks the type chosen from alertType together with
 * alertName, the type string it reports, and notifyAt read as seconds.
 */
package com.ralrovex.saleshoodlib.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.utils.Constant;

import org.junit.Test;

/** How an alert of the activity feed is classified, and where it leads. */
public class EventTest {

    /**
     * A plain Gson with no adapters registered; the conversions checked below come from Event
     * itself.
     */
    private static Event event(String json) {
        return new Gson().fromJson(json, Event.class);
    }

    @Test
    public void extraAttemptAlertOpensTheTestModuleAndTimesAreSeconds() {
        Event extra = event("{\"alertType\":\"TestSubmission\",\"alertName\":\"Extra attempt granted\",\"notifyAt\":1700000000}");
        // TestSubmission together with this alert name is classified as an extra-attempt alert.
        assertEquals(Constant.AlertType.ALERT_EVENT_EXTRA_ATTEMPT, extra.getEventType());
        // The type string reported for this alert is "EventTest", not the raw "TestSubmission".
        assertEquals("EventTest", extra.getAlertTypeString());
        // 1700000000 seconds become 1700000000000 milliseconds in the Date.
        assertEquals(1700000000000L, extra.getNotifyAt().getTime());
        // No dueDate in the JSON gives null, not a default date.
        assertNull(extra.getDueDate());

        Event mention = event("{\"alertType\":\"Story\",\"alertName\":\"Mentioned in a comment\"}");
        // Story together with this alert name is a story mention, and its type string stays
        // "Story".
        assertEquals(Constant.AlertType.ALERT_STORY_MENTION, mention.getEventType());
        assertEquals("Story", mention.getAlertTypeString());
    }
}
