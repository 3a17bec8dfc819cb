/*
 * Request code and permission list shared by the camera permission check.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

import android.Manifest

internal const val PERMISSIONS_REQUEST_CODE = 2021
internal val PERMISSIONS_REQUIRED = arrayOf(Manifest.permission.CAMERA)
