/*
 * Implements LPDetailRepository by passing each call to AppManager's communication service with a
 * tag string of its own. Some endpoints get ids as strings and others as ints, following each
 * service method's parameters. Only getEventsInWeek cancels earlier requests before it sends a new
 * one.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AllPrerequisiteEventsCompletion
import com.ralrovex.saleshoodlib.models.LPCompletion
import com.ralrovex.saleshoodlib.models.LPSummary
import com.ralrovex.saleshoodlib.models.SHCalendar

import java.util.LinkedList

class LPDetailRepositoryImplement : LPDetailRepository {

    /**
     * Each operation has a separate tag, so cancelRequests can name one kind of request without
     * touching the others.
     */
    private val lpSummaryTag: String = "summaryTag"
    private val lpStatisticsTag: String = "statisticsTag"
    private val lpNextEventTag: String = "nextTodoEventTag"
    private val lpBookmarkTag: String = "lpBookmarkTag"
    private val lpEventsInWeekTag : String = "lpEventsInWeekTag"
    private val lpAllPrerequisiteEventsTags : String = "lpAllPrerequisiteEventsTags"
    private val lpParticipateTag : String = "lpParticipateTag"
    private val lpMarkEventCompleted : String = "lpMarkEventCompleted"

    override fun getLPSummary(lpId: Int, responseListener: DataResponseListener<LPSummary>) {
        AppManager.getInstance().commService.getLPSummary(lpSummaryTag, lpId.toString(), responseListener)
    }

    /**
     * Statistics come back as an LPSummary, the same type the summary call uses, but under a
     * separate tag.
     */
    override fun getLPStatistics(lpId: Int, responseListener: DataResponseListener<LPSummary>) {
        AppManager.getInstance().commService.getLPSummaryStats(lpStatisticsTag, lpId, responseListener)
    }

    override fun getNextTodoEvent(lpId: Int, responseListener: DataResponseListener<LPCompletion>) {
        AppManager.getInstance().commService.getLastworkInLP(lpNextEventTag, lpId, responseListener)
    }

    override fun setBookmark(lpId: Int, value: Boolean, responseListener: DataResponseListener<Boolean>) {
        // The bookmark is sent with the fixed category "Onboarding", together with the LP id as a
        // string and the new value.
        AppManager.getInstance().commService.setBookmark(lpBookmarkTag, lpId.toString(), "Onboarding", value, responseListener)
    }

    override fun getEventsInWeek(lpId: Int, weekId: Int, responseListener: DataResponseListener<LinkedList<SHCalendar>>) {
        // Pending week requests under this tag are cancelled first, so quick changes of week leave
        // only the newest request issued under it.
        AppManager.getInstance().commService.cancelRequests(lpEventsInWeekTag)
        AppManager.getInstance().commService.getAllLPEventItemsByWeek(lpEventsInWeekTag, lpId, weekId, responseListener)
    }

    override fun getAllPrerequisiteEvents(eventId: Int, responseListener: DataResponseListener<AllPrerequisiteEventsCompletion>) {
        AppManager.getInstance().commService.fetchPrerequisiteEventCompletion(lpAllPrerequisiteEventsTags,eventId.toString(),responseListener)
    }

    override fun participatePublicLpEvent(eventId: Int, isJoining: Boolean, responseListener: DataResponseListener<Unit>) {
        // isJoining chooses between joining and leaving. The listener only reports completion,
        // because its result type is Unit.
        AppManager.getInstance().commService.participatePublicLp(lpParticipateTag,eventId.toString(),isJoining,responseListener)
    }

    override fun markExternalEventCompleted(eventId: Int) {
        // Passes null as the listener, so nothing reports the outcome back to the caller.
        AppManager.getInstance().commService.markHuddleEventExternalCompleted(lpMarkEventCompleted,eventId,null)
    }
}
