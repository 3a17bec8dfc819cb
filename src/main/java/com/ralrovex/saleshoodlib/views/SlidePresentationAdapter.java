/*
 * Pager adapter that shows one full-width image per slide URI, loaded through ImageLoader. Each
 * page view is tagged with its URI. After setData, getItemPosition uses that tag to move an
 * existing page to its new index or to drop it when its URI is gone.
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

public class SlidePresentationAdapter extends PagerAdapter {
    private Context context;

    private List<Uri> slides;
    private SHSize slideSize;
    /**
     * indexOf returns -1 for a URI not in the list; getItemPosition compares against this value.
     */
    private int OUT_OF_INDEX = -1;

    public SlidePresentationAdapter(Context context, List<Uri> slides, SHSize slideSize) {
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
        // The container's tag is overwritten by each instantiated page, so it holds the URI of the
        // most recently created page.
        container.setTag(imageUri);
        // The page's own tag is what getItemPosition reads to find its current index.
        imageView.setTag(imageUri);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((ImageView) object);
    }

    /**
     * Returns the adapter's list itself; SlidePresentationView compares it with incoming slides.
     */
    public List<Uri> getCurrentSlide() {
        return slides;
    }

    public void setData(List<Uri> slides) {
        this.slides = slides;
        notifyDataSetChanged();
    }

    /**
     * With an empty list, every page is dropped. Otherwise a page whose URI is still present moves
     * to that URI's index, such as index 2 after a reorder. A page whose URI is gone gets
     * POSITION_NONE and is destroyed.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        if (this.slides.isEmpty()){
            return POSITION_NONE;
        }
        ImageView imageView = (ImageView) object;
        Uri uri = (Uri) imageView.getTag();
        if (OUT_OF_INDEX == slides.indexOf(uri))
            return POSITION_NONE;
        else{
            return slides.indexOf(uri);
        }
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }
}
