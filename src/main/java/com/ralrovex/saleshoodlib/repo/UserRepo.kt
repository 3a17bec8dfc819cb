/*
 * Declares account operations: switching to an account by id and fetching partner accounts, each
 * completing through a listener and carrying the caller's tag.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.AuthenticationResponse
import com.ralrovex.saleshoodlib.models.User
import java.util.LinkedList

interface UserRepo {
    fun switchToAccount(tag: String, accountId: Int, dataResponse: DataResponseListener<AuthenticationResponse>)

    fun fetchPartnerAccount(tag: String, dataResponse: DataResponseListener<LinkedList<User>>)
}
