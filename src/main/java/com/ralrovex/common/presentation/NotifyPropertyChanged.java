/*
 * Base class that notifies one registered listener, held only through a weak reference so it can
 * still be garbage-collected.
 */
package com.ralrovex.common.presentation;

import java.lang.ref.WeakReference;

public abstract class NotifyPropertyChanged {

    private WeakReference<OnPropertyChangedListener> target;

    public final void registerPropertyChanged(OnPropertyChangedListener target) {
        // Replaces any earlier listener, so only the latest registration is notified.
        this.target = new WeakReference<>(target);
    }

    public final void notifyPropertyChanged() {
        // Does nothing before any registration or after the listener has been collected.
        final OnPropertyChangedListener target = this.target == null ? null : this.target.get();
        if (target != null)
            target.onPropertyChanged(this);
    }

    public interface OnPropertyChangedListener {
        void onPropertyChanged(Object sender);
    }
}
