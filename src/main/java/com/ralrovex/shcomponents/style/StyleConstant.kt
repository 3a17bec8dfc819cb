/*
 * Holds the style keywords that FontUtils.setFontStyle accepts. Each value must match its branch
 * there exactly, including case, or the text silently falls back to Body styling.
 */
package com.ralrovex.shcomponents.style

const val STYLE_SUPER_LARGE_TITLE = "superLargeTitle"
const val STYLE_LARGE_XX_TITLE = "largeXXTitle"
const val STYLE_LARGE_X_TITLE = "largeXTitle"
const val STYLE_LARGE_TITLE = "largeTitle"
const val STYLE_TITLE = "title"
const val STYLE_TITLE_SEMI_BOLD = "TitleSemiBold"
const val STYLE_HEADLINE = "headline"
const val STYLE_SUB_HEADLINE = "subHeadline"
const val STYLE_BODY = "body"
const val STYLE_BODY_SEMI_BOLD = "bodySemiBold"
const val STYLE_SUB_BODY = "subBody"
const val STYLE_SMALL_BODY ="smallBody"
const val  STYLE_BODY_REGULAR ="bodyRegular"
const val STYLE_SUB_BODY_REGULAR="subBodyRegular"
const val STYLE_SUB_BODY_BOLD="subBodyBold"
