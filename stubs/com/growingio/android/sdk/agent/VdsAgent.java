package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GrowingIO SDK's VdsAgent (agent generation): records what it is given; the
 * real SDK cannot be had here. In this generation the rewritten code hands a dialog's show() over
 * to showDialog, so showDialog shows the dialog as well as recording it.
 * <p>
 * Test hook: {@link #calls}, one entry per call: the method name, then the arguments as given.
 */
public class VdsAgent {

    public static final List<Object[]> calls = Collections.synchronizedList(new ArrayList<Object[]>());

    private static void record(Object... call) {
        calls.add(call);
    }

    public static void onClick(Object listener, View view) {
        record("onClick", listener, view);
    }

    public static void onClick(Object listener, DialogInterface dialog, int which) {
        record("onClick", listener, dialog, which);
    }

    public static void onItemClick(Object listener, AdapterView<?> parent, View view, int position, long id) {
        record("onItemClick", listener, parent, view, position, id);
    }

    public static void showDialog(Dialog dialog) {
        dialog.show();
        record("showDialog", dialog);
    }
}
