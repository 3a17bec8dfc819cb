/*
 * Tab fragment that lists completed activities. It uses a CompletedActivityAdapter created with
 * the fragment itself as item listener, and sets its own empty image and empty text.
 */
package com.ralrovex.saleshoodlib.ui.main.myactivities

import android.os.Bundle
import android.view.View

import com.ralrovex.saleshoodlib.R

class CompletedActivitiesTabFragment : BaseMyActivitiesTabFragment() {
    private val adapter = CompletedActivityAdapter(this)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter.context = activity
        adapter.enableAutoLoad(true)
        setEmptyImage(R.drawable.activity_completed_empty)
        setupAdapter(adapter)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start. baseAdapter is already set here because onViewCreated runs before
        // onStart.
        baseAdapter?.reset()
    }

    override fun emptyString(): String {
        return getString(R.string.activity_empty_completed_activity)
    }


    override fun screenName(): String? {
        return "Completed Activities tab"
    }
}
