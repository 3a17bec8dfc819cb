/*
 * Shows a horizontal strip of slide thumbnails in a RecyclerView centred inside this layout, and
 * reports upward swipes to a registered listener. The two-argument constructor builds the views
 * and one GestureDetector. The RecyclerView, the transparent container and the intercept hook all
 * pass touches to that detector, which turns an up swipe into onSwipeUp. setThumbnails creates the
 * adapter on the first call and afterwards only replaces its data when the URI paths differ.
 * setSelectedItem and getCurrentSelectedSlide then act on that adapter.
 */
package com.ralrovex.saleshoodlib.views;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.views.custom.OnSwipeListener;

import java.util.List;

public class GenericRecordThumbnailWithNumber extends RelativeLayout implements View.OnTouchListener {
    /**
     * Full width of the record screen: each thumbnail slide is one fifth of it, and the strip
     * height is derived from it.
     */
    private float mWidthRecordScreen;
    private RecyclerView rvThumbSlideView;
    private GestureDetector gestureDetector;
    private HThumbWithNumberListener listener;
    private LinearLayoutManager linearLayoutManager;


    public GenericRecordThumbnailWithNumber(Context context) {
        super(context);

    }

    public GenericRecordThumbnailWithNumber(Context context, float widthRecordScreen) {
        super(context);
        this.mWidthRecordScreen = widthRecordScreen;
        initializeUI();

    }

    public interface HThumbWithNumberListener {
        void onSwipeUp();
    }

    private void initializeUI() {
        rvThumbSlideView = new RecyclerView(getContext());
        // The cast applies only to width / 5, so the rest is integer arithmetic: a width of 1000
        // gives 200, then 200 * 7 / 6 = 233 pixels.
        int slideHeight = (int) (mWidthRecordScreen / 5) * 7 / 6;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, slideHeight);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        rvThumbSlideView.setLayoutParams(layoutParams);
        linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        rvThumbSlideView.setLayoutManager(linearLayoutManager);
        // Only the UP direction notifies the listener and returns true, and any other direction
        // returns false. The listener can be null until setListener is called.
        OnSwipeListener onSwipeListener = new OnSwipeListener() {
            @Override
            public boolean onSwipe(Direction direction) {
                if (direction == Direction.UP) {
                    if (listener != null)
                        listener.onSwipeUp();
                    return true;
                }
                return false;

            }
        };
        gestureDetector = new GestureDetector(getContext(), onSwipeListener);
        // Touches on the list itself also go through the detector, so a swipe that starts on a
        // thumbnail is caught. When the detector returns true, the RecyclerView's own touch
        // handling is skipped for that event.
        rvThumbSlideView.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));

        RelativeLayout container = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        container.setBackgroundColor(Color.TRANSPARENT);
        container.addView(rvThumbSlideView);
        addView(container);
        container.setOnTouchListener(this);

    }

    public void setListener(HThumbWithNumberListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Returns true for every event, so the container keeps receiving the rest of a gesture
        // after its down event.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When the detector reports an event as handled, this layout intercepts it, and the
        // children stop receiving the rest of that gesture.
        return gestureDetector.onTouchEvent(ev);
    }

    /**
     * The listener argument is used only when the adapter is first created, so later calls keep
     * the first listener. Lists are compared by path, index by index: [a, b] against [a, c]
     * differs at index 1 and resets the data, while the same paths in the same order leave the
     * adapter untouched.
     */
    public void setThumbnails(List<Uri> uris, GenericRecordThumbSlideAdapter.HThumbWithNumberListener listener) {
        if (rvThumbSlideView.getAdapter() != null) {
            List<Uri> currentUriList = ((GenericRecordThumbSlideAdapter) rvThumbSlideView.getAdapter()).getCurrentSlide();
            boolean isNotSame = false;
            // Two empty lists count as equal, so isNotSame stays false and setData is skipped.
            boolean bothEmpty = (uris.size() == 0) & (currentUriList.size() == 0);
            if (!bothEmpty) {
                if (uris.size() == currentUriList.size()) {
                    for (int i = 0; i < uris.size(); i++) {
                        Uri currentUri = currentUriList.get(i);
                        Uri uri = uris.get(i);
                        if (!(currentUri.getPath().equals(uri.getPath()))) {
                            isNotSame = true;
                            break;
                        }
                    }
                } else {
                    isNotSame = true;
                }
            }
            if (isNotSame) {
                ((GenericRecordThumbSlideAdapter) rvThumbSlideView.getAdapter()).setData(uris);
            }

            return;
        }

        // Each slide is one fifth of the screen width, the same base used for the strip height
        // above.
        GenericRecordThumbSlideAdapter.Builder builder = new GenericRecordThumbSlideAdapter.Builder(getContext())
                .setList(uris)
                .setSlideWidth(mWidthRecordScreen / 5)
                .setListener(listener);
        rvThumbSlideView.setAdapter(builder.build());
        invalidate();
    }

    public void setSelectedItem(int index) {
        if (rvThumbSlideView.getAdapter() != null) {
            ((GenericRecordThumbSlideAdapter) rvThumbSlideView.getAdapter()).setSelectedThumbnailSlide(index);
        }
        // Scrolls even when no adapter is set, placing the item at the leading edge with zero
        // offset.
        linearLayoutManager.scrollToPositionWithOffset(index, 0);
    }

    public Uri getCurrentSelectedSlide(){
        if(rvThumbSlideView.getAdapter() != null){
            return ((GenericRecordThumbSlideAdapter) rvThumbSlideView.getAdapter()).getCurrentSelectedSlide();
        }
        // Null until setThumbnails has created an adapter.
        return null;
    }
}
