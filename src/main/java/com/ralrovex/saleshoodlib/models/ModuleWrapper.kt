/*
 * Pairs a Module with its canAccess flag and an optional liveEventName, null by default.
 */
package com.ralrovex.saleshoodlib.models

class ModuleWrapper(val module: Module, val canAccess: Boolean, val liveEventName:String? = null)
