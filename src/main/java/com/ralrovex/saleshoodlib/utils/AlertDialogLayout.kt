/*
 * Builds and shows two app-styled dialogs from view bindings: a non-cancelable confirm dialog
 * whose buttons dismiss it and then run the caller's callbacks, and a submitted notice that closes
 * itself one second after appearing and then runs an optional action. Both apply the common dialog
 * background once shown and return the binding so callers can change its views while it is on
 * screen.
 */
package com.ralrovex.saleshoodlib.utils

import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.DialogSubmittedBinding
import com.ralrovex.saleshoodlib.databinding.DialogWarningStopProcessBinding

class AlertDialogLayout {
    companion object {
        fun showConfirmDialog(
            context: Context,
            onConfirm: () -> Unit,
            onCancel: (() -> Unit)? = null
        ): DialogWarningStopProcessBinding {
            val dialogBuilder = AlertDialog.Builder(context)
            val dialogBinding = DialogWarningStopProcessBinding.inflate(LayoutInflater.from(context))
            dialogBuilder.setView(dialogBinding.root)
            val dialog = dialogBuilder.create()
            // The background is applied on show, when the dialog's window is in place.
            dialog.setOnShowListener {
                dialog.window?.setBackgroundDrawableResource(R.drawable.background_common_dialog)
            }
            dialogBinding.btnCancel.setOnClickListener {
                dialog.dismiss()
                onCancel?.invoke()
            }
            // btnNegative is the confirm action: it dismisses first, then calls onConfirm.
            dialogBinding.btnNegative.setOnClickListener {
                dialog.dismiss()
                onConfirm.invoke()
            }
            // Back presses and outside taps cannot close it, so only the two buttons end the
            // dialog.
            dialog.setCancelable(false)
            dialog.show()
            return dialogBinding
        }

        fun showSubmittedDialog(context: Context?, action: Runnable?): DialogSubmittedBinding {
            val dialogBuilder = AlertDialog.Builder(context!!)
            val dialogBinding = DialogSubmittedBinding.inflate(LayoutInflater.from(context))
            dialogBuilder.setView(dialogBinding.root)
            dialogBuilder.setCancelable(false)
            val dialog = dialogBuilder.create()
            dialog.setOnShowListener {
                dialog.window!!.setBackgroundDrawableResource(R.drawable.background_common_dialog)
                // Close the dialog automatically after one second
                dialogBinding.root.postDelayed(
                    {
                        // Dismissal happens before the action runs, so the action sees the dialog
                        // already closed.
                        dialog.dismiss()
                        action?.run()
                    },
                    1000
                )
            }
            dialog.show()
            return dialogBinding
        }
    }
}
