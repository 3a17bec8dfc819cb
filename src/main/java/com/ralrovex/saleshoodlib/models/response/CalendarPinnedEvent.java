/*
 * Gson wrapper that maps the JSON "pinned" array to a list of pinned calendar events.
 */
package com.ralrovex.saleshoodlib.models.response;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.HomeCalendar;

import java.util.List;

public class CalendarPinnedEvent {
    @SerializedName("pinned")
    private List<HomeCalendar> events;

    public List<HomeCalendar> getEvents() {
        return events;
    }
}
