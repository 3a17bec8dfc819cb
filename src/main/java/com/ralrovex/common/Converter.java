/*
 * Turns epoch milliseconds into a Date, with zero giving null.
 */
package com.ralrovex.common;

import java.util.Date;

public class Converter {

    public static Date dateFrom(long time) {
        if (time == 0) {
            return null;
        }
        return new Date(time);
    }

}
