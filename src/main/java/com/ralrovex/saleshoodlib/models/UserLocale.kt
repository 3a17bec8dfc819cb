/*
 * A Gson-mapped holder for a user's locale string, empty by default.
 */
package com.ralrovex.saleshoodlib.models

import com.google.gson.annotations.SerializedName

class UserLocale
{
    @SerializedName("locale")
    var locale = ""
}
