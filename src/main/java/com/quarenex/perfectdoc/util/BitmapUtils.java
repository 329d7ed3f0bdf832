/*
 * Decodes images from streams, byte arrays and files at reduced size, re-encodes bitmaps as JPEG
 * streams, and rescales bitmaps. Byte and file decoding both take two passes: the first decodes
 * only the bounds to learn the source width and height, then an inSampleSize is chosen and the
 * second pass decodes the pixels. Stream input is first buffered whole into a byte array, so that
 * it can be read twice. The JPEG stream helpers recycle the bitmap they compress, so callers must
 * not use that bitmap afterwards.
 */
package com.quarenex.perfectdoc.util;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
public class BitmapUtils {
    /**
     * 压缩图片
     *
     * @param reqWidth
     * @param reqHeight
     * @param stream
     * @return 返回压缩后的Bitmap
     */
    public static Bitmap decodeSampledStream(int reqWidth, int reqHeight,
                                             InputStream stream) throws Exception {
        // A stream can be read only once, so it is copied into memory to serve both decode passes.
        byte[] data = readAllBytes(stream);
        return decodeSampledBytes(reqWidth, reqHeight, data);
    }

    /**
     * Reads to end of stream in 1 KB chunks. The finally block closes the caller's stream even
     * when a read throws.
     */
    private static byte[] readAllBytes(InputStream stream) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int len;
        try {
            while ((len = stream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } finally {
            stream.close();
        }
        byte[] data = out.toByteArray();
        out.close();
        return data;
    }

    public static Bitmap decodeSampledBytes(int reqWidth, int reqHeight,
                                            byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 第一次解码将inJustDecodeBounds设置为true，来获取图片大小
        options.inJustDecodeBounds = true;
        // This pass returns no bitmap; it only fills outWidth and outHeight.
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        // 计算inSampleSize值
        float heightRatio = (float) Math.ceil(options.outHeight / reqHeight);
        // Both divisions are integer divisions, so each ratio is the truncated quotient. For a
        // 3000x2000 image with 800x600 requested, the width ratio is 3000/800 = 3 and the height
        // ratio is 2000/600 = 3. A reqWidth or reqHeight of 0 throws ArithmeticException.
        final float widthRatio = (float) Math.ceil(options.outWidth / reqWidth);

        // The larger ratio wins so that both sides shrink enough; in the example both are 3, so
        // inSampleSize becomes 3. If neither ratio exceeds 1, inSampleSize keeps its default and
        // the image decodes at full size.
        if (heightRatio > 1 || widthRatio > 1) {
            if (heightRatio > widthRatio) {
                options.inSampleSize = (int) heightRatio;
            } else {
                options.inSampleSize = (int) widthRatio;
            }
        }
        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        // The second pass decodes the real pixels, subsampled by inSampleSize. It returns null if
        // the bytes are not a decodable image.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length,
                options);
        return bitmap;
    }

    /**
     * 压缩 文件 成InputStream
     *
     * @param filePath
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static InputStream compressFileToStream(int reqWidth, int reqHeight, String filePath) {
        // This stays null when the path is empty or the file could not be decoded, so callers get
        // null rather than an empty stream.
        ByteArrayInputStream stream = null;
        if (!TextUtils.isEmpty(filePath)) {
            Bitmap bitmap = decodeSampledFile(reqWidth, reqHeight, filePath);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // Encodes at JPEG quality 60. The bitmap is recycled right after, because only the
                // encoded bytes are kept.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
                stream = new ByteArrayInputStream(baos.toByteArray());
                bitmap.recycle();
            }
        }
        return stream;
    }

    /**
     * Encodes at JPEG quality 40 and recycles the bitmap passed in, so the caller must not draw or
     * reuse it. A null bitmap gives null.
     */
    public static InputStream bitmapToStream(Bitmap bitmap) {
        ByteArrayInputStream instream;
        if (bitmap == null) {
            return null;
        } else {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            instream = new ByteArrayInputStream(baos.toByteArray());
            bitmap.recycle();
            return instream;
        }
    }

    /**
     * 按照指定的大小从文件中读取图片。
     *
     * @param pathName  文件路径。
     * @param reqWidth  图片显示的宽度。
     * @param reqHeight 图片显示的高度。
     * @return 从文件中读取出的图片，若读取失败，会返回null。
     */
    public static Bitmap decodeSampledFile(int reqWidth, int reqHeight,
                                           String pathName) {
        Bitmap bitmap = null;
        // A null or empty path returns null without touching the file system.
        if (pathName != null && !pathName.equals("")) {
            // 第一步，确认图片缩放的比例。
            // 得到图片的实际宽高，并根据显示图片的宽高确定缩放比例。
            BitmapFactory.Options options = null;
            // If either requested size is not positive, options stays null and the file decodes at
            // full size with default settings.
            if (reqWidth > 0 && reqHeight > 0) {
                options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(pathName, options);
                // The smaller requested side limits the sample by edge length, and the requested
                // area limits it by pixel count. Both limits are combined in calculateSampleSize.
                options.inSampleSize = calculateSampleSize(options,
                        Math.min(reqWidth, reqHeight), reqWidth * reqHeight);
                options.inJustDecodeBounds = false;
                options.inInputShareable = true;
                options.inPurgeable = true;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            }
            // An OutOfMemoryError during the full decode is caught and printed, which leaves
            // bitmap null. A missing or undecodable file also gives null from decodeFile.
            try {
                bitmap = BitmapFactory.decodeFile(pathName, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /**
     * 将初始采样率取整：不大于8时取不小于它的2的幂，否则向上取8的倍数。
     */
    public static int calculateSampleSize(BitmapFactory.Options bitmapOptions, int wantedSize, int wantedPixelCount) {
        // Examples of the rounding: an initial 3 rounds to 4, 5 rounds to 8 through 1, 2, 4, 8,
        // and 8 stays 8. An initial 10 becomes (10+7)/8*8 = 16.
        int initialSampleSize = computeInitialSampleSize(bitmapOptions, wantedSize, wantedPixelCount);

        int roundedSampleSize;
        if (initialSampleSize <= 8) {
            roundedSampleSize = 1;
            while (roundedSampleSize < initialSampleSize) {
                roundedSampleSize <<= 1;
            }
        } else {
            roundedSampleSize = (initialSampleSize + 7) / 8 * 8;
        }

        return roundedSampleSize;
    }


    /**
     * A value of -1 for either argument removes that limit. Example: a 4000x3000 image with
     * wantedSize 600 and wantedPixelCount 480000 gives lowerBound ceil(sqrt(12000000/480000)) = 5.
     * upperBound is min(floor(4000/600), floor(3000/600)) = min(6, 5) = 5. Since 5 >= 5 and
     * wantedSize is set, 5 is returned.
     */
    private static int computeInitialSampleSize(BitmapFactory.Options bitmapOptions, int wantedSize, int wantedPixelCount) {
        double width = bitmapOptions.outWidth;
        double height = bitmapOptions.outHeight;

        // 按像素总数限制得出的采样率
        int lowerBound = wantedPixelCount == -1 ? 1 : (int) Math.ceil(Math.sqrt((width * height) / wantedPixelCount));

        // 按最短边限制得出的采样率
        int upperBound = wantedSize == -1 ? 128 : (int) Math.min(Math.floor(width / wantedSize), Math.floor(height / wantedSize));

        // When upperBound is below lowerBound, or when only the pixel count is limited, lowerBound
        // is returned. With no limits at all, lowerBound is 1 and upperBound is 128, so the result
        // is 1.
        if (upperBound >= lowerBound) {
            // 都无限制，1
            if (wantedPixelCount == -1 && wantedSize == -1) {
                return 1;
            } else if (wantedSize != -1) {
                return upperBound;
            }
        }

        return lowerBound;
    }

    /**
     * 按照指定的大小对图片进行缩放。
     *
     * @param bitmap    要缩放的图片。
     * @param reqWidth  图片显示的宽度。
     * @param reqHeight 图片显示的高度。
     * @return 经过缩放后的图片。
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int reqWidth, int reqHeight) {
        // Each axis is scaled by its target over its source, so the aspect ratio is not kept:
        // 200x100 to 100x100 gives factors 0.5 and 1.0. Filtering is on, and the source bitmap is
        // not recycled here.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        float scaleWidth = ((float) reqWidth) / width;
        float scaleHeight = ((float) reqHeight) / height;
        matrix.postScale(scaleWidth, scaleHeight);
        Bitmap newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                matrix, true);
        return newBitmap;
    }

    public static boolean isImageFile(String path) {
        // The suffix check is case-sensitive and does not look for a dot, so "photo.PNG" is false
        // and any name ending in "jpg" is true. A null path throws NullPointerException.
        return path.endsWith("png") || path.endsWith("jpg") || path.endsWith("bmp") || path.endsWith("jpeg");
    }
}
