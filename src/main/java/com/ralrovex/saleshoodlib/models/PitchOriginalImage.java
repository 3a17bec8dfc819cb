/*
 * Holds the URL of a pitch thumbnail's original-size image.
 */
package com.ralrovex.saleshoodlib.models;

public class PitchOriginalImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
