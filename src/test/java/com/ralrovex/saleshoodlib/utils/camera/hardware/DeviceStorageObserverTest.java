package com.ralrovex.saleshoodlib.utils.camera.hardware;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Properties;

/** When recording is told that storage runs out (limits from the assets config). */
@RunWith(RobolectricTestRunner.class)
public class DeviceStorageObserverTest {

    private static Properties config() throws Exception {
        Field field = AppManager.class.getDeclaredField("cloudConfig");
        field.setAccessible(true);
        return (Properties) field.get(AppManager.getInstance());
    }

    @Test
    public void recordLimitCountsOnlyOnceTheSystemReportsLowAndContinueLimitAlways() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The device here has no allocatable space: 0 MB free.
        assertEquals(0f, FileUtil.getMBAailableMemory(context), 0f);
        int[] reports = {0};
        DeviceStorageObserver observer = new DeviceStorageObserver(() -> reports[0]++);
        Intent ok = new Intent(Intent.ACTION_DEVICE_STORAGE_OK);
        Intent low = new Intent(Intent.ACTION_DEVICE_STORAGE_LOW);

        // The shipped config: record 200 MB, continue 50 MB; 0 MB is under both.
        observer.onReceive(context, ok);
        assertEquals(1, reports[0]);

        // Free space above the continue limit: only a system "low" with free space under the
        // record limit reports.
        config().setProperty("storage.limit.continuerecording", "-1");
        observer.onReceive(context, ok);
        assertEquals(1, reports[0]);
        observer.onReceive(context, low);
        assertEquals(2, reports[0]);

        config().setProperty("storage.limit.record", "0");
        observer.onReceive(context, low);
        assertEquals(2, reports[0]);
    }
}
