package com.ralrovex.saleshoodlib.models;

/**
 * Header row of the calendar list. Id -2 marks the placeholder shown when there are no events.
 */
public class CalendarSection extends Section {

    public CalendarSection(String name) {
        super(name, null);
    }
}
