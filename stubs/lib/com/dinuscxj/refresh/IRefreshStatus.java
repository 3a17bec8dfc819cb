// Stand-in for RecyclerRefreshLayout's IRefreshStatus (com.dinuscxj:recyclerrefreshlayout, not
// served by any registry): the callbacks a pull-to-refresh header view receives.
package com.dinuscxj.refresh;

public interface IRefreshStatus {

    /** Back to the idle state. */
    void reset();

    /** The refresh is running. */
    void refreshing();

    /** The refresh has finished. */
    void refreshComplete();

    /** Pulled, not yet far enough to trigger. */
    void pullToRefresh();

    /** Pulled far enough: releasing now triggers. */
    void releaseToRefresh();

    /** pullProgress is pullDistance over the trigger distance, and may exceed 1. */
    void pullProgress(float pullDistance, float pullProgress);
}
