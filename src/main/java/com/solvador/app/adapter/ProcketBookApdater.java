/*
 * Renders each ProcketBook as one image loaded from its small picture URL with Universal Image
 * Loader, reusing rows through a Holder in the view tag.
 */
package com.solvador.app.adapter;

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
		// After the holder is resolved, every call starts an image load. pocketbookbg is shown
		// while loading, for an empty URL and on failure. resetViewBeforeLoading clears a recycled
		// row's old image first. Images are cached in memory and on disk, and RGB_565 uses 2 bytes
		// per pixel instead of 4.
		ProcketBook procketBook = getItem(position);
		Holder holder;
		// New rows inflate and look up the ImageView once; recycled rows take the Holder from
		// their tag.
		if(convertView == null){
			convertView  = inflater.inflate(R.layout.item_procket_book, parent, false);
			holder = new Holder();
			holder.item_procket_book_img = (ImageView) convertView.findViewById(R.id.item_procket_book_img);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// 加载图片
		ImageLoader.getInstance().displayImage(procketBook.getSmPicURL(), holder.item_procket_book_img,
				// 图片加载配置信息
				new DisplayImageOptions.Builder()
						   .showStubImage(R.drawable.pocketbookbg)			//正在加载时显示
						   .showImageForEmptyUri(R.drawable.pocketbookbg)		//空图片时显示
						   .showImageOnFail(R.drawable.pocketbookbg)		//加载失败时显示
						   .cacheInMemory(true) 							//设置下载到内存开启
						   .cacheOnDisk(true)  								// 设置下载到外存开启
				   		   .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置图片缩到适合显示的最大长度和宽度
						   .bitmapConfig(Bitmap.Config.RGB_565) 			// 内存优化
						   .resetViewBeforeLoading(true) 					// 设置在加载之前重置ImageView
						   .build());
		return convertView;
	}

	class Holder{
		ImageView item_procket_book_img;
	}
}
