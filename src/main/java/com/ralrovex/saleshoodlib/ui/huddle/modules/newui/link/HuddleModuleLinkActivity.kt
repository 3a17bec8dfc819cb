/*
 * Shows a link module's content in a list and decides how the link opens when the user views it.
 * The view model comes from a factory given the module event manager and a new repository.
 * getModuleContentView inflates the layout that holds the list. Each module response rebuilds the
 * adapter, whose view-content callback sets progress to 100 and then opens the URL, downloads the
 * file, shows the image, or shows an error. The binding must be inflated before any response
 * arrives, because displayModuleDetails writes to its list.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.link

import android.view.View
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ActivityBaseModuleContentBinding
import com.ralrovex.saleshoodlib.models.Module
import com.ralrovex.saleshoodlib.models.ModuleEventManager
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseCommentModuleEventActivity
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel
import com.ralrovex.saleshoodlib.utils.FileUtil
import com.ralrovex.saleshoodlib.utils.LayoutFactory
import com.ralrovex.saleshoodlib.utils.SHRouterUtils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

open class HuddleModuleLinkActivity : BaseCommentModuleEventActivity() {
    override fun screenName(): String = "HuddleModuleLinkActivity"

    override fun initializeViewModel(moduleEventManager: ModuleEventManager) {
        // The provider scopes the view model to this activity; the factory hands it the manager
        // and repository.
        baseHuddleModuleEventViewModel = ViewModelProviders.of(
            this,
            ParameterViewModelProviderFactory(
                moduleEventManager,
                HuddleModuleDetailRepositoryImplementation()
            )
        ).get(
            BaseHuddleModuleEventViewModel::class.java
        )
    }

    /**
     * Set only in getModuleContentView; reading it earlier throws.
     */
    lateinit var binding: ActivityBaseModuleContentBinding
    override fun getModuleContentView(): View {
        binding = ActivityBaseModuleContentBinding.inflate(
            layoutInflater
        )
        return binding.root
    }

    override fun loadModuleDetail() {
        // Throws if initializeViewModel has not set the view model yet.
        baseHuddleModuleEventViewModel!!.loadModuleDetail(true, "LinkModule", false)
    }

    override fun handleModuleResponse(module: Module?) {
        // The parent handles the response first; a null module skips rebuilding the list.
        super.handleModuleResponse(module)
        module?.let { displayModuleDetails(it) }
    }

    protected fun displayModuleDetails(module: Module) {
        // The callback reads the view model's current module, not this parameter, and stops if it
        // is null. Progress becomes 100 before routing, so even a link that ends in the "not
        // supported" dialog counts as viewed.
        adapter = LinkModuleAdapter(
            context = this,
            huddleId = getModuleEventManager()?.huddleId ?: module.huddleEventId,
            module = module,
            isHuddleTemplate = baseHuddleModuleEventViewModel?.isTemplateHuddle == true,
            onViewContentClicked = { canPreview ->
                val module =
                    baseHuddleModuleEventViewModel?.module?.value ?: return@LinkModuleAdapter
                module.progress = 100
                adapter!!.updateProgress(progress = 100)
                val contentRenderGuide = module.contentRenderGuide ?: return@LinkModuleAdapter
                if (contentRenderGuide.useBrowser) {
                    // Browser links open in the detail screen when preview is allowed; otherwise
                    // they are downloaded.
                    if (canPreview) {
                        SHRouterUtils.openURLContentDetail(
                            this,
                            module.url,
                            module.id,
                            contentRenderGuide
                        )
                    } else {
                        FileUtil.downloadFile(this, module.url, module.linkOrFileName, "")
                    }
                } else if (contentRenderGuide.isImage()) {
                    // Images that don't use the browser open full screen.
                    SHRouterUtils.openFullScreenImage(this, module.url)
                } else { //cannot preview
                    // Any link that is neither for the browser nor an image reaches this dialog.
                    val message = getString(R.string.warning_url_not_supported)
                    LayoutFactory.showErrorDialog(this, message)
                }
            }
        )
        // Attaches the newly built adapter, replacing any earlier one.
        binding!!.rvContent.adapter = adapter
    }
}
