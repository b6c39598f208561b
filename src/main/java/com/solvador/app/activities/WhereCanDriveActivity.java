/*
 * Lists self-drive destinations in two parts: a grid of featured countries placed as a list
 * header, and an expandable list of continents with their countries. initView wires the header and
 * click handlers. initData installs adapters over empty lists and requests data from
 * NetDataManager; the success callback replaces continent, driveCounHosts and driveCounHostsPart,
 * then refreshView makes both adapters redraw from those fields. GridAdapter.getCount,
 * GridAdapter.getView and the grid click handler all read the shared flag isDriveCounShowAll to
 * choose between the collapsed view (eight hosts plus a "more" cell) and the expanded view.
 * Tapping a country in either part opens WebViewActivity with that country's link.
 */
package com.solvador.app.activities;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.managers.NetDataManager;
import com.solvador.app.net.model.bean.Continent;
import com.solvador.app.net.model.bean.Country;
import com.solvador.app.net.model.bean.DriveCounHost;
import com.solvador.app.utils.StringUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.MyGridView;
import com.lidroid.xutils.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 哪儿可自驾
 */
@Deprecated

public class WhereCanDriveActivity extends BaseActivity {

    private ExpandableListView mainlistview;
    private List<Continent> continent;
    //测试数据
    private String[] parents = {"美洲", "欧洲", "大洋洲", "非洲", "亚洲"};
    private String[] child1 = {"美国", "加拿大", "墨西哥", "智利"};
    private MyAdapter myAdapter;

    //驾车国家
    private MyGridView gv_drive_country;

    private GridAdapter gridAdapter;

    /**
     * Full featured-host list; every grid cell that is not a toggle cell indexes into this list by
     * position.
     */
    private List<DriveCounHost> driveCounHosts;
    /**
     * false means the grid is collapsed to eight hosts plus "更多", and true means it shows all
     * hosts plus "收起". It is only used when there are more than eight hosts.
     */
    private Boolean isDriveCounShowAll = false;
    /**
     * Holds the first eight hosts, and is set only when the full list is longer than that;
     * GridAdapter uses only its size.
     */
    private List<DriveCounHost> driveCounHostsPart;
    private View headerView;


    @Override
    protected void init() {
        setContentView(R.layout.activity_where_can_drive);
        ViewUtils.inject(this);
        setTitle("哪里可自驾");
        // The progress dialog stays up until one of the getDriveCtry callbacks hides it.
        showProgressDialog();
    }

    @Override
    protected void initView() {
        mainlistview = (ExpandableListView) findViewById(R.id.elv_where_can_drive);
        headerView = UIUtils.inflate(R.layout.view_drive_header);
        gv_drive_country = (MyGridView) headerView.findViewById(R.id.gv_drive_country);
        // Adding the grid as a header lets it scroll together with the continent list.
        mainlistview.addHeaderView(headerView);

        mainlistview.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @Instrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                VdsAgent.onChildClick(this, parent, v, groupPosition, childPosition, id);
                // Group and child positions index straight into continent and its countries,
                // matching the counts MyAdapter reports.
                Country country = continent.get(groupPosition).getCountries().get(childPosition);
                UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity.class).putExtra("title", "").putExtra("url", country.getLnkurl()));
                VdsAgent.handleClickResult(new Boolean(false));
                // Returns false (not consumed) after launching the page.
                return false;
            }
        });

        gv_drive_country.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // position 8 is the "more" item when collapsed, the last one is "collapse" when expanded
                if (!isDriveCounShowAll && position == 8) {
                    isDriveCounShowAll = true;
                    refreshView();
                } else if (isDriveCounShowAll && position == driveCounHosts.size()) {
                    isDriveCounShowAll = false;
                    refreshView();
                } else {
                    DriveCounHost driveCounHost = driveCounHosts.get(position);
                    UIUtils.startActivity(new Intent(UIUtils.getContext(), WebViewActivity.class).putExtra("title", "").putExtra("url", driveCounHost.getLnkurl()));
                }

            }
        });
    }

    @Override
    protected void initData() {

        // Empty lists are installed before the request so both adapters report zero items instead
        // of dereferencing null while the data loads.
        driveCounHosts = new ArrayList<>();
        driveCounHostsPart = new ArrayList<>();

        gridAdapter = new GridAdapter();
        gv_drive_country.setAdapter(gridAdapter);

        continent = new ArrayList<>();

        myAdapter = new MyAdapter();
        mainlistview.setAdapter(myAdapter);

        NetDataManager.getInstance().getDriveCtry(new NetDataManager.OnDriveCtryListener() {
            @Override
            public void onSuccess(ArrayList<Continent> continents, List<DriveCounHost> driveCounHostsList) {
                hideProgressDialog();
                continent = continents;
                driveCounHosts = driveCounHostsList;
                // driveCounHostsPart is filled only when there are more than 8 hosts. With 8 or
                // fewer it stays empty and the grid shows every host, with no toggle cell.
                if (driveCounHosts.size() > 8) {
                    // subList returns a view of the first eight entries, not a separate list.
                    driveCounHostsPart = driveCounHosts.subList(0, 8);
                }
                refreshView();
            }

            @Override
            public void onfailure(String error, String msg) {
                UIUtils.showShortToastSafe(msg);
                hideProgressDialog();
            }
        });

    }

    private void refreshView() {
        // Both adapters read the activity fields directly, so this must run after any change to
        // those fields or to the toggle flag.
        myAdapter.notifyDataSetChanged();
        gridAdapter.notifyDataSetChanged();
    }

    class MyAdapter extends BaseExpandableListAdapter {

        @Override
        public int getGroupCount() {
            return continent.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // getCountries() must be non-null for every continent, because both the count and the
            // child views dereference it.
            ArrayList<Country> countries = continent.get(groupPosition).getCountries();
            return countries.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            String continentName = continent.get(groupPosition).getContinentName();
            return continentName;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            Country country = continent.get(groupPosition).getCountries().get(childPosition);
            return country.getCountryName() + "\n" + country.getCountryEName();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }


        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.layout_parent);
            }
            TextView tv_parent = (TextView) convertView.findViewById(R.id.parent_textview);
           ImageView arrowView = (ImageView) convertView.findViewById(R.id.iv_arrow_drive);
            // The arrow's enabled state tracks the group state: enabled while collapsed and
            // disabled while expanded.
            arrowView.setEnabled(!isExpanded);
            tv_parent.setText(continent.get(groupPosition).getContinentName());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Country country = continent.get(groupPosition).getCountries().get(childPosition);
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.layout_children);
            }
            TextView tv_second = (TextView) convertView.findViewById(R.id.second_textview);
            // The English name is optional, and without it the child shows only the Chinese name
            // on a single line.
            if (StringUtils.isEmpty(country.getCountryEName())) {
                tv_second.setText(country.getCountryName());
            } else {
                tv_second.setText(country.getCountryName() + "\n" + country.getCountryEName());
            }
            return tv_second;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // With eight or fewer hosts, every host is shown and no toggle cell is added. With
            // more, e.g. 12, the count is 9 when collapsed (8 hosts plus "更多") and 13 when
            // expanded (12 hosts plus "收起").
            if (driveCounHosts.size() <= 8) {
                return driveCounHosts.size();
            }
            if (driveCounHosts.size() == 0) {
                return 0;
            }
            return isDriveCounShowAll ? driveCounHosts.size() + 1 : driveCounHostsPart.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = UIUtils.inflate(R.layout.item_drive_country);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.tv_drive_country);
            ImageView iv_drive_arrow = (ImageView) convertView.findViewById(R.id.iv_drive_arrow);
            // These position tests mirror the grid click handler and must stay in sync with it,
            // otherwise a tap would open a host instead of toggling.
            if (!isDriveCounShowAll && position == 8) {
                iv_drive_arrow.setVisibility(View.VISIBLE);
                iv_drive_arrow.setEnabled(true);
                textView.setText("更多");
            } else if (isDriveCounShowAll && position == driveCounHosts.size()) {
                iv_drive_arrow.setVisibility(View.VISIBLE);
                iv_drive_arrow.setEnabled(false);
                textView.setText("收起");
            } else {
                iv_drive_arrow.setVisibility(View.GONE);
                DriveCounHost driveCounHost = driveCounHosts.get(position);
                String countryName = driveCounHost.getCountryName();
                String countryEName = driveCounHost.getCountryEName();
                String total = countryName + "\n" + countryEName;
                // The larger size and gray color apply only to the English part after the newline;
                // for "美国\nUSA" the total length is 6 and the English name length is 3, so the
                // span covers indexes 3 to 6.
                textView.setText(StringUtils.getHighLightSizeText(total, UIUtils.sp2px(13f), UIUtils.getColor(R.color.text_gray_7d8c97), total.length() - countryEName.length(), total.length()));
            }
            return convertView;
        }

    }
}
