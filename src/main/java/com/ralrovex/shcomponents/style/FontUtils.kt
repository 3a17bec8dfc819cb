/*
 * Turns a style keyword into a typeface and a pixel text size on a TextView, and maps gravity
 * keywords to Gravity flags. setFontStyle resolves the keyword to a TextTypography entry and
 * passes that entry's FontStyle string to createFont. createFont picks one of the private loaders,
 * and each loader reads a bundled font resource on API 26 and later, or an asset file before that.
 * Nothing is cached or stored here, so every call asks the platform for the typeface again.
 */
package com.ralrovex.shcomponents.style

import android.content.Context
import android.graphics.Typeface
import android.os.Build
import android.util.TypedValue
import android.view.Gravity
import android.widget.TextView
import com.ralrovex.shcomponents.R

class FontUtils {
    companion object {
        fun setFontStyle(context: Context, style: String?, textView: TextView) {
            // Keywords match the StyleConstant strings case-sensitively, and "TitleSemiBold" alone
            // starts with a capital. Any unknown or null style falls back to Body, so "Title"
            // yields Body rather than Title.
            val typography = when (style) {
                "superLargeTitle" -> TextTypography.SuperLargeTitle
                "largeXXTitle" -> TextTypography.LargeXXTitle
                "largeXTitle" -> TextTypography.LargeXTitle
                "largeTitle" -> TextTypography.LargeTitle
                "title" -> TextTypography.Title
                "TitleSemiBold" -> TextTypography.TitleSemiBold
                "headline" -> TextTypography.Headline
                "subHeadline" -> TextTypography.SubHeadline
                "body" -> TextTypography.Body
                "bodySemiBold" -> TextTypography.BodySemiBold
                "subBody" -> TextTypography.SubBody
                "smallBody" -> TextTypography.SmallBody
                "bodyRegular" -> TextTypography.BodyRegular
                "subBodyRegular" -> TextTypography.SubBodyRegular
                "subBodyBold" -> TextTypography.SubBodyBold
                else -> TextTypography.Body
            }

            val font = createFont(context, typography.fontStyle.value)
            textView.typeface = font
            // getDimension already returns pixels scaled for the screen density, so the unit must
            // be PX; an SP unit here would scale the size a second time.
            textView.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(typography.fontSizeResId)
            )
        }

        fun createFont(context: Context, fontStyle: String?): Typeface {
            // Null, empty or whitespace-only input gives Medium, but any other unknown string
            // reaches the else branch and gives Regular. For example, "" and "heavy" end up with
            // different weights.
            if (fontStyle.isNullOrBlank()) {
                return createMediumFont(context)
            }
            return when (fontStyle) {
                FontStyle.Bold.value -> createBoldFont(context)
                FontStyle.SemiBold.value -> createSemiBoldFont(context)
                FontStyle.Medium.value -> createMediumFont(context)
                FontStyle.Regular.value -> createRegularFont(context)
                FontStyle.Light.value -> createLightFont(context)
                else -> createRegularFont(context)
            }
        }

        private fun createBoldFont(context: Context): Typeface {
            // Resources.getFont exists only from API 26 (O), so older devices load the same face
            // from the assets folder. The res/font file and the asset copy must therefore stay in
            // step.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_bold)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_bold.otf")
            }
        }

        private fun createSemiBoldFont(context: Context): Typeface {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_semi_bold)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_semi_bold.otf")
            }
        }

        private fun createSemiBoldItalicFont(context: Context): Typeface {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_semi_bold_italic)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_semi_bold_italic.otf")
            }
        }

        private fun createMediumFont(context: Context): Typeface {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_medium)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_medium.otf")
            }
        }

        private fun createRegularFont(context: Context): Typeface {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_regular)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_regular.otf")
            }
        }

        private fun createLightFont(context: Context): Typeface {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.resources.getFont(R.font.inter_light)
            } else {
                Typeface.createFromAsset(context.assets, "font/inter_light.otf")
            }
        }


        /**
         * Matching ignores case, and every check is an exact match. Any other string, such as
         * "top", leaves the current gravity unchanged. "left" and "right" also centre the text
         * vertically and use START/END, which swap sides in right-to-left layouts.
         */
        fun setGravity(gravity:String,textView: TextView){
            if(gravity.equals("center_vertical",true)){
                textView.gravity=Gravity.CENTER_VERTICAL
            }else if(gravity.equals("center_horizontal",true)){
                textView.gravity=Gravity.CENTER_HORIZONTAL
            }else if(gravity.equals("center",true)){
                textView.gravity= Gravity.CENTER

            }else if(gravity.equals("left",true)){
                textView.gravity=Gravity.START or Gravity.CENTER_VERTICAL

            }else if(gravity.equals("right",true)){
                textView.gravity=Gravity.END or Gravity.CENTER_VERTICAL

            }

        }




    }
}
