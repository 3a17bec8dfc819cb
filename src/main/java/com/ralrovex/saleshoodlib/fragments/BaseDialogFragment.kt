package com.ralrovex.saleshoodlib.fragments

import android.app.ProgressDialog

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.utils.Utils
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

/**
 * Extends for dialog fragments
 *
 * <p>Following is handled in this abstraction
 * <ul>
 * <li>Show progress dialog</li>
 * <li>Hide progress dialog</li>
 * <li>Observing basic data from associated view model</li>
 * </ul>
 * In all cases where you are creating dialog fragement, you can extend this to reduce boiler plate code
 *</p>
 */
open class BaseDialogFragment : DialogFragment() {
    private var mProgressBar: ProgressDialog? = null

    /**
     * Only one progress dialog is tracked; a second call while one is showing is ignored, so the
     * message of the visible dialog is not updated.
     */
    fun showProgressDialog(message: String?) {
        if (mProgressBar != null && mProgressBar!!.isShowing) {
            return
        }
        mProgressBar = ProgressDialog.show(context, null, message)
    }

    fun showLoadingTextDialog() {
        showProgressDialog(getString(R.string.general_spinner_loading))
    }

    /**
     * The reference is kept after dismiss, so repeated calls are no-ops thanks to the isShowing
     * check.
     */
    fun hideProgressDialog() {
        if ((mProgressBar != null) && (mProgressBar!!.isShowing)) {
            mProgressBar!!.dismiss()
        }
    }

    /**
     * Both observers use this fragment as lifecycle owner, so updates stop once it is destroyed.
     */
    protected open fun observeViewModel(viewModel: BaseViewModel) {
        viewModel.showSpinnerMessage.observe(this, Observer { s ->
            if (s != null) {
                showProgressDialog(s)
            } else {
                hideProgressDialog()
            }
        })
        viewModel.showToastMessage.observe(this, Observer { s ->
            Utils.showShortToast(context, s)
        })
    }
}
