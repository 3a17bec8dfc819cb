/*
 * Tab fragment that lists pending activities. It mirrors the completed tab, using a
 * PendingActivityAdapter with its own empty image and empty text.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.os.Bundle
import android.view.View

import com.ralrovex.saleshoodlib.R

class PendingActivitiesTabFragment : BaseMyActivitiesTabFragment() {

    private val adapter = PendingActivityAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        adapter.context = activity
        adapter.enableAutoLoad(true)
        setEmptyImage(R.drawable.activity_pending_empty);
        // setupAdapter only wires the adapter and needs the view, so it runs after
        // super.onViewCreated and after the adapter is configured.
        setupAdapter(adapter)
    }

    override fun onStart() {
        super.onStart()
        baseAdapter?.reset()
    }

    override fun emptyString(): String {
        return getString(R.string.activity_empty_pending_activity)
    }

    override fun screenName(): String? {
        return "Pending Activities tab"
    }
}
