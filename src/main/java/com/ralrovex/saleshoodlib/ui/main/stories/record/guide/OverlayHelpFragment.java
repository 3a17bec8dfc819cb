/*
 * Shows a help overlay built from its arguments: a help type, JSON lists of text hints and of
 * images, and a flag for the "got it" button. onCreateView parses each JSON string with Gson into
 * GuideText or GuideImage lists and stores them in the view model. It then adds one positioned
 * view per item to the root, using RelativeLayout layout params. The overlay is dismissed only
 * through the OnOverlayHelpListener set by setListener, which is given the help type either when
 * the button is clicked or, when the button is hidden, on a touch down anywhere on the overlay.
 */
package com.ralrovex.saleshoodlib.ui.main.stories.record.guide;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrovex.saleshoodlib.databinding.FragmentHelpSliderecordBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.models.guide.GuideImage;
import com.ralrovex.saleshoodlib.models.guide.GuideText;
import com.ralrovex.saleshoodlib.views.custom.AnchorBottomTextView;
import com.ralrovex.saleshoodlib.views.custom.AnchorLeftTextView;
import com.ralrovex.saleshoodlib.views.custom.AnchorRightTextView;
import com.ralrovex.saleshoodlib.views.custom.AnchorTextView;
import com.ralrovex.saleshoodlib.views.custom.AnchorTopTextView;

import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;

public class OverlayHelpFragment extends BaseFragment {
        private static final String ARGUMENT_IS_SHOW_GOT_IT_BUTTON = "isShowGotItButton";
        private static final String SLIDERECORDER_GUIDETYPE = "SLIDERECORDER_GUIDETYPE";
        private static final String SLIDERECORDER_GUIDELIST = "SLIDERECORDER_GUIDELIST";
        private static final String SLIDERECORDER_GUIDEIMGLIST = "SLIDERECORDER_GUIDEIMGLIST";
        private OverlayHelpViewModel overlayHelpViewModel;

        /**
         * The two list strings are expected to be JSON arrays. A null string is stored as a null
         * value, so onCreateView skips that list.
         */
        public static OverlayHelpFragment newInstance(String helpType, String guideTextList, String guideImgList, boolean isShowGotItBtn) {
            Bundle args = new Bundle();
            args.putString(SLIDERECORDER_GUIDETYPE, helpType);
            args.putString(SLIDERECORDER_GUIDELIST, guideTextList);
            args.putString(SLIDERECORDER_GUIDEIMGLIST, guideImgList);
            args.putBoolean(ARGUMENT_IS_SHOW_GOT_IT_BUTTON, isShowGotItBtn);
            OverlayHelpFragment fragment = new OverlayHelpFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @SuppressWarnings("ClickableViewAccessibility")
        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                 @Nullable Bundle savedInstanceState) {
            super.onCreateView(inflater, container, savedInstanceState);
            FragmentHelpSliderecordBinding binding = FragmentHelpSliderecordBinding.inflate(inflater, container, false);
            overlayHelpViewModel = ViewModelProviders.of(this).get(OverlayHelpViewModel.class);
            // Arguments must be present, as newInstance sets them, because they are read here
            // before any null check. The default is true, so the button shows when the flag is
            // missing.
            boolean isShowGotItBtn = getArguments().getBoolean(ARGUMENT_IS_SHOW_GOT_IT_BUTTON, true);
            overlayHelpViewModel.setShowGotItBtn(isShowGotItBtn);
            // The help type is taken from the arguments whether or not a text list is given.
            String helpType = getArguments().getString(SLIDERECORDER_GUIDETYPE, "");
            overlayHelpViewModel.setHelpType(helpType);
            // Text hints are added only when the argument is a String. Each parsed item becomes
            // one view appended to the root in list order, so later hints draw above earlier ones.
            if (getArguments() != null && getArguments().get(SLIDERECORDER_GUIDELIST) != null
                    && getArguments().get(SLIDERECORDER_GUIDELIST) instanceof String) {
                Gson gson = new Gson();
                String guideLists = (String) getArguments().get(SLIDERECORDER_GUIDELIST);
                // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
                // GuideText objects rather than generic maps.
                Type listType = new TypeToken<LinkedList<GuideText>>() {
                }.getType();
                List<GuideText> guideTextList = gson.fromJson(guideLists, listType);
                overlayHelpViewModel.setGuideList(guideTextList);
                for (GuideText guideText : overlayHelpViewModel.getGuideList()) {
                    addGuideText(guideText, binding.getRoot());
                }
            }
            // Images are added after all text hints, so they are drawn on top of them.
            if (getArguments() != null && getArguments().get(SLIDERECORDER_GUIDEIMGLIST) != null
                    && getArguments().get(SLIDERECORDER_GUIDEIMGLIST) instanceof String) {
                Gson gson = new Gson();
                String guideLists = (String) getArguments().get(SLIDERECORDER_GUIDEIMGLIST);
                Type listType = new TypeToken<LinkedList<GuideImage>>() {
                }.getType();
                List<GuideImage> imageList = gson.fromJson(guideLists, listType);
                overlayHelpViewModel.setGuideImages(imageList);
                for (GuideImage guideImage : overlayHelpViewModel.getGuideImages()) {
                    addImgGuideView(guideImage, binding.getRoot());
                }
            }
            // The fragment does not hide or remove itself here; it only tells the listener. With
            // no listener set, the click does nothing.
            binding.btnGotit.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onOverlayFinish(overlayHelpViewModel.getHelpType());
                }
            });
            if (!overlayHelpViewModel.isShowGotItBtn()) {
                // Without the button, any touch on the overlay dismisses it
                binding.btnGotit.setVisibility(View.GONE);
                binding.getRoot().setOnTouchListener((view, motionEvent) -> {
                    if (listener != null && motionEvent.getActionMasked() == MotionEvent.ACTION_DOWN) {
                        listener.onOverlayFinish(overlayHelpViewModel.getHelpType());
                    }
                    // Returning true consumes every touch on the root, including moves and ups
                    // after the first down; the listener is called only once, on the down.
                    return true;
                });
            }
            return binding.getRoot();
        }

        private void addGuideText(GuideText guideText, ViewGroup parentView) {
            AnchorTextView anchorTextView = createAnchorView(guideText);
            parentView.addView(anchorTextView);
        }

        /**
         * Width and height from the GuideImage are used as raw pixel sizes. The location's x and y
         * become the left and top margins, and every rule is applied as a RelativeLayout verb, so
         * getRules() must not return null on this path.
         */
        private void addImgGuideView(GuideImage image, ViewGroup parentView) {
            final ImageView imageView = new ImageView(getContext());
            final RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    image.getWidth(), image.getHeight());
            imageView.setBackgroundColor(Color.TRANSPARENT);
            imageView.setImageDrawable(getResources().getDrawable(image.getImgId()));
            imageView.setRotation(image.getRotation());
            for (int rule : image.getRules()) {
                layoutParams.addRule(rule);
            }
            layoutParams.setMargins(image.getLocation().x, image.getLocation().y, 0, 0);
            imageView.setLayoutParams(layoutParams);
            parentView.addView(imageView);
        }

        /**
         * The view type is chosen by flags checked in order: left, right, top, then bottom as the
         * fallback, and the first true flag wins. For example, a hint flagged both left and top
         * becomes a left view. Left and right hints are always pinned to the parent top. Top and
         * bottom hints use the hint's own rules when given, otherwise a default corner. In every
         * branch, location.x is ignored: the left margin is 5dp and the top margin is location.y
         * in raw pixels.
         */
        private AnchorTextView createAnchorView(GuideText guideText) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            Log.d("OverlayHelpFragment", "createAnchorView: " + guideText.getText());
            AnchorTextView anchorTextView;
            if (guideText.isPositionLeft()) {
                anchorTextView = new AnchorLeftTextView(getActivity(), guideText);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                // The int cast truncates any fraction of the converted 5dp value.
                params.setMargins((int) AppManager.getInstance().getPixelUnitFromDPUnit(5f), guideText.getLocation().y, 0, 0);
            } else if (guideText.isPositionRight()) {
                anchorTextView = new AnchorRightTextView(getActivity(), guideText);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.setMargins((int) AppManager.getInstance().getPixelUnitFromDPUnit(5f), guideText.getLocation().y, 0, 0);
            } else if (guideText.isPositionTop()) {
                anchorTextView = new AnchorTopTextView(getActivity(), guideText);
                // A top hint with null rules falls back to the parent's top-left corner, offset by
                // 5dp from the left and location.y from the top.
                if (guideText.getRules() != null) {
                    for (int rule : guideText.getRules()) {
                        params.addRule(rule);
                    }
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                params.setMargins((int) AppManager.getInstance().getPixelUnitFromDPUnit(5f), guideText.getLocation().y, 0, 0);
            } else {
                anchorTextView = new AnchorBottomTextView(getActivity(), guideText);
                // The default for a bottom hint is the bottom-left corner, but location.y is still
                // applied as a top margin.
                if (guideText.getRules() != null) {
                    for (int rule : guideText.getRules()) {
                        params.addRule(rule);
                    }
                } else {
                    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                }
                params.setMargins((int) AppManager.getInstance().getPixelUnitFromDPUnit(5f), guideText.getLocation().y, 0, 0);
            }
            // All hints share the same style: white, centred, 16sp text.
            anchorTextView.setTextColor(Color.WHITE);
            anchorTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            anchorTextView.setLayoutParams(params);
            anchorTextView.setText(guideText.getText());
            anchorTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            return anchorTextView;
        }

        /**
         * The listener stays null until setListener is called. It is a plain field, so it is not
         * restored when the fragment is recreated and must be set again.
         */
        private OnOverlayHelpListener listener;

        public void setListener(OnOverlayHelpListener listener) {
            this.listener = listener;
        }

        public interface OnOverlayHelpListener {
            void onOverlayFinish(String helpType);
        }

        @Override
        public String screenName() {
            return "";
        }
    }
