/*
 * Base for the library's fragments. It handles the lifecycle chores subclasses share: it enables
 * the options menu, records that the view was created, keeps the view's parent, reports screenName
 * to analytics on resume, stops media on stop, and removes itself from the event manager on
 * destroy. It offers two progress styles, an embedded mProgressView and a ProgressDialog.
 * observeViewModel ties a BaseViewModel's progress, spinner-message and toast LiveData to these
 * two styles. It routes video capture and gallery pick results to overridable hooks. It runs the
 * camera and microphone permission flow, which ends in either onRecordPermissionsGranted or a
 * denial dialog. screenName, which subclasses must supply, is also used as the child-fragment tag
 * and in the cache keys.
 */
package com.ralrovex.saleshoodlib.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.ColorRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.ChannelEvent;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.utils.analytics.AnalyticsFactory;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;

/**
 * Base fragment for Ralrovex
 */


public abstract class BaseFragment extends Fragment implements ChannelEvent.IChannel {
    /**
     * Captured in onPrepareOptionsMenu; it stays null until the menu has been prepared at least
     * once.
     */
    protected Menu mOptionMenu;
    /**
     * Set true in onCreateView and reported by isCreated; this class does not reset it.
     */
    protected boolean isFragmentCreated = false;
    /**
     * Set in onViewCreated from the view's parent; onStop passes it to the media-stopping call.
     */
    protected ViewGroup contentViewGroup = null;

    /**
     * Holds the dialog from showProgressDialog, so a dialog that is already showing is reused
     * rather than stacked.
     */
    private ProgressDialog mProgressBar;

    // set this view group, containing an indeterminate progress bar,
    // for showing and hiding progress view
    protected ViewGroup mProgressView;

    /**
     * An empty value skips the analytics report in onResume. The value is also the tag in
     * showFragment and part of both cache keys.
     */
    public abstract String screenName();

    public BaseFragment() {
    }

    public boolean isCreated() {
        return isFragmentCreated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This opts the fragment into options-menu callbacks, which is what lets
        // onPrepareOptionsMenu capture mOptionMenu.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        if (container != null) {
            // This drops views from the previous content that are still animating out, so they do
            // not overlap the new view.
            container.clearDisappearingChildren();
        }

        isFragmentCreated = true;
        // No view is returned here; subclasses that call super are expected to inflate and return
        // their own view.
        return null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentViewGroup = (ViewGroup) view.getParent();
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        super.onPrepareOptionsMenu(menu);
        mOptionMenu = menu;

    }

    @Override
    public void onResume() {
        super.onResume();

        // Fragments whose screenName is empty, such as the learning-path bases, send no screen
        // event.
        if (!TextUtils.isEmpty(screenName())) {
           AnalyticsFactory.screenName(screenName());
        }
    }


    @Override
    public void onStop() {
        // Media in the content container is stopped before the fragment finishes stopping.
        Utils.stopPlayMediaInView(contentViewGroup, true);
        super.onStop();
    }

    @Override
    public void onDispatch(ChannelEvent channelEvent) {
    }

    @Override
    public void onDestroy() {
        // remove all listener for this fragment
        AppManager.getInstance().getEventManager().removeListener(this);
        super.onDestroy();
    }

    /**
     * Shows the embedded progress view, if one is set
     */
    public void showProgress() {
        // use mProgressView to embed progress bar into scene
        if (mProgressView != null) {
            // mProgressView must contain a ProgressBar with id progressBar, or the next line
            // throws. The spinner is re-tinted with the primary color on every call.
            ProgressBar progressBar = mProgressView.findViewById(R.id.progressBar);

            progressBar.getIndeterminateDrawable().setColorFilter(SettingManager.getInstance().getPrimaryColor(), PorterDuff.Mode.MULTIPLY);
            mProgressView.setVisibility(View.VISIBLE);
        }
    }

    public void hideProgress() {
        // update progress bar view if we have it
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    public void showError(String message) {
        // Assumes the host is a BaseActivity; another host type throws ClassCastException.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        baseActivity.showError(message);
    }

    protected void didSaveVideoAtPath(String videoPath) {

    }

    protected void didImportVideoWithContentPath(String contentPath) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are routed by request code; only the capture and gallery codes are handled here,
        // and every other code goes to super.
        if (requestCode == Constant.CAPTURE_VIDEO_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // A video has been recorded. Call the content provider to get the video URI
                didSaveVideoAtPath(data.getData().toString());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // User cancelled the video capture
            } else {
                // Video capture failed, advise user
                Toast.makeText(getActivity(), getString(R.string.msg_record_video_failed), Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == Constant.PICK_VIDEO_FROM_GALLARY_REQUEST_CODE) {
            // Any non-OK gallery result, including a cancel, is dropped with no message, whereas a
            // failed capture shows a toast.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            // The picked item's content URI is passed on as a string to the import hook.
            didImportVideoWithContentPath(data.getDataString());
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    protected void requestRecordPermission(int requestCode) {
        // If the system asks for an explanation of either permission, the explaining dialog is
        // shown first, and both permissions are requested only when its button is clicked.
        if (shouldShowRequestPermissionRationale(Manifest.permission.CAMERA) ||
                shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
            showExplainingRecordPermissionsDialog((dialog, which) -> requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, requestCode));
            return;
        }

        // No explanation needed, we can request the permission.
        requestPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, requestCode);
    }

    private void showExplainingRecordPermissionsDialog(DialogInterface.OnClickListener listener) {
        LayoutFactory.showErrorDialogWithCustomTitleCallback(requireActivity(), getResources().getString(R.string.title_get_camera_and_microphone),
                getResources().getString(R.string.mesage_get_camera_and_microphone), listener);
    }

    public void showRecordPermissionsDeniedDialog() {
        // The denial dialog's only action is to close itself.
        LayoutFactory.showErrorDialogWithCallback(requireActivity(), getResources().getString(R.string.message_camera_microphone_denied), (dialogInterface, i) -> dialogInterface.cancel());
    }

    protected boolean isRecordPermissionAllowed() {
        int cameraPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        int audioPermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.RECORD_AUDIO);
        // Returns true only when both camera and audio are granted; one denial alone makes it
        // false.
        return cameraPermission == PackageManager.PERMISSION_GRANTED && audioPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Hook called after a successful record-permission result; the default does nothing.
     */
    protected void onRecordPermissionsGranted() {

    }

    /**
     * Show progress dialog
     *
     * @param message
     */
    public void showProgressDialog(String message) {
        // A new dialog is made only when none is showing. For example, if "Loading" is up and a
        // second call asks for "Saving", that second call is ignored and "Loading" remains.
        if (mProgressBar == null || !mProgressBar.isShowing()) {
            mProgressBar = ProgressDialog.show(getContext(), null, message);
        }
    }

    /**
     * Show progress dialog with the loading text
     */
    public void showLoadingTextDialog() {
        showProgressDialog(getString(R.string.general_spinner_loading));
    }

    /**
     * Hide progress dialog
     */
    public void hideProgressDialog() {
        // Closes the dialog and also hides the embedded view, so one call clears either progress
        // style.
        if (mProgressBar != null && mProgressBar.isShowing())
            mProgressBar.dismiss();


        // update progress bar view if we have it
        if (mProgressView != null) {
            mProgressView.setVisibility(View.GONE);
        }
    }

    public void showLongToastMessage(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_LONG);
        toast.show();
    }

    public void showShortToastMessage(String message) {
        Toast toast = Toast.makeText(getContext(), message, Toast.LENGTH_SHORT);
        toast.show();
    }

    protected void showErrorWithCallback(String message, final DialogInterface.OnClickListener callBack) {
        // Skipped while the fragment is being removed, so no dialog opens for a fragment that is
        // leaving.
        if (!isRemoving())
            LayoutFactory.showErrorDialogWithCallback(getContext(), message, callBack);
    }

    protected void setActionBarTitle(String title) {
        // check for Activity to make sure we can set the title for the action bar
        if (getActivity() != null) {
            // The title is set only when the host is a BaseActivity; for any other host the call
            // does nothing.
            if (getActivity() instanceof BaseActivity) {
                ((BaseActivity) getActivity()).setScreenTitle(title);
            }
        }
    }

    protected void showFragment(BaseFragment fragment, @IdRes int resId) {
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // The child fragment's screenName becomes its transaction tag.
        ft.replace(resId, fragment, fragment.screenName());

        ft.commit();
        // Running pending transactions right away means the new child is in place when this method
        // returns.
        getChildFragmentManager().executePendingTransactions();
    }

    protected boolean removeFragment(@IdRes int id) {
        // Returns true only when a child occupies the container; the removal itself is committed
        // asynchronously.
        if (getChildFragmentManager().findFragmentById(id) != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(id)).commit();
            return true;
        }
        return false;
    }

    protected int getPrimaryTextColor() {
        return SettingManager.getInstance().getTextColor();
    }

    protected int getSecondaryTextColor() {
        return SettingManager.getInstance().getSecondaryTextColor();
    }

    /**
     * Cache key for this fragment's data, built from the current user's id and the screen name.
     *
     * @return Unique identifier for single user.
     */
    protected String getDataCacheKey() {
        // Combines the user id and screenName, so user 42 on screen Feed gives 42_Feed and each
        // user's cached data stays separate.
        return AppManager.getInstance().getUserManager().getUser().getId() + "_" + screenName();
    }

    protected String getAPICacheKey() {
        // Unlike the data key, this key has no user part, so it is the same for every user of a
        // screen.
        return screenName();
    }

    protected int getColor(@ColorRes int colorId) {
        // requireContext throws when the fragment is not attached.
        return ContextCompat.getColor(requireContext(), colorId);
    }

    protected void initMention() {

        // init hint mention
        ((BaseActivity) getActivity()).initMention();
    }

    public void showTimestampCommentGuide() {
        ((BaseActivity) requireActivity()).showTimestampCommentGuide();
    }

    /**
     * Observe view model
     *
     * @param baseViewModel
     */
    protected void observeViewModel(BaseViewModel baseViewModel) {
        // When the flag is true, the embedded view is used if one is set; otherwise a dialog with
        // loading text is shown. When it is false, hideProgressDialog clears both styles.
        baseViewModel.getShowProgress().observe(getViewLifecycleOwner(), aBoolean -> {
            if (aBoolean) {
                if (mProgressView != null) {
                    showProgress();
                } else {
                    showLoadingTextDialog();
                }
            } else {
                hideProgressDialog();
            }
        });

        baseViewModel.getShowSpinnerMessage().observe(getViewLifecycleOwner(), s -> {
            // A non-null message shows a dialog with that text, and null hides all progress.
            if (s != null)
                showProgressDialog(s);
            else
                hideProgressDialog();
        });
        // Observers are bound to the view lifecycle, so they stop receiving updates once the view
        // is destroyed.
        baseViewModel.getShowToastMessage().observe(getViewLifecycleOwner(), s -> Utils.showShortToast(getContext(), s));
    }

    /**
     * Listen when user give or deny permissions
     *
     * @param requestCode  The request code passed in {@link #requestPermissions(String[], int)}
     * @param permissions  The requested permissions. Never null.
     * @param grantResults The grant results for the corresponding permissions
     *                     which is either {@link PackageManager#PERMISSION_GRANTED}
     *                     or {@link PackageManager#PERMISSION_DENIED}. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is judged by the current permission state, not by grantResults, so a denial
        // of either permission leads to the denial dialog.
        if (requestCode == Constant.RECORD_PERMISSION_REQUEST_CODE) {
            if (!isRecordPermissionAllowed()) {
                showRecordPermissionsDeniedDialog();
            } else {
                onRecordPermissionsGranted();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
