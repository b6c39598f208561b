/*
 * onHandleIntent runs on the IntentService worker thread. It fixes the log file's current length,
 * reads exactly that many bytes through readHead and turns each line into a Log tagged with the
 * app time id and, when set, the profile number. The group goes to LOGClientUtil for an
 * asynchronous upload, and only its success callback calls dropHead, which cuts the same bytes
 * from the front of the file. Lines appended after that point survive, and an upload that never
 * reports success leaves the file as it was for the next try.
 */
package com.solvador.app.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.aliyun.sls.android.sdk.model.Log;
import com.aliyun.sls.android.sdk.model.LogGroup;
import com.solvador.app.application.UserSp;
import com.solvador.app.utils.AppUtils;
import com.solvador.app.utils.CacheUtils;
import com.solvador.app.utils.LogUtilToFile;
import com.solvador.app.utils.LogUtils;
import com.solvador.app.utils.UIUtils;
import com.solvador.app.utils.aliyunLog.LOGClientUtil;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;

/**
 * Uploads the request log file kept by LogUtilToFile to the log service, one log entry per line,
 * and removes the uploaded lines from the file once the service has taken them.
 */
public class UploadLogFileService extends IntentService {

    private static final String TAG = "UploadLogFileService";

    public UploadLogFileService() {
        super(TAG);
    }

    public static void startUploadLog(Context context) {
        context.startService(new Intent(context, UploadLogFileService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final File logFile = LogUtilToFile.getLogFile();
        // dropHead deletes the file once it is empty, so a complete upload leads here on the next
        // call.
        if (!logFile.exists() || logFile.length() == 0) {
            UIUtils.showToastSafe("暂无日志");
            return;
        }
        // Fixed once and used for both reading and trimming, so both cover the same bytes even if
        // more lines are written in between.
        final long uploadedLength = logFile.length();
        LogGroup logGroup = new LogGroup("app_android", AppUtils.phoneDeviceID(this));
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(readHead(logFile, uploadedLength)), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                Log log = new Log();
                log.PutContent("service_num", CacheUtils.getAppTimeId());
                if (!UserSp.getInstance().getProfileNo().equals("")) {
                    log.PutContent("profileNo", UserSp.getInstance().getProfileNo());
                }
                log.PutContent("log", line);
                logGroup.PutLog(log);
            }
        } catch (IOException e) {
            LogUtils.e(TAG, e.getMessage());
            // When reading fails, nothing is uploaded and nothing is removed.
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    LogUtils.e(TAG, e.getMessage());
                }
            }
        }
        UIUtils.showToastSafe("正在上传日志");
        new LOGClientUtil().asyncUploadLog2(logGroup, new LOGClientUtil.UplogLister() {
            @Override
            public void success() {
                dropHead(logFile, uploadedLength);
                UIUtils.showToastSafe("日志上传成功");
            }
        });
    }

    /**
     * readFully throws an EOFException if the file now holds fewer than length bytes.
     */
    private static byte[] readHead(File file, long length) throws IOException {
        byte[] data = new byte[(int) length];
        DataInputStream in = new DataInputStream(new FileInputStream(file));
        try {
            in.readFully(data);
        } finally {
            in.close();
        }
        return data;
    }

    /**
     * Holds the LogUtilToFile class lock while it rewrites the file. E.g. 800 bytes uploaded from
     * a file now 1,050 long: the 250 trailing bytes move to offset 0 and the file is cut to 250. A
     * file shorter than length gives an empty tail, so it is cut to 0 and deleted.
     */
    private static void dropHead(File file, long length) {
        synchronized (LogUtilToFile.class) {
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "rw");
                try {
                    byte[] tail = new byte[(int) Math.max(0, raf.length() - length)];
                    raf.seek(length);
                    raf.readFully(tail);
                    raf.seek(0);
                    raf.write(tail);
                    raf.setLength(tail.length);
                } finally {
                    raf.close();
                }
                if (file.length() == 0) {
                    file.delete();
                }
            } catch (IOException e) {
                LogUtils.e(TAG, e.getMessage());
            }
        }
    }
}
