package com.ralrovex.saleshoodlib.models;

/**
 * URL of a pitch's medium-size image; there is no setter.
 */
public class PitchMediumImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
