/*
 * Runs one download at a time: onStartCommand enters the foreground, checks the shared downloading
 * flag and the url, then starts a thread that calls download and then finish. download streams the
 * body into a .part file beside the target and updates the notification as the whole percentage
 * changes. It moves the file to its final name only after the whole body was written. finish
 * clears the flag, replaces the ongoing notification with a final one under the same id and stops
 * the service. The flag is volatile because the main thread sets it and the worker thread clears
 * it.
 */
package com.solvador.app.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import com.solvador.app.utils.FileUtils;
import com.solvador.app.utils.LogUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads the new version's package given by the "url" extra into FileUtils.getDownloadDir(),
 * under the file name the link ends with, showing the progress in a notification. From Android 8
 * (API 26), where VersionManager starts it with startForegroundService, it runs in the foreground
 * with that notification. A second start while a download runs is ignored.
 */
public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    private static final String CHANNEL_ID = "app_update_download";
    private static final int NOTIFICATION_ID = 1001;

    private NotificationManager notificationManager;
    private volatile boolean downloading;

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before buildNotification passes CHANNEL_ID on API 26 and later;
        // low importance lets the frequent progress updates appear without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "版本更新", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String url = intent == null ? null : intent.getStringExtra("url");
        Notification notification = buildNotification("正在下载", 0, true);
        // Called on every start, even a duplicate or one without a url, because a service started
        // with startForegroundService must call startForeground soon after it starts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForeground(NOTIFICATION_ID, notification);
        }
        if (downloading) {
            return START_NOT_STICKY;
        }
        if (url == null || url.length() == 0) {
            LogUtils.e(TAG, "no url");
            stopSelf();
            return START_NOT_STICKY;
        }
        // Set before the thread starts, so a start arriving meanwhile is already turned away by
        // the check above.
        downloading = true;
        notificationManager.notify(NOTIFICATION_ID, notification);
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = download(url);
                finish(file);
            }
        }).start();
        return START_NOT_STICKY;
    }

    /**
     * @return the downloaded file, or null when the download failed
     */
    private File download(String url) {
        // For example, a link ending in /app-2.1.apk saves as app-2.1.apk; a url with no path
        // falls back to the package name plus .apk.
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || fileName.length() == 0) {
            fileName = getPackageName() + ".apk";
        }
        File file = new File(FileUtils.getDownloadDir(), fileName);
        // Writing under a .part name keeps a half-finished download from sitting under the final
        // name.
        File partFile = new File(file.getAbsolutePath() + ".part");
        LogUtils.i(TAG, url + " -> " + file.getAbsolutePath());

        Response response = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute();
            if (!response.isSuccessful()) {
                LogUtils.e(TAG, "HTTP " + response.code());
                return null;
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length, and then no percentage is
            // shown.
            long total = body.contentLength();
            in = body.byteStream();
            out = new FileOutputStream(partFile);
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastProgress = 0;
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
                done += len;
                if (total > 0) {
                    // Computed in long so done * 100 cannot overflow; e.g. total 5,000,000 and
                    // done 1,250,000 give 25, and only a change of this whole number posts a new
                    // notification, so there are about a hundred updates at most.
                    int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        notificationManager.notify(NOTIFICATION_ID, buildNotification("正在下载 " + progress + "%", progress, true));
                    }
                }
            }
            out.flush();
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
            // The finally block still closes both streams and the response before null is
            // returned.
            return null;
        } finally {
            closeQuietly(out);
            closeQuietly(in);
            if (response != null) {
                response.close();
            }
        }
        // An older file of the same name is removed first; if the rename still fails, null reports
        // the download as failed.
        if (file.exists()) {
            file.delete();
        }
        return partFile.renameTo(file) ? file : null;
    }

    private void finish(File file) {
        downloading = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Drops the foreground state together with the ongoing notification, so the final
            // notification below is posted as an ordinary one and stays after stopSelf.
            stopForeground(true);
        }
        if (file != null) {
            notificationManager.notify(NOTIFICATION_ID, buildNotification("下载完成：" + file.getAbsolutePath(), 100, false));
        } else {
            notificationManager.notify(NOTIFICATION_ID, buildNotification("下载失败", 0, false));
        }
        stopSelf();
    }

    /**
     * ongoing chooses the download icon, a 0–100 progress bar and a notification that cannot be
     * swiped away; otherwise it uses the done icon with auto-cancel and no bar.
     */
    private Notification buildNotification(String text, int progress, boolean ongoing) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(ongoing ? android.R.drawable.stat_sys_download : android.R.drawable.stat_sys_download_done)
                .setContentTitle(getApplicationInfo().loadLabel(getPackageManager()))
                .setContentText(text)
                .setOngoing(ongoing)
                .setAutoCancel(!ongoing);
        if (ongoing) {
            builder.setProgress(100, progress, false);
        }
        return builder.build();
    }

    /**
     * Close errors are only logged, so they do not replace the result that download returns.
     */
    private static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
