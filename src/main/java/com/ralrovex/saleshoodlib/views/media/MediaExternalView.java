/*
 * Shows a link-type media item as an inflated row labelled with its display name; tapping the row
 * opens the media URI in a browser through Utils.openLinkByBrowser.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Utils;

public class MediaExternalView extends MediaView {

    public MediaExternalView(Context context, Media media, MediaView.DefaultMediaListener defaultMediaListener) {
        super(context, media, defaultMediaListener);
    }

    @Override
    protected void layoutContentView() {
        // With null media nothing is added, so the view stays empty.
        if (mMedia != null) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_media_external, null);
            TextView mLabelTextView = view.findViewById(R.id.tvName);
            mLabelTextView.setText(mMedia.getDisplayName());
            view.setOnClickListener(v -> {
                // The URI is read when the row is clicked, not when the layout is built.
                Utils.openLinkByBrowser(mMedia.getUri().toString(), getContext());
            });
            addView(view);
        }
    }
}
