package com.solvador.app;

import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.solvador.app.activities.BaseActivity;
import com.solvador.app.activities.EngineerActivity;
import com.solvador.app.activities.WebCacheFileDetailActivity;
import com.solvador.app.application.UserSp;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.retrofit.RetrofitManager;
import com.solvador.app.retrofit.response.CacheDataResp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.MD5Encoder;
import com.solvador.app.utils.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

/** S10 the engineer screen behind the main screen's debug button. */
public class EngineerTest extends AppTest {

    @Before
    public void freshStart() {
        // the stores keep their preferences in static fields across tests
        UserSp.getInstance().clear();
        CacheUtils.clear();
        BaseActivity.mForegroundActivity = null;
    }

    /** The main screen's debug button is hidden; a tap on it is what opens the screen. */
    private static EngineerActivity engineer() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.bt_debug).performClick();
        return start(nextStarted(main), EngineerActivity.class);
    }

    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void theSavedDebugAddressesAreWhatUrlConfigReturns() {
        EngineerActivity engineer = engineer();
        assertEquals(UIUtils.getString(R.string.url_base_debug2), text(engineer, R.id.et_debug_base_url));
        assertEquals(UIUtils.getString(R.string.url_h5_base_debug), text(engineer, R.id.et_h5_debug_base_url));
        ((EditText) engineer.findViewById(R.id.et_debug_base_url)).setText(" http://10.0.2.2:8765/ ");
        ((EditText) engineer.findViewById(R.id.et_h5_debug_base_url)).setText("http://10.0.2.2:8765/h5/");
        ((EditText) engineer.findViewById(R.id.et_transfer_h5_debug_base_url)).setText("http://10.0.2.2:8765/transfer/");
        engineer.findViewById(R.id.bt_save_debug_url).performClick();

        assertEquals("http://10.0.2.2:8765/", UrlConfig.getDebugBaseUrl());
        assertEquals("http://10.0.2.2:8765/h5/", UrlConfig.getH5DebugBaseUrl());
        assertEquals("http://10.0.2.2:8765/transfer/", UrlConfig.getTransferH5DebugBaseUrl());
        assertEquals("http://10.0.2.2:8765/", text(engineer(), R.id.et_debug_base_url));
    }

    @Test
    public void theCacheListOpensTheFileText() throws Exception {
        // the web-cache config as the server gives it, and one cached page on external storage
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        CacheDataResp config = RetrofitManager.builder().getCacheConfig().toBlocking().first().getData();
        CacheUtils.setWebCaheConfig(JSON.toJSONString(config));
        CacheDataResp.CacheBean coupon = config.getList().get(1);
        File dir = new File(Environment.getExternalStorageDirectory(), "hzc");
        dir.mkdirs();
        Files.write(new File(dir, MD5Encoder.encode(coupon.getUrl() + coupon.getVersion())).toPath(),
                "<html>\n优惠券\n</html>".getBytes(StandardCharsets.UTF_8));

        EngineerActivity engineer = engineer();
        RecyclerView list = engineer.findViewById(R.id.rv_cache_file);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(1, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.ll_gounp).performClick();

        WebCacheFileDetailActivity detail = start(nextStarted(engineer), WebCacheFileDetailActivity.class);
        assertEquals("coupon", text(detail, R.id.tv_title));
        assertEquals("<html>\n优惠券\n</html>\n", text(detail, R.id.tv_content));
    }
}
