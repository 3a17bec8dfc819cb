/*
 * Mutable Parcelable record pairing an eventId with lpId, lpName and lpEventId.
 */
package com.ralrovex.saleshoodlib.models

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class LPEventWrapper(var eventId: Int, var lpId: Int, var lpName: String, var lpEventId: Int) : Parcelable
