package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.guide.GuideText;

/**
 * A help overlay guide whose arrow is on its right side, pointing right at the control it explains.
 */
public class AnchorRightTextView extends AnchorTextView {

    public AnchorRightTextView(Context context, GuideText guideText) {
        super(context, guideText, ArrowSide.RIGHT);
    }
}
