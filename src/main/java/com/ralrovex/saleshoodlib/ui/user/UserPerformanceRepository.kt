/*
 * Declares two profile lookups for one user id, learning stats and statistics, each reporting its
 * result or error through the given DataResponseListener instead of returning it.
 */
package com.ralrovex.saleshoodlib.ui.user

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.profile.ProfileLearningStats
import com.ralrovex.saleshoodlib.models.profile.ProfileStatistics

interface UserPerformanceRepository {
    fun getProfileLearningStats(userId: Int, listener: DataResponseListener<ProfileLearningStats>)
    fun getProfileStatistic(userId: Int, listener: DataResponseListener<ProfileStatistics>)
}
