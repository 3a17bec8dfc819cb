/*
 * Hosts the share-my-pitch flow by stacking fragments in one container. The module and submission
 * ids come from the launching intent and are kept in the view model. A search-recipients event
 * from the view model adds a fragment built from those ids.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.activities.BaseActivity
import com.ralrovex.saleshoodlib.databinding.ActivityShareMyPitchBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class ShareMyPitchActivity : BaseActivity() {
    private lateinit var viewModel: ShareMyPitchActivityViewModel
    private lateinit var binding: ActivityShareMyPitchBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityShareMyPitchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.hide()

        // Each id falls back to -1 when the intent lacks that extra.
        viewModel = ViewModelProviders.of(this).get(ShareMyPitchActivityViewModel::class.java).also {
            it.moduleId = intent.getIntExtra("KEY_HUDDLE_MODULE_ID", -1)
            it.submissionId = intent.getIntExtra("KEY_SUBMISSION_ID", -1)
        }

        observeViewModel(viewModel)

        // On recreation the fragment manager restores existing fragments, so adding again would
        // duplicate the first screen.
        if (savedInstanceState == null) {
            addFragment(ShareMyPitchFragment())
        }
    }

    override fun observeViewModel(vm: BaseViewModel) {
        super.observeViewModel(vm)
        viewModel.onShowSearchRecipientsFragment.observe(this, Observer {
            addFragment(SearchRecipientsFragment(viewModel.moduleId, viewModel.submissionId))
        })
    }

    private fun addFragment(fragment: BaseFragment) {
        supportFragmentManager.beginTransaction()
            .add(binding.fragmentContainer.id, fragment, fragment.screenName())
            .addToBackStack(fragment.screenName())
            .commit()
        // Runs the commit at once so the back stack count seen in onBackPressed already includes
        // the new fragment.
        supportFragmentManager.executePendingTransactions()
    }

    override fun onBackPressed() {
        // Each added fragment is one back stack entry, so a count of 1 means only the first screen
        // remains; popping it would leave the container empty.
        return if (supportFragmentManager.backStackEntryCount <= 1) {
            finish()
        } else {
            super.onBackPressed()
        }
    }

    override fun screenName(): String = "ShareMyPitchActivity"
}
