/*
 * Lists vendors in an alphabetical ListView with a SideBar letter index. Above the list, a
 * GridView shows hot brands passed in through the HOT_VENDOR_LIST intent extra. initView builds
 * both adapters and their click handlers. initData posts to the vendor endpoint and, on success,
 * parses a VendorResp and hands its vendors to VendorAdapter. Tapping a brand or a vendor opens
 * WebViewActivity with that entry's link under the "url" extra.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.adapters.MyAdapter;
import com.solvador.app.adapters.VendorAdapter;
import com.solvador.app.net.HttpUtil;
import com.solvador.app.net.RequestCallBackImpl;
import com.solvador.app.net.UrlConfig;
import com.solvador.app.net.model.base.RequestBase;
import com.solvador.app.net.model.bean.VendorBean;
import com.solvador.app.net.model.response.HomeResp;
import com.solvador.app.net.model.response.VendorResp;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.sortlistview.SideBar;

import java.util.List;

/**
 *@Note 供应商列表 废弃
 */
@Deprecated
public class VendorActivity extends BaseActivity {
    /**
     * Intent extra key for a parcelable list of HomeResp.OperatorEntity; init reads it into
     * brands.
     */
    public static final String HOT_VENDOR_LIST="hot_vendor_list";
    private ListView sortListView;
    private SideBar sideBar;
    private TextView dialog;
    private VendorAdapter adapter;
    /**
     * Assigned only when the vendor request succeeds. List clicks index into it by position, so it
     * has to stay the same list the adapter was given.
     */
    private List<VendorBean> vendorBeanList;
    private MyAdapter vendor_hot_adapter;
    private GridView vendor_hot_gv;
    /**
     * Hot brands from the intent; the grid's item count and each cell's image and link come from
     * this list.
     */
    private List<HomeResp.OperatorEntity> brands;

    @Override
    protected void init() {
        setContentView(R.layout.activity_vendor_list);
        setTitle("全部品牌");
        brands = getIntent().getParcelableArrayListExtra(HOT_VENDOR_LIST);
    }

    @Override
    protected void initView(){
        vendor_hot_gv = (GridView) findViewById(R.id.vendor_hot_gv);
        // This anonymous adapter reads brands directly. A row layout is inflated only when there
        // is no convertView to reuse, and the image is set again on every call, so a recycled cell
        // always shows the brand for its current position.
        vendor_hot_adapter = new MyAdapter() {
            @Override
            public int getCount() {
                return brands.size();
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.item_brand, null);
                }
                ImageView imageview = (ImageView) convertView.findViewById(R.id.iv_brand);
                DisplayUtils.displayRoundRectImage(brands.get(position).getImgurl(),imageview,2);
                return convertView;
            }
        };

        vendor_hot_gv.setAdapter(vendor_hot_adapter);
        vendor_hot_adapter.notifyDataSetChanged();
        sideBar = (SideBar)findViewById(R.id.sidebar);
        dialog = (TextView)findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched section string is looked up. A result of
                // -1 means no vendor starts with that letter, and the list is then left where it
                // is. This callback reads adapter and sortListView, which are assigned further
                // down in this method. That works because the callback only fires on a touch,
                // after initView has finished.
                int position = adapter.getPositionForSection(s.charAt(0));
                if(position != -1){
                    sortListView.setSelection(position);
                }
            }
        });
        vendor_hot_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reports the click to the GrowingIO SDK before the app's own handling runs.
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent = new Intent(VendorActivity.this, WebViewActivity.class);
                // The grid position indexes straight into brands, which is the same list getCount
                // and getView use, so cell and link always match.
                intent.putExtra("url", brands.get(position).getLnkurl());
                UIUtils.startActivity(intent);
            }
        });
        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        adapter = new VendorAdapter(mContext);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                Intent intent  = new Intent(VendorActivity.this, WebViewActivity.class);
                // The row position indexes into vendorBeanList, the same list passed to
                // adapter.refreshItems in initData.
                intent.putExtra("url",vendorBeanList.get(position).getVendorUrl());
                UIUtils.startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        RequestBase requestBase = new RequestBase();
        // Posts an empty RequestBase to the vendor path under UrlConfig.URL. The second argument
        // is passed through to HttpUtil unchanged.
        HttpUtil.postJson(UrlConfig.URL + "v3/homes/vendor", "20027001", requestBase, new RequestCallBackImpl() {
           @Override
           public void success(String msg) {
               // The parsed list is stored before the adapter is refreshed with it, so the row
               // click handler and the visible rows use one list.
               vendorBeanList = JSON.parseObject(msg,VendorResp.class).getVendors();
               adapter.refreshItems(vendorBeanList);
           }

           @Override
           public void failure(String resultcode, String msg) {

           }
       });
    }
}
