package com.growingio.android.sdk.agent;

import android.app.Dialog;

/**
 * Stand-in for the GrowingIO SDK's VdsAgent (agent generation): records what it is given, as the
 * auto-track generation's stand-in does; the real SDK cannot be had here. In this generation the
 * rewritten code hands a dialog's show() over to showDialog, so showDialog shows the dialog as well.
 */
public class VdsAgent extends com.growingio.android.sdk.autoburry.VdsAgent {

    public static void showDialog(Dialog dialog) {
        dialog.show();
        com.growingio.android.sdk.autoburry.VdsAgent.showDialog(dialog);
    }
}
