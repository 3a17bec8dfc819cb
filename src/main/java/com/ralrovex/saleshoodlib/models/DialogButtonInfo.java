package com.ralrovex.saleshoodlib.models;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

/**
 * One option of a vertical option dialog: its label, its text colour and what a tap does. The
 * label and colour are resolved once, from the context given here.
 */
public class DialogButtonInfo {

    /**
     * Action run when the option is tapped.
     */
    public interface OnClickListener {
        void onClick();
    }

    private final String mText;
    private final int mTextColor;
    private final OnClickListener mOnClickListener;

    /**
     * @param onClickListener may be null for an option that only closes the dialog.
     */
    public DialogButtonInfo(Context context, @StringRes int textRes, @ColorRes int textColorRes,
                            OnClickListener onClickListener) {
        mText = context.getString(textRes);
        mTextColor = ContextCompat.getColor(context, textColorRes);
        mOnClickListener = onClickListener;
    }

    public String getText() {
        return mText;
    }

    public int getTextColor() {
        return mTextColor;
    }

    /**
     * Runs the option's action, if it has one.
     */
    public void processOnClickEvent() {
        if (mOnClickListener != null) {
            mOnClickListener.onClick();
        }
    }
}
