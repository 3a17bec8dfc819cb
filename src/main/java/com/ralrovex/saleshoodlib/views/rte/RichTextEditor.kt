/*
 * Wraps an AztecText rich-text editor in a FrameLayout with a formatting toolbar, a send button
 * and a font-format panel for choosing a heading level or a text colour. Construction reads the
 * styled attributes, inflates the layout and wires the listeners. After that, selection changes in
 * the editor flow back into the toolbar buttons, heading list and colour list through
 * highlightAppliedStyles, while taps on those controls push formatting into the editor. The
 * isSyncingSelection flag keeps this two-way path from looping, because while it is set, heading
 * and colour picks only move the check marks. Once a remembered key is set, the editor's HTML is
 * loaded from a StorageMap shared by all instances and written back when the view is detached.
 */
package com.ralrovex.saleshoodlib.views.rte

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.core.widget.NestedScrollView

import com.ralrovex.core.kotlin.getInflater
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.utils.StorageMap
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.shcomponents.views.rte.IRTEToolbarAction
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener
import com.ralrovex.shcomponents.views.rte.RTEToolbarActionType
import com.ralrovex.shcomponents.views.rte.RteHeading

import org.wordpress.aztec.AztecText
import org.wordpress.aztec.AztecTextFormat
import org.wordpress.aztec.ITextFormat
import org.wordpress.aztec.plugins.CssColorPlugin
import org.wordpress.aztec.spans.AztecColorSpan
import org.wordpress.aztec.util.CleaningUtils

class RichTextEditor : FrameLayout {
    /**
     * Read lazily, so the lookup happens on first use rather than during construction;
     * animateVisibility uses it as the fade length.
     */
    private val animationDuration by lazy { resources.getInteger(android.R.integer.config_mediumAnimTime) }
    /**
     * Holds an index into headingList, which is also the tag of the matching option view; 0 is the
     * plain paragraph entry, so it matches the check mark shown when the list is built.
     */
    private var lastSelectedHeadingIndex = 0
    /**
     * Holds an index into colorList and the tag of the matching swatch view; 0 is the first
     * colour.
     */
    private var lastSelectedColorIndex = 0
    /**
     * True only while highlightAppliedStyles mirrors the editor selection into the pickers, so
     * handleSelectedHeading and handleSelectedColor do not re-apply a style the text already has.
     */
    private var isSyncingSelection = false
    /**
     * Assigned in initView and read by nearly every method, so no method may run before initView
     * finishes.
     */
    private lateinit var rootLayout: View
    /**
     * Key under which this editor's HTML is stored in rememberedCachedMap.
     */
    private var rememberedKey: String? = null
    /**
     * Setting a key also turns autoSave on and immediately replaces the editor content with any
     * stored HTML. A null or empty key still turns autoSave on, but nothing is then loaded or
     * saved, because both paths require a non-empty key.
     */
    fun setRememberedKey(value: String?) {
            rememberedKey = value
            autoSave = true
            setupRememberedData()
        }
    /**
     * Becomes true only through setRememberedKey; while false, onDetachedFromWindow stores
     * nothing.
     */
    private var autoSave = false

    /**
     * The cache map lives here, so one StorageMap is shared by every RichTextEditor in the
     * process.
     */
    companion object {
        private var PREFERENCE_KEY = "RichTextEditor"
        var rememberedCachedMap: StorageMap? = null

        /**
         * Creates the map at most once. Later calls return early, so the context from the first
         * call is the one the map keeps.
         */
        fun setupCacheMap(context: Context) {
            if (rememberedCachedMap != null) return

            rememberedCachedMap = StorageMap(context, PREFERENCE_KEY)
        }

        /**
         * Creates the map first if needed, so clearing works even before any editor has been
         * constructed.
         */
        fun clearCache(context: Context) {
            setupCacheMap(context = context)
            rememberedCachedMap?.clear()
        }
    }

    /**
     * Every constructor ends in initView; this one passes null attrs, so each attribute read falls
     * back to its default.
     */
    constructor(context: Context) : super(context) {
        initView(null)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(attrs)
    }

    /**
     * Receives the trimmed HTML when send is tapped; a true return value triggers the "submitting"
     * toast.
     */
    private var rteToolbarListener: IRTEToolbarClickListener? = null
    fun setRteToolbarListener(listener: IRTEToolbarClickListener?) { rteToolbarListener = listener }

    /**
     * Order matters: a colour's position is its swatch tag and the value stored in
     * lastSelectedColorIndex. selectColorItem maps an editor colour back to a position by exact
     * int equality.
     */
    private val colorList: List<Int> by lazy {
        val context = this.context
        listOf(
            ContextCompat.getColor(context, R.color.blackRteFont),
            ContextCompat.getColor(context, R.color.redRteFont),
            ContextCompat.getColor(context, R.color.orangeRteFont),
            ContextCompat.getColor(context, R.color.yellowRteFont),
            ContextCompat.getColor(context, R.color.greenRteFont),
            ContextCompat.getColor(context, R.color.mintRteFont),
            ContextCompat.getColor(context, R.color.lightBlueRteFont),
            ContextCompat.getColor(context, R.color.blueRteFont),
            ContextCompat.getColor(context, R.color.purpleRteFont),
            ContextCompat.getColor(context, R.color.pinkRteFont)
        )
    }
    /**
     * Position 0 is the plain paragraph entry, explicitly not bold. Positions are the tags of the
     * heading option views, and each headingValue here is one that getApplyingHeading can return.
     */
    private val headingList: List<RteHeading> by lazy {
        listOf(
            RteHeading(
                R.string.rte_heading_normal,
                R.dimen.rte_heading_normal_text_size,
                AztecTextFormat.FORMAT_PARAGRAPH,
                false
            ),
            RteHeading(
                R.string.rte_heading_1,
                R.dimen.rte_heading_1_text_size,
                AztecTextFormat.FORMAT_HEADING_1
            ),
            RteHeading(
                R.string.rte_heading_2,
                R.dimen.rte_heading_2_text_size,
                AztecTextFormat.FORMAT_HEADING_2
            ),
            RteHeading(
                R.string.rte_heading_3,
                R.dimen.rte_heading_3_text_size,
                AztecTextFormat.FORMAT_HEADING_3
            ),
            RteHeading(
                R.string.rte_heading_4,
                R.dimen.rte_heading_4_text_size,
                AztecTextFormat.FORMAT_HEADING_4
            ),
            RteHeading(
                R.string.rte_heading_5,
                R.dimen.rte_heading_5_text_size,
                AztecTextFormat.FORMAT_HEADING_5
            ),
            RteHeading(
                R.string.rte_heading_6,
                R.dimen.rte_heading_6_text_size,
                AztecTextFormat.FORMAT_HEADING_6
            )
        )
    }

    /**
     * The order matters: attributes are read and recycled before inflation, pickers and toolbar
     * buttons are built before the editor listeners that refer to them, and cache setup and the
     * remembered-data load come last.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun initView(attrs: AttributeSet?) {
        val attribute = context.obtainStyledAttributes(attrs, R.styleable.RichTextEditor)

        val backgroundColor =
            attribute.getColor(R.styleable.RichTextEditor_rteBackgroundColor, Color.WHITE)
        val hintText = attribute.getString(R.styleable.RichTextEditor_rteHintText)
        val background = attribute.getDrawable(R.styleable.RichTextEditor_rteBackground)
        val marginStart = attribute.getDimensionPixelSize(R.styleable.RichTextEditor_rteMarginStart, 0)
        // When the attribute is absent, the hint and text colours default to values from the
        // SettingManager singleton.
        val hintTextColor = attribute.getColor(
            R.styleable.RichTextEditor_rteHintTextColor,
            SettingManager.getInstance().secondaryTextColor
        )
        val textColor = attribute.getColor(
            R.styleable.RichTextEditor_rteTextColor,
            SettingManager.getInstance().textColor
        )
        val textSize = attribute.getDimensionPixelSize(
            R.styleable.RichTextEditor_rteTextSize,
            resources.getDimensionPixelSize(R.dimen.xxMediumFontSize)
        )
        val minHeight = attribute.getDimensionPixelSize(R.styleable.RichTextEditor_rteEditorMinHeight, 0)
        val fontFamily = attribute.getResourceId(R.styleable.RichTextEditor_rteFontFamily, R.font.inter_regular)

        // Every attribute is copied into a local above, because the TypedArray must not be read
        // after recycle.
        attribute.recycle()

        // With a non-null parent, View.inflate attaches the layout to this FrameLayout and returns
        // this same view. rootLayout.findViewById and findViewById therefore search the same tree.
        rootLayout = View.inflate(context, R.layout.layout_richtext_editor, this)

        background?.let {
            rootLayout.findViewById<RelativeLayout>(R.id.rlEditorOutline).background =
                it
        }

        // A margin of 0 keeps the start margins from the inflated layout.
        if (marginStart != 0) {
            this.setMarginStart(marginStart)
        }

        // Besides binding actions, this disables the send button until the editor holds text.
        this.setupToolbarButtons()
        this.setupFontFormatView()

        rootLayout.findViewById<RelativeLayout>(R.id.vToolbar).setBackgroundColor(backgroundColor)

        val editor = rootLayout.findViewById<AztecText>(R.id.editor)
        editor.setLinkTapEnabled(false)
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize has already converted the size to
        // pixels.
        editor.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            textSize.toFloat()
        )

        // A min height of 0 leaves the editor's default height and gravity as they are.
        if (minHeight != 0) {
            editor.minimumHeight = minHeight
            editor.gravity = Gravity.CENTER_VERTICAL
        }

        editor.hint = hintText
        editor.plugins.add(CssColorPlugin())
        editor.setHintTextColor(hintTextColor)
        editor.setTextColor(textColor)
        // Adds no extra pixels between lines and keeps the editor's current multiplier.
        editor.setLineSpacing(0f, editor.lineSpacingMultiplier)
        editor.typeface = ResourcesCompat.getFont(editor.context, fontFamily)

        // Only afterTextChanged does work. Send is enabled whenever the text is not blank, so text
        // made only of spaces, such as "   ", keeps it disabled.
        editor.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                rootLayout.findViewById<ImageButton>(R.id.btnSend).isEnabled =
                    !editor.text.isNullOrBlank()
            }
        })

        // This is the entry point for syncing the toolbar, heading and colour pickers with
        // whatever is under the cursor or selection.
        editor.setOnSelectionChangedListener(object : AztecText.OnSelectionChangedListener {
            override fun onSelectionChanged(selStart: Int, selEnd: Int) {
                this@RichTextEditor.highlightAppliedStyles(selStart, selEnd)
            }
        })

        // The toolbar fades in on focus and hides on blur. When focus arrives while the font panel
        // is open, the panel is closed, which also shows the keyboard.
        editor.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            animateVisibility(rootLayout.findViewById<RelativeLayout>(R.id.vToolbar), hasFocus)

            if (hasFocus) {
                val vFontFormat = rootLayout.findViewById<LinearLayout>(R.id.vFontFormat)
                if (vFontFormat.isVisible) {
                    this.toggleFontFormatViewVisibility()
                }
            }
        }

        // Back on the keyboard clears focus, which in turn hides the toolbar through the focus
        // listener.
        editor.setOnImeBackListener(object : AztecText.OnImeBackListener {
            override fun onImeBack() {
                editor.clearFocus()
            }

        })

        // Returning false lets the editor still handle the touch, for example to place the cursor.
        // The open panel is closed only if the editor already had focus.
        editor.setOnTouchListener { v, event ->
            if (editor.hasFocus()) {
                val vFontFormat = rootLayout.findViewById<LinearLayout>(R.id.vFontFormat)

                if (vFontFormat.isVisible) {
                    this.toggleFontFormatViewVisibility()
                }
            }
            false
        }

        // Closes the keyboard, clears focus (hiding the toolbar) and closes the panel before
        // handing the trimmed formatted HTML to the listener. With no listener set, the tap does
        // nothing further.
        rootLayout.findViewById<ImageButton>(R.id.btnSend).setOnClickListener {
            Utils.closeKeyboard(rootLayout.findViewById<AztecText>(R.id.editor))
            rootLayout.findViewById<AztecText>(R.id.editor).clearFocus()
            if (rootLayout.findViewById<LinearLayout>(R.id.vFontFormat).isVisible) {
                this.toggleFontFormatViewVisibility()
            }

            rteToolbarListener?.let {
                if (it.onSendButtonClicked(rootLayout.findViewById<AztecText>(R.id.editor).toFormattedHtml().trim())) {
                    // The toast is posted 100 ms later instead of shown at once.
                    rootLayout.postDelayed({
                        Utils.showShortToast(
                            context,
                            resources.getString(R.string.general_comment_submitting)
                        )
                    }, 100)
                }
            }
        }
        // The map must exist before setupRememberedData runs. During construction autoSave is
        // still false, so that call loads nothing.
        setupCacheMap(this.context)
        setupRememberedData()
    }

    /**
     * Clears every toolbar selection and disables send, selects the paragraph heading and the
     * first colour, scrolls both pickers back to their start and empties the editor. The heading
     * and colour picks go through the normal handlers, so if they change, they also toggle
     * formatting in the editor.
     */
    fun resetToDefault() {
        this.setupToolbarButtons()
        val headingCheck =
            rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions)
                .findViewWithTag<View>(0).findViewById<ImageView>(R.id.ivHeadingSelected)
        this.selectHeading(0, headingCheck)
        val colorCheck =
            rootLayout.findViewById<LinearLayout>(R.id.llColorsOptions)
                .findViewWithTag<View>(0).findViewById<ImageView>(R.id.ivColorSelected)
        this.selectColor(0, colorCheck)
        rootLayout.findViewById<NestedScrollView>(R.id.svHeadingSelector).smoothScrollTo(0, 0)
        rootLayout.findViewById<HorizontalScrollView>(R.id.svColorSelector).smoothScrollTo(0, 0)
        this.findViewById<AztecText>(R.id.editor).fromHtml("")
    }

    /**
     * Reads the styles in the selection range, marks the matching toolbar buttons, then moves the
     * heading and colour check marks with isSyncingSelection set. The finally block clears the
     * flag even if a lookup throws, so later user picks still apply formatting.
     */
    private fun highlightAppliedStyles(selStart: Int, selEnd: Int) {
        val appliedStyles: ArrayList<ITextFormat> =
            this.findViewById<AztecText>(R.id.editor).getAppliedStyles(selStart, selEnd)
        this.highlightActionButtons(RTEToolbarAction.getToolbarActionsForStyles(appliedStyles))

        isSyncingSelection = true
        try {
            this.selectHeadingItem(appliedStyles)

            this.selectColorItem(selStart, selEnd)
        } finally {
            isSyncingSelection = false
        }
    }

    /**
     * Every action's button is written, so buttons whose style is absent from the list become
     * deselected.
     */
    private fun highlightActionButtons(toolbarActions: ArrayList<IRTEToolbarAction>) {
        for (action in RTEToolbarAction.values()) {
            val button: ImageButton = rootLayout.findViewById<ImageButton>(action.buttonId)
            button.isSelected = toolbarActions.contains(action)
        }
    }

    /**
     * The paragraph case goes straight to index 0. Any other heading is located by matching
     * headingValue in headingList, and that index is used as the option view's tag.
     */
    private fun selectHeadingItem(textFormats: ArrayList<ITextFormat>) {
        val applyingHeading = this.getApplyingHeading(textFormats)
        if (applyingHeading == AztecTextFormat.FORMAT_PARAGRAPH) {
            val headingCheck =
                rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions)
                    .findViewWithTag<View>(0).findViewById<ImageView>(R.id.ivHeadingSelected)
            this.selectHeading(0, headingCheck)
            return
        }
        val headingIndex =
            headingList.indexOfFirst { item -> item.headingValue == applyingHeading }
        val headingCheck =
            rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions)
                .findViewWithTag<View>(headingIndex)
                .findViewById<ImageView>(R.id.ivHeadingSelected)
        this.selectHeading(headingIndex, headingCheck)
    }

    /**
     * The span colour is used only when exactly one AztecColorSpan overlaps the range; none or
     * several fall back to Color.BLACK. That colour is also set as the editor's span text colour
     * for the text typed next. A colour not in colorList leaves the check mark where it was.
     */
    private fun selectColorItem(selStart: Int, selEnd: Int) {
        val spans = rootLayout.findViewById<AztecText>(R.id.editor).editableText.getSpans(
            selStart, selEnd, AztecColorSpan::class.java
        )
        val color = if (spans.size == 1) spans[0].backgroundColor else Color.BLACK

        rootLayout.findViewById<AztecText>(R.id.editor).setSpanTextColor(color)
        val colorIndex =
            colorList.indexOfFirst { colorCode -> colorCode == color }
        if (colorIndex < 0) return
        val colorCheck =
            rootLayout.findViewById<LinearLayout>(R.id.llColorsOptions)
                .findViewWithTag<View>(colorIndex).findViewById<ImageView>(R.id.ivColorSelected)
        this.selectColor(colorIndex, colorCheck)
    }

    /**
     * Returns the first heading format found in list order, or FORMAT_PARAGRAPH if there is none.
     * For example, [FORMAT_BOLD, FORMAT_HEADING_3] gives FORMAT_HEADING_3.
     */
    private fun getApplyingHeading(textFormats: ArrayList<ITextFormat>): AztecTextFormat {
        for (format in textFormats) {
            if (format == AztecTextFormat.FORMAT_HEADING_1) {
                return AztecTextFormat.FORMAT_HEADING_1
            } else if (format == AztecTextFormat.FORMAT_HEADING_2) {
                return AztecTextFormat.FORMAT_HEADING_2
            } else if (format == AztecTextFormat.FORMAT_HEADING_3) {
                return AztecTextFormat.FORMAT_HEADING_3
            } else if (format == AztecTextFormat.FORMAT_HEADING_4) {
                return AztecTextFormat.FORMAT_HEADING_4
            } else if (format == AztecTextFormat.FORMAT_HEADING_5) {
                return AztecTextFormat.FORMAT_HEADING_5
            } else if (format == AztecTextFormat.FORMAT_HEADING_6) {
                return AztecTextFormat.FORMAT_HEADING_6
            }
        }
        return AztecTextFormat.FORMAT_PARAGRAPH
    }

    /**
     * Runs at init and on reset. setOnClickListener replaces any earlier listener, so repeated
     * calls do not stack handlers. A click flips the button's selected state before calling
     * onToolbarAction, so getSelectedActions already sees the new state.
     */
    private fun setupToolbarButtons() {
        this.rootLayout.findViewById<ImageButton>(R.id.btnSend).isEnabled = false
        for (action in RTEToolbarAction.values()) {
            val button: ImageButton = rootLayout.findViewById<ImageButton>(action.buttonId)
            button.setOnClickListener {
                button.isSelected = !button.isSelected
                onToolbarAction(action)
            }
            button.setImageResource(action.buttonDrawableRes)
            button.isSelected = false
        }
    }

    /**
     * With no text selected, an inline-style action does not toggle anything. Instead, the first
     * text format of each selected styling button becomes the editor's set of selected styles,
     * which applies to the text typed next. Any other action, or any action with a selection,
     * falls through to the branches below.
     */
    private fun onToolbarAction(action: IRTEToolbarAction) {
        if (!rootLayout.findViewById<AztecText>(R.id.editor).isTextSelected) {
            if (action.actionType == RTEToolbarActionType.INLINE_STYLE) {
                val selectedActions = this.getSelectedActions()
                val selectedInlineStyles: ArrayList<ITextFormat> = ArrayList()
                for (item in selectedActions.filter { action -> action.isStylingAction }) {
                    selectedInlineStyles.add(item.textFormats.first())
                }
                rootLayout.findViewById<AztecText>(R.id.editor)
                    .setSelectedStyles(selectedInlineStyles)
                return
            }
        }
        // The list actions are excluded here because they are mapped to FORMAT_UNORDERED_LIST and
        // FORMAT_ORDERED_LIST in their own branches.
        if (action.isStylingAction && action != RTEToolbarAction.NUMBERED_LIST && action != RTEToolbarAction.BULLET_LIST) {
            rootLayout.findViewById<AztecText>(R.id.editor)
                .toggleFormatting(action.textFormats.first())
        } else if (action == RTEToolbarAction.MENTION) {
            this.insertMention()
        } else if (action == RTEToolbarAction.FONT_FORMAT) {
            this.toggleFontFormatViewVisibility()
        } else if (action == RTEToolbarAction.BULLET_LIST) {
            rootLayout.findViewById<AztecText>(R.id.editor)
                .toggleFormatting(AztecTextFormat.FORMAT_UNORDERED_LIST)
        } else if (action == RTEToolbarAction.NUMBERED_LIST) {
            rootLayout.findViewById<AztecText>(R.id.editor)
                .toggleFormatting(AztecTextFormat.FORMAT_ORDERED_LIST)
        }
    }

    /**
     * The selected state of the toolbar buttons is what decides the pending inline styles when
     * nothing is selected.
     */
    private fun getSelectedActions(): ArrayList<IRTEToolbarAction> {
        val selectedActions: ArrayList<IRTEToolbarAction> = ArrayList()

        for (action in RTEToolbarAction.values()) {
            val button: ImageButton = rootLayout.findViewById<ImageButton>(action.buttonId)
            if (button.isSelected) {
                selectedActions.add(action)
            }
        }
        return selectedActions
    }

    /**
     * First clicks the back button so the panel returns to its main page with the heading selector
     * hidden. It then shows the panel if it was GONE and hides it otherwise.
     */
    private fun toggleFontFormatViewVisibility() {
        rootLayout.findViewById<LinearLayout>(R.id.llBtnBack).performClick()

        animateVisibility(
            findViewById(R.id.vFontFormat),
            findViewById<LinearLayout>(R.id.vFontFormat).visibility == View.GONE
        )

        // animateVisibility sets visibility immediately, so this reads the new state: an open
        // panel closes the keyboard, and a closed one brings back the keyboard and focus.
        if (findViewById<LinearLayout>(R.id.vFontFormat).isVisible) {
            Utils.closeKeyboard(findViewById<AztecText>(R.id.editor))
        } else {
            Utils.showSoftKeyboard(context, findViewById<AztecText>(R.id.editor))
            findViewById<AztecText>(R.id.editor).requestFocus()
        }
    }

    /**
     * Replaces the current selection, or inserts at the cursor, with a single "@". Both ends are
     * clamped at 0 because the selection can be -1, and they are swapped when the selection runs
     * backwards. For example, start 8 and end 3 replace range 3..8.
     */
    private fun insertMention() {
        val start = rootLayout.findViewById<AztecText>(R.id.editor).selectionStart.coerceAtLeast(0)
        val end = rootLayout.findViewById<AztecText>(R.id.editor).selectionEnd.coerceAtLeast(0)
        rootLayout.findViewById<AztecText>(R.id.editor).text!!.replace(
            if (start > end) end else start,
            if (start > end) start else end,
            "@",
            0,
            1
        )
    }

    /**
     * The colour and heading options must exist before the listeners that show and hide them are
     * wired.
     */
    private fun setupFontFormatView() {
        this.setupColorsList()
        this.setUpHeadingList()

        rootLayout.findViewById<RelativeLayout>(R.id.rlHeadings).setOnClickListener {
            // The heading selector takes the main panel's current height, so switching pages does
            // not resize the panel.
            rootLayout.findViewById<NestedScrollView>(R.id.svHeadingSelector).layoutParams.height =
                rootLayout.findViewById<LinearLayout>(R.id.llFontFortmatView).height

            animateVisibility(rootLayout.findViewById<LinearLayout>(R.id.llFontFortmatView), false)
            animateVisibility(rootLayout.findViewById<NestedScrollView>(R.id.svHeadingSelector), true)
            rootLayout.findViewById<LinearLayout>(R.id.llBtnBack).visibility = View.VISIBLE
        }

        rootLayout.findViewById<LinearLayout>(R.id.llBtnBack).setOnClickListener {
            animateVisibility(rootLayout.findViewById<LinearLayout>(R.id.llFontFortmatView), true)
            animateVisibility(rootLayout.findViewById<NestedScrollView>(R.id.svHeadingSelector), false)
            rootLayout.findViewById<LinearLayout>(R.id.llBtnBack).visibility = View.GONE
        }

        rootLayout.findViewById<ImageButton>(R.id.btnFontFormatClose).setOnClickListener {
            this.toggleFontFormatViewVisibility()
        }
    }

    /**
     * Each option view's tag is its index in headingList, which every findViewWithTag lookup
     * depends on. Inflating with attachToRoot false gives the view the parent's layout params, and
     * addView then attaches it.
     */
    private fun setUpHeadingList() {
        this.headingList.forEachIndexed { i, heading ->
            val headingView =
                context.getInflater().inflate(
                    R.layout.item_rte_heading_option,
                    rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions),
                    false
                )
            headingView?.let {
                it.tag = i
                val headingTextView = it.findViewById<TextView>(R.id.tvHeadingName)
                headingTextView.text = it.context.getString(heading.nameStringResId)
                headingTextView.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    it.context.resources.getDimensionPixelSize(heading.dimenResId).toFloat()
                )
                headingTextView.setTypeface(null, if (heading.bold) Typeface.BOLD else Typeface.NORMAL)

                val ivHeadingSelected =
                    it.findViewById<ImageView>(R.id.ivHeadingSelected)
                ivHeadingSelected.visibility = if (i == this.lastSelectedHeadingIndex) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                // The click handler captures this row's own check image, so selectHeading does not
                // have to look it up.
                it.setOnClickListener { view ->
                    this.selectHeading(i, ivHeadingSelected)
                }
            }
            rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions)
                .addView(headingView)
        }
    }

    /**
     * Does nothing when the index has not changed, so repeated syncs and taps on the current
     * heading never toggle the format again. Otherwise it hides the old check found by tag, shows
     * the new one, then applies the heading.
     */
    private fun selectHeading(selectedIndex: Int, currentCheckImageView: ImageView) {
        if (this.lastSelectedHeadingIndex != selectedIndex) {
            val headingCheck =
                rootLayout.findViewById<LinearLayout>(R.id.llHeadingOptions)
                    .findViewWithTag<View>(this.lastSelectedHeadingIndex)
                    .findViewById<ImageView>(R.id.ivHeadingSelected)
            animateVisibility(headingCheck, false)
            this.lastSelectedHeadingIndex = selectedIndex
            animateVisibility(currentCheckImageView, true)
            this.handleSelectedHeading()
        }
    }

    /**
     * Only the first swatch gets the start margin of the headings row, so the colour strip lines
     * up with it.
     */
    private fun setupColorsList() {
        val marginStart =
            (rootLayout.findViewById<RelativeLayout>(R.id.rlHeadings).layoutParams as LinearLayout.LayoutParams).marginStart

        this.colorList.forEachIndexed { i, color ->
            val colorView = context.getInflater().inflate(
                R.layout.item_rte_color_option,
                rootLayout.findViewById<LinearLayout>(R.id.llColorsOptions),
                false
            )
            colorView?.let { viewColor ->
                val cvColor = viewColor.findViewById<CardView>(R.id.cvColor)
                cvColor.setCardBackgroundColor(color)
                if (i == 0) {
                    (cvColor.layoutParams as LinearLayout.LayoutParams).marginStart = marginStart
                }
                viewColor.tag = i

                val ivColorSelected = viewColor.findViewById<ImageView>(R.id.ivColorSelected)
                ivColorSelected.visibility = if (i == this.lastSelectedColorIndex) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                viewColor.setOnClickListener {
                    this.selectColor(i, ivColorSelected)
                }
            }
            rootLayout.findViewById<LinearLayout>(R.id.llColorsOptions)
                .addView(colorView)
        }
    }

    /**
     * Follows the same pattern as selectHeading: the same index is a no-op, and otherwise the
     * check mark moves and handleSelectedColor runs.
     */
    private fun selectColor(selectedIndex: Int, currentCheckImageView: ImageView) {
        if (selectedIndex == this.lastSelectedColorIndex) return

        val colorCheck =
            rootLayout.findViewById<LinearLayout>(R.id.llColorsOptions)
                .findViewWithTag<View>(this.lastSelectedColorIndex)
                .findViewById<ImageView>(R.id.ivColorSelected)
        animateVisibility(colorCheck, false)
        this.lastSelectedColorIndex = selectedIndex
        animateVisibility(currentCheckImageView, true)
        this.handleSelectedColor()
    }

    /**
     * The heading label is always updated, but the editor formatting is toggled only for a user's
     * pick, not while syncing.
     */
    private fun handleSelectedHeading() {
        val heading = this.headingList[this.lastSelectedHeadingIndex]
        val tvSelectedHeading = rootLayout.findViewById<TextView>(R.id.tvSelectedHeading)
        tvSelectedHeading.text = context.getString(heading.nameStringResId)

        if (!isSyncingSelection) {
            rootLayout.findViewById<AztecText>(R.id.editor).toggleFormatting(heading.headingValue)
        }
    }

    /**
     * With text selected, a user's pick toggles the colour on that text. With no selection, the
     * colour is added to the pending styles and set as the span colour for text typed next, and
     * this branch runs even while syncing.
     */
    private fun handleSelectedColor() {
        val color = this.colorList[this.lastSelectedColorIndex]

        if (rootLayout.findViewById<AztecText>(R.id.editor).isTextSelected) {
            if (!isSyncingSelection) {
                rootLayout.findViewById<AztecText>(R.id.editor)
                    .toggleTextColorFormat(color, AztecTextFormat.FORMAT_TEXT_COLOR)
            }
        } else {
            rootLayout.findViewById<AztecText>(R.id.editor).selectedStyles.add(
                AztecTextFormat.FORMAT_TEXT_COLOR
            )
            rootLayout.findViewById<AztecText>(R.id.editor).setSpanTextColor(
                color
            )
        }
    }

    /**
     * Sets the editor's base text colour; colour spans inside the text keep their own colour.
     */
    fun setTextColor(color: Int) {
        rootLayout.findViewById<AztecText>(R.id.editor).setTextColor(color)
    }

    /**
     * Returns plain text without markup; htmlText returns the formatted content.
     */
    fun getText() = rootLayout.findViewById<AztecText>(R.id.editor).text.toString()

    fun setHint(hint: String?) {
        rootLayout.findViewById<AztecText>(R.id.editor).hint = hint ?: ""
    }

    fun setText(text: String?) {
        rootLayout.findViewById<AztecText>(R.id.editor).setText(text ?: "")
    }

    val editText: AztecText get() = rootLayout.findViewById<AztecText>(R.id.editor)

    /**
     * A null input loads an empty document. The input is first passed through
     * CleaningUtils.cleanCustomTag with the "a.js-inline-coaching" selector.
     */
    fun setHtmlText(htmlText: String?) {
        rootLayout.findViewById<AztecText>(R.id.editor).fromHtml(
            CleaningUtils.cleanCustomTag("a.js-inline-coaching", htmlText ?: "")
        )
    }

    /**
     * Unlike the send path, this HTML is not trimmed.
     */
    val htmlText: String get() = rootLayout.findViewById<AztecText>(R.id.editor).toFormattedHtml()

    fun focusOnEditor() {
        rootLayout.findViewById<AztecText>(R.id.editor).requestFocus()
        Utils.showSoftKeyboard(context, rootLayout.findViewById<AztecText>(R.id.editor))
    }

    /**
     * The toolbar and the editor outline always receive the same start margin; both casts require
     * LinearLayout parents.
     */
    fun setMarginStart(marginInPx: Int) {
        (rootLayout.findViewById<RelativeLayout>(R.id.vToolbar).layoutParams as LinearLayout.LayoutParams).marginStart =
            marginInPx

        (rootLayout.findViewById<RelativeLayout>(R.id.rlEditorOutline).layoutParams as LinearLayout.LayoutParams).marginStart =
            marginInPx
    }

    /**
     * Visibility changes at once and only alpha is animated. Showing starts at alpha 0 and fades
     * to 1, hiding sets GONE right away, so an isVisible check just after the call sees the new
     * state. A null view is ignored.
     */
    private fun animateVisibility(view: View?, show: Boolean) {
        if (show) {
            view?.let {
                it.alpha = 0f
                it.visibility = View.VISIBLE
            }
        } else {
            view?.let {
                it.alpha = 1f
                it.visibility = View.GONE
            }
        }

        view?.animate()?.alpha(if (show) 1f else 0f)
            ?.setDuration(animationDuration.toLong())
    }

    /**
     * Saves the formatted HTML under the key. Blank content removes the entry instead, so an
     * emptied editor does not bring back old text next time.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        if (autoSave && !rememberedKey.isNullOrEmpty()) {
            val savedValue = findViewById<AztecText>(R.id.editor).toFormattedHtml()

            if (!savedValue.isBlank()) {
                rememberedCachedMap?.put(rememberedKey!!, savedValue)
            } else {
                rememberedCachedMap?.remove(rememberedKey!!)
            }
        }
    }

    /**
     * A missing entry loads an empty string, so any content already in the editor is cleared.
     */
    private fun setupRememberedData() {
        if (autoSave && !rememberedKey.isNullOrEmpty()) {
            findViewById<AztecText>(R.id.editor).fromHtml(rememberedCachedMap?.get(rememberedKey!!) ?: "")
        }
    }

}
