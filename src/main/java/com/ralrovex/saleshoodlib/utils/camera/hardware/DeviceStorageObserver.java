package com.ralrovex.saleshoodlib.utils.camera.hardware;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrovex.saleshoodlib.managers.AppManager;
import com.ralrovex.saleshoodlib.utils.FileUtil;
import com.ralrovex.saleshoodlib.utils.Log;

/**
 * Registered for ACTION_DEVICE_STORAGE_LOW / _OK while recording. On each broadcast it measures
 * the free space and tells the listener when it is under the configured limits
 * (storage.limit.continuerecording always; storage.limit.record once the system itself reports
 * storage as low).
 */
public class DeviceStorageObserver extends BroadcastReceiver {
    private static final String LOG_TAG = DeviceStorageObserver.class.getSimpleName();

    public interface OnStorageListener {
        void onStorageLow();
    }

    private final OnStorageListener listener;

    public DeviceStorageObserver(OnStorageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        float freeMb = FileUtil.getMBAailableMemory(context);
        AppManager appManager = AppManager.getInstance();
        boolean systemLow = Intent.ACTION_DEVICE_STORAGE_LOW.equals(intent.getAction());
        boolean low = freeMb <= appManager.getLimitedStorageToContinueRecording()
                || (systemLow && freeMb < appManager.getLimitedStorageForRecording());
        Log.f(LOG_TAG, intent.getAction() + "\tfree\t" + freeMb + " MB\tlow\t" + low);
        if (low && listener != null) {
            listener.onStorageLow();
        }
    }
}
