/*
 * A ViewPager that pages through a list of strings as a carousel. Both constructors apply the
 * horizontal padding from a dimension resource. setItems builds an adapter and a page transformer
 * for the given texts and hands this pager to both. The transformer is kept in a field so the next
 * setItems call can unregister it and the getter can return it. isAllowSelectItem asks the
 * optional listener and allows selection when none is set.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.ralrovex.saleshoodlib.R;

import java.util.List;

public class CarouselViewPager extends ViewPager {
    private CarouselPageTransformer carouselPageTransformer;
    private PagerAdapterListener pagerAdapterListener;

    public CarouselViewPager(final Context context) {
        super(context);
        updateComponentPadding();
    }

    public CarouselViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        updateComponentPadding();
    }

    public void setPagerAdapterListener(final PagerAdapterListener pagerAdapterListener) {
        this.pagerAdapterListener = pagerAdapterListener;
    }

    /**
     * Only left and right change, both to the same pixel size from the resource; top and bottom
     * keep whatever padding the view already has.
     */
    private void updateComponentPadding() {
        int paddingLeftRight = getResources().getDimensionPixelSize(R.dimen.carousel_view_pager_padding_horizontal);
        setPadding(
                paddingLeftRight,
                this.getPaddingTop(),
                paddingLeftRight,
                this.getPaddingBottom()
        );
        this.requestLayout();
    }

    /**
     * Returns the adapter it installs so setItems can give the transformer that same instance.
     */
    private CarouselAdapter setCarouselAdapter(final List<String> texts) {
        CarouselAdapter carouselAdapter = new CarouselAdapter(this, texts);
        setAdapter(carouselAdapter);
        return carouselAdapter;
    }

    /**
     * Each call replaces both the adapter and the transformer, and unregisters the replaced
     * transformer's page change listener. False keeps the normal page drawing order.
     */
    public void setItems(final List<String> texts, final CarouselListener carouselListener) {
        if (carouselPageTransformer != null) removeOnPageChangeListener(carouselPageTransformer);
        this.carouselPageTransformer = new CarouselPageTransformer(this, setCarouselAdapter(texts), carouselListener);
        setPageTransformer(false, carouselPageTransformer);
    }

    /**
     * With no listener set, selection is always allowed.
     */
    public boolean isAllowSelectItem() {
        if (pagerAdapterListener != null) {
            return pagerAdapterListener.isAllowSelectItem();
        } else {
            return true;
        }
    }

    public CarouselPageTransformer getCarouselPageTransformer() {
        return carouselPageTransformer;
    }

    public interface CarouselListener {
        void onTextSelected(final String item, final int index);
    }

    public interface PagerAdapterListener {
        boolean isAllowSelectItem();
    }
}
