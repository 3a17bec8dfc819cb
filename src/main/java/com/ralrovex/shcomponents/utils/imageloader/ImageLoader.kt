/*
 * Builds and runs Glide image loads into an ImageView through a fluent builder. with() creates a
 * fresh instance, the setter methods only record options in fields, and into() stores the view and
 * calls start(), so into() must come last. start() turns the recorded fields into a Drawable
 * request through prepareRequestBuilder. When retryWithSvg is on, a failure triggers a second
 * PictureDrawable request built from the same fields into the same view. Results reach the
 * caller's OnLoadImageListener on the main thread, while getOriginalSize() and clearAllCache()
 * work apart from this view flow.
 */
package com.ralrovex.shcomponents.utils.imageloader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.ralrovex.shcomponents.utils.SHSize
import com.ralrovex.shcomponents.utils.asynctask.KotlinAsyncTask
import com.ralrovex.shcomponents.utils.imageloader.transformations.BitmapTransformation
import java.io.File
import java.lang.ref.WeakReference
import java.nio.charset.Charset
import java.security.MessageDigest

class ImageLoader private constructor(private val context: Context) {

    private var source: Any? = null
    /**
     * Set only by into(), and read by start() and the SVG retry, so neither of them may run before
     * into().
     */
    private lateinit var target: ImageView
    private var placeholderResourceId: Int? = null
    private var listener: OnLoadImageListener? = null
    private var width: Int? = null
    private var height: Int? = null
    private var transformation: BitmapTransformation? = null
    private var requestOptions: RequestOptions? = null
    private var scaleType: ScaleType? = null
    private var skipMemoryCache: Boolean? = null
    private var onGetOriginalSizeListener: OnGetOriginalSizeListener? = null
    /**
     * Defaults to true, so a failed load is retried as an SVG unless the caller turns this off.
     */
    private var retryWithSvg: Boolean = true

    companion object {
        @JvmStatic
        fun with(context: Context): ImageLoader {
            // Each call returns a new loader, so options recorded for one load never carry over to
            // another.
            return ImageLoader(context)
        }

        @JvmStatic
        fun clearAllCache(context: Context) {
            // Memory is cleared right away, while the disk cache is cleared in a background task
            // because Glide requires disk clearing off the main thread.
            Glide.get(context).clearMemory()
            ClearDiskCacheTask(context).execute()
        }
    }

    fun load(source: Any?): ImageLoader {
        this.source = source
        return this
    }

    fun into(target: ImageView) {
        this.target = target
        start()
    }

    fun placeholder(resourceId: Int): ImageLoader {
        placeholderResourceId = resourceId
        return this
    }

    fun setScaleType(scaleType: ScaleType): ImageLoader {
        this.scaleType = scaleType
        return this
    }

    fun resize(width: Int, height: Int): ImageLoader {
        this.width = width
        this.height = height
        return this
    }

    fun transform(transformation: BitmapTransformation): ImageLoader {
        this.transformation = transformation
        return this
    }

    fun transform(requestOptions: RequestOptions): ImageLoader {
        this.requestOptions = requestOptions
        return this
    }

    fun listener(listener: OnLoadImageListener): ImageLoader {
        this.listener = listener
        return this
    }

    fun skipMemoryCache(skip: Boolean): ImageLoader {
        this.skipMemoryCache = skip
        return this
    }

    fun setOnGetOriginalSizeListener(listener: OnGetOriginalSizeListener): ImageLoader {
        this.onGetOriginalSizeListener = listener
        return this
    }

    fun retryWithSvg(retryWithSvg: Boolean): ImageLoader {
        this.retryWithSvg = retryWithSvg
        return this
    }

    private fun start() {
        val requestBuilder = createRequestBuilder()
        // Must run before the retry listener is set: listener() replaces all earlier listeners, so
        // with the retry on, only OnLoadFailedListener is attached and it reports success itself.
        prepareRequestBuilder(requestBuilder)
        if (retryWithSvg) {
            val retryListener = OnLoadFailedListener()
            requestBuilder.listener(retryListener)
        }
        requestBuilder.into(target)
    }

    private fun createRequestBuilder(): RequestBuilder<Drawable> {
        return Glide.with(context)
            .asDrawable()
    }

    internal fun createSvgRequestBuilder(): RequestBuilder<PictureDrawable> {
        return Glide.with(context)
            .`as`(PictureDrawable::class.java)
    }

    /**
     * Applies the recorded source and options to any Drawable builder, so the plain request and
     * the SVG retry share the same settings. Each step is skipped when its option was left null.
     * Options set by a later apply() win over earlier ones, so requestOptions, applied near the
     * end, takes precedence over the scale type and size set here.
     */
    internal fun <T : Drawable> prepareRequestBuilder(requestBuilder: RequestBuilder<T>) {
        // The casts select Glide's typed load overloads, and null or any other type falls through
        // to the generic overload.
        when (source) {
            is String -> requestBuilder.load(source as String)
            is Uri -> requestBuilder.load(source as Uri)
            is File -> requestBuilder.load(source as File)
            is Drawable -> requestBuilder.load(source as Drawable)
            is Bitmap -> requestBuilder.load(source as Bitmap)
            is Int -> requestBuilder.load(source as Int)
            is ByteArray -> requestBuilder.load(source as ByteArray)
            else -> requestBuilder.load(source)
        }

        placeholderResourceId?.let { requestBuilder.placeholder(it) }

        scaleType?.let {
            val options = RequestOptions()
            when (it) {
                ScaleType.CENTER_CROP -> options.centerCrop()
                ScaleType.CENTER_INSIDE -> options.centerInside()
            }
            requestBuilder.apply(options)
        }

        listener?.let { requestBuilder.listener(RequestListenerImpl(context, it)) }
        // Size is forced only when both values are set. For example, resize(300, 200) yields
        // override(300, 200), and Glide decodes for that box instead of measuring the view.
        if (width != null && height != null) {
            val options = RequestOptions()
            options.override(width!!, height!!)
            requestBuilder.apply(options)
        }
        // The caller's transformation is wrapped so that Glide can run it and fold its cache key
        // into cached results.
        transformation?.let { requestBuilder.transform(BitmapTransformationImpl(it)) }
        requestOptions?.let { requestBuilder.apply(it) }
        skipMemoryCache?.let { requestBuilder.skipMemoryCache(it) }
    }

    /**
     * Relays Glide's callbacks to an OnLoadImageListener, posting each one to the main thread so
     * the caller can work with views from it.
     */
    class RequestListenerImpl<T: Drawable>(private val context: Context, private val listener: OnLoadImageListener) :
        RequestListener<T> {

        private val mainHandler = Handler(Looper.getMainLooper())

        override fun onResourceReady(
            resource: T,
            model: Any,
            target: Target<T>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            mainHandler.post(object : Runnable {
                override fun run() {
                    listener.onSuccess()
                }
            })
            // False lets Glide still put the loaded drawable on the target.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean {
            mainHandler.post(object : Runnable {
                override fun run() {
                    // The failed request is cleared from the target on the main thread before the
                    // caller hears onError.
                    Glide.with(context).clear(target)
                    listener.onError()
                }
            })
            // True tells Glide not to set an error drawable on the target.
            return true
        }
    }

    /**
     * Attached only to the first, Drawable request, and only when retryWithSvg is on.
     */
    inner class OnLoadFailedListener : RequestListener<android.graphics.drawable.Drawable> {
        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<android.graphics.drawable.Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            val handlerMain = Handler(Looper.getMainLooper())
            // The retry is posted so that its into() runs on the main thread after this callback
            // returns. It goes through prepareRequestBuilder, so a RequestListenerImpl attached
            // there reports the retry's outcome. No retry listener is added to it, so an SVG
            // failure is not retried again.
            handlerMain.post(object : Runnable {
                override fun run() {
                    val requestBuilder: RequestBuilder<PictureDrawable> = createSvgRequestBuilder()
                    prepareRequestBuilder(requestBuilder)
                    requestBuilder.into(this@ImageLoader.target)
                }
            })
            // False keeps Glide's normal failure handling for the first request. The caller's
            // onError comes only from the retry.
            return false
        }

        override fun onResourceReady(
            resource: android.graphics.drawable.Drawable,
            model: Any,
            target: Target<android.graphics.drawable.Drawable>?,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            listener?.let { callback -> Handler(Looper.getMainLooper()).post { callback.onSuccess() } }
            return false
        }

    }

    /**
     * Reads the image's intrinsic size by preloading the source with none of the recorded options,
     * so neither resize nor scale type affects the numbers. Results go to
     * onGetOriginalSizeListener, and nothing is reported if that listener is unset when the load
     * finishes.
     */
    fun getOriginalSize() {
        Glide.with(context).load(source)
            .addListener(object : RequestListener<Drawable> {
                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    onGetOriginalSizeListener?.onSuccess(SHSize(
                        resource.intrinsicWidth, resource.intrinsicHeight))
                    // True marks the result as handled, since preload has no view to fill.
                    return true
                }

                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    onGetOriginalSizeListener?.onError()
                    return true
                }
            })
            .preload()
    }

    class ClearDiskCacheTask(context: Context) : KotlinAsyncTask<Any, Any, Unit>() {

        /**
         * Held weakly so that a pending task does not keep the context alive. If the context has
         * been collected, the disk cache is left as is.
         */
        private val contextWeakRef = WeakReference(context)

        override suspend fun doInBackground(vararg params: Any) {
            contextWeakRef.get()?.let {
                Glide.get(it).clearDiskCache()
            }
        }

    }

    /**
     * Adapts the library's BitmapTransformation to Glide's own, ignoring the pool and the
     * requested output size.
     */
    class BitmapTransformationImpl(private val transformation: BitmapTransformation) : com.bumptech.glide.load.resource.bitmap.BitmapTransformation() {

        override fun transform(
            pool: BitmapPool,
            toTransform: Bitmap,
            outWidth: Int,
            outHeight: Int
        ): Bitmap {

            return transformation.transform(toTransform)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            // Prefixing the caller's cache key gives each distinct key its own disk cache entry,
            // while two transformations with equal keys share cached results.
            messageDigest.update(
                ("com.bumptech.glide.transformations." + transformation.getCacheKey()).toByteArray(Charset.forName("UTF-8"))
            )
        }

    }

}
