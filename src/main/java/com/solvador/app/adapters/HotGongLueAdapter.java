/*
 * Shows a list of books in a RecyclerView, each row with a cover image, a title and a reader
 * count, taken from the list passed to setData. onCreateViewHolder inflates item_hotgonglue into a
 * MyHolder, and onBindViewHolder fills the row and sets a click handler on the cover. A click is
 * reported to the analytics agents, records a position event for the first three rows, and opens a
 * book detail page built from that row's ID.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.response.FirstPage1Resp;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.List;

public class HotGongLueAdapter extends RecyclerView.Adapter{
    /**
     * Starts empty, so getItemCount returns 0 until setData is called.
     */
    List<FirstPage1Resp.Book> datas=new ArrayList<>();
    private LayoutInflater inflater;
    private Context context;
    public HotGongLueAdapter(Context context){
        this.context=context;
        inflater= LayoutInflater.from(context);

    }

    /**
     * Swaps in the caller's list by reference; nothing here notifies the RecyclerView, so the rows
     * redraw only when the caller triggers a refresh.
     */
    public void setData(List<FirstPage1Resp.Book> gonglueBooks) {
        LogUtils.e("gonglueBooks----",gonglueBooks.toString());
        this.datas=gonglueBooks;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_hotgonglue, parent, false);
        return new MyHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder= (MyHolder) holder;
        final FirstPage1Resp.Book b = datas.get(position);
        myHolder.tv_gonglue_title.setText(b.getTitle());
        myHolder.tv_readercount.setText(b.getTotalRead()+"人正在阅读");
        DisplayUtils.displayImage(b.getHeadImageUrl(), myHolder.img_gonglue);
        // The bound position is stored on the image so the click handler below can find which row
        // was tapped.
        myHolder.img_gonglue.setTag(position);
        myHolder.img_gonglue.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                //位置统计
                int  tag= (int) v.getTag();
                String b[]=new String[]{"sy_rmgl1","sy_rmgl2","sy_rmgl3"};
                // Only rows 0 to 2 have an event name; for example a tap on row 1 sends the second
                // name, while row 5 sends no event but still opens the page.
                if(tag<=2)
                {
                    TCAgent.onEvent(context, b[tag]);
                }
                // The URL is the book_detail H5 address plus bookId from the tapped row and
                // equipNo from a cached string that defaults to empty.
                UIUtils.change2Page(UIUtils.getH5Url(R.string.book_detail) + "?bookId="+datas.get(tag).getID()+"&equipNo="+ CacheUtils.getString("umeng_device",""));
            }

        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder{
        ImageView img_gonglue;
        TextView tv_gonglue_title;
        TextView tv_readercount;

        public MyHolder(View view) {
            super(view);
            img_gonglue = (ImageView) view.findViewById(R.id.img_gonglue);
            tv_gonglue_title = (TextView) view.findViewById(R.id.tv_gonglue_title);
            tv_readercount = (TextView) view.findViewById(R.id.tv_readercount);
        }
    }
}
