/*
 * Declares survey actions: record an email's score and text, or a decline.
 */
package com.ralrovex.saleshoodlib.repo

interface SurveyRepo {

    fun createResponse(email : String,score : Int,text : String)

    fun createDecline(email: String)

}
