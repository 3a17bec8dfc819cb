/*
 * Lets the user crop the captured bitmap to a fixed square. The image comes from onImageCaptured
 * of the activity-scoped TakePhotoViewModel. On OK the crop is written to onImageCropped before
 * popping back, and Cancel only pops back. Sharing the activity's view model instance is what lets
 * TakePhotoActivity see the result.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProviders
import androidx.navigation.Navigation
import com.ralrovex.saleshoodlib.R
import com.ralrovex.saleshoodlib.databinding.FragmentImagecropperBinding
import com.ralrovex.saleshoodlib.fragments.BaseFragment

class ImageCropperFragment : BaseFragment() {

    private lateinit var binding: FragmentImagecropperBinding
    private lateinit var takePhotoViewModel: TakePhotoViewModel

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentImagecropperBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(
            view: View, savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // The 1:1 ratio is locked, so the user can resize the crop frame but not reshape it.
        binding.cropImageView.setAspectRatio(1, 1)
        binding.cropImageView.setFixedAspectRatio(true)
        binding.cropImageView.setGuidelines(1)
        binding.btnCancel.setOnClickListener {
            Navigation.findNavController(requireActivity(), R.id.fragment_takephoto_container).navigateUp()
        }
        // The listener reads takePhotoViewModel only when tapped, which is after the assignment
        // below has run.
        binding.btnOk.setOnClickListener {
            requireActivity().runOnUiThread {
                takePhotoViewModel.onImageCropped.value = binding.cropImageView.croppedImage

                Navigation.findNavController(requireActivity(), R.id.fragment_takephoto_container).navigateUp()
            }
        }

        // Scoped to the activity, not the fragment, so this is the same instance that
        // TakePhotoActivity observes.
        takePhotoViewModel = ViewModelProviders.of(requireActivity()).get(TakePhotoViewModel::class.java)

        binding.cropImageView.setImageBitmap(takePhotoViewModel.onImageCaptured.value)
    }

    override fun screenName(): String = "ImageCropperFragment"
}
