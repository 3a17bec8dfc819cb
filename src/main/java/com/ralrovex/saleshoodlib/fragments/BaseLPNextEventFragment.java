/*
 * Base for module-event screens that can lead to the next learning-path event. The
 * ModuleEventManager passed to the constructor is stored in the arguments. onCreateView uses it,
 * with a repository, to build the view model through a parameter factory, then observes it.
 * getNextEventInLearningPath asks the view model for the next event. When a completion arrives and
 * it is complete, a dialog offers to open that event. Accepting posts the completion on the
 * default EventBus if camera and microphone are granted. Otherwise the completion is stored and
 * permissions are requested, and onRequestPermissionsResult resumes with it. Without that argument
 * the view model stays null, no observers are added and getModuleEventManager returns null.
 */
package com.ralrovex.saleshoodlib.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import com.ralrovex.saleshoodlib.models.LPCompletion;
import com.ralrovex.saleshoodlib.models.Module;
import com.ralrovex.saleshoodlib.models.ModuleEventManager;
import com.ralrovex.saleshoodlib.repo.HuddleModuleDetailRepositoryImplementation;
import com.ralrovex.saleshoodlib.ui.huddle.modules.newui.BaseHuddleModuleEventViewModel;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseLPNextEventFragment extends BaseFragment {

    private static final String ARGUMENT_MODULE_EVENT_MANAGER = "ARGUMENT_MODULE_EVENT_MANAGER";

    protected BaseHuddleModuleEventViewModel baseHuddleModuleEventViewModel;

    /**
     * Leaves the arguments unset, so initializeViewModel returns early and the view model stays
     * null.
     */
    public BaseLPNextEventFragment() {

    }

    public BaseLPNextEventFragment(ModuleEventManager moduleEventManager) {
        Bundle bundle = new Bundle();
        // Storing the manager as a Parcelable argument lets it survive fragment recreation.
        bundle.putParcelable(ARGUMENT_MODULE_EVENT_MANAGER, moduleEventManager);
        setArguments(bundle);
    }

    /**
     * Set when the next-event dialog opens and cleared by either button, so repeated completions
     * do not stack dialogs.
     */
    protected boolean isShowingNextEventDialog = false;
    /**
     * Cleared whenever a non-null completion arrives from the view model.
     */
    protected boolean isSubmittingForm = false;

    /**
     * Keeps the completion while a permission request is pending, so onRequestPermissionsResult
     * can open it afterwards.
     */
    protected LPCompletion mOpeningLPCompletion = null;

    protected void openNextEvent(final LPCompletion lpCompletion) {
        // A null completion, for example a permission result with nothing stored, does nothing.
        if (lpCompletion == null) return;

        // check permission
        if (isRecordPermissionAllowed()) {
            EventBus.getDefault().post(lpCompletion);
        } else {
            mOpeningLPCompletion = lpCompletion;
            // Code 113 is the one onRequestPermissionsResult matches to resume opening the stored
            // completion.
            requestRecordPermission(Constant.RECORD_PERMISSION_REQUEST_CODE_113);
        }
    }

    protected void getNextEventInLearningPath() {
        // Requires the view model to be initialized. The result arrives later through the
        // getLpCompletion observer.
        final ModuleEventManager moduleEventManager = baseHuddleModuleEventViewModel.moduleEventManager;
        baseHuddleModuleEventViewModel.getNextEventInLP(requestTag(), moduleEventManager.getLearningPathContainerId(), moduleEventManager.getHuddleId(), moduleEventManager.getEventType());
    }

    private void displayNextEvent(final LPCompletion lpCompletion) {

        // only show the dialog when the current event is completed
        if (lpCompletion.isComplete() && !isShowingNextEventDialog) {

            // display dialog to user by asking them proceed to next event
            isShowingNextEventDialog = true;
            LayoutFactory.showLPNextEventDialog(getContext(), getModuleEventManager().getEventName(), lpCompletion.getLPNextEvent(), new LayoutFactory.DialogListener() {
                @Override
                public void onPositiveClick() {
                    isShowingNextEventDialog = false;
                    // Accepting goes through the permission check in openNextEvent rather than
                    // posting directly.
                    openNextEvent(lpCompletion);
                }

                @Override
                public void onCancelClick() {
                    isShowingNextEventDialog = false;
                }
            });
        }
    }

    /**
     * Tag sent with the next-event request so the view model can identify it.
     */
    protected abstract String requestTag();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Permissions are checked before the request code. While either is denied, any result
        // shows the denial dialog. Only code 113 with both granted resumes the stored completion,
        // and other granted codes go to BaseFragment.
        if (!isRecordPermissionAllowed()) {
            showRecordPermissionsDeniedDialog();
        } else if (requestCode == Constant.RECORD_PERMISSION_REQUEST_CODE_113) {
            openNextEvent(mOpeningLPCompletion);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected int getMinimumHeightOfDescription() {
        // Converts the constant dp height into pixels for the current display.
        return Utils.getPixelUnitFromDPUnit(Constant.MINIMUM_HEIGHT_OF_HUDDLE_DESCRIPTION);
    }

    public void setModuleEventManager(ModuleEventManager moduleEventManager) {
        // Throws if the view model was never created.
        baseHuddleModuleEventViewModel.setModuleEventManager(moduleEventManager);
    }

    protected Module module() {
        return getModuleEventManager().getCurrentModule();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // super marks the fragment as created and returns null, and this override also returns no
        // view.
        super.onCreateView(inflater, container, savedInstanceState);

        // Must run before observeViewModel, which returns at once while the view model is null.
        initializeViewModel();
        observeViewModel(baseHuddleModuleEventViewModel);
        return null;
    }

    protected void initializeViewModel() {
        if (getArguments() == null || !getArguments().containsKey(ARGUMENT_MODULE_EVENT_MANAGER)) {
            return;
        }

        ModuleEventManager moduleEventManager = getArguments().getParcelable(ARGUMENT_MODULE_EVENT_MANAGER);
        ArrayList<Object> listOfObjects = new ArrayList<>();
        listOfObjects.add(moduleEventManager);
        // The factory receives the manager and then the repository in this order. The provider
        // scopes the view model to this fragment, so an existing instance is reused and the
        // factory is only used on first creation.
        listOfObjects.add(new HuddleModuleDetailRepositoryImplementation());

        ViewModelProvider.Factory factory = new ParameterViewModelProviderFactory(listOfObjects);
        baseHuddleModuleEventViewModel = ViewModelProviders.of(this, factory).get(BaseHuddleModuleEventViewModel.class);
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {
        if (baseHuddleModuleEventViewModel == null) return;
        super.observeViewModel(baseViewModel);
        baseHuddleModuleEventViewModel.getOnLoadModuleDetailFailed().observe(getViewLifecycleOwner(), error -> {
            // Ordinary errors are shown through the host activity. Invalid-content errors close
            // the activity and open the invalid-content screen with the error code.
            if (!Utils.isInvalidContentError(error)) {
                // show the error message
                showError(error.getErrorMessage());
                return;
            }
            // The activity reference is kept so it can still be passed to the router after finish.
            Activity activity = requireActivity();
            activity.finish();
            SHRouterUtils.INSTANCE.openInvalidContentActivity(activity, error.getErrorCode());
        });

        baseHuddleModuleEventViewModel.getLpCompletion().observe(getViewLifecycleOwner(), lpCompletion -> {
            // Null values are ignored; any other completion resets the submit flag and may offer
            // the next event.
            if (lpCompletion != null) {
                isSubmittingForm = false;
                displayNextEvent(lpCompletion);
            }
        });
    }

    protected ModuleEventManager getModuleEventManager() {
        // Null when no module event manager argument was supplied.
        if (baseHuddleModuleEventViewModel == null) return null;
        return baseHuddleModuleEventViewModel.moduleEventManager;
    }

    @Override
    public String screenName() {
        return "";
    }

}
