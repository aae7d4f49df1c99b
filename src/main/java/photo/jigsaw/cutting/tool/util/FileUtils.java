/*
 * File-system helpers over java.io.File: folder creation, recursive deletion, and the timestamped
 * names with a random suffix that BitmapUtils uses for saved images. Results come back as return
 * values, and deleteFolder logs a missing directory through logDebug.
 */
package photo.jigsaw.cutting.tool.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;

public class FileUtils {
    private static final String TAG = FileUtils.class.getSimpleName();

    /**
     * 创建文件夹
     */
    public static String createFolder(String path) {
        File file = new File(path);
        // The status comes back as a Chinese message, not a boolean: success, failure, or already
        // present for an existing directory.
        if (!file.exists()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                return "创建文件夹失败";
            }
            return "创建文件夹成功";
        }
        if (file.isFile()) {
            boolean mkdirs = file.mkdirs();
            if (!mkdirs) {
                return "创建文件夹失败";
            }
            return "创建文件夹成功";
        }
        return "文件夹已存在，无需创建";
    }

    /**
     * 删除文件
     */
    public static boolean deleteFile(String fileName) {
        // An empty or null name, or a path that does not exist, counts as success; only a failed
        // delete returns false.
        if (TextUtils.isEmpty(fileName)){
            return true;
        }
        boolean flag = true;
        File file = new File(fileName);
        if (file.exists()) {
            flag = file.delete();
        }
        return flag;
    }

    /**
     * 删除目录
     */
    public static boolean deleteFolder(String path) {
        if (!path.endsWith(File.separator)) {
            path = path + File.separator;
        }
        // 如果在该路径下没有找到文件夹
        File file = new File(path);
        if (!file.exists() || !file.isDirectory()) {
            logDebug("deleteFolder(): ", "删除目录失败, ", path, "不存在！");
            return false;
        }
        // 循环获取文件夹下的文件和子目录
        boolean flag = true;
        File[] files = file.listFiles();
        // A null listing is treated as empty, so the folder itself is still deleted.
        if (files != null && files.length > 0) {
            // Deletion is depth-first: files are deleted and subfolders recursed before the folder
            // itself, and the first failure stops the loop, leaving later entries in place.
            for (File file1 : files) {
                // 如果获得的是文件，则获取其绝对路径，调用deleteFile删除
                if (file1.isFile()) {
                    flag = deleteFile(file1.getAbsolutePath());
                    if (!flag)
                        break;
                } else if (file1.isDirectory()) {
                    // 如果为文件夹，则递归调用deleteFolder方法，进行递归删除
                    flag = deleteFolder(file1.getAbsolutePath());
                    if (!flag)
                        break;
                }
            }
        }
        if (!flag)
            return false;
        // 最后删除空文件夹
        return file.delete();
    }

    /**
     * 以指定格式创建文件名称
     *
     * @return 文件名称
     */
    public static String createFormattedName(String format) {
        // 定义文件名格式并创建
        if (TextUtils.isEmpty(format)) {
            // An empty pattern falls back to the date alone.
            format = "yyyyMMdd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        format = sdf.format(Calendar.getInstance().getTime());
        // 5位随机数
        int randomNum = (int) (new Random().nextDouble() * 90000) + 10000;
        return format + "_" + randomNum;
    }

    /**
     * 创建文件名称
     *
     * @return 文件名称
     */
    public static String createTimestampName() {
        // The result has the form <yyyyMMdd_HHmmss>_<five digits>; the random suffix makes two
        // names made in the same second unlikely to collide.
        return createFormattedName("yyyyMMdd_HHmmss");
    }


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
