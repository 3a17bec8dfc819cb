/*
 * Loads a thumbnail for a video media item into an ImageView. It tries a cached image path first,
 * then the media's remote thumbnail URL, and finally a frame pulled from the video in a background
 * task. Calls must run as with(), load(), an optional listener(), then into(), because into()
 * starts work only once load() has set the media. Each stage reports through a Listener whose
 * onLoadFailed hands off to the next stage. Sizes found along the way are saved through
 * AppManager, keyed by the playable URL.
 */
package com.ralrovex.saleshoodlib.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.models.media.MediaFactory
import com.ralrovex.shcomponents.utils.SHSize
import com.ralrovex.shcomponents.utils.asynctask.KotlinAsyncTask
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader
import com.ralrovex.shcomponents.utils.imageloader.OnGetOriginalSizeListener
import com.ralrovex.shcomponents.utils.imageloader.OnLoadImageListener
import java.io.File

/**
 * Instances come only from with(), which passes the application context so the loader keeps no
 * reference to an Activity.
 */
class VideoThumbnailLoader private constructor(private val context: Context) {

    private lateinit var media: Media
    private var getThumbnailTask: GetThumbnailTask? = null
    private lateinit var target: ImageView
    private lateinit var mediaUri: Uri
    private var listener: Listener? = null
    /**
     * Set in loadVideoThumbnail; when false, a successful image load also measures the image and
     * stores that size as the video size.
     */
    private var hasVideoDimension = false

    companion object {

        @JvmStatic
        fun with(context: Context) = VideoThumbnailLoader(context.applicationContext)
    }

    fun load(media: Media): VideoThumbnailLoader {
        this.media = media
        return this
    }

    fun listener(listener: Listener): VideoThumbnailLoader {
        this.listener = listener
        return this
    }

    fun into(target: ImageView) {
        // The target must be set before start(), since every image stage draws into it.
        this.target = target

        start()
    }

    private fun start() {
        // If load() was never called, into() does nothing and the listener is never called.
        if (::media.isInitialized) {
            loadVideoThumbnail(media)
        }
    }

    // Tries the cached thumbnail first, then the remote thumbnail, then a frame taken from the video.
    private fun loadVideoThumbnail(media: Media) {
        mediaUri = MediaFactory.getPlayableUrlForMedia(media)

        val videoSize: SHSize
        // Without dimensions on the media, a size saved earlier under this URL is looked up; a 0x0
        // result leaves hasVideoDimension false, so a later load measures and saves one.
        if (!media.hasDimension()) {
            videoSize = AppManager.getInstance().getVideoSizeWithUrl(mediaUri.toString())
            hasVideoDimension = videoSize.getWidth() > 0 && videoSize.getHeight() > 0
        } else {
            hasVideoDimension = true
        }

        // A null path becomes empty, which skips straight to the remote thumbnail.
        val cachePath = AppManager.getInstance().getCacheImagePathWithUrl(mediaUri.toString()) ?: ""
        if (cachePath.isNotEmpty()) {
            loadThumbnailFromLocal(cachePath, object : Listener {
                override fun onThumbnailReady(bitmap: Bitmap?, thumbnailSize: SHSize?) {
                    listener?.onThumbnailReady(bitmap, thumbnailSize)
                }

                override fun onLoadFailed() {
                    loadThumbnailFromRemote()
                }
            })
        } else {
            loadThumbnailFromRemote()
        }
    }

    private fun loadThumbnailFromRemote() {
        // A null anywhere in the thumbnail chain gives an empty URL and goes directly to frame
        // extraction.
        val thumbnailUrl = media.thumbnailUrl?.original?.url ?: ""
        if (thumbnailUrl.isNotEmpty()) {
            loadThumbnailFromUrl(thumbnailUrl, object : Listener {
                override fun onThumbnailReady(bitmap: Bitmap?, thumbnailSize: SHSize?) {
                    listener?.onThumbnailReady(bitmap, thumbnailSize)
                }

                override fun onLoadFailed() {
                    getFrameFromVideo(mediaUri)
                }
            }, false)
        } else {
            getFrameFromVideo(mediaUri)
        }
    }

    private fun loadThumbnailFromLocal(url: String, listener: Listener) {
        loadThumbnailFromUrl(url, listener, true)
    }

    private fun loadThumbnailFromUrl(thumbnailUrl: String, listener: Listener, fromLocalFile: Boolean) {
        // Cache entries are filesystem paths, so they are wrapped as file URIs, while remote
        // thumbnails are parsed as URLs.
        val source = if (fromLocalFile) Uri.fromFile(File(thumbnailUrl)) else Uri.parse(thumbnailUrl)

        ImageLoader.with(context)
                .listener(object : OnLoadImageListener {
                    override fun onSuccess() {
                        // When the dimension is already known, a successful load only shows the
                        // image in the target and reports nothing to the listener. Otherwise the
                        // bitmap is passed as null because the image is already in the ImageView.
                        if (!hasVideoDimension) {
                            ImageLoader.with(context)
                                    .load(source)
                                    .setOnGetOriginalSizeListener(object : OnGetOriginalSizeListener {
                                        override fun onSuccess(originalSize: SHSize) {
                                            AppManager.getInstance().saveVideoSize(mediaUri.toString(), originalSize)
                                            listener.onThumbnailReady(null, originalSize)
                                        }

                                        override fun onError() {
                                            listener.onThumbnailReady(null, null)
                                        }
                                    })
                                    .getOriginalSize()
                        }
                    }

                    // Failure moves the chain on: local goes to remote, remote goes to frame
                    // extraction.
                    override fun onError() = listener.onLoadFailed()
                })
                .retryWithSvg(false)
                .load(source)
                .into(target)
    }

    private fun getFrameFromVideo(videoUri: Uri) {
        // Cancels any earlier extraction so that only the latest task delivers a result.
        getThumbnailTask?.cancel(true)
        getThumbnailTask = GetThumbnailTask().execute(videoUri) as GetThumbnailTask
    }

    private inner class GetThumbnailTask : KotlinAsyncTask<Uri, Void?, Bitmap?>() {

        /**
         * Runs off the main thread. A frame that is found is saved as a bitmap, and its pixel size
         * is saved as the video size; a 1280x720 frame stores SHSize(1280, 720).
         */
        override suspend fun doInBackground(vararg params: Uri): Bitmap? {
            val videoUri = params[0]
            val bmp = FileUtil.getBitmapInVideoWithUri(videoUri)
            bmp?.let {
                val videoUrl = videoUri.toString()
                AppManager.getInstance().saveBitmap(videoUrl, it)
                AppManager.getInstance().saveVideoSize(videoUrl, SHSize(it.width, it.height))
            }
            return bmp
        }

        /**
         * This is the last fallback: a null frame reports onLoadFailed. Unlike the earlier stages,
         * the bitmap itself is passed on and is not drawn into the target.
         */
        override fun onPostExecute(result: Bitmap?) {
            result?.let {
                listener?.onThumbnailReady(it, SHSize(it.width, it.height))
            } ?: run {
                listener?.onLoadFailed()
            }
        }
    }

    /**
     * onThumbnailReady gets a null bitmap when the image went straight into the target, and a null
     * size when measuring failed.
     */
    interface Listener {

        fun onThumbnailReady(bitmap: Bitmap?, thumbnailSize: SHSize?)

        fun onLoadFailed()
    }
}
