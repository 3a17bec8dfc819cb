/*
 * A banner that inflates a layout holding one text view and applies text, text color and text size
 * from DoneBannerStyle attributes. Every constructor calls initAttrs. The text and textColor
 * setters push their values straight into the inflated text view, so both can be changed again
 * later.
 */
package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ItemBannerToprightBinding

class TopRightBannerView : RelativeLayout {

  var text: String? = null
    set(value) {
      field = value
      binding.tvBanner.text = value
    }

  var textColor: Int = 0
    set(value) {
      field = value
      binding.tvBanner.setTextColor(value)
    }

  /**
   * Property initializers run before any constructor body, so binding is ready when initAttrs uses
   * it.
   */
  private val binding: ItemBannerToprightBinding = ItemBannerToprightBinding.inflate(LayoutInflater.from(context), this, true)

  constructor(context: Context) : super(context) {
    initAttrs(null)
  }

  constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
    initAttrs(attrs)
  }

  constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
    initAttrs(attrs)
  }

  private fun initAttrs(attrs: AttributeSet?) {
    val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.DoneBannerStyle)

    // Defaults to white when the attribute is absent, and assigning through the setter updates the
    // text view too.
    textColor = typedArray.getColor(R.styleable.DoneBannerStyle_bannerTextColor, ContextCompat.getColor(context, R.color.white))
    // The size is read in pixels and applied as COMPLEX_UNIT_PX so it is not scaled a second time;
    // it defaults to xSmallFontSize.
    binding.tvBanner.setTextSize(TypedValue.COMPLEX_UNIT_PX,
        typedArray.getDimensionPixelSize(R.styleable.DoneBannerStyle_bannerTextSize, resources.getDimensionPixelSize(R.dimen.xSmallFontSize)).toFloat())

    val bannerText = typedArray.getString(R.styleable.DoneBannerStyle_bannerText)
    // Missing or blank text leaves text null and keeps whatever text the inflated layout already
    // shows.
    if (!bannerText.isNullOrBlank()) {
      text = bannerText
    }

    // After recycle, the TypedArray must not be read again.
    typedArray.recycle()
  }
}
