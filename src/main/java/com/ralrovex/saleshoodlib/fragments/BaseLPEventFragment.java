/*
 * Base for learning-path event screens built on TabFragment, but with every tab hook left empty or
 * returning null or zero, so no tabs are built. It holds the current completion, the learning path
 * id and the sharing details. It forwards openNextEvent and closeEvent to an optional listener and
 * does nothing when none is set. Its empty screenName keeps these screens out of analytics.
 */
package com.ralrovex.saleshoodlib.fragments;

import android.content.Intent;

import com.ralrovex.saleshoodlib.models.LPCompletion;
import com.ralrovex.saleshoodlib.models.Module;
import com.ralrovex.saleshoodlib.models.SlidingTab;
import com.ralrovex.saleshoodlib.utils.Utils;

/**
 * Base fragment for learning path event
 */

public class BaseLPEventFragment extends TabFragment {
    protected LPCompletion mLPCompletion;
    /**
     * -1 means no learning path id has been set.
     */
    protected int mLearningPathId = -1;
    protected String sharingUrl = "";
    /**
     * The tab hooks below return null or zero, so subclasses that need tabs must override them.
     */
    protected String mEventType;

    /**
     * Listener for Learning Path's events
     */
    public interface LPEVentListener {
        void openNextEvent(LPCompletion completion);
        void closeEvent();
    }

    protected LPEVentListener listener;

    public void setListener(LPEVentListener listener) {
        this.listener = listener;
    }

    public LPCompletion getLPCompletion() {
        return mLPCompletion;
    }

    @Override
    protected void initTabs() {

    }

    @Override
    protected BaseFragment getFragment(SlidingTab tab) {
        return null;
    }

    @Override
    protected int getFragmentContainer() {
        return 0;
    }

    @Override
    protected int getTabType(String tabTitle) {
        return 0;
    }

    @Override
    protected void saveLastTabType() {

    }

    protected void openNextEvent(LPCompletion completion) {
        // With no listener set, opening the next event is a silent no-op; closeEvent behaves the
        // same way.
        if (listener == null) return;
        listener.openNextEvent(completion);
    }

    public void closeEvent() {
        if (listener == null) return;
        listener.closeEvent();
    }

    protected Intent getHuddleModuleEventIntentBy(Module nextModule) {
        // requireActivity throws when the fragment is detached.
        return Utils.getHuddleModuleEventIntentBy(requireActivity(), nextModule);
    }

    public String getEventName() {
        return null;
    }

    @Override
    public String screenName() {
        return "";
    }
}
