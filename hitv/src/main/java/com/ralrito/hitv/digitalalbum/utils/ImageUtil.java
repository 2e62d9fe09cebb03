package com.ralrito.hitv.digitalalbum.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * ImageUtil
 */
public class ImageUtil {

    /**
     * Returns the largest power of two not above the smaller of the two ratios, used as
     * inSampleSize. 4000x3000 into 1000x1000 gives ratios 4 and 3, so the result is 2. Both
     * desired sizes must be above zero for the ratios to be finite.
     */
    private static int findBestSampleSize(int actualWidth, int actualHeight, int desiredWidth, int desiredHeight) {
        double wr = (double) actualWidth / desiredWidth;
        double hr = (double) actualHeight / desiredHeight;
        double ratio = Math.min(wr, hr);
        float n = 1.0f;
        while ((n * 2) <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    /**
     * @param maxPrimary   Maximum size of the primary dimension (i.e. width for max width), or zero to maintain aspect ratio with secondary dimension
     * @param maxSecondary Maximum size of the secondary dimension, or zero to maintain aspect ratio with primary dimension
     * @param actualPrimary Actual size of the primary dimension
     * @param actualSecondary Actual size of the secondary dimension
     * @return resized
     */
    private static int getResizedDimension(int maxPrimary, int maxSecondary, int actualPrimary,
                                           int actualSecondary) {
        // If no dominant value at all, just return the actual.
        if ((maxPrimary == 0) && (maxSecondary == 0)) {
            return actualPrimary;
        }

        // If primary is unspecified, scale primary to match secondary's scaling ratio.
        if (maxPrimary == 0) {
            // Actual 1000x2000 (primary x secondary) with maxSecondary 500 gives ratio 0.25 and
            // returns 250.
            double ratio = (double) maxSecondary / (double) actualSecondary;
            return (int) (actualPrimary * ratio);
        }

        // Primary is returned as given, even when it is larger than the actual size.
        if (maxSecondary == 0) {
            return maxPrimary;
        }

        // Fits the aspect ratio inside both limits. Actual 4000x3000 with limits 1000x500 gives
        // ratio 0.75; 750 is over 500, so the result is 666.
        double ratio = (double) actualSecondary / (double) actualPrimary;
        int resized = maxPrimary;
        if (resized * ratio > maxSecondary) {
            resized = (int) (maxSecondary / ratio);
        }
        return resized;
    }

    /**
     * 图片裁剪为正方形
     *
     * @param bitmap bitmap
     * @return bitmap
     */
    public static Bitmap shear(Bitmap bitmap) {
        // Centre crop to the shorter side: 300x200 starts at x 50 and gives 200x200. A square
        // input is returned itself. On success the input is recycled and must not be used again.
        if (bitmap == null)
            return null;
        Bitmap temp;
        int a = bitmap.getWidth();
        int b = bitmap.getHeight();

        if (a == b) {
            return bitmap;
        }

        int c = a > b ? b : a;

        a = (a - c) / 2;
        b = (b - c) / 2;
        try {
            temp = Bitmap.createBitmap(bitmap, a, b, c, c);
            bitmap.recycle();

        } catch (Exception e) {
            // On failure the input is left unrecycled.
            return null;
        }
        return temp;
    }

    /**
     * 裁剪固定大小
     *
     * @param src    bitmap
     * @param width  图片宽
     * @param height 图片高
     * @return bitmap
     */
    public static Bitmap shearRectangle(Bitmap src, int width, int height) {
        // Centre crop to the width:height ratio, with no scaling; the source is not recycled.
        // 400x200 asked for 100x100 keeps the middle 200x200.
        if (src == null || width <= 0 || height <= 0) {
            return null;
        }
        //原图的宽、高
        int w = src.getWidth();
        int h = src.getHeight();
        //计算原图和截取框的比
        double scale = w / (h * 1.0);
        double rectScale = width / (height * 1.0);
        //原图 相对 截取框 宽度更宽，需要相对缩小
        if (scale >= rectScale) {
            //原图缩放到截图的高度，原图的高度不变，等比缩放
            w = (int) (h * rectScale);
            //对于 原图高度来说，居中截取
            return Bitmap.createBitmap(src, (src.getWidth() - w) / 2, 0, w, h);
        } else {//原图 相对 截取框 窄，需要相对拉伸
            //原图缩放到截图的宽度，原图的宽度不变，等比缩放
            h = (int) (height / (width * 1.0) * w);
            //对于 原图宽度来说，居中截取
            return Bitmap.createBitmap(src, 0, (src.getHeight() - h) / 2, w, h);
        }
    }

    /**
     * 通过文件压缩图片尺寸，适合文件
     *
     * @param image      文件
     * @param photoSize 尺寸
     * @return bitmap
     */
    public static Bitmap zoom(File image, int photoSize) {
        // The larger ratio, truncated, becomes inSampleSize, so the longer side ends near
        // photoSize. 3000x2000 with 1000 gives 3. Ratios below 2 decode at full size. The decoder
        // may round the sample down to a power of two.
        double width;
        BitmapFactory.Options opts = null;
        try {
            if (image == null || !image.exists())
                return null;
            FileInputStream in = new FileInputStream(image);
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            double height = opts.outHeight / (photoSize * 1.0);
            width = opts.outWidth / (photoSize * 1.0);
            width = height > width ? height : width;
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            // A fresh stream is opened because the bounds pass consumed the first one.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) width;
            FileInputStream in = new FileInputStream(image);
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            return bitmap;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 通过文件压缩图片尺寸，并裁剪为正方形，适合文件
     *
     * @param image 文件
     * @param size 尺寸
     * @return bitmap
     */
    public static Bitmap zoomAndShear(File image, int size) {
        // The smaller ratio is used so the shorter side stays at or above size before the square
        // crop. 3000x2000 with 500 gives ratios 6 and 4, a sample of 4, then 750x500, cropped to
        // 500x500.
        double width;
        boolean shearPhoto = false;
        BitmapFactory.Options opts = null;
        try {
            if (image == null || !image.exists())
                return null;
            FileInputStream in = new FileInputStream(image);
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            // Decided from the file's own size, so a square file skips the crop.
            shearPhoto = opts.outHeight != opts.outWidth;
            double height = opts.outHeight / (size * 1.0);
            width = opts.outWidth / (size * 1.0);
            width = height > width ? width : height;
        } catch (FileNotFoundException e) {
            return null;
        }
        try {
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) width;
            FileInputStream in = new FileInputStream(image);
            Bitmap sourceBitmap = BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            if (shearPhoto) {
                sourceBitmap = ImageUtil.shear(sourceBitmap);
            }
            return sourceBitmap;
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 缩放图片到指定尺寸
     *
     * @param origin 原图
     * @param dstWidth 目标宽
     * @param dstHeight 目标高
     * @return 新的bitmap
     */
    public static Bitmap zoomImage(Bitmap origin, double dstWidth, double dstHeight) {
        // Returns origin itself when it already fits both targets. Otherwise each axis is scaled
        // on its own, so the aspect ratio changes unless the targets match it, and a side under
        // its target is enlarged. origin is not recycled.
        float width = origin.getWidth();
        float height = origin.getHeight();

        if (dstWidth >= width && dstHeight >= height) {
            return origin;
        }

        Matrix matrix = new Matrix();
        matrix.postScale((float) dstWidth / width, (float) dstHeight / height);
        Bitmap newBM = Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height, matrix, true);

        return newBM;
    }

    /**
     * @param image 原图
     * @param actualPrimary 结果图片宽
     * @param actualSecondary 结果图片高
     * @return 新的bitmap
     */
    public static Bitmap zoomPhoto(File image, int actualPrimary, int actualSecondary) {

        Bitmap result = null;

        try {
            // If we have to resize this image, first get the natural bounds.
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            // Decode to get width and height, and scale if possible.
            decodeOptions.inJustDecodeBounds = true;
            FileInputStream in = new FileInputStream(image);
            BitmapFactory.decodeStream(in, null, decodeOptions);
            closeQuietly(in);
            // Files that are unreadable or not images give no bounds and return null.
            if (decodeOptions.outWidth <= 0 || decodeOptions.outHeight <= 0) {
                return null;
            }

            int actualWidth = decodeOptions.outWidth;
            int actualHeight = decodeOptions.outHeight;

            int desiredWidth = 0;
            int desiredHeight = 0;
            if (actualWidth > actualHeight) {
                desiredWidth = actualPrimary;
                desiredHeight = actualSecondary;
            } else {
                desiredWidth = actualSecondary;
                desiredHeight = actualPrimary;
            }

            // Each axis is fitted against the other: 4000x3000 into 1000x800 gives 1000x750, a
            // sample of 4, and a 1000x750 decode with no further scaling.
            int fittedWidth = getResizedDimension(desiredWidth, desiredHeight, actualWidth, actualHeight);
            int fittedHeight = getResizedDimension(desiredHeight, desiredWidth, actualHeight, actualWidth);

            // Determine how much to scale down the image
            int scaleFactor = findBestSampleSize(actualWidth, actualHeight, fittedWidth, fittedHeight);

            decodeOptions.inJustDecodeBounds = false;
            decodeOptions.inSampleSize = scaleFactor;
            in = new FileInputStream(image);
            Bitmap tempBitmap = BitmapFactory.decodeStream(in, null, decodeOptions);
            closeQuietly(in);

            // If necessary, scale down to the maximal acceptable size.
            if (tempBitmap != null && (tempBitmap.getWidth() > fittedWidth || tempBitmap.getHeight() > fittedHeight)) {
                result = zoomImage(tempBitmap, fittedWidth, fittedHeight);
            } else {
                result = tempBitmap;
            }
        } catch (FileNotFoundException e) {
            result = null;
        }
        return result;
    }

    /**
     * 通过文件压缩图片尺寸，适合文件
     *
     * @param image      文件
     * @param targetW 目标宽
     * @param targetH 目标高
     * @return bitmap
     */
    public static Bitmap zoom(File image, int targetW,int targetH) {
        BitmapFactory.Options opts = null;
        try {
            opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            // Returns null when the bounds cannot be read. The larger ratio, truncated, becomes
            // inSampleSize, so ratios under 2 decode at full size.
            FileInputStream in = new FileInputStream(image);
            BitmapFactory.decodeStream(in, null, opts);
            closeQuietly(in);
            if (opts.outWidth > 0 && opts.outHeight > 0) {
                double heightPhoto = opts.outHeight / (targetH * 1.0);
                double widthPhoto = opts.outWidth / (targetW * 1.0);
                int ratio = (int) (heightPhoto > widthPhoto ? heightPhoto : widthPhoto);
                opts.inJustDecodeBounds = false;
                opts.inSampleSize = ratio;
                in = new FileInputStream(image);
                Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
                closeQuietly(in);
                return bitmap;
            }
        } catch (FileNotFoundException e) {
            return null;
        }
        return null;
    }

    private static void closeQuietly(FileInputStream in) {
        try {
            in.close();
        } catch (IOException ignored) {
        }
    }
}
