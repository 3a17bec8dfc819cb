/*
 * Event-bus message carrying a list of file uploads; the list may be null.
 */
package com.ralrovex.saleshoodlib.models.eventBus

import com.ralrovex.saleshoodlib.models.FileUploadInfo

class FileUploadEvent(val fileUploads: List<FileUploadInfo>?)
