/*
 * Turns a previous task into another Task, so that continuations can chain asynchronous work.
 */
package com.ralrovex.common.threading;

public interface TaskJoiner<NewResult, OldResult> {

    Task<NewResult> onContinue(Task<OldResult> task) throws Exception;
}
