/*
 * Shows one story's detail screen: a header with an editable name, a video player or a processing
 * placeholder, rating and count stats, the comment list, and a rich-text comment composer. The
 * activity sends requests through StoryDetailViewModel and reacts to its LiveData in
 * observeViewModel. A successful detail load requests the comments, and the comments result then
 * redraws the header, stats, list and composer. While the story has no playable video, a Timer
 * polls the details once per interval, posting each reload through the handler, and it stops once
 * video is playable, on any load error, or in onDestroy. A bottom sheet holds a
 * TranscriptionFragment that the media listener creates lazily and keeps in step with the player.
 */
package com.ralrovex.saleshoodlib.ui.main.stories;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.ralrovex.common.util.Size;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityStoryDetailBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutContentCommentItemBinding;
import com.ralrovex.saleshoodlib.databinding.LayoutMediaProcessingBinding;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.mention.Mentions;
import com.ralrovex.saleshoodlib.models.Comment;
import com.ralrovex.saleshoodlib.models.ContentComment;
import com.ralrovex.saleshoodlib.models.DialogButtonInfo;
import com.ralrovex.saleshoodlib.models.GenericStory;
import com.ralrovex.saleshoodlib.models.TrackAsset;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.media.Media;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateTimeUtils;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.LocaleUtils;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.views.ListenableScrollView;
import com.ralrovex.saleshoodlib.views.media.MediaContainerView;
import com.ralrovex.saleshoodlib.views.media.MediaView;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionFragment;
import com.ralrovex.saleshoodlib.views.transcription.TranscriptionTimeline;
import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;
import com.ralrovex.shcomponents.views.rte.IRTEToolbarClickListener;
import com.ralrovex.shcomponents.views.rte.IRichTextViewListener;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class StoryDetailActivity extends BaseActivity implements ListenableScrollView.OnScrollViewListener, TranscriptionFragment.OnTranscriptionStateChangedListener, IRTEToolbarClickListener {
    /**
     * Request tag given to cancelRequests in onDestroy, so a detail request still running is
     * dropped when the screen goes away.
     */
    private static final String TAG_DEAL_DETAILS = "DealDetails";

    /**
     * Built with the looper of the thread that constructs the activity, so polling ticks from the
     * Timer's background thread reload and touch views on that thread instead.
     */
    private final Handler handler = new Handler();

    /**
     * Static, so one Timer is shared by every instance of this activity. A cancelled Timer accepts
     * no new tasks, which is why the stop method nulls it and the start method makes a new one
     * when it is null.
     */
    private static Timer timer;
    /**
     * The current polling task. It is cancelled before being replaced, so a restart does not leave
     * two tasks firing on the same timer.
     */
    private TimerTask timerTask;

    private ActivityStoryDetailBinding binding;
    private StoryDetailViewModel storyDetailViewModel;
    /**
     * Set only by displayDealVideoView, so it is null while the video is still processing, and
     * callbacks check it before use.
     */
    private MediaContainerView mediaView;
    /**
     * Created on the first transcription toggle and then reused. Later reloads do not rebuild it.
     */
    private TranscriptionFragment transcriptionFragment;
    private BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * Passed to every MediaContainerView built here. It connects player events to the
     * transcription bottom sheet.
     */
    private MediaView.DefaultMediaListener mediaListener = new MediaView.DefaultMediaListener() {
        @Override
        public void onToggleTranscription(boolean show) {
            if (transcriptionFragment == null) {
                // Caption URL of the first video. The fragment is built only once, so a reload
                // does not change the URL it uses.
                String vttUrl = getStory().getSources().getVideos().get(0).getCaptionUrl();
                transcriptionFragment = new TranscriptionFragment(vttUrl);

                // commitNow attaches the fragment synchronously, so it is in place before the
                // bottom sheet changes state just below.
                getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.transcriptionView, transcriptionFragment)
                        .commitNow();
            }

            if (show) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                // Reset bottom sheet transcription view
                transcriptionFragment.resetSearchData();

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        @Override
        public void onTranscriptionTimelineChanged(TranscriptionTimeline transcriptionTimeline) {
            // Timeline updates that arrive before the first toggle are dropped, because no
            // fragment exists yet to receive them.
            if (transcriptionFragment != null) {
                transcriptionFragment.updateTranscriptionTimeline(transcriptionTimeline);
            }
        }

        @Override
        public void onCompletedMedia() {
            // When playback ends, the sheet is reset and collapsed only if the transcription was
            // opened at least once.
            if (transcriptionFragment != null) {
                // Reset bottom sheet transcription view
                transcriptionFragment.resetSearchData();

                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding is set before the view model is observed, because the observers write into
        // the binding's views.
        binding = ActivityStoryDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // A ViewModel outlives configuration changes. Its detail LiveData can therefore already
        // hold a story when onStart runs, and onStart checks for that.
        storyDetailViewModel = ViewModelProviders.of(this).get(StoryDetailViewModel.class);
        observeViewModel(storyDetailViewModel);

        Intent startIntent = getIntent();

        // The sheet height is a fixed share of the screen height, truncated to int by the cast. It
        // is set before BottomSheetBehavior is attached.
        Size screenSize = Utils.getScreenSize(this);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) binding.transcriptionView.getLayoutParams();
        params.height = (int) (screenSize.height * Constant.TRANSCRIPTION_VIEW_HEIGHT_FACTOR);
        binding.transcriptionView.setLayoutParams(params);

        // BottomSheetBehavior.from requires the view to be a CoordinatorLayout child that carries
        // that behavior. Otherwise it throws.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.transcriptionView);

        // get deal id
        int storyId = startIntent.getIntExtra("StoryId", -1);

        // get alert id if any
        if (startIntent.hasExtra("AlertId")) {
            // Marked as viewed only when the screen was opened from an alert.
            // The router puts it as an Int, push intents as a String.
            markAlertAsViewed(String.valueOf(startIntent.getExtras().get("AlertId")));
        }

        // The value is -1 when the StoryId extra is missing.
        storyDetailViewModel.setStoryId(storyId);

        binding.svDealContent.setSmoothScrollingEnabled(true);
        // Each scroll change re-decides whether pull-to-refresh is allowed. See onScrollChanged.
        binding.svDealContent.setScrollViewListener(this);

        binding.btnBookmark.setOnClickListener(v -> {
            // Bookmarking needs the loaded story's current state to invert, so taps before the
            // first load are ignored.
            if (getStory() == null) {
                return;
            }

            // Clickable will be set to true again by the bookmark changed observer
            binding.btnBookmark.setClickable(false);

            // Sends the opposite of the current state. For example, a bookmarked story sends
            // false.
            storyDetailViewModel.setBookmark(!getStory().isBookmarked());
        });

        binding.activityContentView.setColorSchemeColors(SettingManager.getInstance().getPrimaryColor());
        binding.activityContentView.setOnRefreshListener(() -> {
            // Both the refresh spinner and the progress view are shown. stopLoading clears both
            // once the comments load or fail, and the error handler also calls it.
            binding.activityContentView.setRefreshing(true);
            loadDealDetailWithProgressBar();
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs on every start, including when returning from another screen, not only on the first
        // open.
        storyDetailViewModel.markDealViewed();

        // Loads only when no successful detail result is held yet. After that, reloads come from
        // pull-to-refresh and polling.
        if (storyDetailViewModel.getOnGetStoryDetailSucceed().getValue() == null) {
            loadDealDetailWithProgressBar();
        }
    }

    private void setBookmarkIcon(boolean isBookmarked) {
        // Called from the header draw and from the bookmark-changed observer, so the icon follows
        // the server's answer, not the tap.
        binding.btnBookmark.setSelected(isBookmarked);
    }

    @Override
    protected void setupMenuItems() {
        // Right nav action 1 opens the delete confirmation. The button is shown only once a story
        // is loaded and isAllowDelete passes. updateActionBar re-checks this after every detail
        // load.
        super.setupMenuItems();

        // setup right icon for navbar
        setupNavRightActionBar(
                null,
                Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_trash), SettingManager.getInstance().getNavIconColorWithoutLogo()),
                null);

        // setup right action for navbar
        setNavRightActionListener(1, v -> LayoutFactory.showVerticalOptionConfirmDialog(this, getDeletingStoryDialogTitle(), createDialogButtonInfos()));
        showActionButtons(true, getStory() != null && isAllowDelete());
    }

    /**
     * The story type's label is inserted into the localized question. This needs a loaded story,
     * and the dialog can only open when the delete button is shown, which requires one.
     */
    private String getDeletingStoryDialogTitle() {
        String storyLabel = LocaleUtils.INSTANCE.textsForStoryType(this, storyDetailViewModel.getStory().getType());
        return String.format(getString(R.string.story_question_delete_story_format), storyLabel);
    }

    private List<DialogButtonInfo> createDialogButtonInfos() {
        List<DialogButtonInfo> buttons = new ArrayList<>();
        // Delete runs deleteStory. Cancel carries a null action.
        buttons.add(new DialogButtonInfo(this, R.string.general_delete, R.color.red, StoryDetailActivity.this::deleteStory));
        buttons.add(new DialogButtonInfo(this, R.string.general_cancel, R.color.home_video_percentage_color, null));
        return buttons;
    }

    private void deleteStory() {
        // The view model answers through getOnDeleteStorySucceed or getOnDeleteStoryFailed, both
        // observed in observeViewModel.
        showProgress(getResources().getString(R.string.text_deleting));
        storyDetailViewModel.deleteStory();
    }

    private void returnDeletedIdAndFinish() {
        Intent intent = new Intent();
        // The id goes back to the caller in the KEY_DELETED_DEAL_ID extra with RESULT_OK.
        intent.putExtra("KEY_DELETED_DEAL_ID", getStory().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void updateStoryName(String name) {
        // The new name reaches tvName through getOnStoryNameUpdated. onBackPressed later reports
        // it when isStoryNameUpdated is true.
        showProgress(getResources().getString(R.string.text_updating));
        storyDetailViewModel.updateStoryName(name);
    }

    /**
     * Cancelling ends the timer thread and discards its scheduled task. Nulling makes the next
     * start build a fresh Timer.
     */
    private void stopGetStoryDetailsTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private void startGetStoryDetailsTimer() {
        if (timer == null) {
            timer = new Timer();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }

        initGetStoryDetailsTimerTask();

        // Constant.ONE_MINUTE is both the first delay and the period, so the first poll waits a
        // full interval rather than running at once.
        timer.schedule(timerTask, Constant.ONE_MINUTE, Constant.ONE_MINUTE);
    }

    private void initGetStoryDetailsTimerTask() {
        // run() executes on the Timer's own thread, so it only posts the reload to the handler.
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // post a runnable to the handler
                handler.post(StoryDetailActivity.this::loadDealDetailWithoutProgressBar);
            }
        };
    }

    @Override
    public void onDestroy() {
        // cancel deal detail request if it is running
        storyDetailViewModel.cancelRequests(TAG_DEAL_DETAILS);

        // stop polling for story details
        stopGetStoryDetailsTimer();
        handler.removeCallbacksAndMessages(null);

        super.onDestroy();
    }

    /**
     * Results arrive through getOnGetStoryDetailSucceed, whose observer hides the progress and may
     * start polling.
     */
    private void loadDealDetailWithProgressBar() {
        showProgress(getString(R.string.general_spinner_loading));
        storyDetailViewModel.getStoryDetail();
    }

    /**
     * Polling path. Its observer neither hides progress nor redraws the processing view, and it
     * never restarts the timer.
     */
    private void loadDealDetailWithoutProgressBar() {
        storyDetailViewModel.getStoryDetailWithoutProgressBar();
    }

    /**
     * Both detail-failure LiveData end here. Any error stops polling, so a failed poll is not
     * retried until the user refreshes.
     */
    private void handleLoadingStoryDetailError(NetworkResponseError error) {
        stopGetStoryDetailsTimer();
        stopLoading();

        // check if it is invalid deal error
        if (Utils.isInvalidContentError(error)) {
            // This screen finishes before the invalid-content screen opens with the error's code.
            // Other errors only toast and keep the screen.
            finish();
            SHRouterUtils.INSTANCE.openInvalidContentActivity(this, error.getErrorCode());
        } else {
            Utils.showShortToast(this, error.getErrorMessage());
        }
    }

    private void loadComments() {
        // The comments result drives the full redraw in the getOnGetStoryCommentsSucceed observer.
        storyDetailViewModel.getStoryComments();
    }

    private GenericStory getStory() {
        // Null until a detail load succeeds, which is why the click, menu and back handlers check
        // it first.
        return storyDetailViewModel.getStory();
    }

    private void updateActionBar() {
        String title = LocaleUtils.INSTANCE.textsForStoryType(this, getStory().getType());
        setScreenTitle(title);

        // Show action buttons
        showActionButtons(true, isAllowDelete());
    }

    private boolean isAllowDelete() {
        // Both conditions are required, so a story whose video is still processing cannot be
        // deleted even when canDelete is true.
        return getStory().canDelete() && getStory().hasPlayableDealWinVideo();
    }

    private void postComment(String comment, int ratingValue) {
        storyDetailViewModel.postComment(comment, ratingValue);
    }

    /**
     * Builds one comment row with its own binding. The local binding hides the activity's field,
     * so the timestamp handler reaches the activity through StoryDetailActivity.this.binding.
     */
    private View createCommentView(Comment commentItem) {
        LayoutContentCommentItemBinding binding = LayoutContentCommentItemBinding.inflate(getLayoutInflater());

        // user avatar
        ImageLoader.with(this)
                .load(commentItem.getUser().getThumbnailUrlInString()).into(binding.imgUser);

        binding.tvName.setText(commentItem.getUser().getFullName());
        binding.tvName.setTextColor(SettingManager.getInstance().getTextColor());

        // rating view
        binding.ratingBar.setRating(commentItem.getRatingStar());

        // comment
        binding.rtvComment.setTextColor(SettingManager.getInstance().getSecondaryTextColor());
        binding.rtvComment.setListener(new IRichTextViewListener() {
            @Override
            public void onTimeStampClicked(int seconds) {
                // Seeks the player to the clicked timestamp in seconds, then gives focus to the
                // media container through its parent so the player is brought into view.
                mediaView.seekTo(seconds);
                StoryDetailActivity.this.binding.containerMedia.getParent().requestChildFocus(StoryDetailActivity.this.binding.containerMedia, StoryDetailActivity.this.binding.containerMedia);
            }

            @Override
            public void onMentionedUserClicked(int userId) {
                SHRouterUtils.INSTANCE.openUserProfileActivity(binding.getRoot().getContext(), userId, null, true);
            }

            @Override
            public void onLinkClicked(String link) {
                Utils.openLinkByBrowser(link, binding.getRoot().getContext());
            }
        });

        // A comment with no text, such as a rating-only one, has its text view hidden.
        if (!TextUtils.isEmpty(commentItem.getName())) {
            binding.rtvComment.fromHtml(commentItem.getName(), true);
        } else {
            binding.rtvComment.setVisibility(View.GONE);
        }

        // time stamp
        binding.tvDate.setText(DateTimeUtils.Companion.dateFormatAt(this, commentItem.getCreatedDate(), AppManager.currentLocale(this)));

        // like count
        binding.tvLikeValue.setText("" + commentItem.getVotesCount());
        binding.imgLike.setImageResource(commentItem.isVoted() ? R.drawable.ic_liked : R.drawable.ic_like);

        // add on click listener
        binding.containerLike.setOnClickListener(v -> {
            if (commentItem.isVoted()) {
                storyDetailViewModel.unlikeComment(commentItem);
            } else {
                storyDetailViewModel.likeComment(commentItem);
            }
        });

        return binding.getRoot();
    }

    /**
     * Turns the story's videos into Media objects, stores them back on the sources, and replaces
     * whatever the container held. Both detail observers call it on each load with playable video,
     * so the player is rebuilt each time.
     */
    private void displayDealVideoView() {
        List<Media> medias = Utils.convertVideosToMedias(getStory().getSources().getVideos());
        getStory().getSources().setMedias(medias);

        binding.containerMedia.removeAllViews();

        // Playback tracking is keyed to the story and the first media's id. Only that first media
        // is played.
        TrackAsset asset = AppManager.getInstance().getTrackManager().createTrackAssetWithAsset(getStory(), medias.get(0).getId());

        mediaView = new MediaContainerView(this, medias.get(0), mediaListener, asset, storyDetailViewModel.getVideoAutoPlay(), true);
        mediaView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        Utils.resizeMediaView(this, mediaView, medias.get(0));

        // add the media view
        binding.containerMedia.addView(mediaView);
    }

    /**
     * Placeholder shown while the video is not playable. The layout's default status text is
     * replaced only when transcoding reported an error.
     */
    private void displayVideoProcessingView(GenericStory story) {
        LayoutMediaProcessingBinding binding = LayoutMediaProcessingBinding.inflate(getLayoutInflater());

        if (story.isTranscodingError()) {
            binding.tvTranscodingStatus.setText(R.string.video_transcode_error_text);
        }

        this.binding.containerMedia.removeAllViews();
        this.binding.containerMedia.addView(binding.getRoot());
    }

    /**
     * Redrawn after every comments load. The avatar is loaded only when a small thumbnail exists,
     * and otherwise the image view is left as it was.
     */
    private void displayStoryHeader() {
        GenericStory story = getStory();
        User uploader = story.getUser();

        if (uploader.getThumbnailUrl() != null && uploader.getThumbnailUrl().getSmall() != null) {
            String avatarUrl = uploader.getThumbnailUrl().getSmall().getUrl();

            ImageView avatarImg = findViewById(R.id.img_avatar);

            ImageLoader.with(this)
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_avatar_placeholder)
                    .into(avatarImg);
        }

        binding.tvName.setText(story.getName());
        binding.tvUploader.setText(uploader.getFullName());
        binding.tvUploader.setTextColor(SettingManager.getInstance().getPrimaryColor());
        binding.tvDate.setText(DateTimeUtils.Companion.dateFormatAt(this, story.getCreatedDate(), AppManager.currentLocale(this)));

        // The Done action set here is the one the editor-action listener below waits for.
        binding.txtName.setImeOptions(EditorInfo.IME_ACTION_DONE);
        binding.txtName.setRawInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);

        // Show edit button if the name is editable and media is ready
        binding.imgEditName.setVisibility(story.hasPlayableDealWinVideo() && story.canEditName() ? View.VISIBLE : View.INVISIBLE);
        // Enters edit mode: copies the current name into the field, swaps the text views, focuses
        // with the keyboard and cursor at the end, and hides the comment composer.
        binding.imgEditName.setOnClickListener(v -> {
            binding.txtName.setText(story.getName());
            binding.txtName.setVisibility(View.VISIBLE);
            binding.tvName.setVisibility(View.GONE);
            binding.txtName.requestFocus();
            Utils.showSoftKeyboard(this, binding.txtName);
            binding.txtName.setSelection(binding.txtName.getText().length());
            binding.containerAddComment.setVisibility(View.GONE);
        });

        binding.txtName.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                Utils.hideSoftKeyboard(this);

                String newName = binding.txtName.getText().toString().trim();
                // A name that trims to empty, such as "   ", sends nothing and stays in edit mode.
                // Tapping outside leaves edit mode through dispatchTouchEvent.
                if (!TextUtils.isEmpty(newName)) {
                    updateStoryName(newName);
                    binding.txtName.setVisibility(View.GONE);
                    binding.tvName.setVisibility(View.VISIBLE);
                    binding.containerAddComment.setVisibility(View.VISIBLE);
                }
            }
            // Returning false lets the default editor-action handling continue after this
            // listener.
            return false;
        });

        setBookmarkIcon(story.isBookmarked());
    }

    private void displayStoryStats() {
        GenericStory story = getStory();

        binding.containerStats.setVisibility(View.VISIBLE);
        binding.ratingBarTotal.setRating(story.getRatingStar());
        binding.tvViewCommentCount.setText(LayoutFactory.createStatsForStory(story.getTotalViews(), story.getTotalComments()));

        // The first-comment hint appears only for a playable story with zero comments. Without
        // playable video, the disabled note shows and the composer is disabled.
        boolean isShowFirstComment = story.getTotalComments() == 0 && story.hasPlayableDealWinVideo();
        binding.tvFirstComment.setVisibility(isShowFirstComment ? View.VISIBLE : View.GONE);
        binding.tvDisableComment.setVisibility(!story.hasPlayableDealWinVideo() ? View.VISIBLE : View.GONE);
        setEnableNewComment(story.hasPlayableDealWinVideo());
    }

    /**
     * A null list leaves the current rows untouched. Otherwise all rows are rebuilt, comments with
     * no user are skipped, and each row is tagged with its comment id for later like updates.
     */
    private void displayCommentsList(LinkedList<Comment> comments) {
        if (comments != null) {
            binding.containerComments.removeAllViews();
            for (Comment commentItem : comments) {
                if (commentItem.getUser() != null) {
                    View commentView = createCommentView(commentItem);
                    commentView.setTag(commentItem.getId());
                    binding.containerComments.addView(commentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
            }
        }
    }

    private void displayPostCommentView() {
        initMention();

        // The key joins the class name and the story id, for example
        // StoryDetailActivity_dealDetail_42, so each story has its own key.
        binding.richTextEditor.setRememberedKey(getClass().getSimpleName() + "_dealDetail_" + getStory().getId());
        binding.richTextEditor.setRteToolbarListener(this);

        showTimestampCommentGuide();
    }

    private void setEnableNewComment(boolean isEnable) {
        binding.ratingBarNew.setEnabled(isEnable);
        // Disables both the star input and the text field, so no comment can be started.
        binding.richTextEditor.getEditText().setEnabled(isEnable);
    }

    private void stopLoading() {
        hideProgress();
        // Clears both loading indicators: the progress view and the pull-to-refresh spinner.
        binding.activityContentView.setRefreshing(false);
    }

    @Override
    public void onScrollChanged(ListenableScrollView scrollView, int x, int y, int oldX, int oldY) {
        // Pull to refresh is only enabled while the top view is visible
        View view = binding.viewTop;

        // The top view's hit rect is compared with the scroll view's current drawing rect. At
        // scroll position 0 they overlap, and refresh is enabled. Once scrolled past the top view
        // they no longer meet, and refresh is disabled.
        Rect rect = new Rect();
        view.getHitRect(rect);

        Rect scrollBounds = new Rect();
        scrollView.getDrawingRect(scrollBounds);

        binding.activityContentView.setEnabled(Rect.intersects(rect, scrollBounds));
    }

    @Override
    public void onBackPressed() {
        // With no story loaded, the default back runs and no result is set.
        if (getStory() == null) {
            super.onBackPressed();
        } else if (storyDetailViewModel.isStoryNameUpdated()) {
            // Same result as the else branch, plus the updated name under KEY_UPDATE_DEAL_NAME.
            Intent intent = new Intent();
            intent.putExtra("KEY_UPDATE_DEAL_ID", getStory().getId());
            intent.putExtra("KEY_UPDATE_DEAL_NAME", getStory().getName());
            intent.putExtra("KEY_UPDATE_DEAL_VIEW_COUNT", getStory().getTotalViews());
            intent.putExtra("KEY_UPDATE_DEAL_COMMENT_COUNT", getStory().getTotalComments());
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("KEY_UPDATE_DEAL_ID", getStory().getId());
            intent.putExtra("KEY_UPDATE_DEAL_VIEW_COUNT", getStory().getTotalViews());
            intent.putExtra("KEY_UPDATE_DEAL_COMMENT_COUNT", getStory().getTotalComments());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down outside the focused name editor counts. It leaves edit mode without
        // saving, so the typed name is dropped and tvName keeps the old one.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && binding.txtName != null && binding.txtName.isFocused()) {
            Rect rect = new Rect();
            binding.txtName.getGlobalVisibleRect(rect);

            if (!rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                binding.txtName.clearFocus();
                Utils.hideSoftKeyboard(this);
                binding.tvName.setVisibility(View.VISIBLE);
                binding.txtName.setVisibility(View.GONE);
                binding.containerAddComment.setVisibility(View.VISIBLE);
            }
        }
        // The event is always passed on, so the tap outside also reaches its target.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void initMention() {
        super.initMention();

        // init mentions
        Mentions mentions = new Mentions.Builder(this, binding.richTextEditor.getEditText())
                .suggestionsListener(this)
                .queryListener(this)
                .build();
        setMentions(mentions);
    }

    @Override
    protected void observeViewModel(BaseViewModel viewModel) {
        super.observeViewModel(viewModel);

        // Null values are skipped. A non-null value makes the button clickable again and shows the
        // server's state.
        storyDetailViewModel.getOnBookmarkChanged().observe(this, isBookmarked -> {
            if (isBookmarked != null) {
                binding.btnBookmark.setClickable(true);
                setBookmarkIcon(isBookmarked);
            }
        });
        storyDetailViewModel.getOnDeleteStorySucceed().observe(this, unit -> returnDeletedIdAndFinish());
        storyDetailViewModel.getOnDeleteStoryFailed().observe(this, this::showError);
        storyDetailViewModel.getOnStoryNameUpdated().observe(this, updatedName -> binding.tvName.setText(updatedName));
        // Full-load path. Playable video stops polling and shows the player. Otherwise the
        // placeholder is shown and startGetStoryDetailsTimer replaces any running task with a
        // fresh one on a full interval.
        storyDetailViewModel.getOnGetStoryDetailSucceed().observe(this, story -> {
            if (story != null) {
                updateActionBar();
                hideProgress();
                loadComments();

                if (story.hasPlayableDealWinVideo()) {
                    stopGetStoryDetailsTimer();
                    displayDealVideoView();
                } else {
                    // Display progress view
                    displayVideoProcessingView(story);

                    startGetStoryDetailsTimer();
                }
            }
        });

        storyDetailViewModel.getOnGetStoryDetailFailed().observe(this, this::handleLoadingStoryDetailError);
        // Polling path. It only acts once video becomes playable. While still processing, the
        // placeholder stays and the running timer continues.
        storyDetailViewModel.getOnGetStoryDetailWithoutProgressBarSucceed().observe(this, story -> {
            if (story != null) {
                updateActionBar();
                loadComments();

                if (story.hasPlayableDealWinVideo()) {
                    stopGetStoryDetailsTimer();
                    displayDealVideoView();
                }
            }
        });

        storyDetailViewModel.getOnGetStoryDetailWithoutProgressBarFailed().observe(this, this::handleLoadingStoryDetailError);
        // Every comments load redraws the whole screen, so each detail reload, including a poll,
        // also scrolls back to the top.
        storyDetailViewModel.getOnGetStoryCommentsSucceed().observe(this, response -> {
            // scroll to top
            binding.svDealContent.fullScroll(View.FOCUS_UP);

            displayStoryHeader();
            displayStoryStats();
            displayCommentsList(response);
            displayPostCommentView();

            stopLoading();
        });

        // On failure only the loading indicators stop. The header and stats are not drawn if this
        // was the first load.
        storyDetailViewModel.getOnGetStoryCommentsFailed().observe(this, errorMessage -> stopLoading());
        storyDetailViewModel.getOnStoryCommentPosted().observe(this, comment -> {
            if (comment != null && comment.getUser() != null) {
                // add comment to comment list
                View commentView = createCommentView(comment);
                commentView.setTag(comment.getId());
                // The new comment is placed at index 0, above older rows, and the star input goes
                // back to 5.
                binding.containerComments.addView(commentView, 0, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                binding.ratingBarNew.setRating(5);

                // update total star rating
                binding.ratingBarTotal.setRating(comment.getAverageRatingStar());

                // update comment count
                getStory().setTotalComments(getStory().getTotalComments() + 1);
                binding.tvViewCommentCount.setText(LayoutFactory.createStatsForStory(getStory().getTotalViews(), getStory().getTotalComments()));

                binding.tvFirstComment.setVisibility(View.GONE);
            }

            // The editor is reset even when the posted comment or its user is null.
            binding.richTextEditor.resetToDefault();
        });

        storyDetailViewModel.getOnCommentLikesChanged().observe(this, response -> {
            // Rows are found by the comment-id tag. A row that was never drawn, such as one
            // skipped for a null user, is ignored.
            View commentView = binding.containerComments.findViewWithTag(response.getId());
            if (commentView != null) {
                TextView txtLikeValue = commentView.findViewById(R.id.tv_like_value);
                txtLikeValue.setText("" + response.getVotesCount());

                ImageView imgLike = commentView.findViewById(R.id.img_like);
                imgLike.setImageResource(response.isVoted() ? R.drawable.ic_liked : R.drawable.ic_like);
            }
        });
    }

    @Override
    public TranscriptionTimeline getCurrentTranscriptionTimeline() {
        // Null until a player exists, so the fragment must handle having no timeline.
        return mediaView != null ? mediaView.getCurrentTranscriptionTimeline() : null;
    }

    @Override
    public void onSelectTranscriptionLine(int timeStamp) {
        // Selections made before a player exists are ignored.
        if (mediaView != null) {
            mediaView.seekTo(timeStamp);
        }
    }

    @Override
    public void onHideTranscription() {
        // Reset bottom sheet transcription view
        transcriptionFragment.resetSearchData();

        // Collapses the sheet and tells the player its transcription is off, keeping both in step.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);

        if (mediaView != null) {
            mediaView.turnOffTranscription();
        }
    }

    @Override
    public String screenName() {
        return "DealDetail";
    }

    // IRTEToolbarClickListener
    @Override
    public boolean onSendButtonClicked(String htmlMessage) {
        // The float rating is cast to int, which truncates, so 3.5 stars becomes 3 before
        // conversion to a rating value.
        int ratingValue = ContentComment.getRatingValueFromStar((int) binding.ratingBarNew.getRating());

        // check if empty comment
        if (TextUtils.isEmpty(htmlMessage.trim()) && ratingValue == 0) {
            Utils.showLongToast(this, getResources().getString(R.string.huddle_submit_with_empty_comment_or_rating_warning));
            return false;
        }

        // call post comment request
        postComment(htmlMessage, ratingValue);

        // True means the comment was sent. The editor is reset later by the posted-comment
        // observer.
        return true;
    }
}
