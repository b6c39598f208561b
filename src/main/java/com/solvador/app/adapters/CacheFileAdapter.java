/*
 * Lists cached files in a RecyclerView, one row per list element, where each element is a map from
 * a cache bean to its file. A row shows the bean's name, the file's name and the file's
 * last-modified time. Tapping a row opens WebCacheFileDetailActivity with the bean passed as the
 * "bean" extra. The list is held by reference and setFiles does not notify, so callers trigger a
 * refresh themselves.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.activities.WebCacheFileDetailActivity;
import com.solvador.app.retrofit.response.CacheDataResp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class CacheFileAdapter extends RecyclerView.Adapter {
    private List<Map<CacheDataResp.CacheBean, File>> files = new ArrayList<>();
    Context context;

    public CacheFileAdapter(Context context, List<Map<CacheDataResp.CacheBean, File>> files) {
        this.context = context;
        this.files = files;
    }

    public void setFiles(List<Map<CacheDataResp.CacheBean, File>> files) {
        this.files = files;
    }

    public List<Map<CacheDataResp.CacheBean, File>> getFiles() {
        return files;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_webcachefile, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // Every entry of the map writes to the same views and replaces the click listener. With
        // several entries, the row shows the one the iteration visits last.
        for (Map.Entry<CacheDataResp.CacheBean, File> entry : files.get(position).entrySet()) {

            myHolder.tv_title.setText(entry.getKey().getName());

            myHolder.tv_address.setText(entry.getValue().getName());
            // File.lastModified returns 0 when the file is missing or unreadable, which formats as
            // the epoch start in the device's time zone.
            Date date = new Date(entry.getValue().lastModified());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String showTime = sdf.format(date);
            myHolder.tv_time.setText(showTime);
            // The bean rides on the view's tag, so the click handler reads the bean bound most
            // recently, even after the holder is recycled for another position.
            myHolder.ll_gounp.setTag(entry.getKey());
            myHolder.ll_gounp.setOnClickListener(new View.OnClickListener() {
                @Override
                @Instrumented
                public void onClick(View view) {
                    // Reports the click to the GrowingIO SDK before handling it.
                    VdsAgent.onClick(this, view);
                    CacheDataResp.CacheBean cacheBean = (CacheDataResp.CacheBean) view.getTag();
                    Intent intent = new Intent(context, WebCacheFileDetailActivity.class);
                    intent.putExtra("bean", cacheBean);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class MyHolder extends RecyclerView.ViewHolder {
        TextView tv_title;
        TextView tv_address;
        TextView tv_time;
        LinearLayout ll_gounp;

        public MyHolder(View itemView) {
            super(itemView);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_address = (TextView) itemView.findViewById(R.id.tv_address);
            ll_gounp = (LinearLayout) itemView.findViewById(R.id.ll_gounp);
        }
    }
}
