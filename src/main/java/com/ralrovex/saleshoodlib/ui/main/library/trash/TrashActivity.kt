/*
 * Shows the trash listing in a paged list filled by TrashViewModel. Each resume and each
 * swipe-to-refresh asks for the first page again. The adapter's loadMore callback asks for the
 * next page while more remain. The view model's three streams replace the list, append a page or
 * report an error, and each one ends in stopAllLoading. Swipe stays disabled while a request runs,
 * so a swipe cannot start a refresh on top of a page load.
 */
package com.ralrovex.saleshoodlib.ui.main.library.trash

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.managers.SettingManager
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.views.TrashItemsAdapter
import kotlinx.android.synthetic.main.activity_trash.*

class TrashActivity : BaseActivity(), TrashItemsAdapter.TrashAdapterInterface {

    private val trashViewModel by lazy {
        ViewModelProviders.of(this).get(TrashViewModel::class.java)
    }

    private lateinit var trashItemsAdapter: TrashItemsAdapter

    private val layoutManager: LinearLayoutManager by lazy {
        LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    override fun screenName(): String {
        return javaClass.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_trash)
        screenTitle = getString(R.string.trash_screen_title)

        // Observers only deliver once the activity is started, and initTrashItemsRecyclerView
        // below sets trashItemsAdapter before then.
        observeViewModel(trashViewModel)

        initTrashItemsRecyclerView()
        initSearchBar()
    }

    // Reloads from the first page on every resume, so any pages appended earlier are dropped when
    // the user returns.
    override fun onResume() {
        super.onResume()
        showLoadingText()
        refreshTrashData()
    }

    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)

        trashViewModel.apply {
            trashItems.observe(this@TrashActivity, Observer {
                // The empty view reflects only the first page; appended pages never change it.
                if (it.isEmpty()) {
                    vTrashEmpty.visibility = View.VISIBLE
                } else {
                    vTrashEmpty.visibility = View.GONE
                }

                trashItemsAdapter.setTrashItems(it)

                stopAllLoading()
            })

            loadMoreTrashItems.observe(this@TrashActivity, Observer {
                trashItemsAdapter.appendTrashes(it)
                stopAllLoading()
            })

            // A failure keeps the current list and only resets the indicators, so the user can
            // retry by swiping.
            onErrorLoadingTrashItems.observe(this@TrashActivity, Observer {
                stopAllLoading()
            })
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels the tagged request so no late callback updates LiveData for a destroyed screen.
        trashViewModel.cancelAllRequests()
    }

    private fun initSearchBar() {
        vSearchBar.visibility = View.GONE
    }

    private fun initTrashItemsRecyclerView() {
        rvTrashes.layoutManager = layoutManager

        // Every item click shows the same toast, because trashed files cannot be opened.
        trashItemsAdapter = TrashItemsAdapter {
            onTrashItemClicked()
        }
        trashItemsAdapter.setTrashItemListener(this)

        rvTrashes.adapter = trashItemsAdapter

        swipe.setColorSchemeColors(SettingManager.getInstance().primaryColor)
        swipe.setOnRefreshListener {
            refreshTrashData()
        }
    }

    private fun refreshTrashData() {
        // Stays disabled until a result or an error reaches stopAllLoading.
        swipe.isEnabled = false
        trashViewModel.fetchTrashList()
    }

    private fun onTrashItemClicked() {
        Utils.showLongToast(this, getString(R.string.general_trash_file_cannot_view_message))
    }

    private fun stopAllLoading() {
        pbLoadMore.visibility = View.GONE
        swipe.isEnabled = true
        swipe.isRefreshing = false
    }

    // Called by the adapter. It does nothing once canLoadMore is false, so no request is made past
    // the last page.
    override fun loadMore() {
        if (trashViewModel.canLoadMore()) {
            pbLoadMore.visibility = View.VISIBLE
            swipe.isEnabled = false
            trashViewModel.loadMoreTrashes()
        }
    }

}
