/*
 * Shows one agenda module as a block with a type label, a name, a progress-coloured status bar and
 * a row of lozenge views. The layout is inflated and attached while the view is being built, and
 * each property setter pushes its value into the bound views. Setting progress recolours the
 * status bar and passes the same value to the module-type icon. Setting lozenges replaces the
 * row's contents or hides the row.
 */
package com.ralrovex.shcomponents.huddle.overview

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.ralrovex.shcomponents.R
import com.ralrovex.shcomponents.databinding.HuddleAgendaBlockViewBinding
import com.ralrovex.shcomponents.textviews.LozengeTextView

class HuddleAgendaModuleBlockView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    RelativeLayout(context, attrs, defStyleAttr) {

    constructor(context: Context, attrs: AttributeSet) : this(context, attrs, 0)

    constructor(context: Context) : this(context, null, 0)

    /**
     * This runs before the binding initializer below, so initLayout cannot use binding.
     */
    init {
        initLayout(attrs)
    }

    private fun initLayout(attrs: AttributeSet?) {
    }

    /**
     * The layout is inflated as soon as the view is built. After that, every setter can write to
     * the bound views directly.
     */
    private val binding = HuddleAgendaBlockViewBinding.inflate(LayoutInflater.from(context), this, true)

    var progress = 0
        set(value) {
            field = value
            renderProgressStatusColor()
            binding.icModuleType.setIconColorByProgress(value)
        }

    /**
     * These colours are resolved once, on the first progress assignment that needs them.
     */
    private val green by lazy { ContextCompat.getColor(context, R.color.green_400) }
    private val blue by lazy { ContextCompat.getColor(context, R.color.blue_500) }
    private val lightGray by lazy { ContextCompat.getColor(context, R.color.dark_blue_200) }

    private fun renderProgressStatusColor() {

        // Only the exact values 100 and 0 get their own colour: 100 gives green and 0 gives light
        // gray. Any other value, such as 50, -5 or 120, gives blue.
        val tintList = when (progress) {
            100 -> ColorStateList.valueOf(green)
            0 -> ColorStateList.valueOf(lightGray)
            else -> ColorStateList.valueOf(blue)
        }

        binding.vProgressStatus.setBackgroundTintList(tintList)
    }

    var moduleType: String = ""
        set(value) {
            field = value
            binding.tvModuleType.text = value
        }

    var moduleName: String = ""
        set(value) {
            field = value
            binding.tvModuleName.text = value
        }

    /**
     * An empty list hides the container but leaves any earlier views inside it. A non-empty list
     * clears the container and adds each view in order. Each view passed in must have no parent
     * yet, or Android's addView throws.
     */
    var lozenges: List<LozengeTextView> = ArrayList()
        set(value) {
            field = value
            if (value.isEmpty()) {
                binding.flLozenges.visibility = View.GONE
            }
            else {
                binding.flLozenges.removeAllViews()
                binding.flLozenges.visibility = View.VISIBLE
                value.forEach {
                    binding.flLozenges.addView(it)
                }
            }
        }

    /**
     * These expose the bound views so callers can style them or attach listeners themselves.
     */
    val tvModuleName get() = binding.tvModuleName

    val ivChevron get() = binding.ivChevron

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignProgress") fun setProgress(value: Int) { progress = value }
    @JvmName("assignModuleType") fun setModuleType(value: String) { moduleType = value }
    @JvmName("assignModuleName") fun setModuleName(value: String) { moduleName = value }
    @JvmName("assignLozenges") fun setLozenges(value: List<LozengeTextView>) { lozenges = value }
}
