/*
 * Full-screen black slide viewer built in code around a centred ViewPager backed by
 * SlidePresentationAdapter. setSlides creates the adapter on the first call. After that it
 * replaces the data only when the slides differ. Page changes from swipes or from setSlideSelected
 * are reported to an optional SlidePresentationListener.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.net.Uri;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.shcomponents.utils.SHSize;

import java.util.List;

public class SlidePresentationView extends RelativeLayout {
    private ViewPager slidePager;

    private SlidePresentationListener listener;

    private SlidePresentationAdapter slidePagerAdapter;

    public SlidePresentationView(Context context) {
        super(context);

        initializeGui();
    }

    /**
     * Reports every page change, whether it comes from a swipe or from setCurrentItem.
     */
    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (listener != null) {
                listener.onSlideSelected(position);
            }
        }
    };

    private void initializeGui() {
        slidePager = new ViewPager(getContext());
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
        slidePager.addOnPageChangeListener(pageChangeListener);
        slidePager.setLayoutParams(rlp);
        slidePager.setBackgroundColor(getResources().getColor(R.color.black));
        addView(slidePager);
    }

    public void setOnSlidePresentationListener(SlidePresentationListener listener) {
        this.listener = listener;
    }

    /**
     * The first call creates and attaches the adapter; later calls go through the comparison so
     * identical lists do not rebuild the pages.
     */
    public void setSlides(List<Uri> urlSlides, SHSize slideSize) {
        if (slidePagerAdapter == null) {
            slidePagerAdapter = new SlidePresentationAdapter(getContext(), urlSlides, slideSize);
            slidePager.setAdapter(slidePagerAdapter);
        } else {
            boolean shouldUpdateData = false;
            List<Uri> currentSlides = slidePagerAdapter.getCurrentSlide();

            // Nothing to update when both lists are empty
            if (!(urlSlides.size() == 0 & currentSlides.size() == 0)) {
                // Lists of equal size are compared index by index using URI paths. For example,
                // [a, b] against [a, c] differs at index 1 and triggers setData; a size change
                // always does.
                if (urlSlides.size() == currentSlides.size()) {
                    for (int i = 0; i < urlSlides.size(); i++) {
                        Uri urlSlidePresent = currentSlides.get(i);
                        Uri urlSlideFuture = urlSlides.get(i);
                        if (!urlSlidePresent.getPath().equals(urlSlideFuture.getPath())) {
                            shouldUpdateData = true;
                            break;
                        }
                    }
                } else
                    shouldUpdateData = true;
            }
            if (shouldUpdateData)
                slidePagerAdapter.setData(urlSlides);
        }
    }

    /**
     * Notifies the listener directly and then smooth-scrolls; if the page actually changes,
     * onPageSelected reports the same index again.
     */
    public void setSlideSelected(int slideIndex) {
        if (listener != null)
            listener.onSlideSelected(slideIndex);
        slidePager.setCurrentItem(slideIndex, true);
    }

    public interface SlidePresentationListener {
        void onSlideSelected(int slideIndex);
    }

}
