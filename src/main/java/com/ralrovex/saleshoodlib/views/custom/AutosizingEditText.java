package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.ralrovex.saleshoodlib.utils.StorageMap;

/**
 * A multi-line comment field that grows with its text, one line at a time, up to MAX_LINES and
 * scrolls after that. With a remembered key set, an unsent draft is kept across screens: it is
 * saved when the view leaves the window and put back when the same key is set again.
 */
public class AutosizingEditText extends FrameLayout {

    private static final String PREFERENCE_KEY = "AutosizingEditText";
    private static final int MAX_LINES = 6;
    private static StorageMap rememberedCachedMap;

    private AppCompatEditText editText;
    private String rememberedKey;

    public AutosizingEditText(Context context) {
        super(context);
        init(null);
    }

    public AutosizingEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public AutosizingEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private static void setupCacheMap(Context context) {
        // One store for the whole process; later contexts are ignored.
        if (rememberedCachedMap == null) {
            rememberedCachedMap = new StorageMap(context.getApplicationContext(), PREFERENCE_KEY);
        }
    }

    /**
     * Wipes the drafts of every key, e.g. when the user signs out or switches account.
     */
    public static void clearCache(Context context) {
        setupCacheMap(context);
        rememberedCachedMap.clear();
    }

    private void init(AttributeSet attrs) {
        setupCacheMap(getContext());
        editText = new AppCompatEditText(getContext());
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        editText.setGravity(Gravity.TOP | Gravity.START);
        editText.setMinLines(1);
        // WRAP_CONTENT height plus a line cap gives the growing box; past the cap the text scrolls.
        editText.setMaxLines(MAX_LINES);
        editText.setVerticalScrollBarEnabled(true);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
            CharSequence hint = a.getText(0);
            a.recycle();
            if (hint != null) {
                editText.setHint(hint);
            }
        }
        addView(editText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Loads the draft stored under the key, replacing the current text. The draft is written back
     * under the same key when the view is detached.
     */
    public void setRememberedKey(String rememberedKey) {
        this.rememberedKey = rememberedKey;
        if (rememberedKey != null && !rememberedKey.isEmpty()) {
            String draft = rememberedCachedMap.get(rememberedKey);
            editText.setText(draft != null ? draft : "");
            editText.setSelection(editText.length());
        }
    }

    public void setTextColor(int color) {
        editText.setTextColor(color);
    }

    public void setHintTextColor(int color) {
        editText.setHintTextColor(color);
    }

    public String getText() {
        return editText.getText() != null ? editText.getText().toString() : null;
    }

    /**
     * Non-blank text is stored under the key; blank text removes the entry, so a sent or emptied
     * comment does not come back.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rememberedKey != null && !rememberedKey.isEmpty()) {
            String text = getText();
            if (text != null && !text.trim().isEmpty()) {
                rememberedCachedMap.put(rememberedKey, text);
            } else {
                rememberedCachedMap.remove(rememberedKey);
            }
        }
    }
}
