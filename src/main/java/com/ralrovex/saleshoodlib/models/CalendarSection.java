package com.ralrovex.saleshoodlib.models;

/**
 * Header row of the calendar list. The name may be styled text (the no-event text is a
 * SpannableString), so it is kept as a CharSequence. Id -2 marks the placeholder shown when there
 * are no events.
 */
public class CalendarSection {
    private final CharSequence mName;
    private int mId;

    public CalendarSection(CharSequence name) {
        mName = name;
    }

    public CharSequence getName() {
        return mName;
    }

    public int getId() {
        return mId;
    }

    public void setId(int id) {
        mId = id;
    }
}
