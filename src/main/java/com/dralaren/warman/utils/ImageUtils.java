/*
 * Bitmap file helpers: decode with downsampling, load, save as JPEG, and turn a picker result into
 * a file path. saveBitmapToStorage relies on saveJpeg deleting any file it could not fully write,
 * so a missing file afterwards means failure.
 */
package com.dralaren.warman.utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {

    /**
     * Decodes the file scaled down by a power of two, so that it stays about reqWidth x reqHeight.
     * Returns null when the file cannot be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int inSampleSize = 1;
        // The sample size doubles while the next halving still meets both sizes: 4000x3000 asked
        // for 1000x1000 stops at 2, giving 2000x1500, since 3000/4 is under 1000.
        while (options.outWidth / (inSampleSize * 2) >= reqWidth
                && options.outHeight / (inSampleSize * 2) >= reqHeight) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * Saves the bitmap as a new JPEG in <external storage>/warman/ and returns its path,
     * or null when the file cannot be written.
     */
    public static String saveBitmapToStorage(Bitmap bitmap) {
        File dir = new File(Environment.getExternalStorageDirectory(), "warman");
        dir.mkdirs();
        // The current time in milliseconds names the file, so each save gets a new name.
        String path = new File(dir, System.currentTimeMillis() + ".jpg").getPath();
        saveJpeg(bitmap, path);
        return new File(path).exists() ? path : null;
    }

    @Nullable
    public static Bitmap loadBitmap(String photoPath) {
        Bitmap photoBitmap = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(photoPath);
            // decodeStream yields null for data it cannot decode; a missing file also leaves null.
            photoBitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return photoBitmap;
    }

    public static void saveJpeg(Bitmap bitmap, String filePath) {
        File file = new File(filePath);
        BufferedOutputStream bos = null;
        // Set only after compress succeeded and the stream was flushed and closed; the finally
        // block relies on it.
        boolean saved = false;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            saved = compressed;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (!saved) {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (IOException ignored) {
                    }
                }
                // Any failure removes the partial or empty file, which is how callers detect it.
                file.delete();
            }
        }
    }

    /**
     * 获取图片路径，响应startActivityForResult
     */
    @Nullable
    public static String getPathFromIntent(Context context, Intent data) {
        String path = null;
        Uri uri = data.getData();
        if (uri != null) {
            String tmp = uri.toString();
            // Uris whose text after the first ten characters starts with this package name yield
            // null.
            String backup = tmp.substring(10, tmp.length());
            if (backup.startsWith("com.sec.android.gallery3d")) {
                return null;
            }
        }
        if (uri == null) {
            return null;
        }
        // A file uri gives its path directly; a content uri is queried for its DATA column; any
        // other scheme leaves null.
        switch (data.getData().getScheme()) {
            case "file":
                path = data.getData().getPath();
                break;
            case "content":
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = null;
                if (uri != null) {
                    cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
                }
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // getColumnIndex returns -1 when the provider has no such column, and the
                        // path stays null.
                        if (columnIndex >= 0) {
                            path = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
                break;
        }
        return path;
    }
}
