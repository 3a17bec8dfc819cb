/*
 * Fetches a user's profile statistics and learning stats through the repository and republishes
 * each result as a SingleLiveEvent, sending any error message to the inherited showError.
 * setParams must supply the repository and the user id before either fetch. The two fetches are
 * independent of each other, so they can be called in any order.
 */
package com.ralrovex.saleshoodlib.ui.user

import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.profile.ProfileLearningStats
import com.ralrovex.saleshoodlib.models.profile.ProfileStatistics
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel

class UserPerformanceViewModel : BaseParameterViewModel() {

    /**
     * Typed as the concrete implementation rather than the interface, so setParams casts to
     * UserPerformanceRepositoryImplement and rejects any other UserPerformanceRepository with
     * ClassCastException.
     */
    private lateinit var userProfileRepo: UserPerformanceRepositoryImplement
    private var userId: Int = 0

    val profileStatistics: SingleLiveEvent<ProfileStatistics> by lazy { SingleLiveEvent<ProfileStatistics>() }
    val learningStatsLiveData: SingleLiveEvent<ProfileLearningStats> by lazy { SingleLiveEvent<ProfileLearningStats>() }

    fun getProfileStatistic() {
        userProfileRepo.getProfileStatistic(userId, object : DataResponseListener<ProfileStatistics> {
            override fun onResponse(result: ProfileStatistics) {
                profileStatistics.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showError.value = networkError.errorMessage
            }
        })
    }

    fun getProfileLearningStats() {
        userProfileRepo.getProfileLearningStats(userId, object : DataResponseListener<ProfileLearningStats> {
            override fun onResponse(result: ProfileLearningStats) {
                learningStatsLiveData.value = result
            }

            override fun onError(networkError: NetworkResponseError, isCancelled: Boolean) {
                showError.value = networkError.errorMessage
            }
        })
    }

    /**
     * The order differs from BadgeDetailViewModel: here params[0] is the repository and params[1]
     * is the user id.
     */
    override fun setParams(params: List<Any>) {
        userProfileRepo = params[0] as UserPerformanceRepositoryImplement
        userId = params[1] as Int
    }
}
