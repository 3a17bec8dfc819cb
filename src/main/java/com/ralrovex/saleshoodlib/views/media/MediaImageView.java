/*
 * Shows an image media item in a full-width ImageView. The image is loaded through ImageLoader
 * with a placeholder and a transformation that scales the bitmap to the current display width
 * while keeping its aspect ratio.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.utils.imageloader.transformations.BitmapTransformation;

public class MediaImageView extends MediaView {

    public MediaImageView(Context context, Media media) {
        // Image items take no media listener, so null is passed.
        super(context, media, null);
    }

    @Override
    protected void layoutContentView() {
        ImageView imageView = new ImageView(getContext());
        if (mMedia != null) {
            BitmapTransformation fitScreenWidth = new BitmapTransformation() {
                @Override
                public Bitmap transform(Bitmap original) {
                    int desiredWidth = mCurrentDisplayMetrics.widthPixels;
                    // Height is width times the original aspect ratio. For example, an 800x600
                    // original on a 1080-pixel-wide display becomes 1080x810.
                    return Bitmap.createScaledBitmap(original, desiredWidth, (int) (desiredWidth * ((double) original.getHeight() / original.getWidth())), false);
                }

                @Override
                public String getCacheKey() {
                    // The key includes the target width, so cached results for different widths do
                    // not collide.
                    return "transformation desiredWidth " + mCurrentDisplayMetrics.widthPixels;
                }
            };
            ImageLoader.with(getContext()).load(mMedia.getUri()).transform(fitScreenWidth).placeholder(R.drawable.ic_image_placeholder).into(imageView);
        }
        // The ImageView is added even when the media is null, leaving an empty, full-width view.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(imageView);

    }
}
