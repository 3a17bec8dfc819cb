/*
 * Reacts to any broadcast it receives by calling ImageLoader.clearAllCache with the receiving
 * context; the intent itself is not read.
 */
package com.ralrovex.saleshoodlib.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ralrovex.shcomponents.utils.imageloader.ImageLoader;

public class UpdateReceiver extends BroadcastReceiver {

    public UpdateReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ImageLoader.clearAllCache(context);
    }
}
