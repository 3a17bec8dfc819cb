/*
 * Renders a file-upload exercise question inside a recycled list row, switching between an upload
 * button and a file preview according to the item's view mode. onInitQuestionContent inflates the
 * upload layout into the container given by the base holder, and displayQuestionContent then reads
 * data.viewMode, the item's fileUri and data.answer to choose what shows. User actions are not
 * handled here: each is posted as an ExerciseEvent on the default EventBus, carrying the adapter
 * position, the URI or the answer. The lateinit binding must be inflated before any display method
 * runs.
 */
package com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.ralrovex.saleshoodlib.databinding.ItemExerciseFileUploadBinding
import com.ralrovex.saleshoodlib.databinding.ItemQuestionBinding
import com.ralrovex.saleshoodlib.models.eventBus.ExerciseEvent
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.exercise.models.ExerciseFileQuestionItem
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.test.models.QuestionViewMode
import com.ralrovex.saleshoodlib.utils.FileUtil
import org.greenrobot.eventbus.EventBus

class FileUploadQuestionViewHolder(binding: ItemQuestionBinding) : ExerciseQuestionViewHolder(binding) {

    /**
     * Reading this before onInitQuestionContent has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fileUploadBinding: ItemExerciseFileUploadBinding

    override fun onInitQuestionContent(container: ViewGroup) {
        // The layout is inflated without a parent and then added to the container by hand.
        fileUploadBinding = ItemExerciseFileUploadBinding.inflate(LayoutInflater.from(context)).apply {
            container.addView(this.root)
        }
    }

    override fun displayQuestionContent() {
        when (data.viewMode) {
            QuestionViewMode.SUBMIT_DISABLED -> {
                // In disabled mode the button stays visible, but with no listener and clickable
                // off a tap does nothing.
                fileUploadBinding.btnUpload.setOnClickListener(null)
                fileUploadBinding.btnUpload.isClickable = false
                // Holders are recycled, so preview state from an earlier bind must be reset.
                fileUploadBinding.btnUpload.isVisible = true
                fileUploadBinding.vFilePreview.showDeleteButton = false
                fileUploadBinding.vFilePreview.isVisible = false
                fileUploadBinding.vFilePreview.setOnClickListener(null)
            }

            QuestionViewMode.SUBMIT_ENABLED -> {
                fileUploadBinding.btnUpload.isClickable = true
                // The adapter position lets the event's receiver know which row the picked file
                // belongs to.
                fileUploadBinding.btnUpload.setOnClickListener {
                    EventBus.getDefault().post(
                        ExerciseEvent(
                            ExerciseEvent.Type.OPEN_FILE_PICKER,
                            adapterPosition
                        )
                    )
                }
                // Only data.answer is cleared here; the item's fileUri is left as it is.
                fileUploadBinding.vFilePreview.setDeleteCallback {
                    data.answer = null
                    EventBus.getDefault().post(
                        ExerciseEvent(
                            ExerciseEvent.Type.DELETE_FILE,
                            adapterPosition
                        )
                    )
                }
                // This cast assumes the bound item is an ExerciseFileQuestionItem and throws
                // ClassCastException otherwise.
                val uri = (data as ExerciseFileQuestionItem).fileUri
                // For example, with a null uri and an answer whose URL is blank and whose video is
                // null, hasAnswerData is false, so the upload button shows.
                if (uri == null && !hasAnswerData) {
                    fileUploadBinding.vFilePreview.isVisible = false
                    fileUploadBinding.btnUpload.isVisible = true
                    fileUploadBinding.vFilePreview.setOnClickListener(null)
                } else {
                    fileUploadBinding.btnUpload.isVisible = false
                    fileUploadBinding.vFilePreview.apply {
                        showDownloadButton = false
                        isVisible = true
                        // A saved answer wins over a locally picked URI. Reaching the else branch
                        // with a null answer means hasAnswerData was false, so uri is non-null and
                        // the !! holds.
                        if (data.answer != null) {
                            showAnswer()
                        } else {
                            setFileInfo(uri!!)
                            // The tap re-reads fileUri at click time rather than using the uri
                            // captured during bind.
                            setOnClickListener {
                                EventBus.getDefault().post(
                                    ExerciseEvent(
                                        ExerciseEvent.Type.REVIEW_FILE,
                                        (data as ExerciseFileQuestionItem).fileUri!!
                                    )
                                )
                            }
                        }
                    }
                    // The delete button is enabled in both preview branches, whether the answer or
                    // the picked file is shown.
                    fileUploadBinding.vFilePreview.showDeleteButton = true
                }
            }

            // These steps are identical to the SUBMIT_ENABLED branch, so a change made to one
            // branch leaves the two out of step unless it is repeated here.
            QuestionViewMode.RETAKING -> {
                fileUploadBinding.btnUpload.isClickable = true
                fileUploadBinding.btnUpload.setOnClickListener {
                    EventBus.getDefault().post(
                        ExerciseEvent(
                            ExerciseEvent.Type.OPEN_FILE_PICKER,
                            adapterPosition
                        )
                    )
                }
                fileUploadBinding.vFilePreview.setDeleteCallback {
                    data.answer = null
                    EventBus.getDefault().post(
                        ExerciseEvent(
                            ExerciseEvent.Type.DELETE_FILE,
                            adapterPosition
                        )
                    )
                }
                val uri = (data as ExerciseFileQuestionItem).fileUri
                if (uri == null && !hasAnswerData) {
                    fileUploadBinding.vFilePreview.isVisible = false
                    fileUploadBinding.btnUpload.isVisible = true
                    fileUploadBinding.vFilePreview.setOnClickListener(null)
                } else {
                    fileUploadBinding.btnUpload.isVisible = false
                    fileUploadBinding.vFilePreview.apply {
                        showDownloadButton = false
                        isVisible = true
                        if (data.answer != null) {
                            showAnswer()
                        } else {
                            setFileInfo(uri!!)
                            setOnClickListener {
                                EventBus.getDefault().post(
                                    ExerciseEvent(
                                        ExerciseEvent.Type.REVIEW_FILE,
                                        (data as ExerciseFileQuestionItem).fileUri!!
                                    )
                                )
                            }
                        }
                    }
                    fileUploadBinding.vFilePreview.showDeleteButton = true
                }
            }

            // This mode only passes whether the answer has data to the base holder's
            // showAnswerLayout.
            QuestionViewMode.SUBMISSION_RESULT -> {
                showAnswer()
            }
        }
    }

    /**
     * Keeps the hasAnswerData check in one place for every caller of showAnswerLayout.
     */
    private fun showAnswer() {
        showAnswerLayout(hasAnswerData)
    }

    // An answer counts when it has a file URL or a streamable video.
    private val hasAnswerData: Boolean
        get() {
            // The value is recomputed on each read, so it reflects data.answer after the delete
            // callback sets it to null. For example, a blank URL with a non-null video
            // streamingUrl still counts as true.
            val fileAnswer = data.answer
            val url = fileAnswer?.genericFileUrl
            if (url.isNullOrBlank() && fileAnswer?.video?.streamingUrl == null) {
                return false
            }
            return true
        }

    /**
     * This is a read-only preview, with upload and delete hidden. The click handler throws on !!
     * if data.answer is null when the row is tapped.
     */
    override fun displayAnswerData() {
        fileUploadBinding.btnUpload.isVisible = false
        fileUploadBinding.vFilePreview.apply {
            showDeleteButton = false
            isVisible = true
            setOnClickListener {
                EventBus.getDefault()
                    .post(ExerciseEvent(ExerciseEvent.Type.REVIEW_FILE, data.answer!!))
            }
        }
        // The thumbnail source depends on the content type: an image uses its own file URL, a
        // video uses thumbnailUrl, and any other file gets plain file info with no thumbnail.
        data.answer?.let { answer ->
            if (FileUtil.isImageFile(answer.contentType)) {
                val filePath = answer.genericFileUrl
                val fileType = answer.contentType
                val fileName = answer.fileName
                val fileSize = answer.fileSize
                fileUploadBinding.vFilePreview.setThumbnailFileInfo(
                    filePath,
                    fileType,
                    fileName,
                    fileSize
                )
            } else if (FileUtil.isVideoFile(answer.contentType)) {
                val thumbnailUrl = answer.thumbnailUrl
                val fileType = answer.contentType
                val fileName = answer.fileName
                val fileSize = answer.fileSize
                fileUploadBinding.vFilePreview.setThumbnailFileInfo(
                    thumbnailUrl,
                    fileType,
                    fileName,
                    fileSize
                )
            } else {
                val fileType = answer.contentType
                val fileName = answer.fileName
                val fileSize = answer.fileSize
                fileUploadBinding.vFilePreview.setFileInfo(
                    fileType,
                    fileName,
                    fileSize
                )
                // With no preview URL, a download action is offered and the row click is removed,
                // so a tap no longer posts REVIEW_FILE. With a preview URL, download is hidden and
                // the REVIEW_FILE click set above stays.
                if (answer.previewFileUrl.isNullOrBlank()) {
                    fileUploadBinding.vFilePreview.apply {
                        showDownloadButton = true
                        // The callback reads data.answer at tap time, not the answer captured by
                        // let.
                        setDownloadCallback {
                            EventBus.getDefault().post(
                                ExerciseEvent(
                                    ExerciseEvent.Type.DOWNLOAD_FILE,
                                    data.answer
                                )
                            )
                        }
                        setOnClickListener(null)
                    }
                } else {
                    fileUploadBinding.vFilePreview.apply {
                        showDownloadButton = false
                        setDownloadCallback(null)
                    }
                }
            }
        }
    }
}
