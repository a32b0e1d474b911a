// 替身：ShareSDK 的 cn.sharesdk.framework.Platform（只含本应用调用的成员）。
// 不连接社交平台：share 像平台那样在主线程回报监听者；替身不做授权，没有已授权的帐号。
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.HashMap;

public class Platform {
    // 回报给监听者的操作
    private static final int ACTION_USER_INFO = 1;
    private static final int ACTION_SHARE = 2;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void SSOSetting(boolean disable) {
        // 没有授权界面，SSO 设置无作用
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    /**
     * 取用户资料：未授权，回报 onError
     */
    public void showUser(String account) {
        report(ACTION_USER_INFO, null, new Throwable(name + ": not authorized"));
    }

    /**
     * 分享：有内容（标题、正文、链接或图片）时回报 onComplete，否则 onError
     */
    public void share(ShareParams params) {
        boolean hasContent = params != null && (!TextUtils.isEmpty(params.title) || !TextUtils.isEmpty(params.text)
                || !TextUtils.isEmpty(params.url) || !TextUtils.isEmpty(params.titleUrl)
                || !TextUtils.isEmpty(params.imageUrl));
        if (hasContent) {
            report(ACTION_SHARE, new HashMap<String, Object>(), null);
        } else {
            report(ACTION_SHARE, null, new Throwable(name + ": nothing to share"));
        }
    }

    private void report(final int action, final HashMap<String, Object> result, final Throwable error) {
        final PlatformActionListener l = listener;
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (error == null) {
                    l.onComplete(Platform.this, action, result);
                } else {
                    l.onError(Platform.this, action, error);
                }
            }
        });
    }

    public static class ShareParams {
        private String title;
        private String titleUrl;
        private String text;
        private String url;
        private String imageUrl;

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
