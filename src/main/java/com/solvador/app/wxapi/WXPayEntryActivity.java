package com.solvador.app.wxapi;

import android.content.Intent;

import com.solvador.app.activities.CarListActivity;
import com.solvador.app.utils.LogUtils;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;

/**
 * WeChat hands a payment's result here; WXEntryActivity's onCreate hands the intent to the API.
 */
public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        // The pay screens read the result code as text: "0" paid, anything else failed or cancelled
        if (ConstantsAPI.COMMAND_PAY_BY_WX == resp.getType()) {
            LogUtils.d("wxpay result:" + resp.errCode);
            sendBroadcast(new Intent(CarListActivity.WXPAY_RECEIVER).putExtra("wxresult", String.valueOf(resp.errCode)),
                    CarListActivity.WXPAY_PERMISSION);
        }
        finish();
    }
}
