// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// the app's writable folder and file writing.
package org.firefox.utils;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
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
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        WriteFile(path, out.toByteArray());
    }

    /** 需要时先建好所在的文件夹 */
    public static void WriteFile(String path, byte[] data) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        } catch (IOException e) {
            DebugUtils.PrintStackTrace(e);
        }
    }

    /** 路径或地址最后一个 "/" 之后的文件名 */
    public static String GuessFileNameFromPath(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
