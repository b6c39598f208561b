package com.solvador.app.guides;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.app.AppTest;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.managers.NetDataManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Helpers for the strategy/assistant tabs, pocket books, image screens and Hui School tests.
 */
public abstract class GuideTest extends AppTest {

    /** App state kept in a static field across tests: the course list. */
    @Before
    public void freshInstall() {
        NetDataManager.chtContents.clear();
    }

    /** The main screen, started as the guide or splash starts it, with its tabs built. */
    protected static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        advance(100);
        return main;
    }

    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + activity.getClass().getSimpleName());
    }

    /** The view showing exactly this text, searched depth first. */
    protected static TextView text(View root, String text) {
        TextView found = findText(root, text);
        assertNotNull("no view shows \"" + text + "\"", found);
        return found;
    }

    protected static TextView text(Activity activity, String text) {
        return text(activity.getWindow().getDecorView(), text);
    }

    protected static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the row of the list that holds this view. */
    protected static void tapRow(AdapterView<?> list, View inRow) {
        View row = inRow;
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Scrolls the list to its end and taps the footer there. */
    protected static void tapFooter(ListView list) {
        list.setSelection(list.getCount() - 1);
        advance(100);
        assertEquals(list.getCount() - 1, list.getLastVisiblePosition());
        View footer = list.getChildAt(list.getChildCount() - 1);
        list.performItemClick(footer, list.getLastVisiblePosition(), 0);
    }

    /** The dialog shown last, of the given type. */
    protected static <T extends Dialog> T shownDialog(Class<T> type) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no " + type.getSimpleName() + " shown, latest: " + dialog,
                type.isInstance(dialog) && dialog.isShowing());
        return type.cast(dialog);
    }

    /** What the share sheet sends as a text message ("title:link"), through its message button. */
    protected static String sharedText(Dialog shareDialog, Activity activity) {
        shareDialog.findViewById(R.id.iv_message).performClick();
        Intent sms = nextStarted(activity);
        return sms.getStringExtra("sms_body");
    }

    /** Runs with the backend stand-in stopped, then starts it again for what follows. */
    protected static void withServerDown(Runnable run) {
        server.stop();
        try {
            run.run();
        } finally {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
    }
}
