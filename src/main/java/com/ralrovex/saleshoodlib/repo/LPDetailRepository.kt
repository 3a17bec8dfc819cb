/*
 * Declares the asynchronous operations on one LP: summary and statistics, the next event to do,
 * bookmarking, one week's calendar events, prerequisite completion, joining or leaving a public
 * event, and marking an external event complete. Results come back through DataResponseListener
 * callbacks.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.LPSummary
import com.ralrovex.saleshoodlib.models.SHCalendar

import java.util.LinkedList

interface LPDetailRepository {

    fun getLPSummary(lpId: Int, responseListener: DataResponseListener<LPSummary>)

    fun getLPStatistics(lpId: Int, responseListener: DataResponseListener<LPSummary>)

    fun getNextTodoEvent(lpId: Int, responseListener: DataResponseListener<LPCompletion>)

    fun setBookmark(lpId: Int, value: Boolean, responseListener: DataResponseListener<Boolean>)

    fun getEventsInWeek(lpId: Int, weekId: Int, responseListener: DataResponseListener<LinkedList<SHCalendar>>)

    fun getAllPrerequisiteEvents(eventId : Int, responseListener: DataResponseListener<AllPrerequisiteEventsCompletion>)

    fun participatePublicLpEvent(eventId : Int,isJoining :Boolean,responseListener: DataResponseListener<Unit>)

    /**
     * Takes no listener, so callers receive no result or error from this call.
     */
    fun markExternalEventCompleted(eventId : Int)
}
