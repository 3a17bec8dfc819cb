/*
 * Four screen orientations; isLandscape is true for both landscape variants.
 */
package com.ralrovex.common.presentation;

public enum ScreenOrientation {
    Landscape,
    Portrait,
    FlippedLandscape,
    FlippedPortrait;

    public final boolean isLandscape() {
        return this == Landscape || this == FlippedLandscape;
    }
}
