/*
 * Shows the library tag categories from the shared tag view model as a searchable list, lets the
 * user pick tags, and saves the choice. Each time tagFilters emits, the observer builds a new
 * FilterAdapter, which then holds the selection state. Search, Clear, the detail screen's result
 * and Apply all read or change that adapter. isChange records edits, so leaving with unsaved
 * changes opens a bottom dialog to discard or keep them, and forceClose lets the back handler
 * finish once that choice is made.
 */
package com.ralrovex.saleshoodlib.ui.main.library.filter

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.TextView

import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener
import com.ralrovex.saleshoodlib.models.TagCategory
import com.ralrovex.saleshoodlib.models.TagItem
import com.ralrovex.saleshoodlib.utils.Constant
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.SingletonLibraryTagViewModel
import com.ralrovex.saleshoodlib.viewmodel.SingletonViewModelProviderFactory
import com.ralrovex.saleshoodlib.views.FilterAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedList

class LibraryTagFilterActivity : BaseActivity() {
    private lateinit var tagFilterViewModel: SingletonLibraryTagViewModel
    /**
     * Null until tagFilters first emits and replaced on every emission, so calls guarded with ?.
     * do nothing before data arrives.
     */
    private var filterAdapter: FilterAdapter? = null

    /**
     * Set when the adapter reports a change or Clear is tapped and never reset here; decides
     * whether back asks for confirmation.
     */
    private var isChange: Boolean = false
    private var forceClose: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Must be assigned before observeViewModel runs, because that method reads this field.
        tagFilterViewModel = ViewModelProviders.of(this, SingletonViewModelProviderFactory.shared()).get(SingletonLibraryTagViewModel::class.java!!)
        setContentView(R.layout.activity_filter_option)

        val tvCustomTag = findViewById<TextView>(R.id.tvCustomTagTitle)
        val settingManager = SettingManager.getInstance()
        tvCustomTag.setTextColor(settingManager.textColor)

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            applyTagsChange()
        }

        val svSearchView = findViewById<SearchView>(R.id.svSearchView)
        svSearchView.visibility = View.VISIBLE

        svSearchView.queryHint = getString(R.string.general_search)
        svSearchView.setIconifiedByDefault(false)
        svSearchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean {
                return true
            }

            override fun onQueryTextChange(newText: String): Boolean {
                filterTagItems(newText)
                return true
            }
        })

        observeViewModel(tagFilterViewModel)
    }

    override fun onStart() {
        super.onStart()

        hideProgress()

        // Runs on every start, including the return from the detail screen; any new value reaches
        // setupTagListView through the observer.
        tagFilterViewModel.loadTagFilters(true)
    }

    /**
     * Keeps tags whose name contains the term, ignoring case, in new categories with the same id
     * and title, and drops categories left empty. For example, "sal" turns a category holding
     * Sales and Pricing into one holding only Sales. An empty or null term restores the full list.
     */
    private fun filterTagItems(term: String?) {
        if (TextUtils.isEmpty(term)) {
            filterAdapter?.setFilterData(tagFilterViewModel.tagFilters.getValue())
            filterAdapter?.notifyDataSetChanged()
            return
        }

        val result = LinkedList<TagCategory>()
        // A null LiveData value counts as an empty list, giving an empty result.
        val data = tagFilterViewModel.tagFilters.getValue() ?: LinkedList()

        for (tagCategory in data) {
            val tagList = ArrayList<TagItem>()
            for (tagItem in tagCategory.tags) {
                if (tagItem.getTagName().contains(term!!, ignoreCase = true)) {
                    tagList.add(tagItem)
                }
            }
            if (tagList.size > 0) {
                result.add(TagCategory(tagCategory.id, tagCategory.title, tagList))
            }
        }
        filterAdapter?.setFilterData(result)
        filterAdapter?.notifyDataSetChanged()
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        // The emitted argument is unused; setupTagListView reads the current value itself.
        tagFilterViewModel.tagFilters.observe(this, Observer {
            setupTagListView()
        })
    }

    private fun setupTagListView() {
        val data = tagFilterViewModel.tagFilters.getValue()
        val isMultiSelect = false
        // Single-select adapter built only from the current data, then set on the RecyclerView in
        // place of the previous one.
        filterAdapter = FilterAdapter(data, isMultiSelect)
        filterAdapter?.setListener(object : FilterAdapter.FilterAdapterListener {
            override fun onSelectMore(tagCategory: TagCategory) {
                val intent = Intent(this@LibraryTagFilterActivity, FilterTagDetailActivity::class.java)
                intent.putExtra("KEY_TAG_DETAIL", tagCategory)
                // onActivityResult reads the reply under KEY_TAG_DETAIL_ON_ACTIVITY_RESULT and
                // this same selection key.
                intent.putExtra("KEY_TAG_CURRENT_SELECTION_TAGS", filterAdapter!!.getSelectionStatusIds())
                startActivityForResult(intent, Constant.KEY_FILTER_TAG_DETAIL_REQUEST_CODE)
            }

            override fun onDataChange() {
                isChange = true
            }
        })
        val rvTag = findViewById<RecyclerView>(R.id.rvFilterTags)
        rvTag.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        rvTag.adapter = filterAdapter
    }

    override fun setupMenuItems() {
        super.setupMenuItems()
        setScreenTitle(getString(R.string.general_filter_singular))
        setupNavRightActionBar(getString(R.string.general_clear), null, null)
        // Clear deselects every tag and counts as a change, so back will still ask before leaving.
        setNavRightActionListener(2, View.OnClickListener {
            isChange = true
            filterAdapter!!.setSelectNoneTag()
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results go to the base class; OK results with any request code other than the
        // detail one are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // Detail
            when (requestCode) {
                Constant.KEY_FILTER_TAG_DETAIL_REQUEST_CODE -> {
                    val tagCategoryResult = data?.getParcelableExtra<TagCategory>("KEY_TAG_DETAIL_ON_ACTIVITY_RESULT")
                    // Merges the category and the id-to-selected map sent back by the detail
                    // screen into the current adapter.
                    this.filterAdapter!!.updateData(tagCategoryResult, data?.getSerializableExtra("KEY_TAG_CURRENT_SELECTION_TAGS") as HashMap<Int, Boolean>)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Saves only the ids whose flag is true, plus the external-facing flag, which is false when no
     * adapter exists yet. The screen closes only when the save succeeds; on error it stays open
     * and shows nothing.
     */
    private fun applyTagsChange() {
        val ids = ArrayList<Int>()
        val selectionStatusIds = filterAdapter?.getSelectionStatusIds() ?: HashMap()
        for ((key, value) in selectionStatusIds) {
            if (value)
                ids.add(key)
        }
        this.tagFilterViewModel.saveAllTagFilterSelected(filterAdapter?.isExternalFacingChecked() ?: false , ids, object : DataResponseListener<Void> {
            override fun onResponse(result: Void?) {

                this@LibraryTagFilterActivity.finish()
            }

            override fun onError(networkError: NetworkResponseError?, isCancelled: Boolean) {

            }
        })
    }

    /**
     * Full-width dialog anchored at the bottom: Discard leaves without saving, while Keep saves
     * the selection and closes the screen once the save succeeds.
     */
    private fun showConfirmDialog() {
        // create the dialog
        val dialog = Dialog(this@LibraryTagFilterActivity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_confirm_update_huddle_event_answer)

        val tvMessage = dialog.findViewById(R.id.tv_message) as TextView
        tvMessage.setText(R.string.filter_question_discard_tag)

        // set the update button
        val updateButton = dialog.findViewById(R.id.btn_update) as TextView
        updateButton.setTextColor(ContextCompat.getColor(this, R.color.red))
        updateButton.setText(R.string.general_discard)
        updateButton.setOnClickListener {
            // Must be set before onBackPressed, or the back handler would open this dialog again.
            this@LibraryTagFilterActivity.forceClose = true
            dialog.dismiss()
            onBackPressed()
        }

        // set the cancel button
        val cancelButton = dialog.findViewById(R.id.btn_cancel) as TextView
        cancelButton.setText(R.string.general_keep)
        cancelButton.setOnClickListener {
            this@LibraryTagFilterActivity.applyTagsChange()
            dialog.dismiss()
        }


        val wm = WindowManager.LayoutParams()
        wm.copyFrom(dialog.window!!.attributes)
        wm.width = WindowManager.LayoutParams.MATCH_PARENT
        wm.height = WindowManager.LayoutParams.WRAP_CONTENT
        // anchor the dialog to the bottom of the screen
        wm.gravity = Gravity.BOTTOM

        // show the dialog
        dialog.show()
        dialog.window!!.setAttributes(wm)
    }

    /**
     * Until forceClose is set, back goes through performBack; only then does the default back
     * behaviour run.
     */
    override fun onBackPressed() {
        if (forceClose) {
            super.onBackPressed()
        } else {
            performBack()
        }
    }

    private fun performBack() {
        // With no changes, setting forceClose and calling onBackPressed again takes the default
        // path and closes the screen.
        if (!isChange) {
            this@LibraryTagFilterActivity.forceClose = true
            onBackPressed()
        } else {
            showConfirmDialog()
        }
    }

    override fun screenName(): String {
        return "Filters"
    }
}
