package com.ralrovex.shcomponents.utils

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import com.ralrovex.shcomponents.R

/**
 * Enumeration to make it easier to standardize the usage for Downloadable files colors and
 * thumbnail images across the porject
 */
enum class SHFileThumbnail (
    @ColorRes val colorResId: Int,
    @DrawableRes val drawableResId: Int
) {
    /**
     * Each constant pairs one color resource id with one drawable resource id. Both must be
     * resolved through a Context, for example ResourceGetter.getColor(colorResId).
     */
    IMAGE_CONTENT(
        R.color.purple_image_file,
        R.drawable.ic_file_image
    ),
    EXCEL_CONTENT(
        R.color.green_excel_file,
        R.drawable.ic_file_excel
    ),
    AUDIO_CONTENT(
        R.color.green_audio_file,
        R.drawable.ic_file_audio
    ),
    FOLDER_CONTENT(
        R.color.blue_folder_file,
        R.drawable.ic_file_folder
    ),
    WORD_CONTENT(
        R.color.blue_word_file,
        R.drawable.ic_file_word
    ),
    TEXT_CONTENT(
        R.color.yellow_text_file,
        R.drawable.ic_file_text
    ),
    CODE_CONTENT(
        R.color.dark_blue_code_file,
        R.drawable.ic_file_code
    ),
    PDF_CONTENT(
        R.color.red_pdf_file,
        R.drawable.ic_file_pdf
    ),
    VIDEO_CONTENT(
        R.color.green_video_file,
        R.drawable.ic_file_video
    ),
    ZIP_CONTENT(
        R.color.gray_zip_file,
        R.drawable.ic_file_zip
    ),
    URL_CONTENT(
        R.color.blue_url_file,
        R.drawable.ic_file_url
    ),
    POWERPOINT_CONTENT(
        R.color.orange_power_point_file,
        R.drawable.ic_file_ppt
    ),
    FAQ_CONTENT(
        R.color.brown_faq_file,
        R.drawable.ic_file_faq
    ),
    REPORT_CONTENT(
        R.color.purple_report_file,
        R.drawable.ic_file_report
    ),
    /**
     * The declaration order fixes ordinal and entry order, so inserting a constant above an
     * existing one shifts the ordinals of the constants after it.
     */
    PITCH_CONTENT(
        R.color.gray_pitch_file,
        R.drawable.ic_file_pitch
    );

    // Kotlin callers read the ids through getter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property getters.
    @JvmName("colorResIdOf") @ColorRes fun getColorResId(): Int = colorResId
    @JvmName("drawableResIdOf") @DrawableRes fun getDrawableResId(): Int = drawableResId
}
