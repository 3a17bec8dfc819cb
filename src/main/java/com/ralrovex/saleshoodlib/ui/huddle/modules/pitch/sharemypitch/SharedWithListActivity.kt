/*
 * Shows a paged list of the people a pitch submission was shared with. onCreate reads the module
 * and submission ids from the intent and hands them to the view model through a parameter factory.
 * It then subscribes to the view model's streams and starts the first page load. The first
 * non-empty page creates the adapter and wires its load-more callback back to the view model.
 * Later pages arrive on a separate stream and are appended. Closing by button or back plays the
 * same slide-down exit animation.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.ActivitySharedWithListBinding
import com.ralrovex.saleshoodlib.interfaces.OnLoadMoreListener
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory

class SharedWithListActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySharedWithListBinding
    private lateinit var viewModel: SharedWithViewModel
    private lateinit var adapter: SharedWithRecipientAdapter

    /**
     * Held as a field so the adapter gets one listener instance. It only asks the view model for
     * the next page, and the view model decides whether another page exists.
     */
    private val onLoadMoreListener = object : OnLoadMoreListener {
        override fun onLoadMore() {
            viewModel.loadMoreSharedWithRecipients()
        }
    }

    /*
     *
     * LIFECYCLE
     *
     * */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySharedWithListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding.btnClose.setOnClickListener {
            finish()
            // Called after finish so this pair of animations replaces the default exit transition.
            overridePendingTransition(R.anim.stay, R.anim.slide_down)
        }

        // A missing extra defaults to -1, and that value is passed on to the view model unchanged.
        val moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
        val submissionId = intent.getIntExtra("KEY_SUBMISSION_ID", -1)

        // The list order matters: SharedWithViewModel.setParams reads index 0 as the module id and
        // index 1 as the submission id.
        val viewModelFactory = ParameterViewModelProviderFactory(listOf(moduleId, submissionId))
        viewModel =
            ViewModelProviders.of(this, viewModelFactory).get(SharedWithViewModel::class.java)

        // Observers are registered before the first request is started.
        observeViewModel()

        viewModel.getSharedWithRecipients()
    }

    /*
     *
     * OBSERVERS
     *
     * */
    fun observeViewModel() {
        viewModel.showToastMessage.observe(this, Observer {
            Utils.showShortToast(this, it)
        })

        // A first-page result replaces the whole list, while load-more results go through the
        // separate stream below.
        viewModel.sharedWithRecipients.observe(this, Observer {
            if (it.isNotEmpty()) {
                // The adapter is created only once and reused on later refreshes. An empty first
                // page leaves it unset and the RecyclerView without an adapter.
                if (!::adapter.isInitialized) {
                    adapter = SharedWithRecipientAdapter()
                    adapter.onLoadMoreListener = onLoadMoreListener
                }
                adapter.setRecipients(it)
                binding.recyclerViewRecipients.adapter = adapter
            }
        })

        viewModel.loadMoreSharedWithRecipients.observe(this, Observer {
            // Appends the next page to the rows already shown, rather than replacing them.
            adapter.addRecipients(it)
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        overridePendingTransition(R.anim.stay, R.anim.slide_down)
    }
}
