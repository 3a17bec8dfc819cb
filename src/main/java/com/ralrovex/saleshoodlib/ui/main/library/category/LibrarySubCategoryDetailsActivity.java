/*
 * Category details screen that trims the breadcrumb trail it is given: the first crumb is always
 * kept, retitled when the intent supplies a root name, and of the rest only the crumb whose id
 * matches the intent's start id and those after it are kept.
 */
package com.ralrovex.saleshoodlib.ui.main.library.category;

import android.os.Bundle;
import android.text.TextUtils;

import com.ralrovex.saleshoodlib.models.Breadcrumb;

import java.util.LinkedList;
import java.util.List;

public class LibrarySubCategoryDetailsActivity extends LibraryCategoryDetailsActivity {
    private String breadcrumbRoot = null;
    private int startFromBreadcrumbId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        breadcrumbRoot = getIntent().getStringExtra("KEY_BREADCRUM_ROOT");
        startFromBreadcrumbId = getIntent().getIntExtra("KEY_START_FROM_BREADCRUM_ID", 0);
    }

    @Override
    protected void updateBreadcrumb(List<Breadcrumb> breadcrumbs) {
        if(breadcrumbs.size() == 0){
            return;
        }
        // A copy is needed because the incoming list is cleared and rebuilt in place.
        List<Breadcrumb> tmpList = new LinkedList<>();
        for(int i = 0; i < breadcrumbs.size(); i++) {
            tmpList.add(breadcrumbs.get(i));
        }

        breadcrumbs.clear();
        //always keep root
        Breadcrumb rootBreadcrumb = tmpList.get(0);
        if(!TextUtils.isEmpty(breadcrumbRoot)) {
            rootBreadcrumb.setTitle(breadcrumbRoot);
        }
        breadcrumbs.add(rootBreadcrumb);
        tmpList.remove(0);
        boolean startAdding = false;
        // For crumb ids [1, 4, 7, 9] and start id 7 the result is [1, 7, 9]; if no crumb matches,
        // only the root remains.
        for(int i = 0; i < tmpList.size(); i++) {
            Breadcrumb breadcrumb = tmpList.get(i);
            if(!startAdding && breadcrumb.getId() == startFromBreadcrumbId) {
                startAdding = true;
            }

            if(startAdding) {
                breadcrumbs.add(breadcrumb);
            }
        }
    }
}
