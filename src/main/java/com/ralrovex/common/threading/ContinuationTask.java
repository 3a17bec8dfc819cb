/*
 * Callback that receives the Task it continues from.
 */
package com.ralrovex.common.threading;

interface ContinuationTask<OldType> {
    void onContinue(Task<OldType> task);
}
