/*
 * Shows one pitch submission: its media or transcoding status, owner, average score, the pitch
 * description, a paged review list and a form for adding a review. The screen either loads an
 * existing submission by id or asks the view model to create a blank one for a pitch and owner,
 * then reacts to the view model's live data: pitch data builds the scorecard form and the
 * next-submission action, submission data fills the header and media area, and review data fills
 * the list. While the video is not yet playable, a repeating timer task asks the view model once a
 * minute to check transcoding again, and each updated submission either stops polling and shows
 * the player or restarts the task. The description runs in a WebView that collapses to 80dp behind
 * a More/Less toggle and can be edited in a separate screen whose result is read back here.
 */
package com.ralrovex.saleshoodlib.ui.pitch.submission;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.activities.PitchDescriptionActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityPitchSubmissionBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutMediaProcessingBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.Comment;
import com.ralrovex.saleshoodlib.models.DescriptionPitchResponse;
import com.ralrovex.saleshoodlib.models.NumberAndParcelablePair;
import com.ralrovex.saleshoodlib.models.Pitch;
import com.ralrovex.saleshoodlib.models.ScoreCriteria;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.ViewUtils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.ListenableScrollView;
import com.ralrovex.saleshoodlib.views.ScoreCriteriaAdapter;
import com.ralrovex.saleshoodlib.views.custom.AutosizingEditText;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.saleshoodlib.views.media.MediaView;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PitchSubmissionActivity extends BaseActivity implements ListenableScrollView.OnScrollViewListener {

    /**
     * Request code for the description editor; onActivityResult only reacts to results carrying
     * this code.
     */
    private static int DESCRIPTION_REQUEST_CODE = 4;

    private ActivityPitchSubmissionBinding binding;

    private PitchSubmissionReviewAdapter reviewsAdapter;

    /**
     * One-shot flag taken from the launching intent; showScorecards reads it once and clears it,
     * so later pitch updates such as a pull-to-refresh do not reopen the review form.
     */
    private boolean openAddReview = false;

    private PitchSubmissionViewModel viewModel;

    /**
     * Static, so every instance of this screen shares one Timer; stopTimer cancels it for all of
     * them, while each instance keeps its own timerTask.
     */
    private static Timer timer;
    private TimerTask timerTask;

    /**
     * Tracks whether the add-review form is open; the header click listener flips it after each
     * expand or collapse, and createAddCommentForm resets it to false.
     */
    private boolean isExpanded = false;

    private MediaContainerView mediaView;

    /**
     * Created on the thread that builds the activity, which is the main thread, so polling work
     * posted here from the Timer's background thread runs on the UI thread.
     */
    private final Handler handler = new Handler();

    /**
     * Only media of type "url" with a non-null URI is handled, by handing the URI to any app that
     * can view it through ACTION_VIEW; every other type is left to MediaView's default behaviour.
     */
    private MediaView.DefaultMediaListener mediaListener = new MediaView.DefaultMediaListener() {
        @Override
        public void onPrepareMedia(Media media) {

        }

        @Override
        public void onPlayMedia(Media media) {
            String type = media.getType();
            switch (type) {
                case "url": {
                    if (media.getUri() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, media.getUri());
                        startActivity(intent);
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /**
         * disable keep_alive
         */
        System.setProperty("http.keepAlive", "false");

        binding = ActivityPitchSubmissionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        Intent intent = getIntent();
        openAddReview = intent.getBooleanExtra("KEY_SUBMISSION_CREATE_REVIEW", false);
        String idSubmission = intent.getStringExtra("KEY_SUBMISSION_ID");
        String idPitch = intent.getStringExtra("KEY_PITCH_ID");
        String idOwner = intent.getStringExtra("UserId");
        // At least one way to identify the content is required: a submission id, or else both a
        // pitch id and an owner id. For example, a pitch id with no owner id and no submission id
        // shows the toast and closes the screen.
        if (TextUtils.isEmpty(idSubmission) && (TextUtils.isEmpty(idPitch) || TextUtils.isEmpty(idOwner))) {
            Toast
                    .makeText(PitchSubmissionActivity.this, getString(R.string.text_no_data_to_display), Toast.LENGTH_LONG)
                    .show();
            finish();
            return;
        }

        binding.tvDescription.setTextColor(SettingManager.getInstance().getTextColor());
        binding.etDescription.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
        binding.etDescription.setEditorFontSize(getResources().getInteger(R.integer.text_size_web_view));
        binding.etDescription.setClickable(false);
        binding.ivEditDescription.setOnClickListener(v -> openPitchDescription());
        // The view model must be assigned before observeViewModel, because the observers are
        // attached to this field rather than to the argument.
        viewModel = ViewModelProviders.of(this).get(PitchSubmissionViewModel.class);
        observeViewModel(viewModel);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.rvReviews.setLayoutManager(layoutManager);

        // Loads more reviews only when the scroll view's last child is scrolled to its bottom, the
        // user is moving down, and the list's last item is in view. For example, with 10 reviews,
        // 4 visible starting at position 6, 4 + 6 >= 10 triggers loadMoreReviews.
        binding.containerScroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

                if (v.getChildCount() > 0) {

                    View view = v.getChildAt(v.getChildCount() - 1);
                    if (view != null) {

                        // diff is the largest scrollY the content allows, the last child's height
                        // minus the viewport height, so scrollY >= diff means the bottom has been
                        // reached.
                        int diff = (view.getMeasuredHeight() - v.getMeasuredHeight());

                        if (scrollY >= diff) {
                            if (scrollY > oldScrollY) {
                                int visibleItemCount = layoutManager.getChildCount();
                                int totalItemCount = layoutManager.getItemCount();
                                int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                                if (visibleItemCount + pastVisiblesItems >= totalItemCount) {
                                    loadMoreReviews();
                                }
                            }
                        }
                    }
                }
            }
        });

        // Pull-to-refresh stays off until the pitch data observer enables it, so a refresh cannot
        // ask for a submission id before one is known.
        binding.swipeView.setEnabled(false);
        binding.swipeView.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());

        binding.swipeView.setOnRefreshListener(() -> {
            binding.swipeView.setRefreshing(true);
            viewModel.loadSubmissionDetail(viewModel.getSubmissionId());
        });

        // A submission id takes precedence; the pitch and owner ids are used only when no
        // submission id was passed.
        if (!TextUtils.isEmpty(idSubmission)) { // Open existed submission
            viewModel.loadSubmissionDetail(idSubmission);

        } else if (!TextUtils.isEmpty(idPitch) && !TextUtils.isEmpty(idOwner)) { // Open to create a submission
            viewModel.createBlankSubmission(idPitch, idOwner);
        }
    }

    private void loadMoreReviews() {
        // The view model decides whether more pages exist, so repeated bottom-of-scroll events do
        // not start duplicate requests or show the spinner for nothing.
        if (!viewModel.canLoadMoreReviews()) {
            return;
        }
        binding.prgLoading.setVisibility(View.VISIBLE);
        viewModel.getMoreSubmissionReviews(viewModel.getSubmissionId());
    }

    @Override
    public void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Any load failure ends the screen, using a generic message when the view model supplies
        // none.
        this.viewModel.getOnLoadingFailed().observe(this, message -> {
            String errorMsg = TextUtils.isEmpty(message) ? getResources().getString(R.string.pitch_search_noresult_alert_message) : message;
            Utils.showLongToast(PitchSubmissionActivity.this, errorMsg);
            finish();
        });

        // updateRecentWork dereferences the current submission, so the submission value must
        // already be set when pitch data arrives.
        this.viewModel.getPitchData().observe(this, pitch -> {
            if (pitch != null) {
                binding.swipeView.setEnabled(true);
                binding.swipeView.setRefreshing(false);
                showScorecards(pitch);
                Submission submission = this.viewModel.getSubmission().getValue();
                updateRecentWork(submission);
                setupNextActionBar();
            }
        });

        this.viewModel.getSubmission().observe(this, submission -> {
            if (submission != null) {
                displaySubmissionDetail(submission);
            }
        });

        // Results of the transcoding poll arrive here. A playable video stops the shared timer and
        // swaps in the player; otherwise the repeating task is rescheduled for the same
        // submission.
        this.viewModel.getOnSubmissionUpdated().observe(this, submission -> {
            if (submission != null) {
                if (submission.hasPlayableSubmissionVideo()) {
                    stopTimer();
                    displayMediaView(submission);
                } else {
                    startTimer2CheckTranscodingStatus(submission.getIdInString());
                }
            }
        });

        this.viewModel.getPitchDescription().observe(this, descriptionPitchResponse -> {
            if (descriptionPitchResponse != null) {
                displayDescription(descriptionPitchResponse);
            }
        });

        // The refresh spinner and the bottom progress bar are cleared even when the list is null,
        // so a failed page load does not leave them showing.
        this.viewModel.getSubmissionReviews().observe(this, submissionReviews -> {
            if (submissionReviews != null) {
                displayReviewList();
            }
            binding.swipeView.setRefreshing(false);
            binding.prgLoading.setVisibility(View.GONE);
        });
    }

    private void setupNextActionBar() {
        // The Next action is shown only when a next-submission manager exists and says so;
        // otherwise all right-side action values are cleared.
        if (viewModel.getNextSubmissionManager() != null && viewModel.getNextSubmissionManager().isShowNextSubmissionButton()) {
            Drawable iconNext = Utils.changeDrawableColor(ContextCompat.getDrawable(this, R.drawable.ic_btn_next), SettingManager.getInstance().getNavIconColorWithoutLogo());
            setupNavRightActionBar(getString(R.string.general_next), null, iconNext);
            setNavRightActionListener(2, v -> openNextSubmission());
        } else {
            setupNavRightActionBar(null, null, null);
        }
    }

    /*
    This function is used to open the next submission in sequence from current submission
    It gets the next submission from the next submission manager and also passes it to the newly created activity
     */
    private void openNextSubmission() {
        Intent intent = new Intent(this, PitchSubmissionActivity.class);
        String idOwner = getIntent().getStringExtra("UserId");
        String pitchId = getIntent().getStringExtra("KEY_PITCH_ID");
        // The owner id extra must be a numeric string, since Integer.valueOf is used to look up
        // the participant after the current one.
        NumberAndParcelablePair numberAndParcelablePair = viewModel.getNextSubmissionManager().getNextParticipantIdAndSubmissionPairBy(Integer.valueOf(idOwner));

        // Serializing the pair's submission to JSON and reading it back as a Submission turns
        // whatever object the pair holds into a Submission.
        Submission nextSubmission = new Gson().fromJson(new Gson().toJson(numberAndParcelablePair.submission), Submission.class);
        intent.putExtra("KEY_SUBMISSION_ID", nextSubmission.getIdInString());
        intent.putExtra("UserId", String.valueOf(numberAndParcelablePair.participantId));
        intent.putExtra("KEY_PITCH_ID", pitchId);

        // The manager is stored under the pitch id so it can be picked up with that key; finish()
        // then replaces this screen rather than stacking another on top.
        AppManager.getInstance().getIntentDataManager().putData(Integer.valueOf(pitchId), viewModel.getNextSubmissionManager());
        startActivity(intent);
        finish();
    }

    private void loadDescriptionContent(String data) {
        // The prepended CSS limits images to the page width and wraps long words, so the content
        // height measured later reflects the wrapped layout.
        String styledData = "<style>img{display: inline;height: auto;max-width: 100%;} body{font-size: medium;} .wrapContent{word-wrap:break-word;}</style>" + data;
        binding.webDescription.loadDataWithBaseURL(null, styledData, "text/html; charset=utf-8", "utf-8", null);
        binding.webDescription.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                Utils.handleTappingOnAnUrlInWebView(PitchSubmissionActivity.this, url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {

                // The height check waits 500ms after the page finishes loading. getContentHeight
                // is treated as dp and converted: at density 2, the 80dp limit is 160px, so
                // content of 120dp becomes 240px, which exceeds it, showing More and collapsing
                // the view.
                new Handler().postDelayed(() -> {
                    //show or hide our Button
                    int collapsedHeight = Utils.getPixelUnitFromDPUnit(80.0F);
                    int realVisibleHeight = Utils.getPixelUnitFromDPUnit(binding.webDescription.getContentHeight());
                    if (realVisibleHeight > collapsedHeight) {
                        binding.btnMore.setVisibility(View.VISIBLE);
                        ViewUtils.collapseView(binding.webDescription, collapsedHeight);
                    } else {
                        binding.btnMore.setVisibility(View.GONE);
                        binding.btnLess.setVisibility(View.GONE);
                    }
                }, 500);
            }

        });

        // Until the delayed check runs, the collapsed state is assumed: More shown, Less hidden,
        // and the fade overlay visible.
        binding.btnMore.setVisibility(View.VISIBLE);
        binding.btnLess.setVisibility(View.GONE);
        binding.overlayView.setVisibility(View.VISIBLE);

        binding.btnMore.setOnClickListener(v -> {
            // Expanding uses the full content height converted to pixels, and the overlay is
            // hidden while the whole text is shown.
            ViewUtils.expandView(binding.webDescription, Utils.getPixelUnitFromDPUnit(binding.webDescription.getContentHeight()));
            binding.btnMore.setVisibility(View.GONE);
            binding.btnLess.setVisibility(View.VISIBLE);
            binding.overlayView.setVisibility(View.INVISIBLE);
        });

        binding.btnLess.setOnClickListener(v -> {
            int collapsedHeight = Utils.getPixelUnitFromDPUnit(80.0F);
            ViewUtils.collapseView(binding.webDescription, collapsedHeight);
            binding.btnMore.setVisibility(View.VISIBLE);
            binding.btnLess.setVisibility(View.GONE);
            binding.overlayView.setVisibility(View.VISIBLE);
        });
    }

    private void displayDescription(final DescriptionPitchResponse response) {
        binding.containerDescriptionExpand.setVisibility(View.VISIBLE);
        // The section is kept when the user can edit or there is text to show. An empty
        // description shows the placeholder editor instead of the WebView, with no More/Less
        // buttons.
        if (response.isCanEdit() || !TextUtils.isEmpty(response.getDescription())) {

            //Option to edit description
            binding.etDescription.setVisibility(TextUtils.isEmpty(response.getDescription()) ? View.VISIBLE : View.GONE); //Show the placeholder editor when there is no description
            binding.webDescription.setVisibility(TextUtils.isEmpty(response.getDescription()) ? View.GONE : View.VISIBLE); //Hide webView when there is no description
            binding.ivEditDescription.setVisibility(response.isCanEdit() ? View.VISIBLE : View.GONE);
            binding.etDescription.setPlaceholder(response.isCanEdit() ? getString(R.string.huddle_placeholder_write_description) : "");
            if (!TextUtils.isEmpty(response.getDescription())) {
                loadDescriptionContent(response.getDescription());
            } else {
                binding.btnLess.setVisibility(View.GONE);
                binding.btnMore.setVisibility(View.GONE);
            }

        } else { // Hide whole description section
            binding.containerDescriptionExpand.setVisibility(View.GONE);
        }

        // A touch counts as a tap only if the finger is lifted within 300ms, for example 250ms
        // opens the editor but 400ms does nothing. Returning true consumes every event, so the
        // click listener set in onCreate is not reached through touches.
        binding.ivEditDescription.setOnTouchListener((v, event) -> {
            final int MAX_CLICK_DURATION = 300;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mStartClickTime = Calendar.getInstance().getTimeInMillis();
                    break;

                case MotionEvent.ACTION_UP:
                    final long clickDuration = Calendar.getInstance().getTimeInMillis() - mStartClickTime;
                    if (clickDuration < MAX_CLICK_DURATION) {
                        if (response.isCanEdit()) {
                            openPitchDescription();
                        }
                    }
                    break;
            }
            return true;
        });

    }

    private void openPitchDescription() {
        Intent intent = new Intent(this, PitchDescriptionActivity.class);
        // The pitch description and submission must already be loaded, as both are read without
        // null checks; the description travels under the "Submission" key, which onActivityResult
        // reads back.
        intent.putExtra("Submission", viewModel.getPitchDescription().getValue().getDescription());
        intent.putExtra("KEY_PITCH_ID", viewModel.getPitch().getId());
        intent.putExtra("KEY_PITCH_OWNER_ID", viewModel.getSubmission().getValue().getUser().getId());
        startActivityForResult(intent, DESCRIPTION_REQUEST_CODE);
    }

    private void displayReviewList() {
        // Reviews are not shown at all unless the submission allows seeing other reviews.
        if (viewModel.getSubmission().getValue() == null || !viewModel.getSubmission().getValue().canSeeOtherReview()) {
            return;
        }

        List<Comment> reviews = viewModel.getReviews();
        // The adapter is created once; later pages or refreshes replace its list rather than
        // building a new adapter.
        if (reviewsAdapter == null) {
            reviewsAdapter = new PitchSubmissionReviewAdapter(this, reviews);
            binding.rvReviews.setAdapter(reviewsAdapter);
        } else {
            reviewsAdapter.setReviews(reviews);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (RESULT_OK == resultCode) {
            if (DESCRIPTION_REQUEST_CODE == requestCode) {
                // A result with RESULT_OK must carry an intent. A null description is loaded as
                // empty text, and an empty one switches back to the placeholder editor.
                String description = data.getStringExtra("Submission");
                loadDescriptionContent(description == null ? "" : description);
                binding.etDescription.setVisibility(TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
                binding.webDescription.setVisibility(TextUtils.isEmpty(description) ? View.GONE : View.VISIBLE);
            }
        }

    }

    private void updateRecentWork(Submission submission) {

        Integer learningPathId = null;
        if (getIntent().hasExtra("KEY_LEARNING_PATH_ID")) {
            // -1 marks a missing learning path, so the request carries null in that case; for
            // example, an extra of 12 is sent as 12, while -1 or no extra is sent as null.
            int extraLearningPathId = getIntent().getIntExtra("KEY_LEARNING_PATH_ID", -1);
            if (extraLearningPathId != -1) {
                learningPathId = extraLearningPathId;
            }
        }

        Utils.updateRecentWork(new UpdateRecentWorkRequest(submission.getId(), "Certification", learningPathId));
    }

    /**
     * A cancelled Timer cannot schedule new tasks, so it is set to null for
     * startTimer2CheckTranscodingStatus to create a fresh one.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    /**
     * The Timer is created lazily and reused. Each call replaces this screen's repeating task on it,
     * and all tasks end together when stopTimer cancels the Timer.
     */
    private void startTimer2CheckTranscodingStatus(final String idSubmission) {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // TimerTask.run executes on the Timer's own thread, so the poll is posted to the
                // main-thread handler before it touches the view model.
                handler.post(() -> viewModel.poll2CheckTranscodingStatus(idSubmission));
            }
        };
        long delay = Constant.ONE_MINUTE, period = Constant.ONE_MINUTE; // start after 1min, every minutes after that
        timer.schedule(timerTask, delay, period);
    }

    private void displayMediaView(Submission submission) {
        // Existing children are removed so the container holds only one view, whether it was a
        // previous player or the transcoding message.
        binding.containerMedia.removeAllViews();
        Media media = submission.getContent();
        TrackAsset trackAsset = AppManager.getInstance().getTrackManager().createTrackAssetWithAsset(submission, media.getId());
        mediaView = new MediaContainerView(PitchSubmissionActivity.this, media, mediaListener, trackAsset, null, true);
        mediaView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        binding.containerMedia.addView(mediaView);

        Utils.resizeMediaView(PitchSubmissionActivity.this, mediaView, media);
    }

    /**
     * Shows the processing layout's default text unless the submission reports a transcoding
     * error, in which case the error text replaces it.
     */
    private void displayTranscodingView(Submission submission) {
        binding.containerMedia.removeAllViews();
        LayoutMediaProcessingBinding mediaProcessingBinding = LayoutMediaProcessingBinding.inflate(getLayoutInflater());
        if (submission.isTranscodeError()) {
            mediaProcessingBinding.tvTranscodingStatus.setText(R.string.video_transcode_error_text);
        }
        binding.containerMedia.addView(mediaProcessingBinding.getRoot());
    }

    private void showScorecards(final Pitch pitch) {
        List<ScoreCriteria> scoreCriterion = pitch.getScoreCriterion();
        // Without criteria the form is titled as a plain review and the average rating widgets are
        // hidden.
        if (scoreCriterion.size() == 0) {
            binding.containerExpand.tvRateReviewTitle.setText(R.string.general_review_verb);
            binding.ratingAverage.setVisibility(View.INVISIBLE);
            binding.tvAveragePercentages.setVisibility(View.INVISIBLE);
        }

        // reset the score of every criterion
        for (ScoreCriteria criteria : scoreCriterion) {
            criteria.setScore(0);
        }

        createAddCommentForm(openAddReview); // add comment options
        openAddReview = false;
    }

    private void displaySubmissionDetail(Submission submission) {
        binding.containerScroll.setSmoothScrollingEnabled(true);
        // Each time new submission data arrives, the view scrolls back to the top before the
        // content changes.
        binding.containerScroll.fullScroll(View.FOCUS_UP);
        setScreenTitle(submission.getName());
        if ((submission.getUser().getThumbnailUrl() != null) && (submission.getUser().getThumbnailUrl().getSmall() != null)) {
            String urlAvatar = submission.getUser().getThumbnailUrl().getSmall().getUrl();
            ImageView imgOwnerAva = findViewById(R.id.img_owner_avatar);
            ImageLoader.with(PitchSubmissionActivity.this).load(urlAvatar).placeholder(R.drawable.ic_avatar_placeholder).into(imgOwnerAva);
        }

        TextView tvOwnerUsername = findViewById(R.id.tv_owner_username);
        tvOwnerUsername.setText(submission.getUser().getFullName());
        tvOwnerUsername.setTextColor(SettingManager.getInstance().getPrimaryColor());

        // The score is shown unless it is hidden, but the owner always sees their own score.
        if (!submission.isRepScoreHidden() || AppManager.getInstance().getUserManager().getUser().isMe(submission.getUser())) { // Review Score
            // Display Rating Average
            binding.ratingAverage.setVisibility(View.VISIBLE);
            binding.tvAveragePercentages.setVisibility(View.VISIBLE);
            // The percentage maps to stars by rounding up, for example 73 gives 73 × 5 / 100 =
            // 3.65, shown as 4 stars; the text truncates, so 73.9 shows "73%".
            binding.ratingAverage.setRating((float) Math.ceil(submission.getScore() * 5.0 / 100.0));
            binding.tvAveragePercentages.setText(((int) submission.getScore()) + "%");
            binding.tvAveragePercentages.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        } else {
            binding.ratingAverage.setVisibility(View.INVISIBLE);
            binding.tvAveragePercentages.setVisibility(View.INVISIBLE);
        }

        if (submission.hasPlayableSubmissionVideo()) {
            displayMediaView(submission);
        } else { // -> show messages of transcoding status
            displayTranscodingView(submission);
        }

        // Polling starts whenever the video is not playable and stops once it is, matching the
        // view chosen just above.
        if (!submission.hasPlayableSubmissionVideo()) {
            startTimer2CheckTranscodingStatus(submission.getIdInString());
        } else {
            stopTimer();
        }

        int totalReviews = submission.getReviews();
        binding.tvTotalComments.setTextColor(SettingManager.getInstance().getTextColor());
        // Zero or fewer reviews shows a hint. Otherwise the count is joined with the singular or
        // plural word and lowercased, for example 1 gives "1 review" and 3 gives "3 reviews".
        if (totalReviews <= 0) {
            binding.tvTotalComments.setText(getString(R.string.pitch_be_first_review_hint_message));
        } else {
            String reviewStr = totalReviews + " " + (totalReviews == 1 ? getString(R.string.general_review_singular) : getString(R.string.general_review_plural));
            binding.tvTotalComments.setText(reviewStr.toLowerCase());
        }
        binding.containerExpand.getRoot().setVisibility(View.VISIBLE);
        // A user who cannot review loses the add-review header, and the count line too when there
        // are no reviews yet.
        if (!submission.canReview()) {
            binding.containerExpand.getRoot().setVisibility(View.GONE);
            if (totalReviews <= 0) {
                binding.tvTotalComments.setVisibility(View.GONE);
            }
        }

        binding.tvCannotReviewMessage.setVisibility(View.GONE);
        binding.tvCannotReviewMessage.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        // When other reviews are hidden, the count gives way to the submission's explanatory
        // message; the count is forced visible again only for users who can both see reviews and
        // review.
        if (submission.canSeeOtherReview()) {
            if (submission.canReview()) {
                binding.tvTotalComments.setVisibility(View.VISIBLE);
            }
        } else {
            binding.tvTotalComments.setVisibility(View.GONE);
            binding.tvCannotReviewMessage.setText(submission.getMessageForNotSeeOtherReview());
            binding.tvCannotReviewMessage.setVisibility(View.VISIBLE);
        }
    }

    private void createAddCommentForm(Boolean openReview) {
        final View addCommentForm = findViewById(R.id.container_add_comment);
        GridView grid = addCommentForm.findViewById(R.id.grid_criteria);
        // The grid is bound to the pitch's own criteria list, so scores chosen in the grid are set
        // on those same objects.
        ScoreCriteriaAdapter criteriaAdapter = new ScoreCriteriaAdapter(this, 0, viewModel.getPitch().getScoreCriterion());
        grid.setAdapter(criteriaAdapter);

        ImageView imgAva = addCommentForm.findViewById(R.id.img_ava);
        ImageLoader.with(PitchSubmissionActivity.this).load(AppManager.getInstance().getUserManager().getUser().getThumbnailUrlInString()).placeholder(R.drawable.ic_avatar_placeholder).into(imgAva);

        final AutosizingEditText edtComment = addCommentForm.findViewById(R.id.edt_comment);
        // The draft key includes the submission id, so text remembered for one submission does not
        // appear in another's form.
        edtComment.setRememberedKey(getClass().getSimpleName() + "_pitchSubmission_" + viewModel.getSubmissionId());
        edtComment.setTextColor(SettingManager.getInstance().getTextColor());
        edtComment.setHintTextColor(SettingManager.getInstance().getSecondaryTextColor());
        Button btnAddComment = addCommentForm.findViewById(R.id.btn_submit_comment);
        // Text is trimmed and an empty result is still posted as an empty string; the keyboard is
        // closed only when there is text.
        btnAddComment.setOnClickListener(v -> {
            String text = edtComment.getText();
            if (text != null) {
                text = text.trim();
            }

            if (TextUtils.isEmpty(text)) {
                text = "";
            } else {
                Utils.closeKeyboard(edtComment);
            }
            viewModel.postComment(text);
        });

        // Opening the form also scrolls to the bottom of the media container, bringing the form
        // into view.
        View.OnClickListener listener = v -> {
            if (isExpanded) {
                collapse(addCommentForm);
            } else {
                expand(addCommentForm);
                smoothScrollTo(binding.containerMedia.getBottom());
            }
            isExpanded = !isExpanded;
        };

        binding.containerExpand.getRoot().setOnClickListener(listener);
        // The form always starts collapsed. When the launching intent asked for it, a simulated
        // header click then opens it.
        collapse(addCommentForm);
        isExpanded = false;
        if (openReview) {
            binding.containerExpand.getRoot().callOnClick();
        }
    }

    @Override
    public void onScrollChanged(final ListenableScrollView sv, final int left, final int top, final int oldLeft, final int oldTop) {
        Rect mediaDescriptionBounds = new Rect();
        View mediaDescription = binding.containerMediaDescription;
        mediaDescription.getHitRect(mediaDescriptionBounds);
        Rect scrollViewRect = new Rect();
        sv.getDrawingRect(scrollViewRect);
    }

    private long mStartClickTime;

    private void expand(final View v) {
        // The measured height is the animation target; the view starts at 0 height and is made
        // visible so the growth can be seen.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation animation = new Animation() {

            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                // Height grows linearly with time and switches to WRAP_CONTENT on the final frame.
                // For example, a 300px target is 150px halfway.
                v.getLayoutParams().height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    private void collapse(final View v) {
        // The starting height is the last measured one; a view that has never been laid out
        // measures 0, which gives a zero-length animation that just hides it.
        final int initialHeight = v.getMeasuredHeight();

        Animation animation = new Animation() {
            @Override
            protected void applyTransformation(final float interpolatedTime, final Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly, for example 200px is 100px halfway; on the final
                    // frame the view is set to GONE instead.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // 1dp/ms
        animation.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(animation);
    }

    private void smoothScrollTo(int desY) {
        // Animates the scroll position from its current value to desY over 500ms, one scrollTo per
        // animation frame.
        final ValueAnimator animator = ValueAnimator.ofInt(binding.containerScroll.getScrollY(), desY);
        animator.setDuration(500);
        animator.addUpdateListener(animation -> {
            int scrollTo = (int) animation.getAnimatedValue();
            binding.containerScroll.scrollTo(0, scrollTo);
        });

        animator.start();
    }

    @Override
    public void onDestroy() {
        // This screen's polling task is cancelled before destruction, so no poll is posted for a
        // finished screen.
        if (timerTask != null) {
            timerTask.cancel();
        }
        super.onDestroy();
    }

    @Override
    public String screenName() {
        // A fixed label for this screen, returned whatever content it shows.
        return "Pitch Program";
    }
}
