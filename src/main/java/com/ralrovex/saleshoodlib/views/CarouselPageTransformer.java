/*
 * Listens for page selection on a ViewPager and, when a CarouselListener is given, highlights the
 * selected carousel text and reports it. On each selection, every instantiated text turns gray,
 * the selected one turns black, and the listener receives its text and position. The constructor
 * registers this object on the pager. The PageTransformer and scroll callbacks do nothing.
 */
package com.ralrovex.saleshoodlib.views;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.managers.AppManager;

public class CarouselPageTransformer implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

    private CarouselAdapter adapter;
    private CarouselViewPager.CarouselListener listener;

    /**
     * Registers as a page change listener here, so selection events arrive from construction on.
     * The three-argument constructor sets the listener right after this call.
     */
    public CarouselPageTransformer(ViewPager viewPager, CarouselAdapter adapter) {
        this.adapter = adapter;
        viewPager.addOnPageChangeListener(this);
    }

    public CarouselPageTransformer(ViewPager viewPager,
                                   CarouselAdapter adapter,
                                   CarouselViewPager.CarouselListener listener) {
        this(viewPager, adapter);
        this.listener = listener;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (adapter == null) return;

        // Null when the selected page is not instantiated; in that case nothing is recolored and
        // no callback runs.
        TextView textView = adapter.getCarouselTextViewAt(position);

        if ((listener != null) && (textView != null) && (textView.getText() != null) && (textView.getText().toString() != null)) {

            // force deselect all item excepting the current one at this position
            for (TextView tv : adapter.getTextViews()) {
                if (tv != null) {
                    // Every instantiated text is grayed first, so the black color set next on the
                    // selected view is the one that remains.
                    tv.setTextColor(AppManager.getInstance().getAppContext().getResources().getColor(R.color.gray));
                }
            }
            textView.setTextColor(AppManager.getInstance().getAppContext().getResources().getColor(R.color.black));

            listener.onTextSelected(textView.getText().toString(), position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
