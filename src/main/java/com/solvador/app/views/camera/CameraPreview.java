/*
 * Ties the camera to the surface's life. The camera opens and binds to the holder when the surface
 * is created, the preview starts when the surface is sized, and the camera is released when the
 * surface goes. The previewing and focusing flags keep the calls in order: taking a picture and
 * focusing act only while previewing, and a pending autofocus blocks a second request. The
 * FocusView, if set, is told when focusing begins and ends.
 */
package com.solvador.app.views.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.solvador.app.utils.LogUtils;

/**
 * Live preview of the back camera in portrait. takePicture captures a JPEG, stops the preview and
 * hands the bytes to the listener; start resumes the preview for another shot; setFocus asks the
 * camera to focus again and shows the focus mark meanwhile.
 */
@SuppressWarnings("deprecation")
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    public interface OnCameraStatusListener {
        void onCameraStopped(byte[] data);
    }

    private Camera camera;
    private FocusView focusView;
    private OnCameraStatusListener onCameraStatusListener;
    private boolean previewing = false;
    private boolean focusing = false;

    public CameraPreview(Context context) {
        this(context, null);
    }

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setFocusView(FocusView focusView) {
        this.focusView = focusView;
    }

    public void setOnCameraStatusListener(OnCameraStatusListener onCameraStatusListener) {
        this.onCameraStatusListener = onCameraStatusListener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setDisplayOrientation(90);
        } catch (Exception e) {
            LogUtils.e("CameraPreview", "open camera failed: " + e.getMessage());
            releaseCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // start checks previewing, so a later size change does not restart a running preview.
        start();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    public void start() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
            setFocus();
        }
    }

    public void takePicture() {
        if (camera == null || !previewing) {
            return;
        }
        // Cleared before the shot, so a repeated takePicture or a setFocus during capture returns
        // at once; start must be called to preview again.
        previewing = false;
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                camera.stopPreview();
                if (onCameraStatusListener != null) {
                    onCameraStatusListener.onCameraStopped(data);
                }
            }
        });
    }

    public void setFocus() {
        if (camera == null || !previewing || focusing) {
            return;
        }
        focusing = true;
        if (focusView != null) {
            focusView.beginFocus();
        }
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    // Cleared in the callback so the next setFocus can request focus again.
                    focusing = false;
                    if (focusView != null) {
                        focusView.endFocus(success);
                    }
                }
            });
        } catch (RuntimeException e) {
            // A request that throws gets the same reset as the callback, so focusing is not left
            // true.
            focusing = false;
            if (focusView != null) {
                focusView.endFocus(false);
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        // Both flags end false even when no camera was open, so a new surface starts with both
        // cleared.
        previewing = false;
        focusing = false;
    }
}
