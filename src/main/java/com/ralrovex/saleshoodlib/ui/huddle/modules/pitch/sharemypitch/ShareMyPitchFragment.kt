/*
 * Shows a screen for picking recipients of a pitch, adding a message and sharing it. onCreateView
 * wires the binding, the two activity-scoped view models, click listeners and the recipient
 * adapter. observeViewModel merges newly added recipients into the adapter and closes the activity
 * once sharing succeeds. The tri-state header checkbox and the adapter are kept in step by
 * updateUI, which runs after every change to the list or to a check.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.pitch.sharemypitch

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.buildware.widget.indeterm.IndeterminateCheckBox
import com.ralrovex.saleshoodlib.databinding.FragmentShareMyPitchBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment
import com.ralrovex.saleshoodlib.models.pitchmodule.Recipient
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class ShareMyPitchFragment : BaseFragment(), AddedRecipientAdapter.OnRecipientCheckedChangedListener {
    
    private lateinit var binding: FragmentShareMyPitchBinding
    
    private lateinit var sharedViewModel: ShareMyPitchActivityViewModel
    private lateinit var viewModel: ShareMyPitchFragmentViewModel
    
    private lateinit var addedRecipientAdapter: AddedRecipientAdapter
    
    
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        binding = FragmentShareMyPitchBinding.inflate(inflater, container, false)
        
        sharedViewModel = ViewModelProviders
                                  .of(requireActivity())
                                  .get(ShareMyPitchActivityViewModel::class.java)
        
        // Both view models come from the activity's store, so they are shared with other fragments
        // of the same activity and outlive this fragment's view.
        viewModel = ViewModelProviders
                            .of(requireActivity())
                            .get(ShareMyPitchFragmentViewModel::class.java)
        // Observers are registered before the adapter is assigned below; LiveData only delivers
        // values once the view lifecycle is started, which happens after onCreateView returns.
        observeViewModel(viewModel)
        
        binding.btnClose.setOnClickListener { requireActivity().finish() }
        
        binding.searchViewRecipients.setOnClickListener {
            sharedViewModel.onShowSearchRecipientsFragment.call()
        }
        
        binding.checkBoxRecipients.setOnStateChangedListener(onStateChangedListener)
        
        addedRecipientAdapter = AddedRecipientAdapter().also { adapter ->
            adapter.onRecipientCheckedChangedListener = this
        }
        
        binding.recyclerViewRecipients.adapter = addedRecipientAdapter
        
        binding.btnShare.setOnClickListener {
            val recipientsId = addedRecipientAdapter.getCheckedRecipientsId()
            // An empty selection sends nothing, although updateUI also disables the button in that
            // case.
            if (recipientsId.isNotEmpty()) {
                // A blank message is still sent, as an empty string after trimming.
                val message = binding.textMessage.text.toString().trim()
                viewModel.sharePitch(sharedViewModel.moduleId,
                                     sharedViewModel.submissionId,
                                     recipientsId, message)
            }
        }
        
        updateUI()
        
        return binding.root
    }
    
    /**
     * Forwards the header checkbox state to every row; a null state, which stands for
     * indeterminate, is ignored so rows keep their own checks.
     */
    private val onStateChangedListener = IndeterminateCheckBox.OnStateChangedListener { _, state ->
        state?.let {
            addedRecipientAdapter.checkedAll(it)
        }
    }
    
    override fun observeViewModel(viewModel: BaseViewModel) {
        super.observeViewModel(viewModel)
        
        this.viewModel.onAddRecipientsDone.observe(viewLifecycleOwner,
                                                   Observer<List<Recipient>> { recipients ->
            this.viewModel.addRecipients(recipients)
            
            // Snapshot of the rows taken before setRecipients replaces them, so that earlier
            // checks can be looked up.
            val currentRecipients = addedRecipientAdapter.recipients
            
            // Keep the checked state of recipients already in the list; new ones start checked
            val checkableRecipients =
                this.viewModel.recipients.map { recipient ->
                    val isChecked =
                            currentRecipients
                                    .find {
                                        // Rows are matched by user; for example, if A is unchecked
                                        // and B is checked and the merged list is A, B, C, the
                                        // result is A unchecked, B checked and C checked.
                                        it.user == recipient.user
                                    }
                                    ?.isChecked ?: true
                    AddedRecipientAdapter.CheckableRecipient(
                            recipient.user,
                            recipient.sharedDate,
                            isChecked
                    )
                }
            
            addedRecipientAdapter.setRecipients(checkableRecipients)
            
            updateUI()
        })
        
        // A finished share reports RESULT_OK to the caller and closes the activity.
        this.viewModel.onPitchShared.observe(viewLifecycleOwner, Observer<Unit?> {
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        })
    }
    
    /**
     * Called by the adapter when a single row is toggled, so the header and the counter follow it.
     */
    override fun onRecipientCheckedChanged() {
        updateUI()
    }
    
    private fun updateUI() {
        // Detach the listener so that syncing the checkbox does not re-check the adapter items
        binding.checkBoxRecipients.setOnStateChangedListener(null)
        when {
            // Example: with 2 of 3 rows checked, neither branch above matches, so the header turns
            // indeterminate and the counter reads (2/3).
            addedRecipientAdapter.getTotalChecked() == addedRecipientAdapter.itemCount -> {
                binding.checkBoxRecipients.isChecked = true
            }
            addedRecipientAdapter.getTotalChecked() == 0                               -> {
                binding.checkBoxRecipients.isChecked = false
            }
            else                                                                  -> {
                binding.checkBoxRecipients.isIndeterminate = true
            }
        }
        binding.checkBoxRecipients.setOnStateChangedListener(onStateChangedListener)
        
        // An empty list also matches the all-checked branch above because 0 equals 0, so this
        // branch resets the header to unchecked and disables it.
        if (addedRecipientAdapter.itemCount > 0) {
            binding.checkBoxRecipients.isEnabled = true
            binding.textRecipientsCount.text =
                    String.format("(%d/%d)",
                                  addedRecipientAdapter.getTotalChecked(),
                                  addedRecipientAdapter.itemCount)
        } else {
            binding.checkBoxRecipients.isChecked = false
            binding.checkBoxRecipients.isEnabled = false
            binding.textRecipientsCount.text = "(0)"
        }
        
        binding.btnShare.apply {
            // Sharing is only possible with at least one checked row, and a disabled button is
            // dimmed to half opacity.
            isEnabled = addedRecipientAdapter.getTotalChecked() > 0
            alpha = if (isEnabled) 1f else 0.5f
        }
    }
    
    override fun screenName(): String = "ShareMyPitchFragment"
}
