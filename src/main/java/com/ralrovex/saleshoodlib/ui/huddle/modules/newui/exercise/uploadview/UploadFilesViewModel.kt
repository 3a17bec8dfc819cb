/*
 * Runs a batch of file uploads on one background worker and relays its progress to the UI through
 * LiveData. setParams stores the file list and creates a single-thread executor, so it must run
 * before startUploadFiles. startUploadFiles wraps the list in a FilesUploadThread with this view
 * model as listener and submits it. Each listener callback switches to the main dispatcher before
 * setting a value. onCleared cancels the current upload and shuts the executor down.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.uploadview

import androidx.lifecycle.MutableLiveData
import com.ralrovex.saleshoodlib.managers.upload.FilesUploadThread
import com.ralrovex.saleshoodlib.models.FileUploadInfo
import com.ralrovex.saleshoodlib.utils.livedata.SingleLiveEvent
import com.ralrovex.saleshoodlib.viewmodel.BaseParameterViewModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class UploadFilesViewModel : BaseParameterViewModel(), FilesUploadThread.FileUploadListener {

    private lateinit var executorService: ExecutorService
    private lateinit var fileUploads:List<FileUploadInfo>
    private var filesUploadThread:FilesUploadThread? = null
    private var isInProgress = false
    val onTotalPercentageUploaded:MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val onFileOrderUploading:MutableLiveData<Int> by lazy {
        MutableLiveData<Int>()
    }
    val onFilesUploaded:SingleLiveEvent<Boolean> by lazy {
        SingleLiveEvent<Boolean>()
    }

    fun setInProgress(isInProgress:Boolean){
        this.isInProgress = isInProgress
    }

    // Reflects the running upload thread rather than the stored flag
    fun isInProgress():Boolean = filesUploadThread?.isUploading() == true

    fun cancelUploading(){
        filesUploadThread?.cancelUpload()
    }

    fun getFileUploads() = fileUploads

    fun startUploadFiles(){
        // Each start creates a new thread object and replaces the reference, so cancel and
        // progress checks see only the latest one.
        filesUploadThread = FilesUploadThread(getFileUploads(), this)
        // With a pool of one thread, a second start waits in the queue behind the running upload.
        executorService.execute(filesUploadThread)
    }

    override fun onTotalPercentageUpdated(progress: Int) {
        // LiveData values may only be set on the main thread, so the callback is re-posted there.
        GlobalScope.launch (Dispatchers.Main){
            onTotalPercentageUploaded.value = progress
        }
    }

    override fun onFileOrderUploading(order: Int) {
        GlobalScope.launch (Dispatchers.Main){
            onFileOrderUploading.value = order
        }
    }

    override fun onFilesUploaded(success: Boolean) {
        GlobalScope.launch (Dispatchers.Main){
            // SingleLiveEvent delivers the final result to observers once.
            onFilesUploaded.value = success
        }
    }

    override fun setParams(params: List<Any>) {
        fileUploads = params[0] as List<FileUploadInfo>
        // The guard keeps one executor across repeated setParams calls, so uploads never run in
        // parallel.
        if (!::executorService.isInitialized) {
            executorService = Executors.newFixedThreadPool(1)
        }
    }

    override fun onCleared() {
        cancelUploading()
        if (::executorService.isInitialized) {
            // shutdownNow interrupts the running task and drops any queued starts.
            executorService.shutdownNow()
        }
        super.onCleared()
    }
}
