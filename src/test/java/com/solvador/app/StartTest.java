/*
 * Checks the app's first screens with Robolectric. The splash asks for the terms screen for a
 * result, and only the agree result handed back lets it go on to the guide pager and from there to
 * the main screen. A separate test recreates the guide as after a rotation, and another confirms
 * that without agreeing no screen follows the terms.
 */
package com.solvador.app;

import android.Manifest;
import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.solvador.app.activities.AppUseTipActivity;
import com.solvador.app.activities.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void firstRunGoesThroughTermsAndGuideToMain() {
        // Granted only in this test; the refusal test below reaches the terms screen without this
        // permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.IntentForResult forTerms = shadowOf(splash).getNextStartedActivityForResult();
        AppUseTipActivity terms = start(forTerms.intent, AppUseTipActivity.class);

        terms.findViewById(R.id.btn_ok).performClick();
        // 11 is the result the agree button sets; the splash reads it once the result is handed
        // back on the next line.
        assertEquals(11, shadowOf(terms).getResultCode());
        // Robolectric does not pass results between activities by itself, so the terms screen's
        // code and data are delivered to the splash by hand.
        shadowOf(splash).receiveResult(forTerms.intent, shadowOf(terms).getResultCode(), shadowOf(terms).getResultIntent());
        // Two seconds of looper time let any delayed step of the splash run before the guide is
        // looked for.
        advance(2000);

        ViewPagerActivity guide = start(nextStarted(splash), ViewPagerActivity.class);
        guide.findViewById(R.id.img_jump).performClick();
        start(nextStarted(guide), MainActivity.class);
    }

    @Test
    public void guideRecreatedAfterARotationStillTurnsItsPages() {
        ActivityController<ViewPagerActivity> guide = Robolectric.buildActivity(ViewPagerActivity.class).setup();
        // Recreating the controller mimics a configuration change; paging away and back then shows
        // whether the new pager still binds page 0's title.
        guide.recreate();
        ViewPager pager = guide.get().findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        pager.setCurrentItem(0, false);
        assertEquals("中国驾照就能租", ((TextView) guide.get().findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutAgreeingStaysOnTerms() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity terms = start(shadowOf(splash).getNextStartedActivity(), AppUseTipActivity.class);
        // Three seconds is longer than the two the agree path needed, so any timed move on from
        // the splash would already have happened.
        advance(3000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertNull(shadowOf(terms).getNextStartedActivity());
    }
}
