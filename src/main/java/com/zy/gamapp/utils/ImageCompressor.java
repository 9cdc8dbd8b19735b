/*
 * Compresses one image file in steps. First a bounds-only decode reads the size; then a
 * power-of-two sampled decode keeps memory low; then scaleAndRotate brings the longer side to the
 * limit and applies the EXIF turn; finally the JPEG is written. Each step that can't go on returns
 * null instead of throwing. compressAsync runs the same work on a new thread and posts the result
 * to the main looper.
 */
package com.zy.gamapp.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.List;

/**
 * Shrinks photos before upload with Android's Bitmap API: the longer side is brought down to at
 * most {@value #MAX_SIDE} px, the EXIF rotation is applied, and the result is written as a JPEG
 * (quality {@value #QUALITY}) into the app's cache. Files under {@value #SKIP_BYTES} bytes are
 * returned as they are.
 */
public final class ImageCompressor {

    static final int MAX_SIDE = 1280;
    static final int QUALITY = 80;
    static final long SKIP_BYTES = 100 * 1024;

    /**
     * On success both OnDone overloads are called, the single file first and then a one-item list.
     * On a null result only OnFail is called.
     */
    public interface CompressCallback {
        void OnDone(File file);

        void OnDone(List<File> list);

        void OnFail();
    }

    private ImageCompressor() {
    }

    /** The compressed file, the source when it is small already, or null when it can't be read. */
    public static File compress(Context context, File source) {
        if (context == null || source == null || !source.isFile()) {
            return null;
        }
        // A file of exactly 100 KB still counts as small and comes back unchanged.
        if (source.length() <= SKIP_BYTES) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // Only the size is read here; no pixels are allocated.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight);
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        // Sampling only halves the size, so the exact limit is reached here.
        bitmap = scaleAndRotate(bitmap, rotation(source));
        File dir = new File(context.getCacheDir(), "compress");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            bitmap.recycle();
            return null;
        }
        // The timestamp plus the name's hash keep separate outputs from sharing a file name.
        File out = new File(dir, "img_" + System.currentTimeMillis() + "_" + Math.abs(source.getName().hashCode()) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            // The bitmap is recycled on every path once the stream block is left.
            bitmap.recycle();
        }
        return out;
    }

    /** Compresses on a worker thread; the callback runs on the main thread. */
    public static void compressAsync(Context context, File source, CompressCallback callback) {
        // The application context is kept instead of the caller's.
        Context appContext = context == null ? null : context.getApplicationContext();
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File result = compress(appContext, source);
            main.post(() -> {
                if (callback == null) {
                    return;
                }
                if (result == null) {
                    callback.OnFail();
                } else {
                    callback.OnDone(result);
                    callback.OnDone(Collections.singletonList(result));
                }
            });
        }, "ImageCompressor").start();
    }

    /**
     * Doubles the sample while half the longer side at that sample still reaches MAX_SIDE. For a
     * 4000×3000 image: 4000/2 = 2000 ≥ 1280, so the sample becomes 2; 4000/4 = 1000 < 1280 stops
     * it. That gives a 2000×1500 decode, which scaleAndRotate scales by 0.64 to 1280×960.
     */
    static int sampleSize(int width, int height) {
        int sample = 1;
        while (Math.max(width, height) / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        return sample;
    }

    private static int rotation(File file) {
        try {
            ExifInterface exif = new ExifInterface(file.getAbsolutePath());
            // Only the three plain turns are handled. Flips, transposes and unreadable EXIF all
            // give 0.
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap scaleAndRotate(Bitmap bitmap, int degrees) {
        int longSide = Math.max(bitmap.getWidth(), bitmap.getHeight());
        float scale = longSide > MAX_SIDE ? (float) MAX_SIDE / longSide : 1f;
        // Nothing to change, so the same bitmap is returned without a copy.
        if (scale == 1f && degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        // Scaling comes before rotation in the matrix.
        matrix.postScale(scale, scale);
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // createBitmap can hand back the same instance, so the source is recycled only when a new
        // one was made.
        if (result != bitmap) {
            bitmap.recycle();
        }
        return result;
    }
}
