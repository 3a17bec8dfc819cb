/*
 * Shows a pitch's details and schedule under two tabs chosen by two buttons. Every pitch load from
 * the view model calls displayPitchInfo. It fills in the host, stats, artwork and HTML
 * description, builds a fresh calendar adapter and clicks the detail button. selectTab restyles
 * both buttons and then swaps the visible container, with the schedule tab showing a calendar or a
 * no-schedule message.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.FragmentPitchAboutBinding;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.PitchCalendarAdapter;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

public class PitchAboutFragment extends PitchBaseFragment {

    /**
     * Tab ids compared with currentSelectedTab, where -1 means no tab is selected yet.
     */
    private final int TAB_DETAIL = 0;
    private final int TAB_SCHEDULE = 1;

    private int currentSelectedTab = -1;

    private PitchCalendarAdapter calendarAdapter;
    private FragmentPitchAboutBinding binding;

    /**
     * Horizontal button padding in pixels, computed once from 10dp; at density 2.0 it is 20
     * pixels.
     */
    private int paddingForButton = 0;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = FragmentPitchAboutBinding.inflate(inflater,container,false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Reset so that the first selectTab on a re-created view is not skipped as a repeat of the
        // old tab.
        currentSelectedTab = -1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        paddingForButton = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F, getResources().getDisplayMetrics());
        binding.btnDetail.setPadding(paddingForButton, 0, paddingForButton, 0);
        binding.btnSchedule.setPadding(paddingForButton, 0, paddingForButton, 0);

        configureTextColor();

        observeViewModel(viewModel());
    }

    @Override
    public void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);

        viewModel().getOnPitchLoaded().observe(getViewLifecycleOwner(), pitch -> displayPitchInfo());
    }

    private void configureTextColor() {
        binding.tvHost.setTextColor(getPrimaryTextColor());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void displayPitchInfo() {
        // With no pitch loaded, no view is touched.
        if (getPitch() == null) {
            return;
        }
        displayDetailView();
        // The CSS is prepended so that images shrink to the view's width and long words wrap; the
        // description is inserted as raw HTML after it.
        String cssStyle = "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>";
        binding.webDescription.loadDataWithBaseURL(null, cssStyle + getPitch().getDescription(), "text/html; charset=utf-8", "utf-8", null);
        // Every link tap goes to the shared URL handler, and returning true stops the WebView from
        // loading the page itself; the cast requires a BaseActivity host.
        binding.webDescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Utils.handleTappingOnAnUrlInWebView(
                        (BaseActivity) PitchAboutFragment.this.getActivity(),
                        url);
                return true;
            }
        });


        binding.btnDetail.setOnClickListener(view -> selectTab(TAB_DETAIL));
        binding.btnSchedule.setOnClickListener(view -> selectTab(TAB_SCHEDULE));

        // A new adapter is built on each load, so the calendar always reflects the latest pitch.
        calendarAdapter = new PitchCalendarAdapter(getActivity(), getPitch());
        binding.lvCalendar.setAdapter(calendarAdapter);

        // Selects the detail tab through its click listener. If detail is already selected,
        // selectTab returns early; if schedule was selected, a reload switches back to detail.
        binding.btnDetail.performClick();
    }

    private void displayDetailView() {
        // Open certifications hide the host row. Otherwise the host name is set only when the
        // pitch has a user, so a missing user leaves the earlier text.
        if (getPitch().isOpenCertification()) {
            binding.tvHostTitle.setVisibility(View.GONE);
            binding.tvHost.setVisibility(View.GONE);
        } else {
            binding.tvHostTitle.setVisibility(View.VISIBLE);
            binding.tvHost.setVisibility(View.VISIBLE);
            if (getPitch().getUser() != null) {
                binding.tvHost.setText(getPitch().getUser().getFullName());
            }
        }

        // set up stats of the certification
        binding.tvMetadata.setText(LayoutFactory.setupStatsForStartCertification(getPitch().getTotalParticipants(),
                getPitch().getTotalViews(),
                getPitch().getTotalReviews()), TextView.BufferType.SPANNABLE);

        // Artwork loads only when both the thumbnail and its original size exist.
        if (getPitch().getThumbnailUrl() != null && getPitch().getThumbnailUrl().getOriginal() != null) {
            ImageLoader.with(getActivity())
                    .load(getPitch().getThumbnailUrl().getOriginal().getUrl())
                    .into(binding.ivArtwork);
        }
    }

    private void selectTab(int newTab) {
        // Re-selecting the current tab does nothing, which keeps repeated clicks from restyling
        // the buttons again.
        if (currentSelectedTab == newTab) {
            return;
        }
        currentSelectedTab = newTab;

        if (currentSelectedTab == TAB_DETAIL) {
            binding.btnDetail.setTextColor(ContextCompat.getColor(getContext(), R.color.home_video_percentage_color));
            binding.btnDetail.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_selected));

            binding.btnSchedule.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            binding.btnSchedule.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_gray_line));

            // Padding is reapplied after the background change because setting a background
            // drawable can replace a view's padding with the drawable's own.
            binding.btnDetail.setPadding(paddingForButton, 0, paddingForButton, 0);
            binding.btnSchedule.setPadding(paddingForButton, 0, paddingForButton, 0);
        } else if (TAB_SCHEDULE == currentSelectedTab) {

            binding.btnSchedule.setTextColor(ContextCompat.getColor(getContext(), R.color.home_video_percentage_color));
            binding.btnSchedule.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bottom_selected));

            binding.btnDetail.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
            binding.btnDetail.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.bg_bottom_gray_line));

            binding.btnDetail.setPadding(paddingForButton, 0, paddingForButton, 0);
            binding.btnSchedule.setPadding(paddingForButton, 0, paddingForButton, 0);
        }
        displayViewOfSelectTab();
    }

    private void displayViewOfSelectTab() {
        if (currentSelectedTab == TAB_DETAIL) {
            showTabDetail();
        } else if (TAB_SCHEDULE == currentSelectedTab) {
            // Open certifications show the no-schedule text in place of the calendar.
            if (getPitch().isOpenCertification()) {
                showTabScheduleWithoutCalendar();
            } else {
                showTabScheduleWithCalendar();
            }
        }
    }

    private void showTabDetail() {
        binding.rlDetailContainer.setVisibility(View.VISIBLE);
        binding.rlScheduleContainer.setVisibility(View.GONE);
    }

    private void showTabScheduleWithCalendar() {
        binding.rlDetailContainer.setVisibility(View.GONE);
        binding.rlScheduleContainer.setVisibility(View.VISIBLE);
        binding.lvCalendar.setVisibility(View.VISIBLE);
        binding.tvNoSchedule.setVisibility(View.GONE);
    }

    private void showTabScheduleWithoutCalendar() {
        binding.rlDetailContainer.setVisibility(View.GONE);
        binding.rlScheduleContainer.setVisibility(View.VISIBLE);
        binding.lvCalendar.setVisibility(View.GONE);
        binding.tvNoSchedule.setVisibility(View.VISIBLE);
    }
}
