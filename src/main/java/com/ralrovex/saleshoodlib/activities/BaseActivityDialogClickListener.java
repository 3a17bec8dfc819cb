package com.ralrovex.saleshoodlib.activities;

import android.content.DialogInterface;

import com.ralrovex.saleshoodlib.utils.SHRouterUtils;

/**
 * Opens, through the router, the huddle module a notification dialog names (as BaseActivity's
 * huddle-module branch does): text1..text4 are the huddle event id, module id, module type and alert
 * id. These values are fixed when the listener is created.
 */
public final class BaseActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity owner;
    public final SHRouterUtils routerUtils;
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;

    public BaseActivityDialogClickListener(BaseActivity owner, SHRouterUtils routerUtils, String text1, String text2, String text3, String text4) {
        this.owner = owner;
        this.routerUtils = routerUtils;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.routerUtils.openHuddleModule(this.owner, Integer.parseInt(this.text1), Integer.parseInt(this.text2), this.text3, Integer.parseInt(this.text4), true);
    }
}
