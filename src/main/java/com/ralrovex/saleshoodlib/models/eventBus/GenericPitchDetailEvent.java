/*
 * Event object naming one of three pitch detail actions. Each static factory builds an instance
 * for one PitchEventType, and the is...Event checks compare by identity so a receiver can branch
 * on the type. An instance built through the public constructor with null matches no check.
 */
package com.ralrovex.saleshoodlib.models.eventBus;

public class GenericPitchDetailEvent {

    private PitchEventType pitchEventType;

    public static GenericPitchDetailEvent showNextEventViewInstance() {
        return new GenericPitchDetailEvent(PitchEventType.SHOW_NEXT_EVENT_VIEW);
    }

    public static GenericPitchDetailEvent showNextEventButtonInstance() {
        return new GenericPitchDetailEvent(PitchEventType.SHOW_NEXT_EVENT_BUTTON);
    }

    public static GenericPitchDetailEvent displayTabContentInstance() {
        return new GenericPitchDetailEvent(PitchEventType.DISPLAY_TAB_CONTENT);
    }

    public GenericPitchDetailEvent(PitchEventType pitchEventType) {
        this.pitchEventType = pitchEventType;
    }

    public boolean isShowNextEventButtonEvent() {
        return pitchEventType == PitchEventType.SHOW_NEXT_EVENT_BUTTON;
    }

    public boolean isShowNextEventViewEvent() {
        return pitchEventType == PitchEventType.SHOW_NEXT_EVENT_VIEW;
    }

    public boolean isDisplayTabContentViewEvent() {
        return pitchEventType == PitchEventType.DISPLAY_TAB_CONTENT;
    }

    /**
     * Each constant currently pairs with one factory and one check. A new constant has neither
     * until one is written for it.
     */
    public enum PitchEventType {
        SHOW_NEXT_EVENT_BUTTON,
        SHOW_NEXT_EVENT_VIEW,
        DISPLAY_TAB_CONTENT
    }

}
