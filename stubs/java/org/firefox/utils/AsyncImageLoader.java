// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// loads images from URLs (or local paths) in the background, cached in memory and in the cache folder.
package org.firefox.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class AsyncImageLoader {

    public interface ICallBack {
        void callback(Bitmap bmp);
    }

    private static String cachePath;
    private static final Map<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();

    public static void setCachePath(String path) {
        cachePath = path;
    }

    /** 已缓存则直接返回，否则返回 null，加载完成后设置到 imageView */
    public static Bitmap getImage(String url, final ImageView imageView) {
        return getImage(url, new ICallBack() {
            @Override
            public void callback(Bitmap bmp) {
                imageView.setImageBitmap(bmp);
            }
        });
    }

    /** 已缓存则直接返回，否则返回 null，加载成功后在主线程回调 */
    public static Bitmap getImage(final String url, final ICallBack callBack) {
        Bitmap bmp = fromMemory(url);
        if (bmp != null) {
            return bmp;
        }
        final String localPath = cachePath == null ? null : cachePath + FileUtils.GuessFileNameFromPath(url);
        if (localPath != null && new File(localPath).isFile()) {
            bmp = BitmapFactory.decodeFile(localPath);
            if (bmp != null) {
                toMemory(url, bmp);
                return bmp;
            }
        }
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap loaded = load(url, localPath);
                if (loaded == null) {
                    return;
                }
                toMemory(url, loaded);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.callback(loaded);
                    }
                });
            }
        }).start();
        return null;
    }

    /** 本地路径直接解码；地址则下载，解码成功时存入缓存文件夹 */
    private static Bitmap load(String url, String localPath) {
        if (!url.contains("://")) {
            return BitmapFactory.decodeFile(url);
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            byte[] data;
            try {
                if (conn.getResponseCode() >= 400) {
                    return null;
                }
                try (InputStream in = conn.getInputStream()) {
                    data = in.readAllBytes();
                }
            } finally {
                conn.disconnect();
            }
            Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (bmp != null && localPath != null) {
                FileUtils.WriteFile(localPath, data);
            }
            return bmp;
        } catch (IOException e) {
            DebugUtils.d(e);
            return null;
        }
    }

    private static Bitmap fromMemory(String url) {
        synchronized (imageCache) {
            SoftReference<Bitmap> ref = imageCache.get(url);
            Bitmap bmp = ref == null ? null : ref.get();
            // 调用者可能已回收
            return bmp == null || bmp.isRecycled() ? null : bmp;
        }
    }

    private static void toMemory(String url, Bitmap bmp) {
        synchronized (imageCache) {
            imageCache.put(url, new SoftReference<Bitmap>(bmp));
        }
    }
}
