/*
 * Five states a task can report, from READY to FAULTED.
 */
package com.ralrovex.common.threading;

public enum TaskStatus {
    READY,
    RUNNING,
    COMPLETED,
    CANCELLED,
    FAULTED
}
