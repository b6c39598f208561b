package com.solvador.app.listeners;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.solvador.app.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Watches the media store for new pictures and reports those that are screenshots: taken in the
 * last few seconds, with a path that names a screenshot folder or file. Reading the media store
 * needs the storage (or images) permission; without it nothing is reported.
 */
public class ScreenShotListenManager {

    private static final String TAG = "ScreenShotListenManager";

    private static final String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
    };

    /**
     * Words in the path of a screenshot, as the systems of the various makers name them.
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap", "截屏"
    };

    /**
     * A picture older than this when its row appears is not a new screenshot.
     */
    private static final long MAX_AGE_MILLIS = 10 * 1000;

    /**
     * The media store reports a change more than once per picture; recent paths are remembered so
     * each screenshot is reported once.
     */
    private static final int MAX_REMEMBERED_PATHS = 20;

    private final Context mContext;
    private final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final List<String> mReportedPaths = new ArrayList<String>();
    private OnScreenShotListener mListener;
    private long mStartListenTime;

    private ScreenShotListenManager(Context context) {
        mContext = context.getApplicationContext();
    }

    public static ScreenShotListenManager newInstance(Context context) {
        return new ScreenShotListenManager(context);
    }

    /**
     * Starts watching; pictures taken before this call are never reported.
     */
    public void startListen() {
        mStartListenTime = System.currentTimeMillis();
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, true,
                new MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, mUiHandler));
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true,
                new MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mUiHandler));
    }

    /**
     * The listener replaces the one set before.
     */
    public void setListener(OnScreenShotListener listener) {
        mListener = listener;
    }

    private void handleMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(contentUri, MEDIA_PROJECTIONS, null, null,
                    MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateTaken = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN));
            handleMediaRowData(path, dateTaken);
        } catch (Exception e) {
            // e.g. SecurityException without the storage permission
            LogUtils.e(TAG, e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    private void handleMediaRowData(String path, long dateTaken) {
        if (path == null || !isScreenShot(path, dateTaken) || mReportedPaths.contains(path)) {
            return;
        }
        mReportedPaths.add(path);
        if (mReportedPaths.size() > MAX_REMEMBERED_PATHS) {
            mReportedPaths.remove(0);
        }
        LogUtils.d(TAG, "screenshot: " + path);
        if (mListener != null) {
            mListener.onShot(path);
        }
    }

    private boolean isScreenShot(String path, long dateTaken) {
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > MAX_AGE_MILLIS) {
            return false;
        }
        String lowerPath = path.toLowerCase(Locale.ROOT);
        for (String keyword : KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private class MediaContentObserver extends ContentObserver {

        private final Uri mContentUri;

        MediaContentObserver(Uri contentUri, Handler handler) {
            super(handler);
            mContentUri = contentUri;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            handleMediaContentChange(mContentUri);
        }
    }

    public interface OnScreenShotListener {
        void onShot(String imagePath);
    }
}
