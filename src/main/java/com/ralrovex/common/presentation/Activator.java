/*
 * Abstract factory that makes host instances and typed arrays; Activator1 builds one from a single
 * argument through apply.
 */
package com.ralrovex.common.presentation;

public abstract class Activator<HostType> implements DefaultConstructor<HostType> {

    @Override
    public abstract HostType newInstance();

    public abstract HostType[] newArray(int length);

    /**
     * The default builds nothing from a failure and returns null.
     */
    public HostType createFromException(Exception exception) {
        return null;
    }

    public static abstract class Activator1<HostType, T1> implements Function<T1, HostType> {

        public abstract HostType[] newArray(int length);
    }

}
