package com.ralrovex.saleshoodlib.utils.livedata;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * A LiveData for one-off events (navigation, dialogs, toasts): each value set is delivered once,
 * and not again when an observer re-subscribes after a configuration change. With several
 * observers only the first one to receive a value consumes it. postValue goes through setValue
 * on the main thread, so posted values are delivered once too.
 */
public class SingleLiveEvent<T> extends MutableLiveData<T> {

    private final AtomicBoolean pending = new AtomicBoolean(false);

    @MainThread
    @Override
    public void observe(@NonNull LifecycleOwner owner, @NonNull final Observer<? super T> observer) {
        super.observe(owner, value -> {
            if (pending.compareAndSet(true, false)) {
                observer.onChanged(value);
            }
        });
    }

    @MainThread
    @Override
    public void setValue(@Nullable T value) {
        pending.set(true);
        super.setValue(value);
    }

    /**
     * Fires the event without data (the observer receives null), for SingleLiveEvent<Void>,
     * <Unit> or <Any> used as a signal.
     */
    @MainThread
    public void call() {
        setValue(null);
    }
}
