/*
 * Lets the user choose tags across the categories passed in the launching intent and returns the
 * updated category list to the caller. FilterAdapter holds the selection as a map from tag id to
 * selected flag. A category with more tags opens FilterTagDetailActivity with that map, and the
 * detail screen's result is merged back into the adapter. isChange records edits: backing out
 * after an edit asks whether to discard or keep them, and forceClose lets the second pass through
 * onBackPressed reach the default behaviour.
 */
package com.ralrovex.saleshoodlib.ui.main.library.filter;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.managers.SettingManager;
import com.ralrovex.saleshoodlib.models.TagCategory;
import com.ralrovex.saleshoodlib.models.TagItem;
import com.ralrovex.saleshoodlib.utils.Constant;
import com.ralrovex.saleshoodlib.views.FilterAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterTagActivity extends BaseActivity {

    /**
     * The category list from the intent; the adapter works on it and later returns it.
     */
    private List<TagCategory> tagCategory;
    private FilterAdapter filterAdapter;
    /**
     * When true, onBackPressed falls through to the default back behaviour; it is set just before
     * onBackPressed is called again.
     */
    private boolean forceClose = false;
    /**
     * Set by adapter edits and by Clear; decides whether going back shows the discard prompt.
     */
    private boolean isChange = false;
    private TextView tvApply;
    private TextView tvCustomTagTitle;
    private RecyclerView rvFilterTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!getIntent().hasExtra("KEY_TAG_GROUP")) {
            finish();
        }

        tagCategory = getIntent().getParcelableArrayListExtra("KEY_TAG_GROUP");

        if (tagCategory == null){
            finish();
        }

        setContentView(R.layout.activity_filter_option);
        tvCustomTagTitle = findViewById(R.id.tvCustomTagTitle);

        tvCustomTagTitle.setTextColor(SettingManager.getInstance().getTextColor());
        initializeFilterTagList();

        tvApply = findViewById(R.id.tvApply);
        tvApply.setOnClickListener(v -> applyTagsChange());
    }

    private void initializeFilterTagList() {
        rvFilterTags = findViewById(R.id.rvFilterTags);
        filterAdapter = new FilterAdapter(tagCategory, true);

        filterAdapter.setListener(new FilterAdapter.FilterAdapterListener() {
            @Override
            public void onSelectMore(TagCategory category) {
                Intent intent = new Intent(FilterTagActivity.this, FilterTagDetailActivity.class);
                intent.putExtra("KEY_TAG_DETAIL", category);
                // Passes the in-progress selection map, so the detail screen starts from the
                // user's unsaved choices rather than the stored flags.
                intent.putExtra("KEY_TAG_CURRENT_SELECTION_TAGS", filterAdapter.getSelectionStatusIds());
                startActivityForResult(intent, Constant.KEY_FILTER_TAG_DETAIL_REQUEST_CODE);
            }

            @Override
            public void onDataChange() {
                isChange = true;
            }
        });

        rvFilterTags.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rvFilterTags.setAdapter(filterAdapter);
    }

    @Override
    protected void setupMenuItems(){
        setScreenTitle(getString(R.string.general_filter_singular));
        setupNavRightActionBar(getString(R.string.general_clear), null, null);
        setNavRightActionListener(2, view -> {
            // Clearing counts as a change, so backing out afterwards still asks before discarding.
            isChange = true;
            filterAdapter.setSelectNoneTag();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK go to super; OK results with another request code, or
        // without a category, leave the adapter unchanged.
        if (resultCode == RESULT_OK) {
            if (Constant.KEY_FILTER_TAG_DETAIL_REQUEST_CODE == requestCode ) {
                TagCategory category = data.getParcelableExtra("KEY_TAG_DETAIL_ON_ACTIVITY_RESULT");
                HashMap<Integer, Boolean> selectedTags = (HashMap<Integer, Boolean>) data.getSerializableExtra("KEY_TAG_CURRENT_SELECTION_TAGS");
                if (category == null) {
                    return;
                }
                filterAdapter.updateData(category, selectedTags);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Copies the adapter's id-to-selected map onto every TagItem, so the caller receives the
     * selection inside the parcelled categories.
     */
    private void applyTagsChange() {
        for (TagCategory tagCategory : filterAdapter.getTagCategories()) {
            List<TagItem> tags = tagCategory.getTags();
            for (TagItem tagItem : tags) {
                tagItem.setSelected(filterAdapter.getSelectionStatusIds().get(tagItem.getId()));
            }
        }
        
        Intent intent = new Intent();
        // The adapter's category list is cast to ArrayList to travel as a parcelable list extra.
        intent.putParcelableArrayListExtra("KEY_TAG_GROUP_ON_ACTIVITY_RESULT", (ArrayList<? extends Parcelable>) filterAdapter.getTagCategories());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_update_huddle_event_answer);

        TextView tvMessage = dialog.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.filter_question_discard_tag);

        TextView btnUpdate = dialog.findViewById(R.id.btn_update);
        btnUpdate.setTextColor(getResources().getColor(R.color.red));
        btnUpdate.setText(R.string.general_discard);
        // Discard sets forceClose and re-enters onBackPressed, which now closes through the
        // default back with no result set here.
        btnUpdate.setOnClickListener(v -> {
            dialog.dismiss();
            forceClose = true;
            onBackPressed();
        });

        TextView btnCancel = dialog.findViewById(R.id.btn_cancel);
        btnCancel.setText(R.string.general_keep);
        // Keep returns the edits just as Apply does.
        btnCancel.setOnClickListener(v -> {
            applyTagsChange();
            dialog.dismiss();
        });
        // The layout is applied after show, giving a full-width dialog anchored to the bottom of
        // the screen.
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.BOTTOM;
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);
    }

    @Override
    public void onBackPressed() {
        if (forceClose) {
            super.onBackPressed();
        } else {
            performBack();
        }
    }

    /**
     * With no edits, this sets forceClose and calls back again, so the screen closes at once; with
     * edits, it shows the prompt and stays open.
     */
    private void performBack() {
        if (!isChange) {
            forceClose = true;
            onBackPressed();
        } else {
            showConfirmDialog();
        }
    }
    
    @Override
    public String screenName() {
        return "Filter";
    }
}
