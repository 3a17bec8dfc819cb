/*
 * Declares a callback taking the dialog, one selected color and an array of colors.
 */
package jp.wasabeef.richeditor.builder;

import android.content.DialogInterface;

public interface ColorPickerClickListener {
    void onClick(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
