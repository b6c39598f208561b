package com.solvador.app.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * The shared loading dialog, and image loading into views through Universal Image Loader (which
 * BaseApplication initialises).
 */
public class DisplayUtils {

    /**
     * fillet: round all four corners.
     */
    public static final int ALL = 347120;
    /**
     * fillet: round the two top corners only.
     */
    public static final int TOP = 547120;

    /**
     * Corner radius in dp of displayRoundRectImage when none is given.
     */
    private static final int DEFAULT_RADIUS_DP = 4;

    /**
     * A spinner on a transparent window; Back closes it, a touch outside does not.
     */
    public static Dialog createLoadingDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    private static DisplayImageOptions.Builder cachedOptions() {
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565);
    }

    private static DisplayImageOptions.Builder cachedOptions(int defaultResId) {
        return cachedOptions()
                .showImageOnLoading(defaultResId)
                .showImageForEmptyUri(defaultResId)
                .showImageOnFail(defaultResId);
    }

    public static void displayImage(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView, cachedOptions().build());
    }

    /**
     * defaultResId is shown while loading and when the url is empty or fails.
     */
    public static void displayImage(String url, ImageView imageView, int defaultResId) {
        ImageLoader.getInstance().displayImage(url, imageView, cachedOptions(defaultResId).build());
    }

    /**
     * The splash advertisement, faded in once loaded.
     */
    public static void displaySpalshImage(String url, ImageView imageView) {
        DisplayImageOptions options = cachedOptions()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new FadeInBitmapDisplayer(500))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * Shown as a circle (head portraits). Also takes UIL's "drawable://id" form.
     */
    public static void displayRoundImage(String url, ImageView imageView) {
        DisplayImageOptions options = cachedOptions()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new CircleBitmapDisplayer())
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    public static void displayRoundRectImage(String url, ImageView imageView) {
        displayRoundRectImage(url, imageView, DEFAULT_RADIUS_DP);
    }

    /**
     * @param radius corner radius in dp
     */
    public static void displayRoundRectImage(String url, ImageView imageView, int radius) {
        DisplayImageOptions options = cachedOptions()
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(UIUtils.dip2px(radius)))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * @param radius       corner radius in dp
     * @param defaultResId shown while loading and when the url is empty or fails
     */
    public static void displayRoundRectImage(String url, ImageView imageView, int radius, int defaultResId) {
        DisplayImageOptions options = cachedOptions(defaultResId)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new RoundedBitmapDisplayer(UIUtils.dip2px(radius)))
                .build();
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * A copy of bitmap with rounded corners.
     *
     * @param type    ALL for every corner, TOP for the two top corners
     * @param roundPx corner radius in pixels
     */
    public static Bitmap fillet(int type, Bitmap bitmap, int roundPx) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(0, 0, width, height), roundPx, roundPx, paint);
        if (type == TOP) {
            // Squares the bottom corners again.
            canvas.drawRect(0, roundPx, width, height, paint);
        }
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, 0, 0, paint);
        return output;
    }
}
