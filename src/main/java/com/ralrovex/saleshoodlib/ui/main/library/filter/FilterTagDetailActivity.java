/*
 * Edits the tag selection inside one category opened from the filter screen. It receives the
 * category and the parent's current selection map, lets the user toggle or clear tags, and returns
 * the category's tags and the selection map. Back always applies, so this screen ends with
 * RESULT_OK and never discards edits.
 */
package com.ralrovex.saleshoodlib.ui.main.library.filter;

import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ralrovex.saleshoodlib.R;
import com.ralrovex.saleshoodlib.activities.BaseActivity;
import com.ralrovex.saleshoodlib.databinding.ActivityFilterDetailBinding;
import com.ralrovex.saleshoodlib.models.TagCategory;
import com.ralrovex.saleshoodlib.views.FilterTagListAdapter;

import java.util.HashMap;

public class FilterTagDetailActivity extends BaseActivity {

	private ActivityFilterDetailBinding binding;
	
	private FilterTagDetailViewModel filterTagDetailViewModel;
	private FilterTagListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!getIntent().hasExtra("KEY_TAG_DETAIL")) {
			finish();
		}

		TagCategory category = getIntent().getParcelableExtra("KEY_TAG_DETAIL");
		// The parent's in-progress selection map; the adapter starts from it.
		HashMap<Integer, Boolean> selectedTags = (HashMap<Integer, Boolean>) getIntent().getSerializableExtra("KEY_TAG_CURRENT_SELECTION_TAGS");
		
		if (category == null) {
			finish();
		}

		binding = ActivityFilterDetailBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		// The category reaches the view model through its factory, and the title and tag list are
		// read from it.
		filterTagDetailViewModel = ViewModelProviders.of(this, new FilterTagDetailViewModelFactory(category)).get(FilterTagDetailViewModel.class);
		binding.tvApply.setOnClickListener(view -> applyTagsChange());
		initializeFilterTagList(selectedTags);
	}

	private void initializeFilterTagList(HashMap<Integer, Boolean> selectedTags) {
		adapter = new FilterTagListAdapter(filterTagDetailViewModel.getTagCategory().getTags(), selectedTags);
		binding.rvTagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
		binding.rvTagList.setAdapter(adapter);
	}

	@Override
	protected void setupMenuItems() {
		super.setupMenuItems();
		setScreenTitle(filterTagDetailViewModel.getTagCategory().getTitle());
		setupNavRightActionBar(getString(R.string.general_clear), null, null);
		// Clear only resets the adapter; nothing is returned until Apply or back.
		setNavRightActionListener(2, view ->  adapter.setSelectNoneTag());
	}

	@Override
	public void onBackPressed() {
		applyTagsChange();
	}

	private void applyTagsChange() {
		Intent intent = new Intent();
		// Writes the adapter's tag items into the category before it is parcelled, so the parent
		// receives the edited tags together with the selection map.
		filterTagDetailViewModel.getTagCategory().setTags(adapter.getTagItems());
		intent.putExtra("KEY_TAG_DETAIL_ON_ACTIVITY_RESULT", filterTagDetailViewModel.getTagCategory());
		intent.putExtra("KEY_TAG_CURRENT_SELECTION_TAGS", adapter.getCurrentSelection());
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public String screenName() {
		return "Filter Detail";
	}
}
