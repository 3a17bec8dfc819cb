package com.ralrovex.saleshoodlib.views.custom;

import android.content.Context;

import com.ralrovex.saleshoodlib.models.guide.GuideText;

/**
 * A help overlay guide whose arrow is on its left side, pointing left at the control it explains.
 */
public class AnchorLeftTextView extends AnchorTextView {

    public AnchorLeftTextView(Context context, GuideText guideText) {
        super(context, guideText, ArrowSide.LEFT);
    }
}
