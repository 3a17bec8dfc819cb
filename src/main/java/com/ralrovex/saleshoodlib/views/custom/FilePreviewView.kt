/*
 * A card that previews an attached file, with a colored placeholder holding a type icon and/or an
 * image thumbnail, a name, a size line and download and delete buttons. Three entry points fill
 * it: a local Uri, a remote thumbnail URL with content type, or a content type alone. Each one
 * asks FileContentHandler for the card color and fallback drawable, then sets the visibility of
 * ivThumbnail and ivFileIcon so that only the relevant image shows. Videos with a thumbnail are
 * the exception and show both.
 */
package com.ralrovex.saleshoodlib.views.custom

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.PartialFilePreviewBinding
import com.ralrovex.saleshoodlib.interfaces.Callback
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.utils.file.FileContentHandler
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

class FilePreviewView : CardView {
    private val binding: PartialFilePreviewBinding

    private val icPlay by lazy { ContextCompat.getDrawable(context, R.drawable.ic_play) }
    private val sizeTxt by lazy { context.getString(R.string.general_size_colon) }
    /**
     * Lazy, so the handler is built on first use with the view's context rather than during
     * construction.
     */
    private val fileContentHandler by lazy { FileContentHandler(context) }

    constructor(context: Context) : super(context) {
        binding = PartialFilePreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = PartialFilePreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        binding = PartialFilePreviewBinding.inflate(LayoutInflater.from(context), this, true)
    }

    fun setFileInfo(dataUri: Uri) {
        // For a Uri the color and drawable come from the Uri itself, while the other entry points
        // pass a content type string.
        val (color, drawable) = fileContentHandler.getFileContentThumbnailData(dataUri)
        val name = Utils.getFileName(dataUri)

        setFileName(name)

        binding.cvThumbnailPlaceholder.run {
            root.setCardBackgroundColor(color)

            // The type icon is loaded in every case; for image files it is hidden below and the
            // thumbnail shows instead.
            ImageLoader.with(context)
                .load(drawable)
                .into(ivFileIcon)

            // The size arrives through a callback on the resolved real path. If no existing file
            // is found there, the size line is hidden rather than left showing an older value.
            setFileSize(dataUri)

            if (FileUtil.isImageFile(dataUri)) {
                ImageLoader.with(context)
                    .load(dataUri)
                    .into(ivThumbnail)
                ivThumbnail.visibility = View.VISIBLE
                ivFileIcon.visibility = View.GONE
            } else {
                ivThumbnail.visibility = View.GONE
                ivFileIcon.visibility = View.VISIBLE
            }
        }
    }

    fun setThumbnailFileInfo(thumbnailUrl: String?, contentType: String, name: String, fileSize: Long) {
        val (color, drawable) = fileContentHandler.getFileContentThumbnailData(contentType)

        setFileName(name)
        setFileSize(fileSize)

        binding.cvThumbnailPlaceholder.run {
            ivFileIcon.visibility = View.VISIBLE
            root.setCardBackgroundColor(color)

            if (thumbnailUrl.isNullOrBlank()) {
                ImageLoader.with(context)
                    .load(drawable)
                    .into(ivFileIcon)
                ivThumbnail.visibility = View.GONE
                ivFileIcon.visibility = View.VISIBLE
            } else {
                ImageLoader.with(context)
                    .load(thumbnailUrl)
                    .into(ivThumbnail)
                ivThumbnail.visibility = View.VISIBLE

                // Videos show a play icon over the thumbnail
                if (FileUtil.isVideoFile(contentType)) {
                    // In this branch the icon view holds the play drawable, and the type drawable
                    // from the handler is not used.
                    ImageLoader.with(context)
                        .load(icPlay)
                        .into(ivFileIcon)
                    ivFileIcon.visibility = View.VISIBLE
                } else {
                    ivFileIcon.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Never shows a thumbnail: the card always shows the type icon, and the size comes from the
     * caller instead of being read from disk.
     */
    fun setFileInfo(contentType: String, name: String, fileSize: Long) {
        setFileName(name)
        setFileSize(fileSize)

        val (color, drawable) = fileContentHandler.getFileContentThumbnailData(contentType)

        binding.cvThumbnailPlaceholder.run {
            ivFileIcon.visibility = View.VISIBLE
            ivThumbnail.visibility = View.GONE

            root.setCardBackgroundColor(color)

            ImageLoader.with(context)
                .load(drawable)
                .into(ivFileIcon)
        }
    }

    /**
     * The setter only runs on assignment, so the initial true does not touch the button. It keeps
     * its layout visibility until the property is first set.
     */
    var showDownloadButton: Boolean = true
        set(value) {
            field = value
            binding.btnDownload.visibility = if (value) View.VISIBLE else View.GONE
        }

    var showDeleteButton: Boolean = true
        set(value) {
            field = value
            binding.btnDelete.visibility = if (value) View.VISIBLE else View.GONE
        }

    // Posted so the text view's width is known when ellipsizing
    private fun setFileName(name: String) {
        binding.tvFileName.post { binding.tvFileName.setEllipsizedText(name, binding.tvFileName.width) }
    }

    private fun setFileSize(dataUri: Uri) {
        // onResult receives Any?, so anything other than a String path, including null, takes the
        // hide branch.
        fileContentHandler.getRealPath(dataUri, object: Callback {
            override fun onResult(data: Any?) {
                if (data is String && FileUtil.checkIfFileExists(data)) {
                    setFileSize(FileUtil.getFileLength(data))
                } else {
                    binding.tvFileInfo.visibility = View.GONE
                }
            }
        })
    }

    private fun setFileSize(byteSize: Long) {
        // sizeTxt is used as a format string, so the resource must contain one placeholder for the
        // localized size text.
        findViewById<TextView>(R.id.tvFileInfo).text = sizeTxt.format(FileUtil.getFileSizeText(AppManager.currentLocale(context), byteSize))
        binding.tvFileInfo.visibility = View.VISIBLE
    }

    fun setDownloadCallback(callback: (() -> Unit)?) {
        // A null callback still installs a listener, so the button stays clickable and a click
        // does nothing.
        binding.btnDownload.setOnClickListener { callback?.invoke() }
    }

    fun setDeleteCallback(callback: () -> Unit) {
        // Each call replaces the previous listener, so only the most recent callback runs.
        binding.btnDelete.setOnClickListener { callback() }
    }

    // Kotlin callers set these through setter calls, which a Kotlin property does not offer;
    // the JVM names keep clear of the property setters.
    @JvmName("assignShowDeleteButton") fun setShowDeleteButton(value: Boolean) { showDeleteButton = value }
}
