/*
 * Turns a previous task into a new result value, possibly throwing.
 */
package com.ralrovex.common.threading;

public interface TaskContinuation<NewResult, OldResult> {

    NewResult onContinue(Task<OldResult> task) throws Exception;
}
