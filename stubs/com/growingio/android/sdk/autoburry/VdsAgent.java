/*
 * Each hook call is appended to calls and nothing else happens, so no event is built or sent,
 * whereas the GrowingIO SDK turns these hooks into auto-tracked events for its analytics. Nothing
 * here ever clears calls, so it keeps growing for as long as the process runs.
 */
package com.growingio.android.sdk.autoburry;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the GrowingIO SDK's VdsAgent (auto-track generation): records what it is given;
 * the real SDK cannot be had here. The calls follow the code's own show()/loadUrl()/
 * setWebChromeClient(), so nothing is shown or loaded here.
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

    public static void onChildClick(Object listener, ExpandableListView parent, View view, int groupPosition,
                                    int childPosition, long id) {
        record("onChildClick", listener, parent, view, groupPosition, childPosition, id);
    }

    public static void onFocusChange(Object listener, View view, boolean hasFocus) {
        record("onFocusChange", listener, view, hasFocus);
    }

    public static void onOptionsItemSelected(Object owner, MenuItem item) {
        record("onOptionsItemSelected", owner, item);
    }

    public static void handleClickResult(Boolean handled) {
        record("handleClickResult", handled);
    }

    public static void onBroadcastReceiver(Object receiver, Context context, Intent intent) {
        record("onBroadcastReceiver", receiver, context, intent);
    }

    public static void onLocationChanged(Object listener, AMapLocation location) {
        record("onLocationChanged", listener, location);
    }

    public static void showDialog(Dialog dialog) {
        record("showDialog", dialog);
    }

    public static void showToast(Toast toast) {
        record("showToast", toast);
    }

    public static void loadUrl(View webView, String url) {
        record("loadUrl", webView, url);
    }

    public static void setWebChromeClient(Object webView, WebChromeClient client) {
        record("setWebChromeClient", webView, client);
    }

    public static void onProgressChangedStart(View webView, int progress) {
        record("onProgressChangedStart", webView, progress);
    }

    public static void onProgressChangedEnd(View webView, int progress) {
        record("onProgressChangedEnd", webView, progress);
    }
}
