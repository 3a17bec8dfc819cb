/*
 * Wraps a list of module slides with an introduction video. getSlides returns a fresh empty list
 * instead of null, so callers can iterate without a null check.
 */
package com.ralrovex.saleshoodlib.models;

import java.util.ArrayList;
import java.util.List;

public class SlideTemplate {

    private IntroductionVideo introductionVideo;

    private List<GenericModuleSlide> slides;

    public SlideTemplate(List<GenericModuleSlide> slides) {
        this.slides = slides;
    }

    public IntroductionVideo getIntroductionVideo() {
        return introductionVideo;
    }

    public List<GenericModuleSlide> getSlides() {
        return slides == null ? new ArrayList<>() : slides;
    }
}
