/*
 * Sets up a recording preview with an upload-style icon and title, and shows an import-video
 * button that forwards taps to the inherited listener, on top of the base preview screen.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.GenericRecordingInfo;
import com.ralrovex.saleshoodlib.utils.ResourceUtils;

public class GenericPitchRecordPreviewManager extends GenericRecordPreviewManager {
    public GenericPitchRecordPreviewManager(@NonNull Context context, @NonNull GenericRecordingInfo model) {
        super(context, model);

    }

    @Override
    protected void initializeGui() {
        // The base setup runs first, so the upload views and the import button exist before they
        // are changed here.
        super.initializeGui();

        ivUploadIcon.setImageDrawable(ResourceUtils.getDrawable(getContext(), R.drawable.ic_upload_story));
        tvUploadTitle.setText(ResourceUtils.getString(getContext(), R.string.general_upload_recorded_video));
        btnImportVideo.setOnClickListener(v -> {
            listener.onImportVideoClicked();
        });
        btnImportVideo.setVisibility(View.VISIBLE);
    }
}
