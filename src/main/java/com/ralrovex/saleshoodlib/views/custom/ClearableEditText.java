/*
 * Shows a clear icon in the end compound-drawable slot and empties the field when that icon is
 * tapped. The icon's visibility is recomputed on every text change and focus change. The touch
 * handler hit-tests ACTION_UP against the icon's area, which is measured from the right edge in
 * left-to-right layouts and from the left edge in right-to-left ones.
 */
package com.ralrovex.saleshoodlib.views.custom;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

/**
 * An edit text with a clear button at its end. The button shows while the field has focus and
 * holds text; tapping it empties the field.
 */
public class ClearableEditText extends AppCompatEditText {

    /**
     * Stays null if the icon cannot be loaded; then the end slot is always cleared and taps fall
     * through to normal editing.
     */
    private Drawable clearDrawable;

    public ClearableEditText(Context context) {
        super(context);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        Drawable drawable = ContextCompat.getDrawable(getContext(), androidx.appcompat.R.drawable.abc_ic_clear_material);
        if (drawable != null) {
            // Wrapping and then mutating gives this view its own drawable, so tinting it does not
            // change other users of the same resource.
            clearDrawable = DrawableCompat.wrap(drawable).mutate();
            // Takes the hint colour as read during init; a later hint colour change does not
            // retint the icon.
            DrawableCompat.setTint(clearDrawable, getCurrentHintTextColor());
            // Bounds must be set because setCompoundDrawablesRelative draws with the drawable's
            // existing bounds.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the starting state for any text already present from XML; the icon stays hidden
        // until the field gains focus.
        updateClearButton();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    private void updateClearButton() {
        boolean show = clearDrawable != null && isFocused() && getText() != null && getText().length() > 0;
        // Keeps the start, top and bottom drawables as they are and swaps only the end slot, index
        // 2.
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelative(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_UP on a visible icon is handled here; down and move events go to super, so
        // focus and selection behave as usual.
        Drawable end = getCompoundDrawablesRelative()[2];
        if (end != null && event.getAction() == MotionEvent.ACTION_UP) {
            boolean rtl = getLayoutDirection() == LAYOUT_DIRECTION_RTL;
            // The hit width adds the drawable padding; with width 500, paddingEnd 16, icon 48 and
            // padding 8, a left-to-right tap counts when x is at least 428.
            int iconWidth = end.getBounds().width() + getCompoundDrawablePadding();
            boolean onIcon = rtl
                    ? event.getX() <= getPaddingStart() + iconWidth
                    : event.getX() >= getWidth() - getPaddingEnd() - iconWidth;
            if (onIcon) {
                setText("");
                // Consumes the event so super does not also move the cursor to the tapped point.
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
