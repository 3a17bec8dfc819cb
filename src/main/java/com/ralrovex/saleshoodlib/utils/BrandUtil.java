/*
 * Applies theme colours from SettingManager to views: a stroke on an existing gradient background,
 * a border for text fields that depends on focus, and primary, secondary or brand text colours.
 */
package com.ralrovex.saleshoodlib.utils;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.managers.SettingManager;

public class BrandUtil {

   /**
    * The view's background must already be a GradientDrawable, or the cast throws
    * ClassCastException. strokeSize is in dp and is converted to pixels before the stroke is drawn
    * in the primary colour.
    */
   public static void setStroke(View v, int strokeSize) {
      ((GradientDrawable) v.getBackground()).setStroke(Utils.getPixelUnitFromDPUnit(strokeSize), SettingManager.getInstance().getPrimaryColor());
   }


   public static void setStatesForEditText(View v) {
      GradientDrawable backgroundGradientDrawableFocus = new GradientDrawable();
      backgroundGradientDrawableFocus.setShape(GradientDrawable.RECTANGLE);
      backgroundGradientDrawableFocus.setStroke(Utils.getPixelUnitFromDPUnit(1.0F),
              SettingManager.getInstance().getTextFieldBorderColorFocused());
      GradientDrawable backgroundGradientDrawableUnFocus = new GradientDrawable();
      backgroundGradientDrawableUnFocus.setShape(GradientDrawable.RECTANGLE);
      backgroundGradientDrawableUnFocus.setStroke(Utils.getPixelUnitFromDPUnit(1.0F),
              SettingManager.getInstance().getTextFieldBorderColorUnfocused());
      // StateListDrawable uses the first entry whose states match, in insertion order, so focused
      // must be added before enabled. A focused field matches both and gets the focused border. A
      // disabled field matches neither entry and draws no border.
      StateListDrawable states = new StateListDrawable();
      states.addState(new int[]{android.R.attr.state_focused}, backgroundGradientDrawableFocus);
      states.addState(new int[]{android.R.attr.state_enabled}, backgroundGradientDrawableUnFocus);
      v.setBackground(states);
   }

   public static void setPrimaryTextColor(TextView tv) {
      tv.setTextColor(SettingManager.getInstance().getTextColor());
   }

   public static void setSecondaryTextColor(TextView tv) {
      tv.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
   }

   public static void setPrimaryColor(TextView tv) {
      tv.setTextColor(SettingManager.getInstance().getPrimaryColor());
   }
}
