package com.solvador.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.solvador.app.activities.WebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Moves between the car-search screens as the system would: the screen below pauses while
 * another one is on top, gets the result of the one that finishes, and resumes. A web page's part is
 * played through the JS object the screen registers as "AndroidCall".
 */
public abstract class ScreenFlowTest extends AppTest {

    protected static final String H5 = "http://127.0.0.1:8765/h5/";

    /** The app's web screen showing the given page. */
    protected static ActivityController<WebViewActivity> page(String url) {
        return Robolectric.buildActivity(WebViewActivity.class,
                new Intent(Intent.ACTION_VIEW).setClassName("com.solvador.app", WebViewActivity.class.getName())
                        .putExtra("url", url)).setup();
    }

    protected static WebView webView(Activity activity) {
        return (WebView) activity.findViewById(R.id.wv_content);
    }

    /** Calls the page's bridge object the way the page's script would. */
    protected static Object js(Activity activity, String method, String... args) {
        Object out = js(webView(activity), method, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
        return out;
    }

    protected static String lastUrl(Activity activity) {
        return shadowOf(webView(activity)).getLastLoadedUrl();
    }

    /** Opens the screen the intent names on top of the one below, which pauses. */
    protected static <T extends Activity> ActivityController<T> open(ActivityController<?> below, Intent intent, Class<T> expected) {
        assertNotNull(intent.getComponent());
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        below.pause();
        return Robolectric.buildActivity(expected, intent).setup();
    }

    /** The next screen the activity starts for a result, waiting for its requests. */
    protected static ShadowActivity.IntentForResult forResult(Activity activity) {
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null);
        assertNotNull("nothing started for a result by " + activity.getClass().getSimpleName(), next[0]);
        return next[0];
    }

    /** The finished top screen goes away; the one below gets its result and resumes. */
    protected static void back(ActivityController<?> below, ShadowActivity.IntentForResult request, ActivityController<?> top) {
        assertTrue(top.get().getClass().getSimpleName() + " did not finish", top.get().isFinishing());
        int code = shadowOf(top.get()).getResultCode();
        Intent data = shadowOf(top.get()).getResultIntent();
        top.pause().stop().destroy();
        shadowOf(below.get()).receiveResult(request.intent, code, data);
        below.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row of the list that shows the text, once the list has it. */
    protected static void pick(Activity activity, int listId, String text) {
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        int[] index = {-1};
        waitFor(() -> (index[0] = shadowOf(list).findIndexOfItemContainingText(text)) >= 0);
        assertTrue("\"" + text + "\" not in the list", index[0] >= 0);
        shadowOf(list).performItemClick(index[0]);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The first shown TextView in the tree whose text is the given one. */
    protected static TextView shown(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = shown(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static TextView shown(Activity activity, String text) {
        TextView[] found = new TextView[1];
        waitFor(() -> (found[0] = shown(activity.getWindow().getDecorView(), text)) != null);
        assertNotNull("\"" + text + "\" not shown on " + activity.getClass().getSimpleName(), found[0]);
        return found[0];
    }
}
