/*
 * Event-bus message with a single Type, VIEW_PLUGIN, and optional untyped data.
 */
package com.ralrovex.saleshoodlib.models.eventBus

class PluginEvent(val type: Type, val data: Any? = null) {
    enum class Type {
        VIEW_PLUGIN
    }
}
