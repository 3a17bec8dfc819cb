/*
 * Factory interfaces that build a host value from none, two or three arguments.
 */
package com.ralrovex.common.presentation;

public interface DefaultConstructor<HostType> {

    HostType newInstance();

    interface Constructor2<HostType, T1, T2> {

        HostType newInstance(T1 p1, T2 p2);
    }

    interface Constructor3<HostType, T1, T2, T3> {

        HostType newInstance(T1 p1, T2 p2, T3 p3);
    }
}
