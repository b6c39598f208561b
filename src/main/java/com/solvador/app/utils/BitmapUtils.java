/*
 * Transforms Android bitmaps: rotation about the center, scaling to a size or to a width, joining
 * two images side by side or stacked, and JPEG re-compression toward about 32 KB. The vertical
 * join uses the width-only zoomImage to match widths before drawing. Only rotate recycles its
 * input; the other methods leave their arguments alone.
 */
package com.solvador.app.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {

	public static Bitmap rotate(Bitmap b, int degrees) {
		if (degrees != 0 && b != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees, (float) b.getWidth() / 2,
					(float) b.getHeight() / 2);
			try {
				Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(),
						b.getHeight(), m, true);
				// createBitmap can hand back the same object. The input is recycled only when a
				// new bitmap came back, so callers must keep the returned bitmap and drop the one
				// they passed in.
				if (b != b2) {
					b.recycle();
					b = b2;
				}
			} catch (OutOfMemoryError ex) {
				// 出现内存不足异常时，返回原始的bitmap对象
			}
		}
		return b;
	}

	public static Bitmap zoomImage(Bitmap bgimage, double newWidth,
								   double newHeight) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		// 缩放图片动作
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}
	/**
	 * One scale factor for both axes keeps the aspect ratio. A 200x100 image with newWidth 50 gets
	 * a scale of 0.25 and becomes 50x25.
	 */
	public static Bitmap zoomImage(Bitmap bgimage, double newWidth) {
		// 获取这个图片的宽和高
		float width = bgimage.getWidth();
		float height = bgimage.getHeight();
		// 创建操作图片用的matrix对象
		Matrix matrix = new Matrix();
		// 计算宽高缩放率
		float scale = ((float) newWidth) / width;

		// 缩放图片动作
		matrix.postScale(scale, scale);
		Bitmap bitmap = Bitmap.createBitmap(bgimage, 0, 0, (int) width,
				(int) height, matrix, true);
		return bitmap;
	}

	/**
	 * 把两个位图合并成一个，连在一起 水平方向
	 * 
	 * @return Bitmap
	 */
	public static Bitmap add2Bitmap(Bitmap first, Bitmap second) {
		int width = first.getWidth() + second.getWidth();
		int height = Math.max(first.getHeight(), second.getHeight());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, first.getWidth(), 0, null);
		return result;
	}

	/**
	 * 把两个位图合并成一个，连在一起 垂直方向
	 */
	public static Bitmap add2Bitmapv(Bitmap first, Bitmap second) {
		int width = second.getWidth();
		// first is rescaled to second's width, so the result is second's width wide, with first on
		// top at its scaled height.
		first = zoomImage(first,second.getWidth());
		int height = second.getHeight() + first.getHeight();
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0, 0, null);
		canvas.drawBitmap(second, 0, first.getHeight(), null);
		return result;
	}

	/**
	 * 通过压缩来对图片进行处理
	 */
	public static Bitmap compressImage(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  //质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;

		// length/1024 is whole KB, so the loop runs while the JPEG is at least 33 KB. Quality
		// steps through 100, 90 and on down to 0, and the first pass repeats quality 100. After
		// the pass at 0, options becomes -10 and the loop ends even if the size is still over the
		// limit.
		while (baos.toByteArray().length / 1024 > 32 && options >= 0) { //循环判断如果压缩后图片是否大于32kb,大于继续压缩
			baos.reset();//重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;//每次都减少10
		}

		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
		// The 32 KB bound applies to the JPEG bytes; the decoded bitmap keeps the original pixel
		// dimensions.
		Bitmap bmp = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

		return bmp;
	}

}
