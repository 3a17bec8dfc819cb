/*
 * Shows one library content item in a tabbed pager and reports what happened to it back to the
 * screen that opened it. The content id from the launching intent seeds the view model, which
 * loads a preview, then the detail, and only then are the title and the tab adapter built. Back
 * navigation and deletion finish with a result carrying the item's id. Between onStart and onStop,
 * EventBus events can rename the item or send the first page's fragment to a timestamp. That
 * first-page fragment is looked up lazily, cached, and also receives touch-down events.
 */
package com.ralrovex.saleshoodlib.ui.main.library.content;

import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayoutMediator;
import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityContentDetailsBinding;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.DialogButtonInfo;
import com.ralrovex.saleshoodlib.models.Material;
import com.ralrovex.saleshoodlib.models.eventBus.InlineTimestampClickedEvent;
import com.ralrovex.saleshoodlib.models.eventBus.MaterialNameChangedEvent;
import com.ralrovex.saleshoodlib.models.recentwork.UpdateRecentWorkRequest;
import com.ralrovex.saleshoodlib.utils.LayoutFactory;
import com.ralrovex.saleshoodlib.utils.SHRouterUtils;
import com.ralrovex.saleshoodlib.utils.Utils;
import com.ralrovex.saleshoodlib.viewmodel.BaseViewModel;
import com.ralrovex.saleshoodlib.viewmodel.ParameterViewModelProviderFactory;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ContentDetailsActivity extends BaseActivity {

    private ActivityContentDetailsBinding binding;
    private ContentDetailsViewModel contentDetailsViewModel;
    private ContentDetailsAdapter contentDetailsAdapter;
    private ContentFragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        binding = ActivityContentDetailsBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent intent = getIntent();
        // Defaults to -1 when the extra is absent, and that value is still handed to the view
        // model unchanged.
        int contentId = intent.getIntExtra("ContentId", -1);

        // A learning-path id of -1 means the screen was not opened from a learning path, so no
        // recent-work update is sent.
        int fromLearningPathId = getIntent().getIntExtra("KEY_LEARNING_PATH_ID", -1);
        if (fromLearningPathId != -1) {
            Utils.updateRecentWork(new UpdateRecentWorkRequest(contentId, "Material", fromLearningPathId));
        }

        // The first page gets reduced drag sensitivity, and selecting any other page switches that
        // back, so the rule follows the selected tab.
        binding.viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                if (position == 0){
                    Utils.reduceDragSensitivity(binding.viewPager);
                } else {
                    Utils.disableReduceDragSensitivity(binding.viewPager);
                }
            }
        });
        // The factory receives the content id as the only entry of its positional parameter list.
        List<Object> params = new ArrayList<>();
        params.add(contentId);
        contentDetailsViewModel = ViewModelProviders.of(this, new ParameterViewModelProviderFactory(params)).get(ContentDetailsViewModel.class);
        // Observers are attached before the preview request starts, so each outcome of the request
        // reaches them.
        observeViewModel(contentDetailsViewModel);
        contentDetailsViewModel.getContentPreview(this);
    }

	@Override
	protected void onStart() {
		super.onStart();
		// Registering here and unregistering in onStop means bus events posted while the activity
		// is stopped are not delivered to it.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onStop() {
		EventBus.getDefault().unregister(this);
		super.onStop();
	}

	@Override
	protected void setupMenuItems() {
		super.setupMenuItems();
		// The trash icon is tinted with the navigation icon colour and bound to action index 2,
		// the same item whose visibility is set below.
		setupNavRightActionBar(null, null, Utils.changeDrawableColor(getResources().getDrawable(R.drawable.ic_trash), SettingManager.getInstance().getNavIconColorWithoutLogo()));
        setNavRightActionListener(2, view -> {
            LayoutFactory.showVerticalOptionConfirmDialog(ContentDetailsActivity.this, getDeletingDocumentDialogTitle(), createDialogButtonInfo());
        });
        // The delete item appears only when preview content exists and that content allows
        // deletion; updateActionBar invalidates the options menu once details or a new name
        // arrive.
        mOptionMenu.getItem(2).setVisible((contentDetailsViewModel.getPreviewContent() != null) && (isAllowDelete()));
	}

    private String getDeletingDocumentDialogTitle() {
        return getString(R.string.huddle_question_delete_document_message);
    }

    private List<DialogButtonInfo> createDialogButtonInfo() {
        List<DialogButtonInfo> buttonInfos = new ArrayList<>();
        // Delete calls the view model's deleteContent; success comes back through the delete
        // observer, which ends the screen.
        buttonInfos.add(new DialogButtonInfo(this,
                R.string.general_delete,
                R.color.red,
                () -> contentDetailsViewModel.deleteContent(ContentDetailsActivity.this)));

        // Cancel has a null action, so choosing it only closes the dialog.
        buttonInfos.add(new DialogButtonInfo(this,
                R.string.general_cancel,
                R.color.home_video_percentage_color,
                null));
        return buttonInfos;
    }

    /**
     * The caller receives RESULT_OK with the deleted material's id under KEY_DELETED_MATERIAL_ID.
     */
    private void returnDeletedIdAndFinish() {
        Intent intent = new Intent();
        intent.putExtra("KEY_DELETED_MATERIAL_ID", contentDetailsViewModel.getPreviewContent().getId());
        setResult(RESULT_OK, intent);
        finish();
    }

	private void updateActionBar() {
        setScreenTitle(contentDetailsViewModel.getPreviewContent().getName());
        invalidateOptionsMenu();
    }

    private boolean isAllowDelete() {
        return contentDetailsViewModel.getPreviewContent().canDelete();
    }

    /**
     * Runs only after the detail has loaded, because the adapter needs both the preview and the
     * detail content.
     */
    private void displayMaterial() {
        contentDetailsAdapter = new ContentDetailsAdapter(ContentDetailsActivity.this, contentDetailsViewModel.getPreviewContent(), contentDetailsViewModel.getDetailContent());
        binding.viewPager.setAdapter(contentDetailsAdapter);
        // Keeps up to two pages on each side alive, so tab fragments are not recreated while
        // switching between them.
        binding.viewPager.setOffscreenPageLimit(2);

        // Tab labels come from the view model's title resources, indexed by page position.
        new TabLayoutMediator(binding.tabLayout, binding.viewPager, (tab, position) -> tab.setText(contentDetailsViewModel.getTabTitlesRes()[position])).attach();
    }

    /**
     * Returns null until the adapter exists; once found, the page-0 fragment is cached and not
     * fetched again.
     */
    private ContentFragment getContentDetailFragment(){
        if (contentFragment == null){
            if (contentDetailsAdapter != null) {
                contentFragment = (ContentFragment) contentDetailsAdapter.getFragmentAtPosition(0);
            }
        }
        return contentFragment;
    }

    @Override
    public void onBackPressed() {
        // Checks run in order: a renamed file wins over video completion. For example, a renamed
        // video returns the update id and name, not the completion id.
        Material previewContent = contentDetailsViewModel.getPreviewContent();
        if (previewContent != null) {
            ContentFragment fragment = getContentDetailFragment();
            if (fragment != null && fragment.isFileNameUpdated()) {
                Intent intent = new Intent();
                intent.putExtra("KEY_UPDATE_MATERIAL_ID", previewContent.getId());
                intent.putExtra("KEY_UPDATE_MATERIAL_NAME", previewContent.getName());
                setResult(RESULT_OK, intent);
                finish();
            } else if (previewContent.isVideo()) {
                Intent intent = new Intent();
                intent.putExtra("KEY_MATERIAL_COMPLETION_ID", previewContent.getId());
                setResult(RESULT_OK, intent);
                finish();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is forwarded to the fragment, and every event still goes through normal
        // dispatch afterwards.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            ContentFragment fragment = getContentDetailFragment();
            if (fragment != null) {
                fragment.dispatchTouchEvent(event);
            }
        }

        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void observeViewModel(BaseViewModel baseViewModel) {
        super.observeViewModel(baseViewModel);
        // A successful preview load chains straight into the detail request.
        contentDetailsViewModel.getOnGetPreviewDataSucceed().observe(this, unit -> {
            contentDetailsViewModel.getContentDetail();
        });

        contentDetailsViewModel.getOnGetPreviewDataFailed().observe(this, error -> {
            // Invalid-content errors close this screen and open the invalid-content screen with
            // the error code; any other error shows a toast and keeps the screen open.
            if (Utils.isInvalidContentError(error)) {
                finish();
                SHRouterUtils.INSTANCE.openInvalidContentActivity(this, error.getErrorCode());
            } else {
                Utils.showShortToast(this, error.getErrorMessage());
            }
        });

        contentDetailsViewModel.getOnGetDetailDataSucceed().observe(this, unit -> {
            updateActionBar();
            displayMaterial();
        });

        contentDetailsViewModel.getOnDeleteContentSucceed().observe(this, unit -> {
            returnDeletedIdAndFinish();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaterialNameChanged(final MaterialNameChangedEvent events) {
        // The renamed material replaces the preview, so the title and any later back result use
        // the new name.
        contentDetailsViewModel.setPreviewContent(events.getMaterial());
        updateActionBar();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onInlineTimestampClicked(final InlineTimestampClickedEvent events) {
        // Switches to the first page before forwarding the seconds, so the fragment that handles
        // the timestamp is the visible one.
        binding.viewPager.setCurrentItem(0);
        ContentFragment fragment = getContentDetailFragment();
        if (fragment != null) {
            fragment.handleInlineTimeStampClick(events.getTimestampInSeconds());
        }
    }
    
    @Override
    public String screenName() {
        return "ContentDetailsActivity";
    }
}
