/*
 * Shows a list of ProcketBook cover images, loading each row's small picture URL with Universal
 * Image Loader into an ImageView held in a reused Holder.
 */
package com.solvador.app.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvador.app.R;
import com.solvador.app.net.model.bean.ProcketBook;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ProcketBookApdater extends AFBaseAdapter<ProcketBook> {

    public ProcketBookApdater(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProcketBook book=getItem(position);
        Holder holder=null;
        if(convertView==null){
            convertView=inflater.inflate(R.layout.item_procket_book,parent,false);
            holder=new Holder();
            holder.item_procket_book_img= (ImageView) convertView.findViewById(R.id.item_procket_book_img);
            convertView.setTag(holder);

        }else{
            holder= (Holder) convertView.getTag();
        }


        // Options are built on every getView call: the pocketbookbg drawable is shown while
        // loading, for an empty URI and on failure; images are cached in memory and on disk,
        // stretched to the view and decoded as RGB_565 at two bytes per pixel; and the view is
        // reset first so a recycled row does not show the previous book's cover while loading.
        ImageLoader.getInstance().displayImage(book.getSmPicURL(),
                holder.item_procket_book_img,
                new DisplayImageOptions.Builder()
                        .showStubImage(R.drawable.pocketbookbg)
                        .showImageForEmptyUri(R.drawable.pocketbookbg)
                        .showImageOnFail(R.drawable.pocketbookbg)
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .resetViewBeforeLoading(true)
                        .build());

        return convertView;
    }

    /* ViewHolder*/
    class Holder{
        ImageView item_procket_book_img;
    }
}
