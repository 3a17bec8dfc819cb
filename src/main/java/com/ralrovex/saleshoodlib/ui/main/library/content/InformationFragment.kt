/*
 * Shows a read-only information panel for one Material: an HTML description, created and modified
 * lines, an external-facing flag and its custom tags. The Material travels as a parcelable in the
 * fragment's arguments. onCreate reads it back from there, so a fragment that the system rebuilds
 * through the empty constructor still finds it. onCreateView creates the binding, and
 * onViewCreated then fills the three sections in turn from material.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.FragmentInformationBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.models.Material
import com.ralrovex.saleshoodlib.utils.DateTimeUtils
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.Utils

class InformationFragment : BaseFragment {

    companion object {
        private const val ARGUMENT_MATERIAL = "ARGUMENT_MATERIAL"
    }

    /**
     * The framework uses this constructor when it recreates the fragment. It restores the saved
     * arguments in that case.
     */
    constructor() : super()

    constructor(material: Material) : super() {
        val bundle = Bundle()
        bundle.putParcelable(ARGUMENT_MATERIAL, material)
        arguments = bundle
    }

    lateinit var material: Material
    private lateinit var binding: FragmentInformationBinding

    override fun screenName(): String {
        return "InformationFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if no Material was stored under ARGUMENT_MATERIAL, for example when the empty
        // constructor is used without arguments.
        material = requireArguments().getParcelable(ARGUMENT_MATERIAL)!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentInformationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        displayMaterialDescription()
        displayMaterialInfo()
        displayMaterialCustomTags()
    }

    private fun displayMaterialDescription() {
        // TextUtils.isEmpty is also true for null, so a missing description leaves the section at
        // whatever visibility the layout gives it.
        if (!TextUtils.isEmpty(material.description)) {
            binding.containerDescription.visibility = View.VISIBLE
            binding.tvDescriptionTitle.setTextColor(SettingManager.getInstance().textColor)
            var html = Utils.wrapDiv(material.description)
            // The transparent background lets the container behind the WebView show through.
            binding.webDescription.setBackgroundColor(
                ContextCompat.getColor(
                    requireActivity(),
                    R.color.transparent
                )
            )
            // A style block goes in front of the wrapped HTML. It caps images at the view width,
            // keeps their aspect ratio and breaks long words. The MIME type and encoding are both
            // set to UTF-8 so non-ASCII text renders.
            binding.webDescription.loadDataWithBaseURL(
                null,
                "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>$html",
                "text/html; charset=utf-8",
                "utf-8",
                null
            )
            // Every link tap goes to Utils, and returning true stops the WebView from navigating
            // away on its own.
            binding.webDescription.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                    Utils.handleTappingOnAnUrlInWebView(requireActivity() as BaseActivity, url)
                    return true
                }
            }
        }
    }

    private fun displayMaterialInfo() {
        val context = requireActivity()
        // The creation date is formatted with the app's current locale, so it matches the rest of
        // the UI.
        val createdUpdateTime = DateTimeUtils.dateFormatAt(
            context,
            material.user.createdUser.createdDate,
            AppManager.currentLocale(context)
        )
        // Builds the text from a label, then the formatted time followed by the localized "by"
        // string, then the creator's full name.
        binding.tvCreated.text = LayoutFactory.setupContentDate(
            getString(R.string.general_created_colon),
            createdUpdateTime + " " + getString(R.string.general_by) + " ",
            material.user.createdUser.fullName
        )

        // The modified line follows the same pattern but uses the last modifier's update date and
        // name.
        val modifiedUpdateTime = DateTimeUtils.dateFormatAt(
            context,
            material.user.lastModifiedUser.updatedDate,
            AppManager.currentLocale(context)
        )

        binding.tvModified.text = LayoutFactory.setupContentDate(
            getString(R.string.general_last_modified_colon),
            modifiedUpdateTime + " " + getString(R.string.general_by) + " ",
            material.user.lastModifiedUser.fullName
        )

        // A localized tag label with a colon, which is then combined with the material's external
        // flag.
        val externalOverview =
            getString(R.string.filter_external_tag) + ": "
        binding.tvExternalFacing.text =
            LayoutFactory.setupExternalFacing(externalOverview, material.external)
    }

    private fun displayMaterialCustomTags() {
        // Clearing first keeps tags from piling up when the view is created again for the same
        // fragment.
        binding.llTagContent.removeAllViews()
        val layoutInflater = LayoutInflater.from(requireActivity())
        for (i in material.customTags) {
            // The inflated root must be a TextView, or the cast throws. With a null parent, the
            // XML root's layout params are not applied.
            val customTagView = layoutInflater.inflate(R.layout.layout_custom_tag, null)
            val tvCustomTag = customTagView as TextView
            // Each row shows the tag name and a colon, followed by its values as one string.
            tvCustomTag.text =
                LayoutFactory.setupCustomTag(i.name + ": ", i.valueListInString)
            binding.llTagContent.addView(customTagView)
        }
    }
}
