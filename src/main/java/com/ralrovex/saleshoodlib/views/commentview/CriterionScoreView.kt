/*
 * Wraps the criterion-with-score layout, inflated and attached on construction, and exposes its
 * binding so callers fill the views directly.
 */
package com.ralrovex.saleshoodlib.views.commentview

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.ralrovex.saleshoodlib.databinding.PartialCriterionWithScoreBinding

class CriterionScoreView(context: Context) : FrameLayout(context) {

    val binding: PartialCriterionWithScoreBinding = PartialCriterionWithScoreBinding.inflate(
        LayoutInflater.from(context),
        this,
        true
    )

}
