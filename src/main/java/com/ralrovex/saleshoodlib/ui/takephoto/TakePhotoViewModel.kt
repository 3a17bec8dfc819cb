/*
 * Holds the shared state of the take-photo flow: the captured and cropped bitmaps, plus a
 * single-shot request to open the photo library.
 */
package com.ralrovex.saleshoodlib.ui.takephoto

import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel

class TakePhotoViewModel : BaseViewModel() {

    val onImageCaptured: MutableLiveData<Bitmap> by lazy { MutableLiveData<Bitmap>() }

    val onImageCropped: MutableLiveData<Bitmap> by lazy { MutableLiveData<Bitmap>() }

    val onLibraryEvent: SingleLiveEvent<UInt> by lazy { SingleLiveEvent<UInt>() }
}
