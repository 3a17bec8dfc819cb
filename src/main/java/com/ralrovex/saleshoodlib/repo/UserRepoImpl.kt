/*
 * Delegates both account operations directly to the shared communication service and hands over
 * the caller's tag and listener unchanged. Results and errors therefore arrive exactly as that
 * service reports them, with no conversion in this class.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AuthenticationResponse
import com.ralrovex.saleshoodlib.models.User
import java.util.LinkedList

class UserRepoImpl: UserRepo {
    override fun switchToAccount(
        tag: String,
        accountId: Int,
        dataResponse: DataResponseListener<AuthenticationResponse>
    ) {
        val manager = AppManager.getInstance()
        manager.commService.switchToAccount(tag, accountId, dataResponse)
    }

    override fun fetchPartnerAccount(
        tag: String,
        dataResponse: DataResponseListener<LinkedList<User>>
    ) {
        val manager = AppManager.getInstance()
        manager.commService.fetchPartnerAccounts(tag, dataResponse)
    }
}
