/*
 * Bitmap helpers built on BitmapFactory: decoders for a file, a path or a drawable resource, plus
 * byte-array conversions in both directions. The scaled decoders run two passes: a bounds-only
 * decode fills outWidth and outHeight, the code derives inSampleSize from them, and then a second
 * decode returns the reduced bitmap. Bytes2jpg is the save step used by CameraTools, and the
 * three-argument path decoder is used by BitmapCache.
 */
package cw.cex.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cw.cex.integrate.CEXContext;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

@SuppressLint("NewApi")
public class CompressPicture {

    public static Bitmap getBitmap(String path) {
        // Decodes at full size with default options, so a large photo uses a lot of memory.
        Bitmap bt = BitmapFactory.decodeFile(path);
        return bt;
    }

    /**
     * "res/drawable"
     *
     * @param id     Resources ID
     * @param width  整型数值，目标图片的宽度
     * @param hight  整型数值，目标图片的高度
     * @return Bitmap
     */
    public static Bitmap getBitmap(Resources res, int id, int width, int hight) {
        Bitmap bt;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        // A bounds-only decode fills op.outWidth and op.outHeight and returns no bitmap.
        bt = BitmapFactory.decodeResource(res, id, op);

        // width and hight must be non-zero because they divide the decoded sizes; a side smaller
        // than its target gives a ratio of 0, which the decoder treats as 1.
        int xScale = op.outWidth / width;
        int yScale = op.outHeight / hight;
        // The smaller ratio keeps both sides at or above their targets; e.g. a 2000x1500 image
        // with a 500x500 target gives xScale 4 and yScale 3, so inSampleSize is 3, which the
        // decoder may round down to the power of two 2.
        op.inSampleSize = xScale < yScale ? xScale : yScale;
        // RGB_565 uses two bytes per pixel and has no alpha channel, which halves memory compared
        // with ARGB_8888.
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        op.inJustDecodeBounds = false;
        Log.i("getBitmap", "width = " + width + " heigh = " + hight + " xScale = " + xScale + " yScale" + yScale);

        bt = BitmapFactory.decodeResource(res, id, op);

        return bt;
    }

    public static Bitmap getBitmap(String path, int size) {
        Bitmap bt;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // size is passed straight to the decoder, e.g. 4 gives a quarter of each side and one
        // sixteenth of the pixels.
        op.inSampleSize = size;

        bt = BitmapFactory.decodeFile(path, op);
        return bt;
    }

    /**
     * 压缩图片的相关操作
     *
     * @param path  路径
     * @param width 取得图片的尺寸
     * @param heigh 取得图片的尺寸
     * @return Bitmap
     */
    @SuppressLint("NewApi")
    public static Bitmap getBitmap(String path, int width, int heigh) {
        Bitmap bt;
        BitmapFactory.Options op = new BitmapFactory.Options();
        /**
         * options.inJustDecodeBounds = true;
         * 设置为真意味这BitmapFactory.decode* 的时候可以获取到位图的一些的参数，譬如宽度，高度膛什么的
         * 取得了一些图片属性后再重新设定option，包括大小设定之类的，再次decode需要的图片
         */
        op.inJustDecodeBounds = true;

        bt = BitmapFactory.decodeFile(path, op);

        int xScale = op.outWidth / width;
        int yScale = op.outHeight / heigh;

        // Same rule as the resource overload: e.g. a 3264x2448 file with a 480x800 target gives
        // xScale 6 and yScale 3, so inSampleSize is 3.
        op.inSampleSize = xScale < yScale ? xScale : yScale;
        op.inPreferredConfig = Bitmap.Config.RGB_565;
        op.inJustDecodeBounds = false;
        Log.i("getBitmap", "width = " + width + " heigh = " + heigh + " xScale = " + xScale + " yScale" + yScale);

        bt = BitmapFactory.decodeFile(path, op);

        return bt;
    }

    public static Bitmap getBitmap2(String imageFilePath, int displayWidth, int displayHeight) {
        Bitmap bitmap;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        bitmapOptions.inJustDecodeBounds = true;
        bitmap = BitmapFactory.decodeFile(imageFilePath, bitmapOptions);
        // Ratios are rounded up, so the result never exceeds the display; e.g. 3000x2000 for an
        // 800x600 display gives ceil(3.75)=4 and ceil(3.33)=4.
        int widthRatio = (int) Math.ceil((float) bitmapOptions.outWidth / (float) displayWidth);
        int heightRatio = (int) Math.ceil((float) bitmapOptions.outHeight / (float) displayHeight);

        // If both of the ratios are greater than 1, one of the sides of the image is greater than the screen
        if (widthRatio > 1 && heightRatio > 1) {
            if (widthRatio > heightRatio) {
                bitmapOptions.inSampleSize = widthRatio;
            } else {
                bitmapOptions.inSampleSize = heightRatio;
            }
        }
        // Decode it for real
        bitmapOptions.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(imageFilePath, bitmapOptions);
        return bitmap;
    }

    public static void getBitmapSize(String src, int inHight, int inWidth) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, decodeFile returns null. The dimensions are only in
        // options.outWidth and outHeight.
        Bitmap bitmap = BitmapFactory.decodeFile(src, options);
        int height = options.outHeight;    // 返回原图的高度
        int width = options.outWidth;    // 返回原图的宽度

    }

    /**
     * 将Bitmap转换成一个Byte[]的数组
     *
     * @param bm Bitmap
     * @return PNG格式的byte数组
     */
    public static byte[] Bitmap2Bytes(Bitmap bm) {
        byte[] b = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality argument 100 has no effect on the output.
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            b = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return b;
    }

    /**
     * 将一个byte数组转换成一个Bitmap
     *
     * @param b byte[]
     * @return 数组为空时返回null
     */
    public static Bitmap Bytes2Bimap(byte[] b) {
        // An empty array returns null without decoding, and a null array throws on reading its
        // length.
        if (b.length != 0) {
            return BitmapFactory.decodeByteArray(b, 0, b.length);
        } else {
            return null;
        }
    }

    /**
     * 将一个数组的Byte[]转换成一张JPG图片
     *
     * @param b   图片数据
     * @param dir 保存的文件路径
     */
    public static void Bytes2jpg(byte[] b, String dir, int height, int width, int quality, Context context) {
        int be = 0;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            if (b.length != 0) {
                BitmapFactory.decodeByteArray(b, 0, b.length, options);
                // be is the source height divided by the target height, raised to at least 4; e.g.
                // 3000/720 gives 4 and 4000/720 gives 5.
                be = options.outHeight / height;
                if (be <= 4) {
                    be = 4;
                }
                // The sample size is 1, so the full-resolution image is decoded and written as
                // JPEG at quality 100 whatever be, width or quality hold.
                options.inSampleSize = 1;
                options.inJustDecodeBounds = false;
                Bitmap custom = BitmapFactory.decodeByteArray(b, 0, b.length, options);
                FileOutputStream f2 = new FileOutputStream(dir);
                custom.compress(Bitmap.CompressFormat.JPEG, 100, f2);
                f2.flush();
                f2.close();
                if (!custom.isRecycled()) {
                    custom.recycle();
                }
                System.gc();
            }
        }
        catch (FileNotFoundException e) {
            // be is already set here, at least 4, because the output stream is opened after the
            // bounds pass; the text is reported through the statistics object of the current
            // device number.
            String errinfo = String.format(Locale.getDefault(), "CEX errinfo: be = %d", be);

            CEXContext.getIStatistics(CEXContext.getCurrentCexNumber()).reportError(context, errinfo);

            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
    }

}
