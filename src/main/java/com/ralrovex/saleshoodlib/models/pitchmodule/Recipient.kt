/*
 * Pairs a user with a share timestamp that Gson decodes.
 */
package com.ralrovex.saleshoodlib.models.pitchmodule

import com.google.gson.annotations.SerializedName
import com.ralrovex.saleshoodlib.models.User

open class Recipient(
    @SerializedName("user")
    val user: User,
    @SerializedName("sharedDate")
    val sharedDate: Long
) {
    /**
     * Zero marks not shared; any other value counts.
     */
    fun isShared() = sharedDate != 0L

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Compares only user, matching hashCode; sharedDate is ignored and subclasses never equal
        // the base class.
        if (javaClass != other?.javaClass) return false
        other as Recipient
        if (user != other.user) return false
        return true
    }

    override fun hashCode(): Int = user.hashCode()
}
