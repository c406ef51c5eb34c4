/*
 * Decodes images from a content URI into bitmaps sized for the device screen. cropBitmap cuts out
 * a region given in percentages with BitmapRegionDecoder, and loadScaledBitmap decodes the whole
 * image with a growing sample size. fitToScreen scales a bitmap evenly so that it fits inside the
 * screen, and rotateBitmap rotates first and then fits the result through fitToScreen. Each method
 * that reads a URI opens its own stream through the ContentResolver.
 */
package net.obleza.cssroid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    /**
     * 指定した座標でBitmapをクロップする
     * @param context Context
     * @param uri 入力画像URI
     * @param coords クロップ領域(x1, y1, x2, y2)、画像サイズに対する百分率
     * @return 変換後の画像
     * @throws IOException クロップした画像の抽出中にエラーが生じた場合
     */
    public static Bitmap cropBitmap(Context context, Uri uri, float[] coords) throws IOException {
        // The stream is opened before the try block, so the finally clause closes it whether
        // decoding succeeds or throws.
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapRegionDecoder brd = null;
        try {
            // The one-argument newInstance exists only from Android 12 (API 31), so older releases
            // use the overload that takes the shareable flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                brd = BitmapRegionDecoder.newInstance(is);
            } else {
                brd = BitmapRegionDecoder.newInstance(is, false);
            }
            // Each coordinate is a percentage of the full image, so coords must hold at least four
            // values. For a 2000 px wide image, coords[0] = 25 gives x1 = 2000 * 25 / 100 = 500,
            // and the int cast drops any fraction.
            int x1 = (int) (brd.getWidth() * coords[0] / 100);
            int y1 = (int) (brd.getHeight() * coords[1] / 100);
            int x2 = (int) (brd.getWidth() * coords[2] / 100);
            int y2 = (int) (brd.getHeight() * coords[3] / 100);
            return brd.decodeRegion(new Rect(x1, y1, x2, y2), null);
        } finally {
            if (brd != null) {
                brd.recycle();
            }
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * 指定したURIからBitmap画像を読み込みスクリーンサイズにスケーリングする
     * @param context Context
     * @param uri 入力画像URI
     * @return 変換後の画像
     * @throws IOException 入力画像抽出中にエラーが生じた場合
     */
    public static Bitmap loadScaledBitmap(Context context, Uri uri) throws IOException {
        int screenWidth = ScreenSize.getScreenWidth(context);
        int screenHeight = ScreenSize.getScreenHeight(context);

        BitmapFactory.Options options = new BitmapFactory.Options();

        // Each pass reopens the URI because a decode consumes the stream. The first pass only
        // reads the bounds into options. Later passes compare those bounds with the screen, then
        // either decode fully with the current inSampleSize or raise it by 2 and read the bounds
        // again.
        while (true) {
            InputStream is = context.getContentResolver().openInputStream(uri);
            if (options.outWidth == 0 && options.outHeight == 0) {
                options.inJustDecodeBounds = true;
            } else {
                // The full decode starts as soon as either screen side is at least as large as the
                // matching recorded image side, not only when both sides fit.
                if (screenWidth >= options.outWidth || screenHeight >= options.outHeight) {
                    options.inJustDecodeBounds = false;
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
                    if (is != null) {
                        is.close();
                    }
                    return bitmap;
                }
                options.inSampleSize += 2;
            }

            BitmapFactory.decodeStream(is, null, options);
            if (is != null) {
                is.close();
            }
        }
    }

    /**
     * Bitmap画像をデバイスの画面端に合うようにリサイズする（リサイズ後のサイズはスクリーンサイズ以内）
     * @param context Context
     * @param src 変換元Bitmap
     * @return リサイズ後のBitmap
     */
    public static Bitmap fitToScreen(Context context, Bitmap src) {
        float screenWidth = (float) ScreenSize.getScreenWidth(context);
        float screenHeight = (float) ScreenSize.getScreenHeight(context);
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();

        Matrix matrix = new Matrix();

        // The smaller ratio is applied to both axes, which keeps the aspect ratio and makes both
        // sides fit. For a 1080x1920 screen and a 2160x1920 bitmap, scaleX = 0.5 and scaleY = 1.0,
        // so 0.5 is used and the result is 1080x960. A bitmap smaller than the screen is enlarged
        // the same way.
        float scaleX = screenWidth / srcWidth;
        float scaleY = screenHeight / srcHeight;
        if (scaleX > scaleY) {
            matrix.postScale(scaleY, scaleY);
        } else {
            matrix.postScale(scaleX, scaleX);
        }

        return Bitmap.createBitmap(src, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * 画像を引数degreesの角度（度）だけ回転し、画面サイズに合わせる
     * @param context Context
     * @param bmp 変換元Bitmap
     * @param degrees 回転角度（度）
     * @return 回転後のBitmap
     */
    public static Bitmap rotateBitmap(Context context, Bitmap bmp, float degrees) {
        int srcWidth = bmp.getWidth();
        int srcHeight = bmp.getHeight();

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        // A rotation that is not a multiple of 90 degrees enlarges the bounding box, and the
        // rotated bitmap is fitted to the screen afterwards.
        Bitmap result = Bitmap.createBitmap(bmp, 0, 0, srcWidth, srcHeight, matrix, true);
        return fitToScreen(context, result);
    }
}
