/*
 * Declares how a module's details are fetched for a huddle, either from its template or from an
 * event, where a module type string picks the request.
 */
package com.ralrovex.saleshoodlib.repo

import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.Module

interface HuddleModuleDetailRepository {

    fun getModuleDetailInHuddleTemplate(huddleId: Int,moduleId: Int, responseListener: DataResponseListener<Module>)

    fun getModuleDetailInHuddleEvent(moduleType: String, huddleId: Int, moduleId: Int, responseListener: DataResponseListener<Module>)
}
