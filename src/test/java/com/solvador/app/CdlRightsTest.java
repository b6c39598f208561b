/*
 * Tests for the CDL card screen, driven by a signed-in user and the backend's data for that
 * account. A page call, either goCDLRight1 after a plan update or goCDLRight on the activation
 * page, opens CDLActivationActivity3. cardScreen waits for that screen's data before any check.
 * The tests then click rights, links and the invite button, and check what the backend recorded
 * and which screen or page opens next. The failure test stops the shared server and must restart
 * it before it ends.
 */
package com.solvador.app;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.solvador.app.activities.CDLActivationActivity3;
import com.solvador.app.activities.CDLShareActivity;
import com.solvador.app.activities.WebViewActivity;
import com.solvador.app.dialogs.ShareDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import me.shaohui.shareutil.ShareUtil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The activated CDL card with its plan, reminder and rights, and sharing from the invitation page. */
public class CdlRightsTest extends CdlAppTest {

    private static final String BASE = "http://127.0.0.1:8765/";

    @Test
    public void planPageReturnShowsCardPlanAndClaimsRight() {
        signIn("13900000003");
        // The "update" action is what makes the return from the plan page show the success toast
        // below.
        page(BASE + "h5/cdl/plan/update").goCDLRight1("{\"action\":\"update\"}");
        assertTrue(ShadowToast.showedToast("出行计划更新成功"));
        CDLActivationActivity3 card = cardScreen();
        assertEquals("C1", text(card, R.id.cdl_card2_code_text));
        assertEquals("新西兰", text(card, R.id.cdl_sucess_country_text));
        assertEquals("2027年02月", text(card, R.id.cdl_sucess_time_text));
        assertEquals("SUV", text(card, R.id.cdl_sucess_car_text));
        assertEquals(View.VISIBLE, view(card, R.id.ll_plant_content).getVisibility());
        // The coupon banner stays hidden until a right has been claimed.
        assertEquals(View.GONE, view(card, R.id.cdl_sucess_coupon_layout).getVisibility());
        card.findViewById(R.id.ll_change).performClick();
        assertEquals(BASE + "h5/cdl/plan/update", url(nextStarted(card)));

        ListView rights = card.findViewById(R.id.cdl_sucess_list);
        // Position 1 of the rights list is the right whose claim the backend records as policy
        // 201. getView builds the row that performItemClick passes to the listener.
        rights.performItemClick(rights.getAdapter().getView(1, null, rights), 1, 1);
        waitFor(() -> view(card, R.id.cdl_sucess_coupon_layout).getVisibility() == View.VISIBLE);
        assertEquals(201, server.reports("cdlRights").get(0).getIntValue("policyID"));
        assertEquals("权益已到账", text(card, R.id.cdl_sucess_coupon_title_text));
        // A fresh row is built from the adapter, so the check sees the adapter's state after the
        // claim.
        View row = rights.getAdapter().getView(1, null, rights);
        assertEquals(View.VISIBLE, row.findViewById(R.id.cdl_quanyi2_right_img).getVisibility());
        card.findViewById(R.id.cdl_sucess_coupon_layout).performClick();
        assertEquals(BASE + "h5/coupons", url(nextStarted(card)));
    }

    @Test
    public void aClaimThatFailsLeavesTheRightToClaimAgain() {
        signIn("13900000003");
        page(BASE + "h5/cdl/plan/update").goCDLRight1("{\"action\":\"update\"}");
        CDLActivationActivity3 card = cardScreen();
        ListView rights = card.findViewById(R.id.cdl_sucess_list);
        // The stopped server makes the claim request fail. The finally block assigns a new server
        // to the shared field on the default port, so later tests have a backend to talk to.
        server.stop();
        try {
            rights.performItemClick(rights.getAdapter().getView(1, null, rights), 1, 1);
            waitFor(() -> rights.getAdapter().getView(1, null, rights).findViewById(R.id.cdl_quanyi2_right_img).getVisibility() != View.VISIBLE);
        } finally {
            server = BackendServer.start(BackendServer.DEFAULT_PORT);
        }
        // Once the server is back, a freshly built row must show the right as unclaimed, with its
        // tick GONE, so it can be claimed again.
        assertEquals(View.GONE, rights.getAdapter().getView(1, null, rights).findViewById(R.id.cdl_quanyi2_right_img).getVisibility());
    }

    @Test
    public void inviteSharesThroughTheShareSheet() {
        signIn("13900000003");
        page(BASE + "h5/cdl/active").goCDLRight();
        CDLActivationActivity3 card = cardScreen();
        assertEquals("邀请好友一起认证", text(card, R.id.cdl_3_btn));
        card.findViewById(R.id.cdl_3_btn).performClick();
        Intent invite = nextStarted(card);
        // The invite page's URL carries the card holder's name as shown on the card.
        assertEquals(BASE + "h5/cdl/invite?name=LIN HAI", url(invite));

        // The JSON carries the share's title, content, link and type. The sheet and the recorded
        // share call must repeat them, as the checks below show.
        String json = "{\"title\":\"一起认证海外驾照\",\"content\":\"LIN HAI 邀请你\",\"imgurl\":\"\","
                + "\"linkurl\":\"" + BASE + "h5/cdl/invite/accept?from=P000003\",\"type\":\"1\"}";
        pageOf(start(invite, WebViewActivity.class)).goCDLShare(json);
        CDLShareActivity share = start(nextScreen(), CDLShareActivity.class);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof ShareDialog && sheet.isShowing());
        // The ll_qq option of the share sheet is INVISIBLE, which still keeps its place in the
        // layout.
        assertEquals(View.INVISIBLE, sheet.findViewById(R.id.ll_qq).getVisibility());

        // ShareUtil.calls keeps every share call made so far, so the index is taken before the
        // click and only the call this click adds is checked.
        int shares = ShareUtil.calls.size();
        sheet.findViewById(R.id.iv_share_weixin).performClick();
        Object[] call = ShareUtil.calls.get(shares);
        // Entry 1 of the recorded call is skipped. Entries 0 and 2 to 5 must be the method name,
        // 3, the title, the content and the link from the JSON above.
        assertArrayEquals(new Object[]{"shareMedia", 3, "一起认证海外驾照", "LIN HAI 邀请你",
                BASE + "h5/cdl/invite/accept?from=P000003"}, new Object[]{call[0], call[2], call[3], call[4], call[5]});
        // After sharing, the sheet closes and the share screen finishes with it.
        waitFor(() -> !sheet.isShowing());
        assertTrue(share.isFinishing());
    }

    private static CDLActivationActivity3 cardScreen() {
        CDLActivationActivity3 card = start(nextScreen(), CDLActivationActivity3.class);
        // The holder's name is filled in once the card's data arrives, so waiting for it keeps the
        // callers' asserts from reading empty fields.
        waitFor(() -> "LIN HAI".equals(text(card, R.id.cdl_card2_name_text)));
        return card;
    }
}
