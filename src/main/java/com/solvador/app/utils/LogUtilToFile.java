package com.solvador.app.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Date;

/**
 * Keeps a request log in a text file (one line per entry) besides logcat, so it can be uploaded
 * from the settings screen (UploadLogFileService). SplashActivity sets the folder at start.
 */
public class LogUtilToFile {

    private static final String LOG_FILE_NAME = "request_log.txt";

    private static String logDir;

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    /**
     * The log file; in the app's files folder until setLogDir is called.
     */
    public static File getLogFile() {
        String dir = logDir != null ? logDir : UIUtils.getContext().getFilesDir().getAbsolutePath();
        return new File(dir, LOG_FILE_NAME);
    }

    /**
     * Appends "time I/tag: msg" to the log file and logs it to logcat.
     */
    public static synchronized void i(String tag, String msg) {
        LogUtils.i(tag, msg);
        String line = DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss.SSS") + " I/" + tag + ": " + msg + "\n";
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(getLogFile(), true), "UTF-8");
            writer.write(line);
        } catch (IOException e) {
            LogUtils.e("LogUtilToFile", e.getMessage());
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    LogUtils.e("LogUtilToFile", e.getMessage());
                }
            }
        }
    }
}
