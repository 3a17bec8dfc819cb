/*
 * Unchecked exception, a subclass of IllegalStateException, whose four constructors pass message
 * and cause straight to the superclass.
 */
package com.ralrovex.common.threading;

public class TaskIsFaultedException extends IllegalStateException {
    /**
     * A fixed serial version keeps serialized forms compatible.
     */
    private static final long serialVersionUID = -7515623740299988089L;

    public TaskIsFaultedException() {
        super();
    }

    public TaskIsFaultedException(String message, Throwable cause) {
        super(message, cause);
    }

    public TaskIsFaultedException(String s) {
        super(s);
    }

    public TaskIsFaultedException(Throwable cause) {
        super(cause);
    }
}
