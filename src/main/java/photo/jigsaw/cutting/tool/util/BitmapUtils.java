/*
 * Static helpers for loading, transforming and saving Android bitmaps. Loading decodes a file at
 * half resolution and then straightens it with the EXIF orientation, through readExifRotation and
 * rotateBitmap. Scaling, blurring, overlaying and view capture build their results with
 * Bitmap.createBitmap. The scale helpers return the source unchanged when it already has the
 * target size. The save helpers build a timestamped file name through FileUtils and all go through
 * saveBitmap, which writes the compressed image and returns its absolute path or null.
 */
package photo.jigsaw.cutting.tool.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.View;

import androidx.exifinterface.media.ExifInterface;

import i.a.a.a.d.c;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import photo.jigsaw.cutting.tool.App;

@SuppressWarnings("all")
public class BitmapUtils {

    private static final String TAG = BitmapUtils.class.getSimpleName();

    /**
     * 加载压缩后的图片, 缓解OOM问题
     */
    public static Bitmap loadSampledBitmap(String filePath) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode fills only the image's width and height into options, without
            // allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);

            // 设置采样率
            options.inSampleSize = 2;
            // Switching off bounds-only mode makes the second decode return real pixels; with a
            // sample size of 2, a 4000x3000 photo comes back as 2000x1500, a quarter of the
            // memory.
            options.inJustDecodeBounds = false;
            Bitmap retBmp = BitmapFactory.decodeFile(filePath, options);
            // A file the decoder cannot read yields null here, and any exception later in the
            // method is also reported as null.
            if (retBmp == null) {
                return null;
            }

            // image rotation
            int orientation = readExifRotation(filePath);
            // 图片旋转
            retBmp = rotateBitmap(retBmp, orientation);
            return retBmp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 创建jpg名称
     */
    public static String createJpgFileName() {
        return "IMG_" + FileUtils.createTimestampName() + ".jpg";
    }

    /**
     * 创建png名称
     */
    public static String createPngFileName() {
        return "IMG_" + FileUtils.createTimestampName() + ".png";
    }

    /** 将View转成位图Bitmap返回 */
    public static Bitmap captureView(View view) {
        // The view's current width and height size the ARGB_8888 bitmap, and Bitmap.createBitmap
        // rejects a zero width or height, so a view that has not been laid out cannot be captured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * 模糊化处理
     *
     * @param srcBitmap         源位图
     * @return                  模糊后的位图
     */
    public static Bitmap blurBitmap(Context context, Bitmap srcBitmap) {
        if(srcBitmap == null){
            return null;
        }
        // 创建目标位图
        Bitmap retBitmap = Bitmap.createBitmap(srcBitmap);

        // 准备RenderScript
        RenderScript rs = RenderScript.create(context);
        // The input and output allocations mirror the source and result bitmaps; the blur reads
        // one and writes the other, and copyTo moves the output back into retBitmap's pixels.
        Allocation input = Allocation.createFromBitmap(rs, srcBitmap);
        Allocation output = Allocation.createFromBitmap(rs, retBitmap);
        // U8_4 is four unsigned 8-bit channels per pixel, which matches ARGB_8888 bitmaps.
        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));

        // 设置半径
        script.setRadius(25);
        // The radius of 25 set above is the largest ScriptIntrinsicBlur accepts.
        script.setInput(input);

        // 执行
        script.forEach(output);
        output.copyTo(retBitmap);
        // Destroying the context releases the allocations and the script made on it.
        rs.destroy();
        return retBitmap;
    }

    /**
     * 位图缩放函数
     *
     * @param srcBitmap         源位图
     * @param desWidth          目标宽度
     * @return                  缩放后的位图
     */
    public static Bitmap scaleToWidth(Bitmap srcBitmap, int desWidth) {
        if (srcBitmap == null) {
            return null;
        }
        // A matching width returns the very same instance rather than a copy.
        if (srcBitmap.getWidth() == desWidth) {
            return srcBitmap;
        }
        // 获得图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        // 计算缩放比例
        Matrix matrix = new Matrix();
        // One factor for both axes keeps the aspect ratio: 800x600 scaled to width 400 gives 0.5
        // and a 400x300 result; the true flag asks for filtered sampling.
        float scale = ((float) desWidth / srcWidth);
        matrix.postScale(scale, scale);

        // 得到新的图片
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * 位图缩放函数
     *
     * @param srcBitmap         源位图
     * @param desHeight          目标高度
     * @return                  缩放后的位图
     */
    public static Bitmap scaleToHeight(Bitmap srcBitmap, int desHeight) {
        if (srcBitmap == null) {
            return null;
        }
        if (srcBitmap.getHeight() == desHeight) {
            return srcBitmap;
        }
        // 获得图片的宽高
        int srcWidth = srcBitmap.getWidth();
        int srcHeight = srcBitmap.getHeight();

        // 计算缩放比例
        Matrix matrix = new Matrix();
        // Here the height sets the factor: 800x600 scaled to height 300 gives 0.5 and a 400x300
        // result.
        float scale = ((float) desHeight / srcHeight);
        matrix.postScale(scale, scale);

        // 得到新的图片
        return Bitmap.createBitmap(srcBitmap, 0, 0, srcWidth, srcHeight, matrix, true);
    }

    /**
     * 重叠位图
     *
     * @param srcBitmap     原来位图
     * @param topBitmap     需要重叠的位图
     * @return              重叠后的位图
     */
    public static Bitmap overlayBitmaps(Bitmap srcBitmap, Bitmap topBitmap) {
        if (srcBitmap == null) {
            return null;
        }
        if (topBitmap == null) {
            return srcBitmap;
        }
        int bmpWidth = srcBitmap.getWidth();
        int bmpHeight = srcBitmap.getHeight();

        int topBmpWidth = topBitmap.getWidth();
        int topBmpHeight = topBitmap.getHeight();

        Matrix matrix = new Matrix();
        // The two axes scale independently, so the top image is stretched to cover the source
        // exactly: a 100x50 top over a 200x200 source gets factors 2 and 4.
        float widthScale = (float) bmpWidth / (float)topBmpWidth;
        float heightScale = (float) bmpHeight / (float)topBmpHeight;
        matrix.postScale(widthScale, heightScale); //长和宽放大缩小的比例
        Bitmap scaleBitmap = Bitmap.createBitmap(topBitmap, 0, 0, topBitmap.getWidth(), topBitmap.getHeight(), matrix, true);

        Bitmap retBmp = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(retBmp);
        // The drawing order matters: the source is drawn first and the stretched top is painted
        // over it, so opaque top pixels hide the source.
        canvas.drawBitmap(srcBitmap, 0, 0, null);
        canvas.drawBitmap(scaleBitmap, 0, 0, null);
        canvas.save();
        canvas.restore();

        return retBmp;
    }

    public static int readExifRotation(String imagePath) {
        int result = 0;
        try {
            ExifInterface exifReader = new ExifInterface(imagePath);
            // A missing tag reads as normal orientation.
            int rotateValue = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            // Only the three pure rotations map to degrees; normal, mirrored and transposed
            // orientations leave the result at 0, as does a file that cannot be read.
            switch (rotateValue) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    result = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    result = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    result = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 旋转图片
     */
    public static Bitmap rotateBitmap(Bitmap source, int rotation) {
        if(source == null){
            return null;
        }
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        // Rotating by 90 or 270 swaps the sides, so a 2000x1500 bitmap becomes 1500x2000;
        // createBitmap sizes the output to the rotated bounds.
        matrix.postRotate(rotation);
        return Bitmap.createBitmap(source, 0, 0, width, height, matrix, true);
    }

    public static String getCurrentTimeString() {
        // The result is all digits: four-digit year, month and day, an underscore, then 24-hour
        // hours, minutes and seconds.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINESE);
        Date curDate = new Date(System.currentTimeMillis());
        return dateFormat.format(curDate);
    }

    /**
     * 保存位图到文件
     * @return 文件绝对路径, or null when the file could not be written
     */
    public static String saveBitmap(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String parent, String fileName, int quality) {
        // The parent directory must already exist; FileOutputStream does not create it, and the
        // exception it throws makes this method return null.
        File file = new File(parent, fileName);
        // Errors are printed, and a failed write returns null without a media scan.
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A false result from compress is treated like an I/O failure; the try-with-resources
            // block still closes the stream.
            if (!bitmap.compress(format, quality, out)) {
                return null;
            }
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        String path = file.getAbsolutePath();
        c.h(context, path);
        logDebug("saveBitmap(): ", path);
        return path;
    }

    /**
     * Writes JPEG at quality 100 into the given directory, under a name of the form
     * IMG_<timestamp>_<five digits>.jpg.
     */
    public static String saveJpg(Context context, Bitmap bitmap, String parent) {
        String name = createJpgFileName();
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.JPEG, parent, name, 100);
    }

    public static String savePng(Context context, Bitmap bitmap) {
        // When no directory is given, the app-wide image path from App is used.
        String parent = App.getInstance().getImgPath();
        return savePngToDir(context, bitmap, parent);
    }

    public static String savePngToDir(Context context, Bitmap bitmap, String parent) {
        String name = createPngFileName();
        // PNG is lossless, so the quality of 100 does not change the output.
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, parent, name, 100);
    }

    /**
     * Unlike the other savers, this one uses the caller's name as is, so an existing file of that
     * name is overwritten.
     */
    public static String savePngWithName(Context context, Bitmap bitmap, String parent, String name) {
        return saveBitmap(context, bitmap, Bitmap.CompressFormat.PNG, parent, name, 100);
    }

    /**
     * Joins the arguments with no separator, so callers add their own punctuation.
     */
    private static void logDebug(String... args) {
        StringBuilder builder = new StringBuilder();
        if (args != null && args.length > 0) {
            for (String arg : args) {
                builder.append(arg);
            }
        }
        Log.d(TAG, builder.toString());
    }
}
