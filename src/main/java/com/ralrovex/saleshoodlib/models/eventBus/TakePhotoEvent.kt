/*
 * Event object whose only payload is the Bitmap passed to its constructor.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import android.graphics.Bitmap

class TakePhotoEvent(val bitmap: Bitmap)
