/*
 * Gates the photo flow on the camera permission. When the permission is already held, onCreate
 * moves on to the camera screen. Otherwise it asks for the permission, and
 * onRequestPermissionsResult either moves on or shows an error dialog whose button finishes the
 * host activity. Both paths look up the NavController of the take-photo container through the host
 * activity, so this fragment must sit inside that container.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.managers.AppManager
import com.ralrovex.saleshoodlib.utils.LayoutFactory

class CameraPermissionFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the permission already granted, navigation is posted to the main looper to run 100
        // ms later instead of running inside onCreate.
        if (hasPermissions(requireContext())) {
            Handler().postDelayed({
                val action = R.id.action_permissions_to_camera
                val controller = Navigation.findNavController(requireActivity(), R.id.fragment_takephoto_container)
                controller.navigate(action)
            }, 100)
        } else {
            // The answer arrives in onRequestPermissionsResult under PERMISSIONS_REQUEST_CODE.
            requestPermissions(PERMISSIONS_REQUIRED, PERMISSIONS_REQUEST_CODE)
        }

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.black))
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            PERMISSIONS_REQUEST_CODE -> {
                // Grant state is checked again through hasPermissions instead of reading
                // grantResults, so any required permission still missing counts as a denial.
                if (hasPermissions(requireContext())) {
                    val action = R.id.takephoto_camera_fragment
                    val controller =
                        Navigation.findNavController(requireActivity(), R.id.fragment_takephoto_container)
                    controller.navigate(action)
                } else {
                    // On denial the dialog's button closes the whole activity, which leaves no
                    // path to the camera.
                    LayoutFactory.showErrorDialogWithCallback(
                        requireContext(),
                        AppManager.getInstance().appContext.resources.getString(R.string.message_get_camera_permission),
                        DialogInterface.OnClickListener { _, _ -> requireActivity().finish() })
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    companion object {
        /**
         * True only when every entry of PERMISSIONS_REQUIRED is granted.
         */
        fun hasPermissions(context: Context) = PERMISSIONS_REQUIRED.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }
    }
}
