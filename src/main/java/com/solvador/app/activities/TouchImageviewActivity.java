/*
 * Shows one image in a zoomable TouchImageView and lets the user save it with a long press. The
 * image address comes in as an intent extra under IMGURL. init stores that address in imgUrl, and
 * initView later reads it to start the Universal Image Loader request, so init's read has to
 * happen first. A long press opens a SavePicDialog. Its callback copies the bitmap the view is
 * showing to storage through FileUtils and then confirms with a toast.
 */
package com.solvador.app.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Toast;

import com.growingio.android.sdk.autoburry.VdsAgent;
import com.solvador.app.R;
import com.solvador.app.dialogs.SavePicDialog;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.views.touchview.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class TouchImageviewActivity extends BaseActivity{
    /**
     * Intent extra key under which callers pass the image address; init reads it into imgUrl.
     */
    public static final String IMGURL = "touchimg_url";
    private String imgUrl = "";
    @Override
    protected void init() {
        setContentView(R.layout.activity_touchimageview);
        imgUrl = getIntent().getStringExtra(IMGURL);
    }

    @Override
    protected void initData() {

    }
    TouchImageView touchImageView;
    @Override
    protected void initView() {
        touchImageView = (TouchImageView) findViewById(R.id.id_text);
        // Results are cached in memory and on disk. bg_default stands in for an empty address,
        // during loading and on failure. IN_SAMPLE_INT lets the loader downsample large images by
        // an integer factor, and resetViewBeforeLoading clears the view before the new image
        // arrives.
        ImageLoader.getInstance().displayImage(imgUrl,touchImageView,
                new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .cacheOnDisk(true)
                        .showImageForEmptyUri(R.drawable.bg_default)
                        .showImageOnLoading(R.drawable.bg_default)
                        .showImageOnFail(R.drawable.bg_default)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .bitmapConfig(Bitmap.Config.ARGB_8888)
                        .resetViewBeforeLoading(true)
                        .build());
        touchImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                final SavePicDialog savePicDialog = new SavePicDialog(mContext);
                savePicDialog.show();
                savePicDialog.setSBmap(new SavePicDialog.SaveBitmapInterface() {
                    @Override
                    public void save(View v) {
                        switch (v.getId()){
                            case R.id.tv_save_local:
                                // The bitmap comes from the view's current drawable, so what gets
                                // saved is whatever the view shows at the moment of the tap.
                                Bitmap bitmap = ((BitmapDrawable) touchImageView.getDrawable()).getBitmap();
                                FileUtils.saveBitmap(mContext,bitmap);
                                Toast toast = Toast.makeText(TouchImageviewActivity.this, "图片已存入" + FileUtils.getDownloadDir(),Toast.LENGTH_SHORT);
                                toast.show();
                                VdsAgent.showToast(toast);
                                break;
                        }
                       // The dismiss sits after the switch, so the dialog closes for any view id
                       // the dialog reports, not only the save action.
                       savePicDialog.dismiss();
                    }
                });
                // Returning false leaves the long press unconsumed, so the view's other long-click
                // handling still runs.
                return false;
            }
        });

    }
}
