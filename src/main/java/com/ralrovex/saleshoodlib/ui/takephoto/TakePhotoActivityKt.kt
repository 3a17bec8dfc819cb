/*
 * Keys for local broadcasts and extras in the take-photo flow.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

const val KEY_EVENT_ACTION = "key_event_action"
const val KEY_EVENT_EXTRA = "key_event_extra"
const val KEY_CAMERA_POSITION = "key_camera_position"
