// Stand-in for the indeterminate-checkbox library's IndeterminateCheckBox (JitPack only, not
// served): a check box with a third, indeterminate state (drawn as a dash over the unchecked box),
// reporting every state change (true, false, or null for indeterminate) to its listener.
package com.buildware.widget.indeterm;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

public class IndeterminateCheckBox extends AppCompatCheckBox {

    public interface OnStateChangedListener {
        /** newState: true checked, false unchecked, null indeterminate. */
        void onStateChanged(IndeterminateCheckBox checkBox, @Nullable Boolean newState);
    }

    private boolean indeterminate;
    private OnStateChangedListener onStateChangedListener;
    private final Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public IndeterminateCheckBox(Context context) {
        super(context);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndeterminateCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnStateChangedListener(@Nullable OnStateChangedListener listener) {
        onStateChangedListener = listener;
    }

    public boolean isIndeterminate() {
        return indeterminate;
    }

    /** true shows the indeterminate state (reported as null); false leaves it unchecked. */
    public void setIndeterminate(boolean indeterminate) {
        if (this.indeterminate == indeterminate) {
            return;
        }
        this.indeterminate = indeterminate;
        super.setChecked(false);
        invalidate();
        notifyStateChanged();
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = indeterminate || checked != isChecked();
        indeterminate = false;
        super.setChecked(checked);
        if (changed) {
            invalidate();
            notifyStateChanged();
        }
    }

    /** A tap on an indeterminate box checks it. */
    @Override
    public void toggle() {
        if (indeterminate) {
            setChecked(true);
        } else {
            super.toggle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Drawable button = CompoundButtonCompat.getButtonDrawable(this);
        if (!indeterminate || button == null) {
            return;
        }
        Rect box = button.getBounds();
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(this);
        dashPaint.setColor(tint != null ? tint.getColorForState(getDrawableState(), getCurrentTextColor()) : getCurrentTextColor());
        float halfHeight = Math.max(1f, box.height() / 14f);
        canvas.drawRect(box.left + box.width() * 0.3f, box.exactCenterY() - halfHeight,
                box.right - box.width() * 0.3f, box.exactCenterY() + halfHeight, dashPaint);
    }

    private void notifyStateChanged() {
        if (onStateChangedListener != null) {
            onStateChangedListener.onStateChanged(this, indeterminate ? null : isChecked());
        }
    }
}
