/*
 * Event-bus message for learning-path navigation. openNextLpEvent builds the only Type and
 * attaches the LPCompletion; when the constructor is used directly, lpCompletion stays null.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.LPCompletion

class LearningPathEvent(val type: Type) {

    var lpCompletion: LPCompletion? = null

    val isOpenNextLpEvent: Boolean get() = type == Type.OPEN_NEXT_EVENT_IN_LP

    companion object {
        enum class Type {
            OPEN_NEXT_EVENT_IN_LP
        }

        fun openNextLpEvent(lpCompletion: LPCompletion): LearningPathEvent {
            val event = LearningPathEvent(Type.OPEN_NEXT_EVENT_IN_LP)
            event.lpCompletion = lpCompletion

            return event
        }
    }
}
