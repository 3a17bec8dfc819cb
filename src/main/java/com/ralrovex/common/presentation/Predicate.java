/*
 * Tests whether a value of type T matches a condition.
 */
package com.ralrovex.common.presentation;

public interface Predicate<T> {

    boolean test(T value);
}
