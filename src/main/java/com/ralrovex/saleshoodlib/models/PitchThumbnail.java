/*
 * Wraps the URL set for a pitch thumbnail's image sizes.
 */
package com.ralrovex.saleshoodlib.models;

public class PitchThumbnail {
    private PitchThumbnailUrl thumbnailUrl;

    public PitchThumbnailUrl getThumbnailUrl() {
        return thumbnailUrl;
    }
}
