/*
 * Pairs each text style with a dimension resource for its size and a FontStyle for its weight, and
 * FontUtils.setFontStyle reads both. Several entries share one size and differ only in weight; for
 * example, Headline, SubHeadline, Body, BodySemiBold and BodyRegular all use mediumFontSize.
 */
package com.ralrovex.shcomponents.style

import com.ralrovex.shcomponents.R

enum class TextTypography(val fontSizeResId: Int, val fontStyle: FontStyle) {
    SuperLargeTitle(R.dimen.superLargeFontSize, FontStyle.Bold),
    LargeXXTitle(R.dimen.xxLargeFontSize, FontStyle.Bold),
    LargeXTitle(R.dimen.xLargeFontSize, FontStyle.Bold),
    LargeTitle(R.dimen.largeFontSize, FontStyle.Bold),
    Title(R.dimen.xxMediumFontSize, FontStyle.Bold),
    TitleSemiBold(R.dimen.xxMediumFontSize,FontStyle.SemiBold),
    Headline(R.dimen.mediumFontSize, FontStyle.Bold),
    SubHeadline(R.dimen.mediumFontSize, FontStyle.SemiBold),
    Body(R.dimen.mediumFontSize, FontStyle.Medium),
    BodySemiBold(R.dimen.mediumFontSize,FontStyle.SemiBold),
    SubBody(R.dimen.smallFontSize,FontStyle.SemiBold),
    SmallBody(R.dimen.xSmallFontSize,FontStyle.Light),
    BodyRegular(R.dimen.mediumFontSize,FontStyle.Regular),
    SubBodyRegular(R.dimen.smallFontSize,FontStyle.Regular),
    SubBodyBold(R.dimen.smallFontSize, FontStyle.Bold),
}
