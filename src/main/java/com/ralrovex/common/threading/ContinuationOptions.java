/*
 * Bit flags for continuations kept at source level only; ONLY_COMPLETED is NOT_ON_CANCELLED
 * combined with NOT_ON_FAULTED (0b010 | 0b100).
 */
package com.ralrovex.common.threading;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContinuationOptions {
    int NONE = 0b000;
    int NOT_ON_CANCELLED = 0b010;
    int NOT_ON_FAULTED = 0b100;
    int ONLY_COMPLETED = 0b110;
    int EXECUTE_SYNCHRONOUSLY = 0b1000;
}
