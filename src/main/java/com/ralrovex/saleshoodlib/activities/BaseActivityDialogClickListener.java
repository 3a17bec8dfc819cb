package com.ralrovex.saleshoodlib.activities;

import android.content.DialogInterface;

import com.ralrovex.saleshoodlib.utils.SHRouterUtils;

/**
 * Passes a dialog click to the owner together with the router and the four strings. These values
 * are fixed when the listener is created.
 */
public final class BaseActivityDialogClickListener implements DialogInterface.OnClickListener {
    public final BaseActivity$1 owner;
    public final SHRouterUtils routerUtils;
    public final String text1;
    public final String text2;
    public final String text3;
    public final String text4;

    public BaseActivityDialogClickListener(BaseActivity$1 owner, SHRouterUtils routerUtils, String text1, String text2, String text3, String text4) {
        this.owner = owner;
        this.routerUtils = routerUtils;
        this.text1 = text1;
        this.text2 = text2;
        this.text3 = text3;
        this.text4 = text4;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.onReceiveDialogClick(this.routerUtils, this.text1, this.text2, this.text3, this.text4, dialogInterface, which);
    }
}
