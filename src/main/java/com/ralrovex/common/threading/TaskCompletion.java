/*
 * Callback run with a task; it returns nothing and may throw.
 */
package com.ralrovex.common.threading;

public interface TaskCompletion<V> {

    void onContinue(Task<V> task) throws Exception;
}
