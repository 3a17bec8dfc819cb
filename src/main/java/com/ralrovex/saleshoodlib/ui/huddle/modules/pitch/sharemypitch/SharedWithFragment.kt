/*
 * Shows up to five recipients a pitch submission was shared with, and opens either the share
 * screen or the full list. The module and submission ids go from the arguments bundle into the
 * view model factory and into both intents. onCreateView builds and observes the view model, wires
 * the two buttons, then requests the list. A RESULT_OK return from the share screen reloads the
 * list, and a sticky EventBus event enables or disables the share button while the fragment is
 * started.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentSharedWithBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.eventBus.DisableShareMyPitchEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class SharedWithFragment() : BaseFragment() {
    private val DISPLAY_ITEMS_NUMBER = 5
    private val SHARE_PITCH_REQUEST_CODE = 1
    private lateinit var viewModel: SharedWithViewModel
    lateinit var adapter: SharedWithRecipientAdapter
    private lateinit var binding: FragmentSharedWithBinding
    override fun screenName(): String {
        return "SharedWithFragment"
    }

    /**
     * The ids go into the arguments bundle because a recreated fragment is built with the
     * no-argument constructor.
     */
    constructor(moduleId: Int, submissionId: Int) : this() {
        val args = Bundle()
        args.putInt("KEY_HUDDLE_MODULE_ID", moduleId)
        args.putInt("KEY_SUBMISSION_ID", submissionId)
        arguments = args
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentSharedWithBinding.inflate(inflater, container, false)
        // A missing key yields -1.
        val moduleId = requireArguments().getInt("KEY_HUDDLE_MODULE_ID", -1)
        val submissionId = requireArguments().getInt("KEY_SUBMISSION_ID", -1)
        val factory = ParameterViewModelProviderFactory(listOf(moduleId, submissionId))
        viewModel = ViewModelProviders.of(this, factory).get(SharedWithViewModel::class.java)
        // observeViewModel reads the viewModel property, so it must run after the assignment
        // above.
        observeViewModel(viewModel)

        binding.btnShareMyPitch.setOnClickListener {
            val intent = createIntent(ShareMyPitchActivity::class.java, moduleId, submissionId)
            startActivityForResult(intent, SHARE_PITCH_REQUEST_CODE)
        }

        binding.textViewAll.setOnClickListener {
            val intent = createIntent(SharedWithListActivity::class.java, moduleId, submissionId)
            startActivity(intent)
            requireActivity().overridePendingTransition(R.anim.slide_up, R.anim.stay)
        }

        viewModel.getSharedWithRecipients()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Registering delivers any pending sticky DisableShareMyPitchEvent at once.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    override fun observeViewModel(vm: BaseViewModel) {
        super.observeViewModel(vm)
        // With 8 recipients, "view all" shows and the first 5 are listed. With 3, "view all" hides
        // and all 3 are listed. An empty list hides the header and leaves the adapter untouched.
        viewModel.sharedWithRecipients.observe(viewLifecycleOwner, { recipients ->
            binding.textSharedWith.visibility = if (recipients.isNotEmpty()) View.VISIBLE else View.GONE
            binding.textViewAll.visibility = if (recipients.size > DISPLAY_ITEMS_NUMBER) View.VISIBLE else View.GONE

            if (recipients.isNotEmpty()) {
                //Create main adapter with data from the view model
                if (!this::adapter.isInitialized)
                    // The adapter is created once and reused for later emissions.
                    adapter = SharedWithRecipientAdapter()
                adapter.setRecipients(recipients.subList(0, Math.min(recipients.size, DISPLAY_ITEMS_NUMBER)))
                binding.recyclerViewRecipients.adapter = adapter
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Any other request or result is passed to the superclass.
        if (requestCode == SHARE_PITCH_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            viewModel.getSharedWithRecipients()
        } else
            super.onActivityResult(requestCode, resultCode, data)
    }


    @Subscribe(sticky = true)
    fun onMessageEvent(disableShareMyPitchEvent: DisableShareMyPitchEvent) {
        // Removing the sticky event stops it from being redelivered on the next registration.
        EventBus.getDefault().removeStickyEvent(DisableShareMyPitchEvent::class.java)
        binding.btnShareMyPitch.isEnabled = disableShareMyPitchEvent.isDisabled.not()
        // A disabled button is dimmed to 0.2 alpha and restored to full opacity when enabled.
        binding.btnShareMyPitch.alpha = if (disableShareMyPitchEvent.isDisabled) 0.2f else 1f
    }

    /**
     * The extra keys match the ones this fragment reads from its own arguments.
     */
    private fun <T : AppCompatActivity> createIntent(target: Class<T>, moduleId: Int, submissionId: Int): Intent {
        val intent = Intent(requireActivity(), target)
        intent.putExtra("KEY_HUDDLE_MODULE_ID", moduleId)
        intent.putExtra("KEY_SUBMISSION_ID", submissionId)
        return intent
    }
}
