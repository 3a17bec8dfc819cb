/*
 * Implements UserPerformanceRepository by passing each call unchanged to the shared AppManager
 * communication service, with a fixed tag added for each request kind.
 */
package com.ralrovex.saleshoodlib.ui.user

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.profile.ProfileLearningStats
import com.ralrovex.saleshoodlib.models.profile.ProfileStatistics

class UserPerformanceRepositoryImplement : UserPerformanceRepository {

    /**
     * Each request kind passes its own constant tag to commService, which keeps statistics
     * requests and learning-stats requests labelled apart from each other.
     */
    private val getStatisticTag = "getStatisticTag"
    private val getLearningStatsTag = "getLearningStatsTag"

    override fun getProfileStatistic(userId: Int, listener: DataResponseListener<ProfileStatistics>) {
        AppManager.getInstance().commService.getProfileStatistic(getStatisticTag, userId, listener)
    }

    override fun getProfileLearningStats(userId: Int, listener: DataResponseListener<ProfileLearningStats>) {
        AppManager.getInstance().commService.getProfileLearningStats(getLearningStatsTag, userId, listener)
    }
}
