package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.guide.GuideText;

/**
 * A help overlay guide whose arrow is on its bottom side, pointing down at the control it explains.
 */
public class AnchorBottomTextView extends AnchorTextView {

    public AnchorBottomTextView(Context context, GuideText guideText) {
        super(context, guideText, ArrowSide.BOTTOM);
    }
}
