/*
 * Builds one TextView page per string for a CarouselViewPager. It keeps a list of the currently
 * instantiated TextViews at matching positions, filled in instantiateItem and cleared to null in
 * destroyItem, so other code, such as the page transformer, can reach the view on screen for a
 * position. Tapping a page selects it in the pager when the pager allows item selection.
 */
package com.ralrovex.saleshoodlib.views;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrovex.saleshoodlib.R;

import java.util.ArrayList;
import java.util.List;

public class CarouselAdapter extends PagerAdapter {

    private final CarouselViewPager viewPager;
    private List<String> texts;
    /**
     * Same length as texts from construction. An entry is null while its page is not instantiated.
     */
    private List<TextView> textViews;

    public CarouselAdapter(CarouselViewPager viewPager, List<String> texts) {
        this.viewPager = viewPager;
        this.texts = texts;
        this.textViews = new ArrayList<>();
        this.initTextViewArray(texts);
    }

    /**
     * Pre-fills one null slot per text so that set(position, ...) works for any position. With
     * null texts, the list stays empty and getCount is 0.
     */
    private void initTextViewArray(List<String> texts) {
        if (texts == null) {
            return;
        }
        for (String text : texts) {
            getTextViews().add(null);
        }
    }

    /**
     * Returns null for a page that is not currently instantiated.
     */
    public TextView getCarouselTextViewAt(int position) {
        return getTextViews().get(position);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // The page object handed to the pager is the view itself, so identity comparison is
        // enough.
        return view == o;
    }

    @Override
    public int getCount() {
        return texts == null ? 0 : texts.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext())
                .inflate(R.layout.carousel_item, container, false);
        container.addView(view);
        view.setOnClickListener(v -> {
            // A tap moves the pager to this page only when the pager allows item selection.
            if (getViewPager() != null & isAllowSelectText()) {
                getViewPager().setCurrentItem(position);
            }
        });
        // The carousel_item layout's root must be a TextView for this cast to work.
        TextView textView = (TextView) view;
        textView.setText(texts.get(position));
        getTextViews().set(position, textView);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Cleared so that lookups by position never return a view that has left the pager.
        getTextViews().set(position, null);
    }

    public List<TextView> getTextViews() {
        return textViews;
    }

    public CarouselViewPager getViewPager() {
        return viewPager;
    }

    private boolean isAllowSelectText() {
        return viewPager.isAllowSelectItem();
    }
}
