/*
 * Checks that each value set on a SingleLiveEvent reaches one observer once. A value set before
 * anyone observes is still delivered to the first observer, and a later observer gets neither that
 * value nor newer ones.
 */
package com.ralrovex.saleshoodlib.utils.livedata;

import static org.junit.Assert.assertEquals;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** One-off events (dialogs, navigation) reach the screen once, not again when it observes anew after a rotation. */
@RunWith(RobolectricTestRunner.class)
public class SingleLiveEventTest {

    /**
     * A bare lifecycle owner whose state the test moves by hand.
     */
    private static final class Owner implements LifecycleOwner {
        final LifecycleRegistry registry = new LifecycleRegistry(this);

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }
    }

    @Test
    public void eachValueIsDeliveredOnce() {
        SingleLiveEvent<String> event = new SingleLiveEvent<>();
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        Owner owner = new Owner();
        // A resumed owner is active, so LiveData delivers to its observers at once.
        owner.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);

        event.setValue("open");
        event.observe(owner, first::add);
        Owner recreated = new Owner();
        recreated.registry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        // This observer is registered after "open" was consumed; the assertions show that "close"
        // also goes only to the first observer.
        event.observe(recreated, second::add);
        event.setValue("close");

        assertEquals(List.of("open", "close"), first);
        assertEquals(List.of(), second);
    }
}
