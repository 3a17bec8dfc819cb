/*
 * Shows a pitch's participants and their submissions in a vertical list, with debounced name
 * search and paged loading. onViewCreated builds the adapter, wires its listener and the search
 * field, attaches observers to four view-model streams and then asks for the first participant
 * page. A full load goes through displayPitchInfo; later pages are appended, and a new search
 * result replaces the adapter's data. The host fragment's upload info is copied into the adapter
 * so the current user's row can reflect a running or failed upload, and tapping that row can offer
 * a retry dialog instead of opening the submission screen.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.DialogUploadFailBinding;
import com.ralrovex.saleshoodlib.databinding.FragmentPitchReviewBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Metadata;
import com.ralrovex.saleshoodlib.models.NextSubmissionManager;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.ui.pitch.submission.PitchSubmissionActivity;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.PitchReviewAdapter;
import com.ralrovex.saleshoodlib.views.custom.SearchViewDebounce;

public class PitchReviewFragment extends PitchBaseFragment {

    private static final String LOG_TAG = PitchReviewFragment.class.getSimpleName();

    /**
     * Holds both the rows and the current upload info; the click handler and the retry dialog read
     * the upload info back from here.
     */
    private PitchReviewAdapter pitchReviewAdapter;
    private FragmentPitchReviewBinding binding;
    private SearchViewDebounce searchViewDebounce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentPitchReviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * The submission id extra is added only when a submission exists, so a participant without one
     * opens the screen with just the user and pitch ids.
     */
    private void openSubmissionDetail(User user, Submission submission) {
        Intent intent = new Intent(requireActivity(), PitchSubmissionActivity.class);
        if (submission != null) {
            intent.putExtra("KEY_SUBMISSION_ID", submission.getIdInString());
        }
        intent.putExtra("UserId", user.getIdInString());
        intent.putExtra("KEY_PITCH_ID", getPitch().getIdInString());
        // The NextSubmissionManager is not put in the intent but in the app's intent-data store
        // keyed by pitch id; when the pitch has none, the detail screen is not started at all.
        NextSubmissionManager nextSubmissionManager = getPitch().getNextSubmissionManager();
        if (nextSubmissionManager != null) {
            AppManager.getInstance().getIntentDataManager().putData(getPitch().getId(), nextSubmissionManager);
            startActivity(intent);
        }
    }

    private void showReUploadSubmissionDialog() {
        // Before the dialog appears, the current log file is copied to a new name built from the
        // username and the current time in milliseconds, and that copy is uploaded.
        String newLogFilePath = AppManager.getInstance().getLogDirectoryPath()
                + "/log_" + AppManager.getInstance().getUserManager().getUsername()
                + "_" + System.currentTimeMillis() + ".txt";
        FileUtil.copyFile(AppManager.getInstance().getLogFilePath(), newLogFilePath);
        AppManager.getInstance().getUploadManager().uploadLogFile(newLogFilePath);
        final Dialog dialog = new Dialog(getContext());
        DialogUploadFailBinding dialogBinding = DialogUploadFailBinding.inflate(getLayoutInflater());
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.btnRetryUpload.setTextColor(SettingManager.getInstance().getPrimaryColor());
        dialogBinding.btnSaveVideoToDevice.setTextColor(SettingManager.getInstance().getPrimaryColor());
        dialogBinding.btnCancel.setTextColor(SettingManager.getInstance().getPrimaryColor());
        dialogBinding.tvMessage.setText(R.string.text_error_upload_certification);
        // The adapter's upload info gets a fresh Metadata holding only the pitch name before any
        // retry sends it.
        pitchReviewAdapter.getUploadFileInfo().setMetadata(new Metadata());
        pitchReviewAdapter.getUploadFileInfo().getMetadata().setName(getPitch().getName());
        // Retry queues the adapter's upload info in the foreground, then reloads the host
        // fragment's upload info into the adapter and redraws every row.
        dialogBinding.btnRetryUpload.setOnClickListener(view -> {
            AppManager.getInstance().getUploadManager().uploadInForeground("PitchMode", pitchReviewAdapter.getUploadFileInfo(), getContext());
            pitchReviewAdapter.setUploadFileInfo(getHostFragment().getVideoUploadInfo());
            pitchReviewAdapter.notifyDataSetChanged();
            dialog.dismiss();
        });
        dialogBinding.btnSaveVideoToDevice.setOnClickListener(view -> {
            saveRecordCompositionsAsCompressPackageToDownloadFolder();
            dialog.dismiss();
        });
        // Cancel only closes the dialog; nothing is uploaded or saved.
        dialogBinding.btnCancel.setOnClickListener(view -> dialog.cancel());
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pitchReviewAdapter = new PitchReviewAdapter(requireActivity());
        pitchReviewAdapter.setListener(new PitchReviewAdapter.PitchReviewsAdapterListener() {
            @Override
            public void onItemClicked(User user, Submission submission) {
                // For the current user's row, when upload info exists or there is no submission,
                // the detail screen never opens; the retry dialog shows only if upload info is
                // present and is either out of the queue or failed. Example: own row whose upload
                // is still queued does nothing. Other users' rows, and the own row with a
                // submission and no upload info, open the detail screen.
                if (getCurrentUser().isMe(user) && (pitchReviewAdapter.getUploadFileInfo() != null || submission == null)) {
                    if (pitchReviewAdapter.getUploadFileInfo() != null
                            && (pitchReviewAdapter.getUploadFileInfo().isNotInQueue() || pitchReviewAdapter.getUploadFileInfo().isUploadFailed())) {
                        showReUploadSubmissionDialog();
                    }
                } else {
                    openSubmissionDetail(user, submission);
                }
            }

            @Override
            public void loadMoreItems() {
                // The footer spinner shown here is hidden again by the onParticipantListChanged
                // observer when the page arrives.
                showLoadMoreProgress();
                viewModel().getMoreParticipant();
            }

            @Override
            public void loadMoreSearchingSubmissions() {
                // Search counterpart of loadMoreItems; its page comes back through
                // onSearchParticipantChanged.
                showLoadMoreProgress();
                viewModel().searchMoreParticipant();
            }

            @Override
            public boolean isSearchingSubmissionByParticipantName() {
                return viewModel().isSearchingSubmissionsByName();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        binding.rvReview.setLayoutManager(layoutManager);
        binding.rvReview.setAdapter(pitchReviewAdapter);
        initializeFilterView();
        // Tints the load-more spinner with the configured primary color using MULTIPLY.
        binding.pbLoadMore.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
        // Observers are attached before the first page is requested; that first result reaches the
        // list through onParticipantListLoaded and displayPitchInfo.
        observeViewModel(viewModel());
        viewModel().getParticipants();
    }

    @Override
    public void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);
        // The emitted value is not used; displayPitchInfo rebuilds the rows from the pitch or the
        // searching pitch.
        viewModel().getOnParticipantListLoaded().observe(getViewLifecycleOwner(), pitch -> {
            displayPitchInfo();
            hideLoadMoreProgress();
        });
        viewModel().getOnParticipantListChanged().observe(getViewLifecycleOwner(), pitch -> {
            // A null page is not appended, but the spinner is hidden either way so it does not
            // stay on screen.
            if (pitch != null) {
                pitchReviewAdapter.appendData(pitch);
            }
            hideLoadMoreProgress();
        });
        viewModel().getOnSearchParticipantLoaded().observe(getViewLifecycleOwner(), pitch -> {
            // A first search result replaces the adapter's data as a whole, unlike the two paging
            // streams, which append.
            pitchReviewAdapter.setData(pitch);
            hideLoadMoreProgress();
        });
        viewModel().getOnSearchParticipantChanged().observe(getViewLifecycleOwner(), pitch -> {
            if (pitch != null) {
                pitchReviewAdapter.appendData(pitch);
            }
            hideLoadMoreProgress();
        });
    }

    @Override
    public String getLogTag() {
        return LOG_TAG;
    }

    private User getCurrentUser() {
        return AppManager.getInstance().getUserManager().getUser();
    }

    private void initializeFilterView() {
        binding.svSearchView.setQueryHint(getString(R.string.general_search));
        binding.svSearchView.setIconifiedByDefault(false);
        // Text field inside the search view
        EditText searchEditText = binding.svSearchView.findViewById(androidx.appcompat.R.id.search_src_text);

        // Handle keyboard 'Search' performed
        searchEditText.setOnEditorActionListener((v, actionId, event) -> {
            // The keyboard Search action only hides the keyboard and clears focus; the query
            // itself runs through the debounce below, and returning false leaves the event to
            // default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Utils.hideSoftKeyboard(getActivity());
                binding.svSearchView.clearFocus();
            }
            return false;
        });
        if (searchEditText != null) {
            // Clears the text field's own background so only the search view's styling shows.
            searchEditText.setBackgroundColor(Color.TRANSPARENT);
        }
        searchViewDebounce = SearchViewDebounce.create(binding.svSearchView);
        // Runs after the text settles for WAITING_TEXT_CHANGE_TIME. An empty query resets the
        // search paging and restores the full pitch list without a request; a non-empty one is
        // sent only when it differs from the current search, so settling on the same name again
        // sends nothing.
        searchViewDebounce.watch(s -> {
            if (pitchReviewAdapter != null) {
                if (TextUtils.isEmpty(s)) {
                    viewModel().resetSearchingSubmissionRequestParams();
                    pitchReviewAdapter.setData(viewModel().getPitch());
                } else {
                    if (!viewModel().isTheSameCurrentSearchingParticipant(s)) {
                        viewModel().searchParticipant(s);
                    }
                }
            }
        }, Constant.WAITING_TEXT_CHANGE_TIME);
    }

    @Override
    public void displayPitchInfo() {
        // Two parallel branches: the normal list built from getPitch, and the search list built
        // from the view model's searching pitch.
        if (!viewModel().isSearchingSubmissionsByName()) {
            if (getPitch() == null || !isAdded()) {
                return;
            }

            // While the host reports an upload in progress and the pitch is not marked uploaded,
            // the current user is added to the participants once, so a row exists to carry the
            // upload progress.
            if (getHostFragment().getVideoUploadInfo() != null && getHostFragment().getVideoUploadInfo().isUploading() && !viewModel().getPitch().isUploaded()) {
                User tempUser = AppManager.getInstance().getUserManager().getUser();
                if (!getPitch().isParticipantsContainsUser(tempUser)) {
                    getPitch().addParticipant(tempUser);
                }
            }
            pitchReviewAdapter.setUploadFileInfo(getHostFragment().getVideoUploadInfo());
            pitchReviewAdapter.setData(getPitch());
        } else {
            if (viewModel().getSearchingPitch() == null ||!isAdded()) {
                return;
            }
            // Puts the active search name back into the field without submitting it.
            binding.svSearchView.setQuery(viewModel().getSearchParticipantName(), false);

            if (getHostFragment().getVideoUploadInfo() != null && getHostFragment().getVideoUploadInfo().isUploading() && !viewModel().getPitch().isUploaded()) {
                User tempUser = AppManager.getInstance().getUserManager().getUser();
                // The search branch also skips adding the user when the searching pitch itself is
                // marked uploaded.
                if (!viewModel().getSearchingPitch().isParticipantsContainsUser(tempUser) && !viewModel().getSearchingPitch().isUploaded()) {
                    viewModel().getSearchingPitch().addParticipant(tempUser);
                }
            }
            pitchReviewAdapter.setUploadFileInfo(getHostFragment().getVideoUploadInfo());
            pitchReviewAdapter.setData(viewModel().getSearchingPitch());
        }

    }

    @Override
    public void updateUploadStatusWithUploadInfo(VideoUploadInfo uploadFileInfo) {
        // A running upload only redraws progress; a null or finished upload clears the adapter's
        // upload info and refreshes the uploaded state against the current pitch.
        if (uploadFileInfo != null && !uploadFileInfo.isUploaded()) {
            if (pitchReviewAdapter != null) {
                pitchReviewAdapter.updateUploadingProgress();
            }
        } else {
            pitchReviewAdapter.setUploadFileInfo(null);
            pitchReviewAdapter.updateUploadedProgress(getPitch());
        }
    }

    @Override
    public void onStop() {
        // Clears focus and hides the keyboard so it does not stay open after the screen stops.
        binding.svSearchView.clearFocus();
        Utils.hideSoftKeyboard(getActivity());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Stops the debounce watcher started in initializeFilterView.
        searchViewDebounce.unwatch();
        super.onDestroy();
    }

    private void showLoadMoreProgress() {
        binding.layoutProgressLoadMore.setVisibility(View.VISIBLE);
    }

    private void hideLoadMoreProgress() {
        binding.layoutProgressLoadMore.setVisibility(View.GONE);
    }

}
