/*
 * Event-bus message naming an alert-count change; getSimpleName joins the class name and type, for
 * example AlertNumbersEvent_Increase.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class AlertNumbersEvent(val type: String) {

    fun getSimpleName(): String {
        return javaClass.simpleName + "_" + type
    }

    companion object {
        const val Increase = "Increase"
        const val Decrease = "Decrease"
        const val ClearAll = "ClearAll"
    }
}
