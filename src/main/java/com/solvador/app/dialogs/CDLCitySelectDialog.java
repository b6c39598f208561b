/*
 * Two-pane picker: a list of group labels on the left and a grid of the cities in the selected
 * group on the right. The constructor copies each group's getContinent() label into countrys.
 * initView inflates the views and creates both adapters, and initData creates citys, attaches the
 * adapters and fills the grid for group 0, so initView must run first. Tapping a label updates
 * checkedItem and reloads citys through changeCity. Tapping a city passes its name to the listener
 * and dismisses the dialog, and tapping the outer frame only dismisses.
 */
package com.solvador.app.dialogs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.bean.CDLCitySelect;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class CDLCitySelectDialog extends BaseDialog {


    private Context mContext;
    ListView cdl_select_country_list;
    GridView cdl_select_city_list;
    CDLCitySelect cdlCitySelect;
    /**
     * Filled once in the constructor, so later changes to cdlCitySelect do not reach the left
     * list.
     */
    String[] countrys;
    CountryAdapter countryAdapter;
    CityAdapter cityAdapter;
    /**
     * The cities of the selected group. It is created in initData and then cleared and refilled in
     * place by changeCity, and CityAdapter reads it on every call.
     */
    List<String> citys;
    FrameLayout cdl_dialog_city_fl;
    private CDLCitySelectListener cdlCitySelectListener;
    /**
     * Index into getAllCountry() of the selected group. It starts at 0, so the first group's
     * cities show when the dialog opens.
     */
    int checkedItem = 0;

    public CDLCitySelectDialog(Context context, CDLCitySelect cdlCitySelect) {
        super(context);
        this.mContext = context;
        this.cdlCitySelect = cdlCitySelect;
        // The array has one slot per group; for example three groups give three labels, in the
        // same order as getAllCountry().
        countrys = new String[cdlCitySelect.getAllCountry().size()];
        for (int i = 0; i < this.cdlCitySelect.getAllCountry().size(); i++) {
            countrys[i] = this.cdlCitySelect.getAllCountry().get(i).getContinent();
        }
    }

    public void setCdlCitySelectListener(CDLCitySelectListener cdlCitySelectListener) {
        this.cdlCitySelectListener = cdlCitySelectListener;
    }

    public interface CDLCitySelectListener {
        void onClick(String city);
    }


    @Override
    protected void initData() {
        // Must exist before the grid's adapter is attached, because getCount() reads citys.size().
        citys = new ArrayList<>();
        cdl_select_country_list.setAdapter(countryAdapter);
        cdl_select_city_list.setAdapter(cityAdapter);
        // Fills the grid for group 0; with an empty getAllCountry() this throws, because
        // changeCity calls get(checkedItem).
        changeCity();
    }

    /**
     * Copies the selected group's cities into citys one by one, then notifies the grid so it
     * redraws with the new count and names.
     */
    private void changeCity() {

        LogUtils.e(checkedItem + "");
        citys.clear();
        for (int i = 0; i < cdlCitySelect.getAllCountry().get(checkedItem).getCountry().size(); i++) {
            citys.add(cdlCitySelect.getAllCountry().get(checkedItem).getCountry().get(i));
        }
        LogUtils.e("--" + cdlCitySelect.getAllCountry().get(checkedItem).getCountry().size());
        LogUtils.e("--" + citys.size());
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.dialog_cdlcity_select);
        cdl_dialog_city_fl = (FrameLayout) findViewById(R.id.cdl_dialog_city_fl);
        cdl_select_country_list = (ListView) findViewById(R.id.cdl_select_country_list);
        cdl_select_city_list = (GridView) findViewById(R.id.cdl_select_city_list);
        cityAdapter = new CityAdapter();
        countryAdapter = new CountryAdapter();
        cdl_dialog_city_fl.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
            }
        });

        // The country adapter is notified so the old and new rows swap their selected styling, and
        // then the grid is refilled.
        cdl_select_country_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                checkedItem = position;
                countryAdapter.notifyDataSetChanged();
                changeCity();
            }
        });

        cdl_select_city_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // The listener is called without a null check, so setCdlCitySelectListener must be
                // called before a city can be tapped.
                cdlCitySelectListener.onClick(citys.get(position));
                dismiss();
            }
        });

    }

    /**
     * Feeds the left list from countrys; getItem returns the label and getItemId the position.
     */
    class CountryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return countrys.length;
        }

        @Override
        public Object getItem(int position) {
            return countrys[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null){
                convertView = UIUtils.inflate(R.layout.item_cdl_select_country);
            }
            LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.item_cdl_select_country_ll);
            TextView text = (TextView) convertView.findViewById(R.id.item_cdl_select_country_text);
            text.setText(countrys[position]);
            // Both branches set the enabled state, text colour and background, because a recycled
            // row may carry the other style.
            if (position == checkedItem) {
                text.setEnabled(false);
                text.setTextColor(UIUtils.getColor(R.color.text_green_00b07c));
                linearLayout.setBackgroundColor(UIUtils.getColor(R.color.white));
            } else {
                text.setEnabled(true);
                text.setTextColor(UIUtils.getColor(R.color.text_black_4b4b4b));
                linearLayout.setBackgroundColor(UIUtils.getColor(R.color.bg_white_f2f5f8));
            }
            return convertView;
        }
    }

    class CityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return citys.size();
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
            if(convertView == null){
                convertView = UIUtils.inflate(R.layout.item_city_2);
            }
            TextView text = (TextView) convertView.findViewById(R.id.tv_city);
            String city = citys.get(position);
            text.setText(city);
            // The row's tag holds the city name it shows.
            convertView.setTag(city);
            return convertView;
        }
    }
}
