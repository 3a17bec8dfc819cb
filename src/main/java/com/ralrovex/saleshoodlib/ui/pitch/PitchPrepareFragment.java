/*
 * Prepare tab of a pitch, built on a single list view of scorecard criteria. A header row holds
 * the best-practice media player and a title, and a footer row lists the pitch's supporting
 * documents. It redraws when the view model reports that the pitch has loaded, and also on the
 * base class triggers (start and tab events). Header and footer are attached only once per view,
 * but the criteria adapter is rebuilt on every redraw. onDestroyView tears down the player so that
 * a recreated view builds a fresh one.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.FragmentPitchPrepareBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Document;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.ui.main.library.content.ContentDetailsActivity;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.ScorecardCriteriaAdapter;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.Date;
import java.util.List;

public class PitchPrepareFragment extends PitchBaseFragment {

    private FragmentPitchPrepareBinding binding;

    private ViewGroup ltSurfaceView;
    private View headerView;

    private MediaContainerView mediaView;
    private boolean isInitMedia = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPitchPrepareBinding.inflate(inflater, container, false);
        // The header is inflated against the list for its layout params but is not attached yet;
        // displayPitchInfo attaches it once a pitch is available.
        headerView = inflater.inflate(R.layout.prepare_header, binding.lstCriterion, false);
        ltSurfaceView = headerView.findViewById(R.id.ltMediaView);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The host's shared view model is passed in, so this tab sees the same pitch as its
        // siblings.
        observeViewModel(viewModel());
    }

    @Override
    public void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Bound to the view lifecycle, so the observer is dropped with the view and added again
        // when the view is recreated.
        viewModel().getOnPitchLoaded().observe(getViewLifecycleOwner(), pitch -> {
            displayPitchInfo();
        });
    }

    @Override
    public void displayPitchInfo() {
        // Called from onStart, events and the load observer, possibly before the pitch exists or
        // after detachment, so those cases return early.
        if (getPitch() == null || !isAdded())
            return;

        // The count checks make repeat calls harmless. The footer reflects the materials present
        // at the first call that has a pitch.
        if (binding.lstCriterion.getHeaderViewsCount() == 0) {
            binding.lstCriterion.addHeaderView(headerView);
        }

        if (binding.lstCriterion.getFooterViewsCount() == 0) {
            binding.lstCriterion.addFooterView(renderAttachments(getPitch().getMaterials()));
        }
        // A pitch without a best practice gets no player at all.
        Media selectedAsset = getPitch().getBestPractice() == null ? null : getPitch().getBestPractice().getMedia();

        // The player is built at most once per fragment view, so later pitch reloads keep the
        // first media.
        if (!isInitMedia && selectedAsset != null) {
            setupPlayer(selectedAsset);
            isInitMedia = true;
        }

        // With no criteria, the "criteria" title in the header is hidden.
        if (getPitch().getScoreCriterion().size() == 0) {
            headerView.findViewById(R.id.txtTitle).setVisibility(View.GONE);
        }

        // A new adapter is set on every redraw, so the list always shows the current criteria.
        ScorecardCriteriaAdapter adapter = new ScorecardCriteriaAdapter(getContext(), getPitch().getScoreCriterion());
        binding.lstCriterion.setAdapter(adapter);
    }

    /**
     * Builds the player and sizes its container. A track asset is created only when there is
     * media, and the no-media layout gets a shorter box.
     */
    private void setupPlayer(Media media) {
        TrackAsset trackAsset = null;
        if (media != null) {
            trackAsset = AppManager.getInstance().getTrackManager().createTrackAssetWithAsset(getPitch(), media.getId());
        }

        mediaView = new MediaContainerView(getActivity(), media, null, getContext().getResources().getString(R.string.general_no_practice_video), trackAsset, null, true);
        mediaView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ltSurfaceView.addView(mediaView);

        ViewGroup.LayoutParams lp = ltSurfaceView.getLayoutParams();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metrics);
        // Converts dp to pixels at the screen density. For example, 200dp at density 2.0 gives
        // 400px, and 150dp is used when media is null.
        lp.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                media == null ? 150 : 200
                , metrics);
        ltSurfaceView.setLayoutParams(lp);
        // Sizes the content to the full screen width and the box height just set;
        // Utils.resizeMediaView may then adjust it for the media itself.
        mediaView.resizeContent(metrics.widthPixels, lp.height);

        Utils.resizeMediaView(getActivity(), mediaView, media);
    }

    /**
     * One full-width row per document; an empty list gives the section with no rows.
     */
    private View renderAttachments(List<Document> attachments) {
        View attachmentsView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_supporting_tools, null, false);
        LinearLayout documentsList = attachmentsView.findViewById(R.id.salestools_content);

        for (Document attachment : attachments) {
            documentsList.addView(createDocument(attachment),
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        return attachmentsView;
    }

    private View createDocument(Document data) {
        View documentitemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_document, null, false);

        TextView documentName = documentitemView.findViewById(R.id.documentName);
        documentName.setText(data.getName());
        documentName.setTextColor(SettingManager.getInstance().getTextColor());

        // A plain link with no name shows its URL instead of a blank title.
        if (data.isNormalUrl() && TextUtils.isEmpty(data.getName())) {
            documentName.setText(data.getContentUrl());
        }

        TextView documentCreatedDate = documentitemView.findViewById(R.id.documentCreatedDate);
        documentCreatedDate.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        // createdAt is treated as epoch milliseconds by the Date constructor.
        String createdDate = DateTimeUtils.Companion.formatDate(new Date(data.getCreatedAt()), AppManager.currentLocale(requireContext()));
        documentCreatedDate.setText(getString(R.string.general_created_colon) + createdDate);

        ImageView iconType = documentitemView.findViewById(R.id.iconType);
        ImageLoader.with(getActivity()).load(data.getIconUrl()).into(iconType);

        // Tapping a row opens the content detail screen for that document's id.
        documentitemView.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), ContentDetailsActivity.class);
            intent.putExtra("ContentId", data.getId());
            startActivity(intent);
        });

        return documentitemView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clears the player's children and resets the flag, so the next onCreateView and
        // displayPitchInfo pass builds a new player in the new header.
        if (mediaView != null)
            mediaView.removeAllViews();
        isInitMedia = false;
        super.onDestroyView();
    }
}
