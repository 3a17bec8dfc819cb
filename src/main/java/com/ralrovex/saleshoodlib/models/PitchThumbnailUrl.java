/*
 * Groups the original, medium and small image entries of one pitch thumbnail, and each entry has
 * its own getter.
 */
package com.ralrovex.saleshoodlib.models;

public class PitchThumbnailUrl {
    private PitchOriginalImage original;
    private PitchMediumImage medium;
    private PitchSmallImage small;

    public PitchOriginalImage getOriginal() {
        return original;
    }

    public PitchMediumImage getMedium() {
        return medium;
    }

    public PitchSmallImage getSmall() {
        return small;
    }
}
