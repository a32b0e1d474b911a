// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// the app's writable folder and file writing.
package org.firefox.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {
    /** 可写的文件夹，以 "/" 结尾 */
    public static String GetFolderPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath() + "/";
    }

    public static void CreatDir(String path) {
        new File(path).mkdirs();
    }

    /** 以 JPEG 保存图片 */
    public static void WriteFile(String path, Bitmap bmp) {
        try {
            FileOutputStream out = open(path);
            try {
                bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugUtils.PrintStackTrace(e);
        }
    }

    public static void WriteFile(String path, byte[] data) {
        try {
            FileOutputStream out = open(path);
            try {
                out.write(data);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            DebugUtils.PrintStackTrace(e);
        }
    }

    private static FileOutputStream open(String path) throws IOException {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        return new FileOutputStream(file);
    }

    /** 路径或地址最后一个 "/" 之后的文件名 */
    public static String GuessFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
