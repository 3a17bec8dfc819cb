/*
 * Maps a value of type T to R; identity returns its argument unchanged.
 */
package com.ralrovex.common.presentation;

public interface Function<T, R> {

    static <T> Function<T, T> identity() {
        return t -> t;
    }

    R apply(T value);
}
