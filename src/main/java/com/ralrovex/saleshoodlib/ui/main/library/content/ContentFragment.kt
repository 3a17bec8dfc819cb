/*
 * Shows one library material: its header, with icon, name, rating, bookmark, download and rename
 * controls, and then a preview that fits the material. The material comes in through the fragment
 * arguments and goes to ContentViewModel. From then on every read of it goes through the view
 * model, so the view model must exist before any display method runs. Previews are drawn one of
 * several ways: in an inline WebView, in the device browser, as an image, or in a media player
 * with a transcription bottom sheet. Work that takes time, such as cookies, renaming, bookmarks
 * and rating, goes through the view model. Its LiveData observers then update the views.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.InputType
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.URLUtil
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.ViewModelProviders

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentContentBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SHDownloadManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.upload.aws.util.HttpUtils
import com.ralrovex.saleshoodlib.models.Cookie
import com.ralrovex.saleshoodlib.models.Document
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.models.eventBus.GetContentRatingEvent
import com.ralrovex.saleshoodlib.models.eventBus.MaterialNameChangedEvent
import com.ralrovex.saleshoodlib.models.media.Media
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.media.MediaContainerView
import com.ralrovex.saleshoodlib.views.media.MediaView
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionFragment
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Also acts as the transcription panel's listener, so the panel can seek the player and read its
 * current timeline.
 */
class ContentFragment() : BaseFragment(), TranscriptionFragment.OnTranscriptionStateChangedListener {

    companion object {
        /**
         * Bundle key under which the constructor stores the material and viewCreated reads it
         * back.
         */
        private const val ARGUMENT_MATERIAL = "ARGUMENT_MATERIAL"
    }

    private lateinit var binding: FragmentContentBinding
    /**
     * Null until a video or audio preview with a non-null URI is built, so every player call below
     * uses safe calls.
     */
    private var mediaView: MediaContainerView? = null

    private lateinit var contentDetailViewModel: ContentViewModel

    /**
     * Puts the material into the arguments instead of a field, because the framework rebuilds the
     * fragment with the no-argument constructor and restores only the arguments.
     */
    @Suppress("DEPRECATION")
    constructor(material: Material) : this() {
        val args = Bundle().apply {
            putParcelable(ARGUMENT_MATERIAL, material)
        }
        arguments = args
    }

    /**
     * Wraps transcriptionView. Expanding it shows the transcription panel and collapsing it hides
     * it.
     */
    internal lateinit var bottomSheetBehavior: BottomSheetBehavior<View>

    /**
     * Created on the first transcription toggle, not when the view is created.
     */
    internal var transcriptionFragment: TranscriptionFragment? = null

    override fun screenName(): String = "ContentFragment"

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentContentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated()
    }

    /**
     * The order matters here. The view model must be created and observed before displayMaterial,
     * because the material property reads from it.
     */
    private fun viewCreated() {
        val screenSize = Utils.getScreenSize(requireActivity())

        // Init bottom sheet view.
        val layoutParams = binding.transcriptionView.layoutParams as CoordinatorLayout.LayoutParams
        // Sheet height is the screen height times a constant factor. For example, a 2000 px screen
        // with a factor of 0.5 gives a 1000 px sheet.
        layoutParams.height = (screenSize.height * Constant.TRANSCRIPTION_VIEW_HEIGHT_FACTOR).toInt()
        binding.transcriptionView.layoutParams = layoutParams
        bottomSheetBehavior = BottomSheetBehavior.from(binding.transcriptionView)

        // The material is required, so a fragment built without the material constructor fails
        // here.
        val material = requireArguments().getParcelable<Material>(ARGUMENT_MATERIAL)!!
        val factory = ParameterViewModelProviderFactory(listOf(material))

        contentDetailViewModel = ViewModelProviders.of(this@ContentFragment, factory).get(ContentViewModel::class.java)
        observeViewModel(contentDetailViewModel)

        displayMaterial()
    }

    /**
     * Events are received only between onStart and onStop, so a rating refresh posted while the
     * fragment is stopped is missed.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this@ContentFragment)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this@ContentFragment)
        super.onStop()
    }

    private fun loadCookies() {
        contentDetailViewModel.getCookies()
    }

    private fun getContentRating() {
        contentDetailViewModel.getContentRating()
    }

    private fun updateVideoFileName(name: String) {
        val activity = requireActivity()
        contentDetailViewModel.updateMaterialName(activity, name)
    }

    /**
     * A preview appears only when processing has finished and there is no message. A non-empty
     * message always leads to the warning view, even for processed material.
     */
    private fun displayMaterial() {
        displayMaterialBasicInfo()

        if (material.isProcessingCompleted && TextUtils.isEmpty(material.message)) {
            displayMaterialPreview()
        } else {
            displayWarningView()
        }
    }

    private fun displayMaterialBasicInfo() {
        val material = material

        if (!TextUtils.isEmpty(material.icon)) {
            ImageLoader.with(requireActivity()).load(material.icon).into(binding.imgIcon)
        }

        binding.tvDocName.text = material.name
        binding.tvDocName.setTextColor(SettingManager.getInstance().textColor)
        binding.tvRating.setTextColor(SettingManager.getInstance().secondaryTextColor)
        binding.ratingBarDoc.rating = material.ratingStar

        // Download is hidden when either the global setting disables it or the material forbids
        // it.
        if (SettingManager.getInstance().isDocumentDownloadDisable || !material.canDownload()) {
            binding.btnDownload.visibility = View.GONE
        }

        binding.btnDownload.setOnClickListener {
            val url = material.url
            // File-type materials take their extension from a Document built from id, URL and
            // type. Other materials use their own fileExtension. Concatenating with an empty
            // string makes the result a String.
            val fileExtension = "" + if (material.fileType == Constant.ContentType.File) {
                Document(material.id, material.url, material.type).extensionFileName
            } else {
                material.fileExtension
            }

            handleDownloadFile(url, hashMapOf(), material.name, fileExtension)
        }
        binding.btnBookmark.setOnClickListener {
            // Disabled until the view model answers, so a double tap cannot send two opposite
            // toggles. The onBookmarkChanged observer and setBookmarkIcon enable it again.
            binding.btnBookmark.isClickable = false
            // The toggle reads the fragment's current material, not the local copy captured when
            // the listener was set.
            contentDetailViewModel.setBookmark(!this@ContentFragment.material.isBookmarked)
        }
        binding.txtName.imeOptions = EditorInfo.IME_ACTION_DONE
        binding.txtName.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        binding.imgEditName.visibility = if (material.canEditName()) View.VISIBLE else View.INVISIBLE
        // Switches the title label to the editable field and places the cursor at the end of the
        // current name.
        binding.imgEditName.setOnClickListener {
            binding.txtName.setText(material.name)

            binding.txtName.visibility = View.VISIBLE
            binding.tvDocName.visibility = View.GONE

            binding.txtName.requestFocus()

            Utils.showSoftKeyboard(requireActivity(), binding.txtName)
            binding.txtName.setSelection(binding.txtName.text!!.length)
        }
        // Only Done is handled. A name that is blank after trimming is ignored and the editor
        // stays open. The listener returns false, so the IME's default handling still runs.
        binding.txtName.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(requireActivity())
                val name = binding.txtName.text.toString().trim()
                if(!TextUtils.isEmpty(name)) {
                    updateVideoFileName(name)

                    binding.txtName.visibility = View.GONE
                    binding.tvDocName.visibility = View.VISIBLE
                }
            }
            false
        }
        setBookmarkIcon(material.isBookmarked)
    }

    /**
     * Also enables the button again, so drawing the initial state cannot leave the button
     * disabled.
     */
    private fun setBookmarkIcon(isBookmarked: Boolean) {
        binding.btnBookmark.isClickable = true
        binding.btnBookmark.isSelected = isBookmarked
    }

    private fun displayWarningView() {
        val resource = AppManager.getInstance().appContext.resources
        // Falls back to the default scanning message when the material has none.
        var warningMessage = resource.getString(R.string.huddle_sensitive_material_scanning_default_message)
        if (!TextUtils.isEmpty(material.message)) {
            warningMessage = material.message
        }

        binding.containerWarningView.tvMessage.text = warningMessage
        binding.containerWarningView.containerWarningView.visibility = View.VISIBLE
    }

    /**
     * If a file with this name and extension already exists, a confirmation dialog appears. One
     * listener starts the download again and the other does nothing. Otherwise the download starts
     * at once.
     */
    private fun handleDownloadFile(
        url: String,
        requestProperties: Map<String, String>,
        fileName: String,
        fileExtension: String
    ) {
        val instance = SHDownloadManager.shared(requireContext())
        if (instance.isFileExist(fileName, fileExtension)) {
            val resource = AppManager.getInstance().appContext.resources

            LayoutFactory.showConfirmDialogWithCustomTitle(
                requireActivity(),
                resource.getString(R.string.file_alert_download_file_existed_title),
                resource.getString(R.string.file_alert_download_file_existed_message),
                resource.getString(R.string.general_no),
                resource.getString(R.string.general_yes),
                DialogInterface.OnClickListener { _, _ ->
                    SHDownloadManager.shared(requireContext()).downloadFile(
                        Uri.parse(url),
                        fileName,
                        fileExtension,
                        requestProperties
                    )
                },
                DialogInterface.OnClickListener { _, _ -> }
            )
        } else {
            SHDownloadManager.shared(requireContext()).downloadFile(
                Uri.parse(url),
                fileName,
                fileExtension,
                requestProperties
            )
        }
    }

    private fun displayMaterialPreview() {
        val material = material

        // Rendering mode is checked before media type. A browser-rendered material never reaches
        // the image, video or audio branches.
        if (material.materialRenderingMode.useBrowser) {
            // Display browser.
            if (material.materialRenderingMode.requireDeviceBrowser) {
                displayExternalUrl()
            } else if (material.materialRenderingMode.requireCookies) {
                // Loading goes through the view model. The cookieList observer then calls
                // loadContentToWebView after the cookies arrive.
                loadCookies()
            } else {
                loadContentToWebView(material.previewUrl, false)
            }
        } else if (material.isImage()) {
            displayImage()
        } else if (material.isVideo()) {
            displayVideo()
        } else if (material.isAudio()) {
            displayAudio()
        } else {
            // Reached when the material is not rendered in a browser and is not an image, video or
            // audio.
            LayoutFactory.showErrorDialog(
                requireActivity(),
                getString(R.string.warning_url_not_supported)
            )
        }
    }

    private fun displayImage() {
        val material = material
        binding.imgContent.visibility = View.VISIBLE
        if (!TextUtils.isEmpty(material.url)) {
            ImageLoader.with(requireActivity()).load(material.url).placeholder(R.drawable.ic_default_logo_gray)
                .into(binding.imgContent)
        }
    }

    private fun displayVideo() {
        binding.containerMedia.visibility = View.VISIBLE
        // With a null URI the container is made visible but stays empty, and mediaView stays null.
        val media = Utils.createMediaFromHuddleVideo(material.video)
        if (media.uri != null) {
            mediaView = createMediaViewForMaterialVideo(media)
            binding.containerMedia.addView(mediaView)
        }
    }

    private fun displayExternalUrl() {
        val material = material
        binding.containerExternal.visibility = View.VISIBLE
        binding.tvExternalTitle.text = material.name
        binding.tvExternalTitle.setTextColor(SettingManager.getInstance().textColor)
        binding.tvExternalDesc.setTextColor(SettingManager.getInstance().secondaryTextColor)

        // When external redirects are disabled, an info dialog appears instead of the browser.
        binding.btnContinue.setOnClickListener {
            if (SettingManager.getInstance().isExternalLinkRedirectDisable) {
                showAuthorizePermission()
            } else {
                Utils.openLinkByBrowser(material.url, requireActivity())
            }
        }
    }

    private fun displayAudio() {
        binding.containerMedia.visibility = View.VISIBLE
        // Audio uses the material's own URL and caption URL, while video reads them from the
        // nested video object.
        val media = Utils.createMediaFromHuddleAudio(material.url, material.captionUrl)
        if (media.uri != null) {
            mediaView = createMediaViewForMaterialVideo(media)
            binding.containerMedia.addView(mediaView)
        }
    }

    @SuppressLint("CheckResult")
    private fun createMediaViewForMaterialVideo(media: Media): MediaContainerView {
        media.setShowTitle(false)

        return MediaContainerView(
                requireActivity(),
            media,
            mediaListener,
            AppManager.getInstance().trackManager.createTrackAssetForMaterial(material.id, media.id),
            contentDetailViewModel.getVideoAutoPlay(),
            false
        ).apply {
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Resizing runs after the layout params are set, so it starts from a full-width,
            // wrap-content view.
            Utils.resizeMediaView(requireActivity(), this, media)
        }
    }

    private fun hideWebPreviewBottomBar(material: Material) {
        binding.viewPreviewBottomBar.visibility = if (material.shouldHidePreviewBottomBar()) View.VISIBLE else View.GONE
        // An empty listener makes the bar clickable, so it consumes taps in its area.
        binding.viewPreviewBottomBar.setOnClickListener { }
    }

    private fun showAuthorizePermission() {
        LayoutFactory.showInfoDialog(
            requireActivity(),
            getString(R.string.general_links_disabled_access)
        )
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setCookieIntoWebView() {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // Session cookies are cleared before the fresh set is added.
        cookieManager.removeSessionCookies(null)
        try {
            Thread.sleep(1000)
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }

        // Set cookies.
        setCookies(cookieManager)
        // Flushing writes the cookies out before loadContentToWebView calls loadUrl.
        cookieManager.flush()
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun loadContentToWebView(url: String, need2SetCookies: Boolean) {
        hideWebPreviewBottomBar(material)

        setupInlineWebView()

        // Cookies, when required, are set before the content is loaded
        if (need2SetCookies) {
            setCookieIntoWebView()
        }

        // Downloads started from the page are sent through handleDownloadFile. The WebView's
        // cookie for that URL and the user agent are forwarded as request properties, so an
        // authenticated download can succeed.
        binding.webPreviewDocument.setDownloadListener { downloadUrl, userAgent, contentDisposition, mimetype, contentLength ->
            val cookie = CookieManager.getInstance().getCookie(downloadUrl)
            val requestProperties = hashMapOf(
                "KEY_MIME_TYPE" to mimetype,
                "cookie"    to  cookie,
                "User-Agent" to userAgent
            )
            val tmpContentDisposition =
                HttpUtils.convertContentDispositionRFC5987ToRFC2183(contentDisposition)

            val fileName = URLUtil.guessFileName(downloadUrl, tmpContentDisposition, mimetype)
            // Split at the last dot so names containing dots keep their full base name
            val baseName = fileName.substringBeforeLast('.')
            // Example: "report.v2.pdf" gives base "report.v2" and extension "pdf". With "README"
            // the base stays "README" and the extension falls back to the empty default.
            val extension = fileName.substringAfterLast('.', "")

            handleDownloadFile(downloadUrl, requestProperties, baseName, extension)
        }

        binding.webPreviewDocument.loadUrl(url)
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupInlineWebView() {
        binding.containerWebview.visibility = View.VISIBLE

        val indeterminateDrawable: Drawable = binding.progressBarWebview.indeterminateDrawable
        // Tints the spinner with the configured primary color.
        indeterminateDrawable.setColorFilter(
            SettingManager.getInstance().primaryColor,
            PorterDuff.Mode.MULTIPLY
        )

        binding.progressBarWebview.visibility = View.VISIBLE
        // The spinner shows until the first page finishes loading. Nothing shows it again for
        // later navigation.
        binding.webPreviewDocument.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding.progressBarWebview.visibility = View.GONE
            }
        }

        val webSettings: WebSettings = binding.webPreviewDocument.settings
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        webSettings.loadWithOverviewMode = true
        // JavaScript and DOM storage are enabled so web-app previews work. Form data is not saved.
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true
        webSettings.saveFormData = false
        webSettings.domStorageEnabled = true
        webSettings.allowFileAccess = true
        webSettings.pluginState = WebSettings.PluginState.ON
        // Copies the platform's default WebView user agent.
        webSettings.userAgentString = WebSettings.getDefaultUserAgent(requireActivity())
    }

    private fun setCookies(cookieManager: CookieManager) {
        // Only the three CloudFront signed-cookie entries are copied. The Domain attribute makes
        // each cookie apply to subdomains too.
        for (cookie in getCookies()) {
            if (cookie != null
                && (cookie.name == "CloudFront-Signature" || cookie.name == "CloudFront-Policy" || cookie.name == "CloudFront-Key-Pair-Id")
            ) {
                cookieManager.setCookie(
                    "https://" + cookie.domain,
                    cookie.name + "=" + cookie.value + "; Domain=" + cookie.domain
                )
            }
        }
    }

    /**
     * Reads the view model's material each time, so it is only valid after viewCreated has run.
     */
    internal val material: Material
        get() = contentDetailViewModel.material

    /**
     * Only valid after cookieList has emitted, which is why setCookies runs from the cookieList
     * observer.
     */
    private fun getCookies(): List<Cookie> = contentDetailViewModel.cookieList.value!!

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        // After a rename, the name is marked as changed and other screens are told through
        // EventBus. The header is then redrawn, which also sets its click listeners again.
        contentDetailViewModel.updateFileNameSucceed.observe(viewLifecycleOwner, {
            contentDetailViewModel.isFileNameUpdated = true
            EventBus.getDefault().post(MaterialNameChangedEvent(material))

            displayMaterialBasicInfo()
        })

        contentDetailViewModel.onBookmarkChanged.observe(viewLifecycleOwner, {
            it?.apply {
                setBookmarkIcon(it)
                binding.btnBookmark.isClickable = true
            }
        })

        contentDetailViewModel.onGetContentRatingSucceed.observe(viewLifecycleOwner, {
            // Stores the rating on the material, then reads back its star value for the bar.
            material.rating = it!!

            binding.ratingBarDoc.rating = material.ratingStar
        })

        // Each cookie emission sets the cookies and reloads the preview URL. Whether cookies are
        // written depends on requireCookies.
        contentDetailViewModel.cookieList.observe(viewLifecycleOwner, {
            val material = material
            loadContentToWebView(material.previewUrl, material.materialRenderingMode.requireCookies)
        })
    }

    override fun getCurrentTranscriptionTimeline(): TranscriptionTimeline? {
        return mediaView?.currentTranscriptionTimeline
    }

    override fun onSelectTranscriptionLine(positionMs: Int) {
        mediaView?.seekTo(positionMs)
    }

    /**
     * Requires the panel to exist already, so it relies on onToggleTranscription having run first.
     */
    override fun onHideTranscription() {
        transcriptionFragment!!.resetSearchData()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        mediaView?.turnOffTranscription()

    }

    /**
     * Lets the host check whether a rename succeeded during this screen's life.
     */
    fun isFileNameUpdated(): Boolean {
        return contentDetailViewModel.isFileNameUpdated
    }

    fun handleInlineTimeStampClick(timeStampMs: Int) {
        // A value of -1 means there is no timestamp and is ignored.
        if (timeStampMs == -1) return

        // Posting defers the work until the player is laid out. requestChildFocus asks the parent
        // to bring the player into view before seeking.
        mediaView?.post {
            mediaView!!.parent.requestChildFocus(mediaView, mediaView)

            mediaView?.seekTo(timeStampMs)
        }
    }

    private val mediaListener: MediaView.DefaultMediaListener = object : MediaView.DefaultMediaListener() {
        override fun onToggleTranscription(show: Boolean) {
            // Created lazily with the material's caption URL. commitNow attaches it before the sheet
            // state changes.
            if (transcriptionFragment == null) {
                // Audio materials keep their caption URL at the top level, while video keeps it on
                // the nested video object.
                val captionUrl = if (material.isAudio()) material.captionUrl else material.video.captionUrl
                transcriptionFragment = TranscriptionFragment(captionUrl)

                childFragmentManager.beginTransaction()
                    .add(
                        R.id.transcriptionView,
                        transcriptionFragment!!
                    ).commitNow()
            }

            if (show) {
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
            } else {
                transcriptionFragment?.resetSearchData()
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
            }
        }

        override fun onTranscriptionTimelineChanged(transcriptionTimeline: TranscriptionTimeline) {
            transcriptionFragment?.updateTranscriptionTimeline(transcriptionTimeline)
        }

        override fun onPrepareMedia(media: Media) {}
        // When playback ends, the search is cleared and the sheet collapses, the same as toggling
        // transcription off.
        override fun onCompletedMedia() {
            transcriptionFragment?.resetSearchData()
            bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Must be forwarded by the host activity. A touch outside the rename field's on-screen rect
     * ends editing without saving. Raw screen coordinates are compared with the field's global
     * visible rect.
     */
    fun dispatchTouchEvent(event: MotionEvent) {
        if (!binding.txtName.isFocused) return

        val outRect = Rect()
        binding.txtName.getGlobalVisibleRect(outRect)

        if (!outRect.contains(event.rawX.toInt(), event.rawY.toInt())) {
            binding.txtName.clearFocus()
            Utils.hideSoftKeyboard(requireActivity())

            binding.tvDocName.visibility = View.VISIBLE
            binding.txtName.visibility = View.GONE
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onGetContentRating(event: GetContentRatingEvent) {
        getContentRating()
    }

    override fun onDestroyView() {
        // The WebView is destroyed before the view hierarchy is released, so it does not keep
        // loading after the view is gone.
        binding.webPreviewDocument.destroy()
        super.onDestroyView()
    }
}
