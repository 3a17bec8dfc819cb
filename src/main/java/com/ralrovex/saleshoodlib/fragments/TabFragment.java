/*
 * Base for a screen whose body is one child fragment picked by a row of sliding tabs. selectTab
 * pauses the outgoing fragment, pops its back-stack entry and hands the new fragment to showView,
 * which pushes an entry named after the fragment's class. onBackPressed reads the newest entry's
 * name to decide which tab to mark selected, or closes the activity when the child back stack is
 * empty. Subclasses provide the fragment for each tab, the container id and the name-to-type
 * mapping; the protected tab fields are not set here.
 */
package com.ralrovex.saleshoodlib.fragments;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.managers.upload.S3UploadTool;
import com.ralrovex.saleshoodlib.models.SlidingTab;
import com.ralrovex.saleshoodlib.views.SlidingFragmentTab;
import com.ralrovex.saleshoodlib.views.SlidingTabRenderer;

import java.util.List;

public abstract class TabFragment extends BaseFragment implements SlidingTabRenderer.SlidingTabListener {
    protected SlidingFragmentTab mSlidingFragmentTab;
    protected List<SlidingTab> slidingTabs;
    protected SlidingTabRenderer slidingTabRenderer;
    /**
     * A null value means the tabs have not been created yet; didCreateTabs reports exactly that.
     */
    protected SlidingTab currentTab;
    protected BaseFragment currentView;

    @Override
    public void setCurrentTab(SlidingTab tab) {
        // The field is passed as the outgoing tab, so it must already hold a tab from slidingTabs
        // before this is called.
        selectTab(currentTab, tab);
    }

    protected void selectTab(SlidingTab currentTab, SlidingTab selectTab) {
        // indexOf compares with equals and gives -1 for a tab that is not in slidingTabs.
        int oldTab = slidingTabs.indexOf(currentTab);
        int newTab = slidingTabs.indexOf(selectTab);
        mSlidingFragmentTab.selectTab(oldTab, newTab);

        // Read before currentView is replaced, because it names the back-stack entry of the
        // fragment being left.
        String outgoingName = null;
        if (currentView != null) {
            outgoingName = currentView.getClass().getSimpleName();
            currentView.onPause();
            currentView.onStop();
        }

        currentView = getFragment(selectTab);
        // This is the parameter, which shadows the field; the field is set to the new tab two
        // lines below.
        currentTab.setSelected(false);
        selectTab.setSelected(true);
        this.currentTab = selectTab;

        // Pops the outgoing entry and every entry above it, so the entry for the tab being left
        // does not pile up on repeated switches.
        if (outgoingName != null && getChildFragmentManager().findFragmentByTag(outgoingName) != null) {
            getChildFragmentManager().popBackStack(outgoingName, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        showView(currentView);
    }

    protected void showView(BaseFragment view) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // The simple class name is both the fragment tag and the back-stack name, and selectTab
        // and onBackPressed look entries up by it, so two tabs that use the same fragment class
        // share one name.
        transaction.replace(getFragmentContainer(), view, view.getClass().getSimpleName());
        transaction.addToBackStack(view.getClass().getSimpleName());
        transaction.commit();

        mSlidingFragmentTab.redrawTabs();
    }

    /**
     * Returns the first tab whose type matches, otherwise the first tab; slidingTabs must not be
     * empty, or get(0) throws.
     */
    protected SlidingTab getTabWithTypeOrFirstTab(int type) {
        for (SlidingTab slidingTab: slidingTabs){
            if(slidingTab.getType() == type){
                return slidingTab;
            }
        }

        return slidingTabs.get(0);
    }

    public void onBackPressed() {
        FragmentManager fragmentManager = getChildFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        if (count > 0) {
            int slidingTabIndex = slidingTabs.indexOf(currentTab);
            //deselect all tab
            for (SlidingTab slidingTab: slidingTabs){
               slidingTab.setSelected(false);
            }

            // The newest back-stack entry's name, a fragment class name set in showView, is turned
            // into a tab type by the subclass.
            currentTab = getTabWithTypeOrFirstTab(getTabType(fragmentManager.getBackStackEntryAt(count - 1).getName()));

            int newTabIndex = slidingTabs.indexOf(currentTab);
            mSlidingFragmentTab.selectTab(slidingTabIndex,newTabIndex);
            currentTab.setSelected(true);
            mSlidingFragmentTab.redrawTabs();

            currentView = getFragment(currentTab);
            saveLastTabType();
        } else {
            // With no child entries left, pending requests are cancelled, except those tagged for
            // uploads, and then the activity closes.
            AppManager.getInstance().getCommService().cancelAllRequestsExcept(S3UploadTool.THREAD_UPLOAD_TAG);
            getActivity().finish();
        }
    }

    protected boolean didCreateTabs(){
        return currentTab != null;
    }

    protected abstract BaseFragment getFragment(SlidingTab selectTab);
    protected abstract int getTabType(String stringType);
    protected abstract int getFragmentContainer();
    protected abstract void initTabs();
    protected abstract void saveLastTabType();

    @Override
    public String screenName() {
        return "";
    }
}
