package com.ralrovex.saleshoodlib.models;

/**
 * URL of a pitch's small-size image; there is no setter.
 */
public class PitchSmallImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
