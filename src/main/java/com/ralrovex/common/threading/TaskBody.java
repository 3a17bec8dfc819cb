/*
 * Work that returns a value and may throw any exception.
 */
package com.ralrovex.common.threading;

public interface TaskBody<T> {

    T apply() throws Exception;
}
