/*
 * Runs the CDL activation flows against the local backend server and checks both the screens and
 * what the app posted. Accounts are chosen by mobile number: 13000000000 reaches state 1,
 * 13900000004 sees "立即激活" and activates directly, and 13900000003 is refused. Each activation is
 * read back through server.reports("cdlActivate"), whose from, planCountry, planTime and
 * contactsEmail fields show the request. CdlAppTest restarts the server before and after each
 * test, so index 0 is this test's first activation. The form helpers open CDLActivationActivity2
 * with its card extras, lay out the country grid, pick from the dialogs and read back the error
 * line.
 */
package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.solvador.app.activities.CDLActivationActivity1;
import com.solvador.app.activities.CDLActivationActivity2;
import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.CDLCitySelectDialog;
import com.solvador.app.dialogs.CDLTimeDialog;
import com.solvador.app.utils.CacheUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Activating the CDL rights, from the rights screen and from the travel-plan form. */
public class CdlActivationTest extends CdlAppTest {

    /**
     * Root of the local server; page URLs the app opens are compared against it.
     */
    private static final String BASE = "http://127.0.0.1:8765/";

    @Test
    public void mineRowAtStateOneActivatesThroughTheTravelPlanPage() {
        // mainScreen signs in, sets the two first-run flags and passes the splash, so this is the
        // main screen a returning user sees.
        MainActivity main = mainScreen("13000000000");
        main.findViewById(R.id.rb_main_mine).performClick();
        // The CDL state arrives from the server after the mine tab is shown; the row's target
        // depends on it, so the test waits before clicking.
        waitFor(() -> CacheUtils.getCdlStatus() == 1);
        main.findViewById(R.id.civ_cdl).performClick();
        CDLActivationActivity1 rights = start(nextStarted(main), CDLActivationActivity1.class);
        waitFor(() -> "TEST USER".equals(text(rights, R.id.card_1_username_text)));
        assertEquals("填写出行计划", text(rights, R.id.cdl_1_btn));
        assertEquals(1 + 2, ((ListView) rights.findViewById(R.id.cdl_1_list)).getAdapter().getCount());

        // At state 1 the button opens the travel-plan web page rather than activating.
        rights.findViewById(R.id.cdl_1_btn).performClick();
        Intent plan = nextStarted(rights);
        assertEquals(BASE + "h5/cdl/plan", url(plan));
        // Plays the plan page by calling its AndroidCall method directly. The screen it starts is
        // taken from the application with nextScreen, because the web activity is not the one that
        // starts it.
        pageOf(start(plan, WebViewActivity.class)).goCDLActivation1("activity");
        CDLActivationActivity1 fromPlan = start(nextScreen(), CDLActivationActivity1.class);
        // Opened from the plan, the rights screen activates on its own and moves on, and its
        // request carries from=PLAN.
        CDLActivationActivity3 activated = start(nextStartedAdvancing(fromPlan), CDLActivationActivity3.class);
        assertEquals("PLAN", server.reports("cdlActivate").get(0).getString("from"));

        // state 2 now, without a travel plan: the card and the entry that creates one
        waitFor(() -> view(activated, R.id.ll_creat).getVisibility() == View.VISIBLE);
        // After activation the card shows the holder's name, and the entry for creating a plan
        // opens h5/cdl/plan/create.
        assertTrue(ShadowToast.showedToast("激活成功"));
        assertEquals("TEST USER", text(activated, R.id.cdl_card2_name_text));
        assertEquals("出行计划可随时修改", text(activated, R.id.tv_sx_ts));
        activated.findViewById(R.id.ll_creat).performClick();
        assertEquals(BASE + "h5/cdl/plan/create", url(nextStarted(activated)));
    }

    @Test
    public void validTravelPlanActivatesDirectly() {
        signIn("13900000004");
        CDLActivationActivity1 rights = start(new Intent(RuntimeEnvironment.getApplication(),
                CDLActivationActivity1.class), CDLActivationActivity1.class);
        // The button gets its listener only once the server's answer has set it up, so clicking
        // earlier would do nothing.
        waitFor(() -> rights.findViewById(R.id.cdl_1_btn).hasOnClickListeners());
        assertEquals("立即激活", text(rights, R.id.cdl_1_btn));
        rights.findViewById(R.id.cdl_1_btn).performClick();
        Intent activated = nextStartedAdvancing(rights);
        assertEquals(CDLActivationActivity3.class.getName(), activated.getComponent().getClassName());
        // A direct activation is posted with from=DIRECT.
        assertEquals("DIRECT", server.reports("cdlActivate").get(0).getString("from"));
    }

    @Test
    public void refusedActivationShowsServerMessageAndFails() {
        signIn("13900000003");
        CDLActivationActivity1 rights = start(new Intent(RuntimeEnvironment.getApplication(),
                CDLActivationActivity1.class), CDLActivationActivity1.class);
        waitFor(() -> rights.findViewById(R.id.cdl_1_btn).hasOnClickListeners());
        assertEquals("立即激活", text(rights, R.id.cdl_1_btn));
        rights.findViewById(R.id.cdl_1_btn).performClick();
        // The server's refusal message is shown as a toast first. After 4 seconds the latest toast
        // is "激活失败", no screen opens and no activation is recorded.
        waitFor(() -> ShadowToast.showedToast("驾照认证已激活"));
        advance(4000);
        assertEquals("激活失败", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(rights).getNextStartedActivity());
        assertTrue(server.reports("cdlActivate").isEmpty());
    }

    @Test
    public void travelFormActivatesWithCountryMonthAndEmail() {
        signIn("13000000000");
        CDLActivationActivity2 form = form();
        // The card fields come from the extras that form() passes.
        assertEquals("TEST USER", text(form, R.id.card_1_username_text));
        assertEquals("C", text(form, R.id.card_1_licenseType_text));

        // Cell 5 opens the country dialog. Picking row 1 of its country list and then row 1 of its
        // city list closes the dialog and writes "法国" into that cell.
        countryCell(form, 5).performClick();
        CDLCitySelectDialog countries = (CDLCitySelectDialog) ShadowDialog.getLatestDialog();
        click(countries.findViewById(R.id.cdl_select_country_list), 1);
        click(countries.findViewById(R.id.cdl_select_city_list), 1);
        assertFalse(countries.isShowing());
        assertEquals("法国", ((TextView) countryCell(form, 5).findViewById(R.id.item_cdl_select_cty_text)).getText().toString());

        // Row 1 is the first real month, since row 0 is "暂无出行计划". The returned label is what must
        // be posted as planTime.
        String month = pickTime(form, 1);
        ((EditText) form.findViewById(R.id.cdl_email_edit)).setText("test.user@example.com");
        form.findViewById(R.id.cdl_2_submit_btn).performClick();
        // The loading dialog is taken right after the click; its two text lines are checked only
        // after the next screen has started.
        Dialog loading = ShadowDialog.getLatestDialog();
        Intent activated = nextStartedAdvancing(form);
        assertEquals(CDLActivationActivity3.class.getName(), activated.getComponent().getClassName());
        assertEquals("已获取全球车行认证", ((TextView) loading.findViewById(R.id.cdl_dialog_quanyi_content1_text)).getText().toString());
        assertEquals("已获得专享租车优惠", ((TextView) loading.findViewById(R.id.cdl_dialog_quanyi_content2_text)).getText().toString());
        JSONObject posted = server.reports("cdlActivate").get(0);
        assertEquals("法国", posted.getString("planCountry"));
        assertEquals(month, posted.getString("planTime"));
        assertEquals("test.user@example.com", posted.getString("contactsEmail"));
    }

    /** Time first, then a country unless there is no plan, then an e-mail address that looks like one. */
    @Test
    public void formRefusesMissingTimeCountryAndBadEmail() {
        signIn("13000000000");
        CDLActivationActivity2 form = form();
        EditText email = form.findViewById(R.id.cdl_email_edit);
        // The form checks time first, then country, then a missing e-mail, then its shape. submit
        // returns the error text each check leaves in tv_cdl_license.
        assertEquals("请选择计划出行时间", submit(form));
        pickTime(form, 1);
        assertEquals("请选择出行计划", submit(form));
        countryCell(form, 0).performClick();
        assertEquals("请输入邮箱", submit(form));
        email.setText("test.user@example");
        assertEquals("请检查邮箱", submit(form));
        // Four seconds give any delayed request time to be made; none may reach the server.
        advance(4000);
        assertTrue(server.reports("cdlActivate").isEmpty());

        // "no plan yet" needs no country; spaces are taken out of the address
        form = form();
        // Row 0 is "no plan yet". With it no country is needed, so planCountry is posted as an
        // empty string. The spaces in the typed address are removed before it is sent.
        assertEquals("暂无出行计划", pickTime(form, 0));
        ((EditText) form.findViewById(R.id.cdl_email_edit)).setText(" test.user @example.com ");
        form.findViewById(R.id.cdl_2_submit_btn).performClick();
        waitFor(() -> !server.reports("cdlActivate").isEmpty());
        JSONObject posted = server.reports("cdlActivate").get(0);
        assertEquals("", posted.getString("planCountry"));
        assertEquals("test.user@example.com", posted.getString("contactsEmail"));
    }

    private static CDLActivationActivity2 form() {
        // The extras fill the card on the form: image, name, date and licence type.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CDLActivationActivity2.class)
                .putExtra(CDLActivationActivity2.CDLIMG, BASE + "img/cdl/p000001.png")
                .putExtra(CDLActivationActivity2.CDLUSERNAME, "TEST USER")
                .putExtra(CDLActivationActivity2.CDLDATE, "2027-01-31")
                .putExtra(CDLActivationActivity2.CDLTYPE, "C");
        CDLActivationActivity2 form = start(intent, CDLActivationActivity2.class);
        RecyclerView grid = form.findViewById(R.id.cdl_country_select_rl);
        // The grid is filled with 6 countries once they are loaded. The extra 100 ms lets work
        // posted after loading run before the test clicks.
        waitFor(() -> grid.getAdapter().getItemCount() == 6);
        advance(100);
        return form;
    }

    private static View countryCell(CDLActivationActivity2 form, int position) {
        RecyclerView grid = form.findViewById(R.id.cdl_country_select_rl);
        // Robolectric lays nothing out here, and the RecyclerView makes view holders only during
        // layout. So it is measured at 1080 wide and at most 2000 high and laid out before a
        // holder is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        grid.layout(0, 0, grid.getMeasuredWidth(), grid.getMeasuredHeight());
        return grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_cdl_select_cty_rl);
    }

    /** Picks a row of the travel-month list; returns its text. */
    private static String pickTime(CDLActivationActivity2 form, int row) {
        form.findViewById(R.id.cdl_2_time_select_text).performClick();
        Dialog months = ShadowDialog.getLatestDialog();
        // Checking the type makes sure the month dialog was opened, not a dialog left from an
        // earlier step.
        assertTrue(months instanceof CDLTimeDialog);
        click(months.findViewById(R.id.cdl_dialog_time_list), row);
        String picked = text(form, R.id.cdl_2_time_select_text);
        assertFalse(months.isShowing());
        return picked;
    }

    private static String submit(CDLActivationActivity2 form) {
        form.findViewById(R.id.cdl_2_submit_btn).performClick();
        return text(form, R.id.tv_cdl_license);
    }

    private static void click(View list, int position) {
        AbsListView adapterView = (AbsListView) list;
        // A fresh row view is made for the click, and the position doubles as the item id.
        adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView), position, position);
    }
}
