/*
 * Shows one pitch as a tabbed screen (About, Prepare, Record, Review) and follows its video upload
 * and learning-path progress. onCreate reads the launch arguments, gets a view model shared with
 * the host activity, records recent work and registers on EventBus. onViewCreated subscribes to
 * the certification channel and starts the pitch load. When the load succeeds,
 * createTabsAndDisplayView builds the tabs and, when the screen was opened from a notification
 * about a failed upload, offers to retry or save the recording. Channel events update the tracked
 * videoUploadInfo and the submissions, and learning-path requests fill mLPCompletion to drive the
 * green next-event bar.
 */
package com.ralrovex.saleshoodlib.ui.pitch;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.databinding.FragmentPitchDetailBinding;
import com.ralrovex.saleshoodlib.fragments.BaseFragment;
import com.ralrovex.saleshoodlib.fragments.BaseLPEventFragment;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.EventManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.managers.communication.NetworkResponseError;
import com.ralrovex.saleshoodlib.managers.parsers.DataResponseListener;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.models.LPCompletion;
import com.ralrovex.saleshoodlib.models.SlidingTab;
import com.ralrovex.saleshoodlib.models.Submission;
import com.ralrovex.saleshoodlib.models.User;
import com.ralrovex.saleshoodlib.models.VideoUploadInfo;
import com.ralrovex.saleshoodlib.models.eventBus.GenericPitchDetailEvent;
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest;
import com.ralrovex.saleshoodlib.repo.PitchRepoImpl;
import com.ralrovex.saleshoodlib.ui.main.stories.record.guide.OverlayHelpFragment;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.DateFormatFactory;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.ZipFileAsyncTask;
import com.ralrovex.saleshoodlib.utils.file.FileOperations;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;
import com.ralrovex.saleshoodlib.views.SlidingTabRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PitchDetailFragment extends BaseLPEventFragment implements ChannelEvent.IChannel,
    OverlayHelpFragment.OnOverlayHelpListener {
  /**
   * Log entries written from this fragment are tagged with the activity class's simple name, not
   * the fragment's.
   */
  private static final String LOG_TAG = PitchDetailActivity.class.getSimpleName();
  /**
   * Both learning-path requests use this tag, so the single cancelRequests call in onDestroy stops
   * whichever of them is still running.
   */
  private static String REQUEST_CERTIFICATION_DETAIL_TAG = "REQUEST_CERTIFICATION_DETAIL_TAG";
  private static final String KEY_OPEN_SECTION = "KEY_OPEN_SECTION";
  private static final String KEY_PITCH_ID = "KEY_PITCH_ID";
  private static final String KEY_OPEN_FROM_NOTIFICATION = "KEY_OPEN_FROM_NOTIFICATION";
  private static final String KEY_OPEN_FROM_LP = "KEY_OPEN_FROM_LP";
  private static final String KEY_LEARNING_PATH_ID = "KEY_LEARNING_PATH_ID";
  private static final String KEY_EVENT_TYPE = "KEY_EVENT_TYPE";

  private FragmentPitchDetailBinding binding;
  /**
   * The upload this screen follows. It is read from the upload manager and matched against
   * incoming progress events. It is set to null once the upload completes, after which progress
   * events are ignored.
   */
  private VideoUploadInfo videoUploadInfo;
  private boolean isOpenFromLearningPath = false;
  private GenericPitchRecordFragment pitchRecordFragment;
  private PitchPrepareFragment pitchPrepareFragment;

  /**
   * Created only while the submissions are still loading. It is replaced on each retry and set to
   * null by releaseDisplayUploadedSubmissionInfoHandler.
   */
  private Handler displayUploadedSubmissionInfoHandler;
  /**
   * Re-enters updateSubmissionsByUploadedSubmission, which either applies the uploaded submission
   * or schedules itself again.
   */
  private Runnable displayUploadedSubmissionInfoRunnable =
      () -> PitchDetailFragment.this.updateSubmissionsByUploadedSubmission();

  private int pitchId;
  private boolean isOpenFromNotification;

  private PitchDetailViewModel viewModel;

  /**
   * Learning-path entry point. No notification flag is stored, so onCreate reads
   * isOpenFromNotification as false and the failed-upload dialog is never offered.
   */
  public static PitchDetailFragment newInstance(int openSection, int pitchId, boolean openFromLearningPath,
      int learningPathId, String eventType) {
    PitchDetailFragment frag = new PitchDetailFragment();

    Bundle args = new Bundle();
    args.putInt(KEY_OPEN_SECTION, openSection);
    args.putInt(KEY_LEARNING_PATH_ID, learningPathId);
    args.putInt(KEY_PITCH_ID, pitchId);
    args.putString(KEY_EVENT_TYPE, eventType);
    args.putBoolean(KEY_OPEN_FROM_LP, openFromLearningPath);

    frag.setArguments(args);
    return frag;
  }

  /**
   * Notification entry point. It stores no learning path id or event type, so onCreate gets -1 and
   * null, and shouldGetNextEvent stays false for this screen.
   */
  public static PitchDetailFragment newInstanceOpenFromNotification(int openSection, int pitchId,
      boolean openFromNotification) {
    PitchDetailFragment frag = new PitchDetailFragment();

    Bundle args = new Bundle();
    args.putInt(KEY_OPEN_SECTION, openSection);
    args.putInt(KEY_PITCH_ID, pitchId);
    args.putBoolean(KEY_OPEN_FROM_NOTIFICATION, openFromNotification);

    frag.setArguments(args);
    return frag;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Without the key, pitchId keeps its default of 0, and that 0 is passed on to the view model
    // and to the recent-work request.
    if (getArguments().containsKey(KEY_PITCH_ID)) pitchId = getArguments().getInt(KEY_PITCH_ID);
    isOpenFromNotification = getArguments().getBoolean(KEY_OPEN_FROM_NOTIFICATION, false);
    isOpenFromLearningPath = getArguments().getBoolean(KEY_OPEN_FROM_LP, false);

    // -1 marks "not inside a learning path" for shouldGetNextEvent and for the recent-work request
    // below.
    mLearningPathId = getArguments().getInt(KEY_LEARNING_PATH_ID, -1);
    mEventType = getArguments().getString(KEY_EVENT_TYPE);

    // The factory receives this list as is: the repository, pitch id, current user id and an empty
    // string, in that order.
    List<Object> parameters = new ArrayList<>();
    parameters.add(new PitchRepoImpl());
    parameters.add(pitchId);
    parameters.add(AppManager.getInstance().getUserManager().getUser().getId());
    parameters.add("");

    ParameterViewModelProviderFactory vmFactory =
        new ParameterViewModelProviderFactory(parameters);

    // The view model is scoped to the activity, so child tabs can reach the same instance through
    // viewModel(). If one already exists for this activity, the provider returns it and the
    // factory is not used.
    viewModel = ViewModelProviders.of(requireActivity(), vmFactory).get(PitchDetailViewModel.class);
    // Maps the sentinel to null, e.g. 12 stays 12, while -1 sends no learning path id with the
    // recent-work update.
    Integer extraLpId = mLearningPathId != -1 ? mLearningPathId : null;
    Utils.updateRecentWork(
        new UpdateRecentWorkRequest(pitchId, "CertificationProgram", extraLpId));
    // Paired with the unregister in onDestroy. Without it, onEvent(PitchDetailMessage) is never
    // delivered.
    EventBus.getDefault().register(this);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = FragmentPitchDetailBinding.inflate(inflater, container, false);

    return binding.getRoot();
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Removed again in onDestroy. onDispatch still checks the channel name itself before acting.
    AppManager.getInstance().getEventManager().putListener(this, "CHANNEL_CERTIFICATIONPROGRAM");


    // Observers are attached first, then the load is started. Its result comes back through
    // getOnPitchLoaded or getOnLoadPitchFailed.
    observeViewModel(viewModel);
    viewModel.getPitchBasicInfo();
  }

  @Override
  public void onStop() {
    super.onStop();
    // Drops any pending submission retry, so the runnable does not fire while the fragment is
    // stopped.
    releaseDisplayUploadedSubmissionInfoHandler();
  }

  /**
   * Builds the four tabs in the order About, Prepare, Record, Review, then picks the starting tab
   * from KEY_OPEN_SECTION, with About as the default. createTabsAndDisplayView may later remove
   * Record.
   */
  @Override protected void initTabs() {
    int tabbarNormalTextColor = SettingManager.getInstance().getTabbarNormalTextColor();
    int tabbarSelectedTextColor = SettingManager.getInstance().getTabbarSelectedTextColor();
    int tabbarSelectedIndicatorColor = SettingManager.getInstance().getSelectedTabbarIndicatorColor();
    slidingTabs = new LinkedList<>();

    SlidingTab aboutTab = new SlidingTab(Constant.Tab.TAB_ABOUT, R.drawable.ic_tabbar_start_unselected,
        getResources().getString(R.string.tab_start), tabbarNormalTextColor);
    aboutTab.setSelectedResource(R.drawable.ic_tabbar_start_selected, tabbarSelectedTextColor);
    slidingTabs.add(aboutTab);
    SlidingTab prepareTab = new SlidingTab(Constant.Tab.TAB_PREPARE, R.drawable.ic_tabbar_play_unselected,
        getResources().getString(R.string.tab_prepare), tabbarNormalTextColor);
    prepareTab.setSelectedResource(R.drawable.ic_tabbar_play_selected, tabbarSelectedTextColor);
    slidingTabs.add(prepareTab);
    SlidingTab recordTab = new SlidingTab(Constant.Tab.TAB_RECORD, R.drawable.ic_tabbar_record,
        getResources().getString(R.string.tab_record), tabbarNormalTextColor);
    recordTab.setSelectedResource(R.drawable.ic_tabbar_record, tabbarSelectedTextColor);
    slidingTabs.add(recordTab);
    SlidingTab reviewTab = new SlidingTab(Constant.Tab.TAB_REVIEW, R.drawable.ic_tabbar_check_unselected,
        getResources().getString(R.string.tab_review), tabbarNormalTextColor);
    reviewTab.setSelectedResource(R.drawable.ic_tabbar_check_selected, tabbarSelectedTextColor);
    slidingTabs.add(reviewTab);

    slidingTabRenderer = new SlidingTabRenderer(slidingTabs, this);
    currentTab = getTabWithTypeOrFirstTab(getArguments().getInt(KEY_OPEN_SECTION, Constant.Tab.TAB_ABOUT));

    mSlidingFragmentTab = binding.slidingTabs;
    binding.slidingTabs.setCustomTabView(R.layout.layout_tabview, R.id.tv_tabtitle, R.id.img_tabicon);
    binding.slidingTabs.setDividerColors(Color.TRANSPARENT);
    binding.slidingTabs.setBottomBorderColor(Color.TRANSPARENT);
    binding.slidingTabs.setSelectedIndicatorColors(tabbarSelectedIndicatorColor);
    // The same index is passed as both arguments, so the strip starts on the chosen tab with
    // nothing to move from.
    binding.slidingTabs.selectTab(slidingTabs.indexOf(currentTab), slidingTabs.indexOf(currentTab));
    binding.slidingTabs.setTabItemRenderer(slidingTabRenderer);
  }

  /**
   * The Record and Prepare fragments are also kept in fields each time they are created. Any
   * unknown tab type yields null, and showView then ignores it.
   */
  @Override protected BaseFragment getFragment(SlidingTab tab) {
    switch (tab.getType()) {
      case Constant.Tab.TAB_ABOUT:
        return new PitchAboutFragment();
      case Constant.Tab.TAB_RECORD:
        return pitchRecordFragment = new GenericPitchRecordFragment();
      case Constant.Tab.TAB_REVIEW:
        return new PitchReviewFragment();
      case Constant.Tab.TAB_PREPARE:
        return pitchPrepareFragment = new PitchPrepareFragment();
      default:
    }
    return null;
  }

  @Override protected int getFragmentContainer() {
    return R.id.cntFragment;
  }

  // region - not override functionality for this fragment
  @Override protected int getTabType(String tabName) {
    return 0;
  }

  @Override protected void saveLastTabType() {

  }

  // endregion - not override functionality for this fragment

  @Override protected void showView(BaseFragment fragment) {
    // Only pitch tab fragments are shown. A null from getFragment also fails this check and
    // returns here.
    if (!(fragment instanceof PitchBaseFragment)) return;

    super.showView(fragment);
  }

  public PitchDetailViewModel viewModel() {
    return viewModel;
  }

  @Override public void observeViewModel(BaseViewModel model) {
    super.observeViewModel(model);

    // Each successful load rebuilds the tabs from scratch through createTabsAndDisplayView.
    viewModel.getOnPitchLoaded().observe(getViewLifecycleOwner(), pitch ->
        createTabsAndDisplayView()
    );

    viewModel.getOnLoadPitchFailed().observe(getViewLifecycleOwner(), networkResponseError -> {
      // Only invalid-content errors are acted on here: they open the invalid-content screen with
      // the error code and close the host activity. Other failures get no handling in this
      // observer.
      if (Utils.isInvalidContentError(networkResponseError)) {
        SHRouterUtils.INSTANCE.openInvalidContentActivity(requireActivity(),
            networkResponseError.getErrorCode());
        requireActivity().finish();
      }
    });
  }

  /**
   * Tabs are built only once. Later calls post a display event so the tab content that already
   * exists can refresh itself.
   */
  private void displayPitchReviewInfo() {
    if (!didCreateTabs())
      createTabsAndDisplayView();
    else
      emitLoadedDateEvent();
  }

  private void emitLoadedDateEvent() {
    EventBus.getDefault().post(GenericPitchDetailEvent.displayTabContentInstance());
  }

  private void createTabsAndDisplayView() {
    initTabs();
    // A pitch that cannot take uploads loses its Record tab. The loop breaks right after remove,
    // because going on with the for-each over the modified list would throw a
    // ConcurrentModificationException.
    if (!viewModel.getPitch().canUpload()) {
      for (SlidingTab tab : slidingTabs) {
        if (tab.getType() == Constant.Tab.TAB_RECORD) {
          slidingTabs.remove(tab);
          break;
        }
      }
      slidingTabRenderer.setTabList(slidingTabs);
      mSlidingFragmentTab.setTabItemRenderer(slidingTabRenderer);
    }
    setActionBarTitle(viewModel.getPitch().getName());
    setUpGenericPitchVideoUploadInfo();

    // Looks the current tab up again in the possibly shortened list. For example, if the screen
    // was opened on Record and that tab was removed, the lookup returns a tab still in the list.
    currentTab = getTabWithTypeOrFirstTab(currentTab.getType());
    selectTab(currentTab, currentTab);

    // Looked up again by the loaded pitch's id, replacing whatever
    // setUpGenericPitchVideoUploadInfo stored.
    videoUploadInfo = AppManager.getInstance().getUploadManager().getPitchWithPitchId(viewModel.getPitch().getId());
    if (isOpenFromNotification && videoUploadInfo != null) {
      // The dialog appears only for an upload that failed or is no longer queued, and only when
      // the screen came from a notification.
      if (videoUploadInfo.isUploadFailed() || videoUploadInfo.isNotInQueue()) {
        // Copies the current log to a dated archive name of the form log_<username>_<date>.txt in
        // the log directory, then uploads that copy.
        String dateStr = DateFormatFactory.getInstance().getFileNameDateFormat().format(new Date());
        String logFileName = "log_" + AppManager.getInstance().getUserManager().getUsername() + "_" + dateStr + ".txt";
        String archivedLogFilePath = AppManager.getInstance().getLogDirectoryPath() + "/" + logFileName;
        FileUtil.copyFile(AppManager.getInstance().getLogFilePath(), archivedLogFilePath);
        AppManager.getInstance().getUploadManager().uploadLogFile(archivedLogFilePath);

        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_upload_fail);
        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        Button btnRetryUpload = dialog.findViewById(R.id.btn_retry_upload);
        Button btnSaveVideo = dialog.findViewById(R.id.btnSaveVideoToDevice);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnRetryUpload.setTextColor(SettingManager.getInstance().getPrimaryColor());
        btnCancel.setTextColor(SettingManager.getInstance().getPrimaryColor());
        btnSaveVideo.setTextColor(SettingManager.getInstance().getPrimaryColor());

        tvMessage.setText(R.string.text_error_upload_certification);
        // The dialog's retry uses the upload captured at this moment, even if the field has
        // changed by the time the button is tapped.
        VideoUploadInfo failedUploadInfo = videoUploadInfo;
        btnRetryUpload.setOnClickListener(v -> {
          setVideoUploadInfo(videoUploadInfo);
          AppManager.getInstance().getUploadManager().uploadInForeground(
              "PitchMode", failedUploadInfo, getContext());
          dialog.dismiss();
        });

        btnSaveVideo.setOnClickListener(v -> {
          saveRecordCompositionsAsCompressPackageToDownloadFolder();
          dialog.dismiss();
        });

        // Cancel just closes the dialog and leaves the upload as it is.
        btnCancel.setOnClickListener(v -> dialog.cancel());
        dialog.show();
      }
    }
  }

  /**
   * Asks for the next learning-path event only inside a learning path and only when no completion
   * has been cached, so repeated messages do not send repeated requests.
   */
  private void fetchNextEventOrHideLoading() {
    if (shouldGetNextEvent() && mLPCompletion == null)
      getNextEvent();
  }

  /**
   * The field is changed only while this pitch is uploading. Otherwise the earlier value is kept.
   */
  private void setUpGenericPitchVideoUploadInfo() {
    if (AppManager.getInstance().getUploadManager().isUploadingPitch(pitchId))
      videoUploadInfo = AppManager.getInstance().getUploadManager().getPitchWithPitchId(pitchId);
  }

  /**
   * Zips the pitch's upload folder to a temporary file, copies it to the Downloads folder on the
   * IO dispatcher, tells the user, then deletes the temporary zip. A progress dialog stays up
   * until the copy completes or fails.
   */
  private void saveRecordCompositionsAsCompressPackageToDownloadFolder() {
    showProgressDialog(getString(R.string.general_spinner_saving));
    // Taken now: the save goes on after the user leaves the screen, when the fragment has none.
    Activity activity = requireActivity();
    User user = AppManager.getInstance().getUserManager().getUser();
    String uploadFolderPath = viewModel.getPitchUploadFolderPath();
    String dateTimeString = DateFormatFactory.getInstance().getSavingVideoDateTimeFormat().format(System.currentTimeMillis());
    // The name is storage path + "/" + pitchName_pitchId_userId_dateTime, and every space in the
    // whole path becomes an underscore. For example, "Q3 Demo", 42 and 7 give
    // ".../Q3_Demo_42_7_<dateTime>". The code below reads the archive at this path plus ".zip".
    final String zipFilePath = String.format("%s/%s_%d_%d_%s", FileUtil.getStoragePath(""),
        viewModel.pitchName(), pitchId, user.getId(), dateTimeString).replace(" ", "_");

    Log.f(LOG_TAG, "Prepare to save record composition compression to download folder - pitch submission"
        + "\t" + zipFilePath);

    new ZipFileAsyncTask(new ZipFileAsyncTask.ZipFileListener() {
      @Override public void onCompleted() {
        // GlobalScope keeps the copy running independent of this fragment's lifecycle. It uses
        // only the activity captured above, not the fragment.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT, (coroutineScope, continuation) -> {
          FileOperations.Companion.saveFileToDownloadsFolder(activity.getApplicationContext(), new File(zipFilePath + ".zip"), continuation);
          Log.f(LOG_TAG, "Save record composition compression to download folder - pitch submission"
              + "\t" + zipFilePath);
          // (the user is told on the main thread, if the screen is still there)
          activity.runOnUiThread(() -> {
            if (!isAdded()) return;
            hideProgressDialog();
            showLongToastMessage(String.format(getString(R.string.text_save_compress_package_to_download_format), getString(R.string.general_itemtype_certification)));
          });
          // The temporary zip is removed after the copy call, leaving only the copy in Downloads.
          FileUtil.deleteFileAtPath(zipFilePath + ".zip");
          return null;
        });

      }

      // On failure the partial zip is removed and the spinner is hidden only if the fragment is
      // still attached. No message is shown to the user.
      @Override public void onFailure() {
        if (isAdded()) hideProgressDialog();
        FileUtil.deleteFileAtPath(zipFilePath + ".zip");
      }
    }).execute(uploadFolderPath, zipFilePath);
  }

  // region - Handle event from channel
  @Override public void onDispatch(ChannelEvent event) {
    if (!event.getChannel().equals("CHANNEL_CERTIFICATIONPROGRAM")) return;

    // Only upload-progress and mark-viewed events are handled. Any other type on this channel is
    // ignored.
    if (event.getEventType() == EventManager.EventType.EventTypeCertificationUploaded) handleCertificationUploadProgress(event);
    else if (event.getEventType() == EventManager.EventType.EventTypeCertificationMarkViewed)
      handleCertificationMarkViewed(event);
  }

  private void handleCertificationMarkViewed(ChannelEvent event) {
    // The event result is a map, and the submission is read under the key "submission".
    Submission submission = ((HashMap<String, Submission>) event.getResult()).get("submission");
    // Events for other pitches are ignored. The view model's pitch is updated before the visible
    // tab is refreshed on the UI thread.
    if (submission.getPitchId() != viewModel.getPitch().getId()) return;
    viewModel.getPitch().updateSubmission(submission);
    getActivity().runOnUiThread(() -> {
      if (currentView instanceof PitchBaseFragment)
        ((PitchBaseFragment) currentView).updateUploadStatusWithUploadInfo(getVideoUploadInfo());
    });
  }

  private void handleCertificationUploadProgress(ChannelEvent event) {
    // Events are ignored while no upload is tracked, and also when the event belongs to a
    // different upload.
    if (getVideoUploadInfo() == null) return;

    VideoUploadInfo uploadInfo = ((HashMap<String, VideoUploadInfo>) event.getResult()).get("videouploadinfo");
    if (!uploadInfo.isSameUploadInfo(getVideoUploadInfo())) return;

    // Progress from the event is merged into the tracked object, so the tab reads the newest state
    // from getVideoUploadInfo.
    getVideoUploadInfo().updateVideoUploadFileInfo(uploadInfo);

    getActivity().runOnUiThread(() -> {
      // When the upload has finished, the new submission is stored, the pitch is marked as
      // uploaded, the submission lists are refreshed, the current tab is updated, and tracking
      // stops. Inside a learning path, the last work is then requested.
      if (getVideoUploadInfo().isUploaded()) {
        Submission submission = ((HashMap<String, Submission>) event.getResult()).get("submission");
        viewModel.setUploadedSubmission(submission);
        viewModel.getPitch().setUploaded(true);
        updateSubmissionsByUploadedSubmission();
        if (currentView instanceof PitchBaseFragment)
          ((PitchBaseFragment) currentView).updateUploadStatusWithUploadInfo(getVideoUploadInfo());
        // Clearing tracking makes any later event for this upload return early at the null check
        // at the top.
        setVideoUploadInfo(null);

        if (shouldGetNextEvent())
          getNextEventAfterUploading();
      } else if (currentView instanceof PitchBaseFragment)
        ((PitchBaseFragment) currentView).updateUploadStatusWithUploadInfo(getVideoUploadInfo());
    });
  }
  // endregion - Handle event from channel

  // region Submission related methods
  private void updateSubmissionsByUploadedSubmission() {
    // Once submissions have loaded, the uploaded submission is applied if there is one, and
    // retries stop. Until then, the method re-runs itself every TWO_SECOND. For example, with
    // submissions arriving after 3 s, it retries at 2 s and applies the submission at 4 s.
    if (viewModel.didGetPitchSubmission()) {
      if (!viewModel.isUploadedSubmissionNull()) viewModel.updateSubmissionsByUploadedSubmission();
      releaseDisplayUploadedSubmissionInfoHandler();
    } else {
      // Submissions are not loaded yet; try again later
      displayUploadedSubmissionInfoHandler = new Handler();
      // A new Handler replaces the field each time. The runnable posted earlier has already run by
      // the time this code executes again.
      displayUploadedSubmissionInfoHandler.postDelayed(displayUploadedSubmissionInfoRunnable, Constant.TWO_SECOND);
    }
  }

  private void releaseDisplayUploadedSubmissionInfoHandler() {
    // Removes the pending retry, if any, and clears the field so the next update starts fresh. It
    // is called after success and in onStop.
    if (displayUploadedSubmissionInfoHandler != null) {
      displayUploadedSubmissionInfoHandler.removeCallbacks(displayUploadedSubmissionInfoRunnable);
      displayUploadedSubmissionInfoHandler = null;
    }
  }
  // endregion Submission related methods

  // region certification quest step
  private boolean shouldGetNextEvent() {
    // True only with a real learning path id and a non-empty event type. For example, an id of 12
    // with a set type gives true, while -1 or a null type gives false.
    return -1 != mLearningPathId && !TextUtils.isEmpty(mEventType);
  }

  private void getNextEvent() {
    // Fetches this pitch's next event in the learning path and caches the result in mLPCompletion.
    // Whether the green bar is shown depends on the completion flag. On an error, the server's
    // message is shown.
    AppManager.getInstance().getCommService().getNextEventInLP(REQUEST_CERTIFICATION_DETAIL_TAG, mLearningPathId, pitchId, mEventType, new DataResponseListener<LPCompletion>() {
      @Override public void onResponse(LPCompletion parsedData) {
        mLPCompletion = parsedData;
        parsedData.getLPNextEvent().convertTypeFromString2Int();
        displayNextEventButton(parsedData);
        hideProgressDialog();
      }

      @Override public void onError(NetworkResponseError error, boolean canRetry) {
        hideProgressDialog();
        showLongToastMessage(error.getErrorMessage());
      }
    });
  }

  private void getNextEventAfterUploading() {
    // Used after an upload completes. It caches the learning path's last work, and the next-event
    // view is shown only when the response carries a next event.
    AppManager.getInstance().getCommService().getLastworkInLP(REQUEST_CERTIFICATION_DETAIL_TAG, mLearningPathId, new DataResponseListener<LPCompletion>() {
      @Override public void onResponse(LPCompletion parsedData) {
        hideProgressDialog();
        mLPCompletion = parsedData;
        if (parsedData.getLPNextEvent() != null) {
          parsedData.getLPNextEvent().convertTypeFromString2Int();
          displayNextEventView(parsedData);
        }
      }

      @Override public void onError(NetworkResponseError error, boolean canRetry) {
        hideProgressDialog();
        showLongToastMessage(error.getErrorMessage());
      }
    });
  }

  private void displayNextEventButton(final LPCompletion lpCompletion) {
    // A completed step shows the green continue bar, and an incomplete one hides it.
    if (!lpCompletion.isComplete()) hideGreenNextEventBar();
    else showGreenNextEventBar();
  }

  private void displayNextEventView(final LPCompletion lpCompletion) {
    showGreenNextEventBar();
    // Listeners on the bus decide how to present the next event. This method only shows the bar
    // and posts the request.
    EventBus.getDefault().post(GenericPitchDetailEvent.showNextEventViewInstance());
  }

  private void hideGreenNextEventBar() {
    binding.rlNextEvent.rlContinueNextEvent.setVisibility(View.GONE);
  }

  private void showGreenNextEventBar() {
    // Tints the arrow icon with the next-green color. The bar's click posts the same
    // show-next-event message that displayNextEventView sends.
    binding.rlNextEvent.ivNextEvent.setImageDrawable(
        Utils.changeDrawableColor(ContextCompat.getDrawable(getContext(), R.drawable.ic_next_green),
            ContextCompat.getColor(getContext(), R.color.next_green))
    );
    binding.rlNextEvent.ivNextEvent.setVisibility(View.VISIBLE);
    binding.rlNextEvent.rlContinueNextEvent.setVisibility(View.VISIBLE);
    binding.rlNextEvent.rlContinueNextEvent.setOnClickListener(v -> EventBus.getDefault().post(GenericPitchDetailEvent.showNextEventViewInstance()));
  }
  // endregion certification quest step

  @Override public String getEventName() {
    // The pitch name from the view model serves as this screen's event name.
    return viewModel.pitchName();
  }

  @Override public void onDestroy() {
    // Undoes the channel and EventBus registrations from onViewCreated and onCreate, and cancels
    // any learning-path request still in flight under the shared tag.
    AppManager.getInstance().getEventManager().removeListener(this);
    EventBus.getDefault().unregister(this);
    AppManager.getInstance().getCommService().cancelRequests(REQUEST_CERTIFICATION_DETAIL_TAG);
    super.onDestroy();
  }

  public VideoUploadInfo getVideoUploadInfo() {
    return videoUploadInfo;
  }

  public void setVideoUploadInfo(VideoUploadInfo videoUploadInfo) {
    this.videoUploadInfo = videoUploadInfo;
  }

  public boolean isOpenFromLearningPath() {
    return isOpenFromLearningPath;
  }

  public void showPrepareTab() {
    SlidingTab prepareTab = getTabWithTypeOrFirstTab(Constant.Tab.TAB_PREPARE);

    // Moves from whatever tab is current to the Prepare tab, so a child tab can send the user
    // there.
    selectTab(currentTab, prepareTab);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(PitchDetailMessage message) {
    // Delivered on the main thread. Screens opened on the Review section skip the next-event
    // lookup, and all others try to fetch it.
    if (Constant.Tab.TAB_REVIEW == getArguments().getInt(KEY_OPEN_SECTION, Constant.Tab.TAB_ABOUT)) return;

    fetchNextEventOrHideLoading();
  }

  /**
   * Nothing needs to happen here when an overlay closes.
   */
  @Override public void onOverlayFinish(String overlayFragmentTag) {
  }
}
