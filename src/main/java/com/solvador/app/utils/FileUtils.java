package com.solvador.app.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.solvador.app.retrofit.response.CacheDataResp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's folders (image cache, downloads) and conversions between content Uris, files and
 * bitmaps.
 */
public class FileUtils {

    /**
     * Folder of the image cache, on external storage when mounted.
     */
    public static String getCacheDir() {
        Context context = UIUtils.getContext();
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, "images").getAbsolutePath();
    }

    /**
     * Folder where saved pictures and downloaded files go, on external storage when mounted.
     */
    public static String getDownloadDir() {
        Context context = UIUtils.getContext();
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_DOWNLOADS);
        }
        return getFile(dir.getAbsolutePath()).getAbsolutePath();
    }

    /**
     * Where the offline web cache keeps a page: /hzc/MD5(url + version) on external storage.
     */
    public static File getWebCacheFile(CacheDataResp.CacheBean cache) throws Exception {
        return new File(Environment.getExternalStorageDirectory().getPath() + "/hzc/" + MD5Encoder.encode(cache.getUrl() + cache.getVersion()));
    }

    /**
     * The folder at path, created with its parents if missing.
     */
    public static File getFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * Where a cropped picture is written before it is uploaded.
     */
    public static Uri getSavePicUri() {
        return Uri.fromFile(new File(getFile(getCacheDir()), "crop_picture.jpg"));
    }

    /**
     * Writes bitmap as a JPEG into getDownloadDir().
     *
     * @return the file's Uri, or null when it could not be written
     */
    public static Uri saveBitmap(Context context, Bitmap bitmap) {
        File file = new File(getDownloadDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            LogUtils.i("saveBitmap", file.getAbsolutePath());
            return Uri.fromFile(file);
        } catch (IOException e) {
            LogUtils.e("saveBitmap", e.getMessage());
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    LogUtils.e("saveBitmap", e.getMessage());
                }
            }
        }
    }

    /**
     * @return the decoded picture, or null when uri cannot be read
     */
    public static Bitmap uri2Bitmap(Context context, Uri uri) {
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            LogUtils.e("uri2Bitmap", e.getMessage());
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogUtils.e("uri2Bitmap", e.getMessage());
                }
            }
        }
    }

    /**
     * Deletes the file, or the folder with everything in it.
     */
    public static boolean delete(String path) {
        return delete(new File(path));
    }

    private static boolean delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        return file.delete();
    }

    /**
     * File path of a picked file; see getImageAbsolutePath.
     */
    public static String getPath(Context context, Uri uri) {
        return getImageAbsolutePath(context, uri);
    }

    /**
     * File path behind a file:, content: or document Uri (from the gallery, downloads or
     * external storage providers), or null when it has none.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String authority = uri.getAuthority();
            String docId = DocumentsContract.getDocumentId(uri);
            if ("com.android.externalstorage.documents".equals(authority)) {
                String[] split = docId.split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority)) {
                String[] split = docId.split(":");
                String type = split[0];
                Uri contentUri = null;
                if ("image".equals(type)) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(type)) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(type)) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                }
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        if (uri == null) {
            return null;
        }
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
