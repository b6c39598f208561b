/*
 * Runs a full-screen camera screen that captures a photo, crops it to an on-screen license frame,
 * shows it for confirmation and uploads it. Tapping the shutter asks the CameraPreview for a
 * picture, and the captured bytes come back through onCameraStatusListener. That listener decodes,
 * scales, rotates and crops the image into the shared bitmap field and shows the confirm overlay.
 * Confirm saves that bitmap to a file and POSTs it; a successful reply returns the image URL to
 * the caller with RESULT_OK. While the activity is resumed, accelerometer readings ask the preview
 * to refocus whenever the phone moves noticeably.
 */
package com.solvador.app.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.solvador.app.R;
import com.solvador.app.net.model.response.CdlUploadResp;
import com.solvador.app.utils.BitmapUtils;
import com.solvador.app.utils.CameraUtils;
import com.solvador.app.utils.DisplayUtils;
import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.views.camera.CameraPreview;
import com.solvador.app.views.camera.FocusView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;

public class TakePhoteActivity extends Activity implements SensorEventListener {
    public static final Uri IMAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final String TAG = "TakePhoteActivity";
    private CameraPreview mCameraPreview;
    private Sensor mAccel;
    private SensorManager mSensorManager;
    private RelativeLayout mTakePhotoLayout;
    private Dialog progressDialog;
    /**
     * Holds the latest cropped photo; each capture replaces it, the confirm button reads it, and
     * onDestroy recycles it.
     */
    private Bitmap bitmap;
    private ImageView iv_driver_license;
    private RelativeLayout rl_driver_license_confirm;
    /**
     * Handles all four buttons, dispatching on the clicked view's id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        @Instrumented
        public void onClick(View v) {
            VdsAgent.onClick(this, v);
            int id = v.getId();
            if (id == R.id.tv_license_confirm) {
                if (bitmap != null) {
                    // Nothing happens if no photo has been captured yet; the upload starts only
                    // when saving yields a non-null Uri, whose file path is sent.
                    Uri path = FileUtils.saveBitmap(TakePhoteActivity.this, bitmap);
                    if (path != null) {
                        uploadPhoto(path.getPath());
                    }
                }
            } else if (id == R.id.tv_license_cancel) {
                // Hides the confirm overlay and restarts the preview so the user can retake; the
                // old bitmap stays until the next capture replaces it.
                rl_driver_license_confirm.setVisibility(View.GONE);
                mCameraPreview.start();
            } else if (id == R.id.tv_camera_cancel) {
                finish();
            } else if (id == R.id.iv_take_photo) {
                if (mCameraPreview != null) {
                    mCameraPreview.takePicture();
                }
            }
        }
    };
    /**
     * Receives the captured image bytes from the preview and turns them into the cropped license
     * image shown for confirmation.
     */
    CameraPreview.OnCameraStatusListener onCameraStatusListener = new CameraPreview.OnCameraStatusListener() {

        @Override
        public void onCameraStopped(byte[] bytes) {
            LogUtils.i("TAG", "==onCameraStopped==");
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inTempStorage = new byte[102400];
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inPurgeable = true;
            // A sample size of 4 decodes at a quarter of the width and height (one sixteenth of
            // the pixels), and RGB_565 uses 2 bytes per pixel, keeping the full camera image small
            // in memory.
            options.inSampleSize = 4;
            options.inInputShareable = true;
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);

            double newWidth = 2048;
            double newHight = 1536;
            LogUtils.i("newWidth." + "newHight-->", newWidth + "..." + newHight);
            // The image is scaled with the fixed 2048 by 1536 targets and then rotated 90 degrees,
            // which swaps width and height so realWidth is the rotated image's width.
            bitmap = BitmapUtils.zoomImage(bitmap, newWidth, newHight);
            LogUtils.i("rotateBefore-->", bitmap.getWidth() + "..." + bitmap.getHeight());
            bitmap = BitmapUtils.rotate(bitmap, 90);
            int realWidth = bitmap.getWidth();
            LogUtils.i("rotateAfter-->", realWidth + "..." + bitmap.getHeight());
            int screenWidth = CameraUtils.getScreenWH(TakePhoteActivity.this).widthPixels;
            int screenHight = CameraUtils.getScreenWH(TakePhoteActivity.this).heightPixels;
            // Ratio from screen pixels to image pixels, used to map the on-screen license frame
            // into the image, e.g. a 1536-wide image on a 1080-px screen gives o ≈ 1.422.
            double o = (double) realWidth / (double) screenWidth;
            LogUtils.i("screen-->", screenWidth + "..." + screenHight + "..." + o);
            int licenseWidth = UIUtils.getDimens(R.dimen.dimen_driver_license_width);
            int licenseHeigh = UIUtils.getDimens(R.dimen.dimen_driver_license_height);
            LogUtils.i("license-->", licenseWidth + "..." + licenseHeigh);
            int driver_license_marginTop = UIUtils.getDimens(R.dimen.dimen_driver_license_marginTop);
            // Left margin that centers the frame horizontally; with a 1080-px screen and a 900-px
            // frame, x = 90, which maps to image x = 127 and a crop width of 1280 at o ≈ 1.422.
            int x = (screenWidth - licenseWidth) / 2;
            // Bitmap.createBitmap throws IllegalArgumentException if the scaled rectangle runs
            // past the image's bounds, so the crop depends on the screen ratio matching the
            // image's aspect.
            bitmap = Bitmap.createBitmap(bitmap, (int) (x * o), (int) (driver_license_marginTop * o),
                    (int) (licenseWidth * o), (int) (licenseHeigh * o));
            LogUtils.i("licenseReal-->", bitmap.getWidth() + "..." + bitmap.getHeight());

            showPhotoConfirm(bitmap);


        }
    };
    /**
     * The previous accelerometer reading on each axis, compared against the next event to detect
     * movement.
     */
    private float mLastX = 0f;
    private float mLastY = 0f;
    private float mLastZ = 0f;
    /**
     * False until the first sensor event, which only sets the baseline so it can never trigger a
     * refocus.
     */
    private boolean mInitialized = false;

    /**
     * Required by SensorEventListener; accuracy changes are ignored.
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Set up tasks to do on launch.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Hide title bar and make full-screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title-bar request and fullscreen flag come before setContentView, because window
        // features must be requested before content is added.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_take_phote);

        mCameraPreview = (CameraPreview) this.findViewById(R.id.cameraPreview);
        FocusView mFocusView = (FocusView) this.findViewById(R.id.view_focus);
        mTakePhotoLayout = (RelativeLayout) this.findViewById(R.id.take_photo_layout);
        rl_driver_license_confirm = (RelativeLayout) this.findViewById(R.id.rl_driver_license_confirm);
        iv_driver_license = (ImageView) this.findViewById(R.id.iv_driver_license);

        findViewById(R.id.tv_license_confirm).setOnClickListener(onClickListener);
        findViewById(R.id.tv_license_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.tv_camera_cancel).setOnClickListener(onClickListener);
        findViewById(R.id.iv_take_photo).setOnClickListener(onClickListener);
        // The focus view and status listener must be attached before the shutter is used, since
        // the listener is what receives the captured photo.
        mCameraPreview.setFocusView(mFocusView);
        mCameraPreview.setOnCameraStatusListener(onCameraStatusListener);
        // init the accelerometer

        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // Only looked up here; listening starts in onResume and stops in onPause.
        mAccel = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

    }

    @Override
    protected void onDestroy() {
        // Frees the pixel memory of the last captured photo; the bitmap must not be drawn after
        // this.
        if (bitmap != null) {
            bitmap.recycle();
        }
        super.onDestroy();
    }

    /**
     * Sends the saved file as body parameter "file" with the app's web User-Agent header, POSTed
     * to the photo-upload H5 URL.
     */
    private void uploadPhoto(String path) {
        LogUtils.i("确定了-->" + path);
        RequestParams params = new RequestParams();
        params.addBodyParameter("file", new File(path));
        params.addHeader("User-Agent", UIUtils.getString(R.string.webview_agent));
        LogUtils.i("图片上传地址==>" + UIUtils.getH5Url(R.string.url_cdl_photo_update));
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, UIUtils.getH5Url(R.string.url_cdl_photo_update), params, new RequestCallBack<String>() {

            @Override
            public void onStart() {
                // The dialog lives in a field so onSuccess and onFailure can dismiss it.
                progressDialog = DisplayUtils.createLoadingDialog(TakePhoteActivity.this);
                progressDialog.show();
                VdsAgent.showDialog(progressDialog);
            }

            @Override
            public void onLoading(long total, long current, boolean isUploading) {
                if (isUploading) {
                    LogUtils.i("upload: " + current + "/" + total);
                } else {
                    LogUtils.i("reply: " + current + "/" + total);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                progressDialog.dismiss();
                LogUtils.i("上传result-->" + responseInfo.result);
                // The JSON reply is mapped to CdlUploadResp, whose URL is handed back to the
                // caller as the "cdlImgUrl" extra before finishing.
                CdlUploadResp cdlUploadResp = JSON.parseObject(responseInfo.result, CdlUploadResp.class);
                LogUtils.i("ImgUrl-->" + cdlUploadResp.getUrl());
                setResult(RESULT_OK, new Intent().putExtra("cdlImgUrl", cdlUploadResp.getUrl()));
                finish();

            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // On failure the dialog closes and the error is only logged; the activity stays
                // open so the user can confirm again.
                progressDialog.dismiss();
                LogUtils.i("上传error-->" + error.getExceptionCode() + ":" + msg);
            }
        });

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Sensor updates arrive only while resumed, at the UI rate, so the camera is not refocused
        // while the screen is hidden.
        mSensorManager.registerListener(this, mAccel, SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtils.i(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Shows the confirm overlay over the camera with the given cropped image.
     */
    private void showPhotoConfirm(Bitmap bitmap) {
        rl_driver_license_confirm.setVisibility(View.VISIBLE);
        iv_driver_license.setImageBitmap(bitmap);
    }

    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // On the first event the last values equal the current ones, so all deltas are zero.
        if (!mInitialized) {
            mLastX = x;
            mLastY = y;
            mLastZ = z;
            mInitialized = true;
        }
        float deltaX = Math.abs(mLastX - x);
        float deltaY = Math.abs(mLastY - y);
        float deltaZ = Math.abs(mLastZ - z);
        // A change above 0.8 on any single axis triggers a refocus, e.g. x going from 0.1 to 1.0
        // gives a delta of 0.9.
        if (deltaX > 0.8 || deltaY > 0.8 || deltaZ > 0.8) {
            mCameraPreview.setFocus();
        }
        // The baseline is updated on every event, so only sudden changes between consecutive
        // readings count, not slow drift.
        mLastX = x;
        mLastY = y;
        mLastZ = z;
    }
}
