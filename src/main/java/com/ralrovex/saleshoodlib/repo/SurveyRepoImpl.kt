/*
 * Sends a survey response or a decline for the user with a given email address, through a chain of
 * asynchronous calls on the shared communication service. Each chain first fetches survey
 * authentication. It then reuses that access token to look the user up by email. A not-found
 * lookup triggers user creation, and either path ends by posting with the resulting user id.
 * Callbacks nest so that later steps see the token and id from earlier ones, and no result is
 * reported back to the caller.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.survey.Authentication
import com.ralrovex.saleshoodlib.models.survey.User

class SurveyRepoImpl : SurveyRepo {

    /**
     * Up to four requests run in order: authentication, lookup by email, user creation only when
     * the lookup is not found, then the response post.
     */
    override fun createResponse(email: String, score: Int, text: String) {
        val commService = AppManager.getInstance().commService

        commService.getSurveyAuthentication(object : Listener<Authentication>() {

            override fun onResponse(result: Authentication) {
                val accessToken = result.accessToken

                commService.getSurveyUserByEmail(accessToken, email, object : Listener<User>() {

                    override fun onResponse(result: User) {
                        createSurveyResponse(result.id, score, text)
                    }

                    // Any error other than not-found stops the chain here, so no response is
                    // posted.
                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        super.onError(networkError, isCancelled)

                        // Unknown survey user: create it first, then send the response
                        if (networkError?.isNotFound() == true) {
                            commService.createSurveyUser(accessToken, email, object : Listener<User>() {

                                override fun onResponse(result: User) {
                                    createSurveyResponse(result.id, score, text)
                                }
                            })
                        }
                    }

                    // Shared by the lookup and creation paths, it uses the access token captured
                    // from the enclosing authentication callback.
                    private fun createSurveyResponse(userId: Int, score: Int, text: String) {
                        commService.createSurveyResponse(accessToken, userId, score, text, object : Listener<Unit>() {})
                    }
                })
            }
        })
    }

    /**
     * Runs the same chain as createResponse, ending in a decline post that carries only the user
     * id.
     */
    override fun createDecline(email: String) {
        val commService = AppManager.getInstance().commService

        commService.getSurveyAuthentication(object : Listener<Authentication>() {

            override fun onResponse(result: Authentication) {
                val accessToken = result.accessToken

                commService.getSurveyUserByEmail(accessToken, email, object : Listener<User>() {

                    override fun onResponse(result: User) {
                        createSurveyDecline(result.id)
                    }

                    override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
                        super.onError(networkError, isCancelled)

                        // Unknown survey user: create it first, then send the decline
                        if (networkError?.isNotFound() == true) {
                            commService.createSurveyUser(accessToken, email, object : Listener<User>() {

                                override fun onResponse(result: User) {
                                    createSurveyDecline(result.id)
                                }
                            })
                        }
                    }

                    private fun createSurveyDecline(userId: Int) {
                        commService.createSurveyDecline(accessToken, userId, object : Listener<Unit>() {})
                    }
                })
            }
        })
    }

    /**
     * Both callbacks do nothing, so subclasses override only what they need, and an empty subclass
     * ignores both results and errors.
     */
    open class Listener<T> : DataResponseListener<T> {

        override fun onResponse(result: T) {
        }

        override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {
        }
    }
}
