package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.guide.GuideText;

/**
 * A help overlay guide whose arrow is on its top side, pointing up at the control it explains.
 */
public class AnchorTopTextView extends AnchorTextView {

    public AnchorTopTextView(Context context, GuideText guideText) {
        super(context, guideText, ArrowSide.TOP);
    }
}
