package com.solvador.app.account;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvador.app.AppTest;
import com.solvador.app.MainActivity;
import com.solvador.app.R;
import com.solvador.app.application.UserSp;
import com.solvador.app.utils.CacheUtils;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * Steps shared by the account tests: a signed-out start, signing in through the sign-in screen,
 * the mine tab, typing and reading views.
 */
public abstract class AccountSteps extends AppTest {

    /** Signs out the way the stores forget the account (AppTest.freshStart does so before each test). */
    public void signedOut() {
        UserSp.getInstance().clear();
        CacheUtils.clear();
    }

    /** The main screen on the mine tab, as the launcher leaves it. */
    static ActivityController<MainActivity> mineTab() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_mine).performClick();
        return main;
    }

    /** Waits until the mine tab has shown the logged-in view and its profile counts came. */
    static void waitForProfile(Activity main) {
        waitFor(() -> shown(main, R.id.ll_logined) && !text(main, R.id.tv_message_3).isEmpty());
    }

    /** Picks an area in the area dialog the given view opens. */
    static void chooseArea(Activity screen, int opener, int position) {
        screen.findViewById(opener).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.lv_area_choose);
        shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(position), position, 0);
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
