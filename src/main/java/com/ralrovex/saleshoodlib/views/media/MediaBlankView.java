/*
 * Placeholder shown when a media can't fetch its resources: a light gray box with an icon above an
 * upper-case message, whose text setText can replace. The box is capped at 200dp tall but shrinks
 * to the given maximum height when that is smaller.
 */
package com.ralrovex.saleshoodlib.views.media;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.models.media.Media;

/**
 * Custom view to be used when a media fails to fetch it's resources.
 *
 */
public class MediaBlankView extends MediaView {

    private TextView tvText;
    private int maxHeightInPixels;

    public MediaBlankView(Context context, Media media, int maxHeightInPixels) {
        super(context, media, null);
        this.maxHeightInPixels = maxHeightInPixels;
    }

    /**
     * tvText is only assigned at the end of layoutContentView, so this must run after that layout.
     */
    public void setText(String text) {
        tvText.setText(text);
    }

    @Override
    protected void layoutContentView() {
        int defaultSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, mCurrentDisplayMetrics);

        // Takes the smaller of the cap and the maximum; at density 2.0 the cap is 400 px, so a 300
        // px maximum gives 300 and a 500 px maximum gives 400.
        int finalSize = (maxHeightInPixels < defaultSize)
                ? maxHeightInPixels
                : defaultSize;

        LinearLayout container = new LinearLayout(getContext());
        container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, finalSize));
        container.setBackgroundColor(getResources().getColor(R.color.light_gray));
        container.setGravity(Gravity.CENTER);
        container.setOrientation(LinearLayout.VERTICAL);

        // The icon is 63x58dp with a 5dp gap below it, each converted to pixels for the current
        // display.
        int sadfaceW = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 63, mCurrentDisplayMetrics);
        int sadfaceH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 58, mCurrentDisplayMetrics);
        int marginBottom = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, mCurrentDisplayMetrics);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(sadfaceW, sadfaceH);
        params.setMargins(0, 0, 0, marginBottom); //substitute parameters for left, top, right, bottom

        ImageView sadFaceImg = new ImageView(getContext());
        sadFaceImg.setImageResource(R.drawable.ic_sadface);
        sadFaceImg.setLayoutParams(params);
        sadFaceImg.setScaleType(ImageView.ScaleType.FIT_CENTER);
        container.addView(sadFaceImg);

        TextView textView = new TextView(getContext());
        textView.setText(getContext().getString(R.string.general_no_upload).toUpperCase());
        textView.setAllCaps(true);
        textView.setTextAppearance(getContext(), android.R.style.TextAppearance_Large);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(textView);
        addView(container);

        // Kept so that setText can later replace the message shown.
        tvText = textView;

    }
}
