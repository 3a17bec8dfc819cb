/*
 * Event object that signals a test summary refresh. isRefreshEvent compares the message type with
 * REFRESH_EVENT ignoring case, so any other string, or null, yields false.
 */
package com.ralrovex.saleshoodlib.models.eventBus;

public class HuddleTestSummaryMessageEvent {

    public interface HuddleTestSummaryEventType {
        String REFRESH_EVENT = "REFRESH_EVENT";
    }

    private String messageType;

    public HuddleTestSummaryMessageEvent(String messageType) {
        this.messageType = messageType;
    }

    public boolean isRefreshEvent() {
        return HuddleTestSummaryEventType.REFRESH_EVENT.equalsIgnoreCase(messageType);
    }
}
