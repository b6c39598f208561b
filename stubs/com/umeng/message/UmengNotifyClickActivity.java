package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Umeng push SDK's UmengNotifyClickActivity, the screen a vendor channel opens
 * when a push notification is tapped; the real SDK cannot be had here.
 * <p>
 * Started with the message's JSON text in the intent extra {@link #EXTRA_BODY} ("body"), it hands
 * that intent to {@link #onMessage(Intent)} once created, where subclasses read the same extra.
 * The base onMessage records the body.
 * <p>
 * Test hook: start the subclass with {@code putExtra("body", json)}; {@link #messages} holds each
 * body handed on.
 */
public class UmengNotifyClickActivity extends Activity {

    public static final String EXTRA_BODY = "body";

    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EXTRA_BODY)) {
            onMessage(intent);
        }
    }

    public void onMessage(Intent intent) {
        messages.add(intent.getStringExtra(EXTRA_BODY));
    }
}
