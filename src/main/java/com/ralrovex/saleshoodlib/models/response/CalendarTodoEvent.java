package com.ralrovex.saleshoodlib.models.response;

import com.google.gson.annotations.SerializedName;
import com.ralrovex.saleshoodlib.models.HomeCalendar;

import java.util.List;

public class CalendarTodoEvent {
    @SerializedName("todo")
    private List<HomeCalendar> events;

    public List<HomeCalendar> getEvents() {
        return events;
    }
}
