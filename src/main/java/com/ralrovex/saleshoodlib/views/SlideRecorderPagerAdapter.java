/*
 * Pager adapter that shows one full-width image per slide URI, loaded through ImageLoader. Its
 * list is fixed at construction. It does not override getItemPosition, so the PagerAdapter default
 * keeps existing pages in place.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.ralrovex.shcomponents.utils.SHSize;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.List;

public class SlideRecorderPagerAdapter extends PagerAdapter {
    private Context context;
    private List<Uri> slides;
    private SHSize slideSize;

    public SlideRecorderPagerAdapter(Context context, List<Uri> slides, SHSize slideSize) {
        this.context = context;
        this.slides = slides;
        this.slideSize = slideSize;
    }

    @Override
    public int getCount() {
        return slides.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        Uri imageUri = slides.get(position);

        ImageView imageView = new ImageView(context);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        imageView.setLayoutParams(layoutParams);

        ImageLoader.with(context).load(imageUri).into(imageView);

        container.addView(imageView);
        // The container's tag is overwritten by each new page, so it holds the URI of the most
        // recently instantiated one.
        container.setTag(imageUri);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // Removes the page view returned by instantiateItem; isViewFromObject matches pages by
        // identity with that same view.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
