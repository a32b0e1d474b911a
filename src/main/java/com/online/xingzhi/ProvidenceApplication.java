/*
 * Sets up process-wide services when the app process starts. These are the image loader, push,
 * core utilities, preferences, the database helper and the sharing SDK, plus the chat SDK and its
 * UI layer only when the process name matches the main package. It keeps the running instance and
 * context in static fields for global access. It builds a preference wrapper lazily on first
 * request and offers factory methods for the image display options used across screens.
 */
package com.online.xingzhi;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.ShareSDK;

import com.easemob.chat.EMChat;
import com.easemob.easeui.controller.EaseUI;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.online.xingzhi.helper.DBHelper;
import com.online.xingzhi.setting.BaseSharePreference;

import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.PreferencesUtils;

public class ProvidenceApplication extends Application {

    /**
     * Assigned in onCreate, so getInstance returns null if called before the application object
     * has been created.
     */
    private static ProvidenceApplication instance;

    public static Context applicationContext;
    
    /** share */
    private BaseSharePreference mShare;
    
    /**
     * Creates the wrapper and initializes it with this application on the first call, then returns
     * that same object on every later call.
     */
    public BaseSharePreference getShare() {
		if (mShare == null) {
			mShare = new BaseSharePreference();
			mShare.init(this);
		}
		return mShare;
	}

    @Override
    public void onCreate() {
        super.onCreate();

        ImageLoaderConfiguration configuration = ImageLoaderConfiguration.createDefault(this);
        // The loader has to be initialized before any displayImage call, such as the one in
        // GreetActivity.checkReplace.
        ImageLoader.getInstance().init(configuration);
        applicationContext = this;

        instance = this;
        JPushInterface.init(this);
        CoreUtils.setContext(this);
        PreferencesUtils.initPreferences(this);
        DBHelper.Init(this);
        ShareSDK.initSDK(this);
        
        //--------环信
        int pid = android.os.Process.myPid();      
        // The process name is found by pid so the chat setup below runs only in the process named
        // after the package; other processes of the app run onCreate too but skip it.
        String processAppName = CoreUtils.GetAppName(pid);
        // 如果APP启用了远程的service，此application:onCreate会被调用2次
        if (processAppName != null && processAppName.equalsIgnoreCase("com.online.xingzhi")) {
            DebugUtils.d("初始化环信");
            EaseUI.getInstance().init(this);
            EMChat.getInstance().init(this);
            EMChat.getInstance().setDebugMode(true);//在做打包混淆时，关闭debug模式，避免消耗不必要的资源
        }else{
            DebugUtils.d("此application是被service调用,直接返回");
        }
    }

    public static ProvidenceApplication getInstance() {
        return instance;
    }

    /**
     * 返回一些常用的配置
     * 
     * @return
     */
    public DisplayImageOptions getDefaultImageLoaderOptions() {
        // Plain display: no fade and square corners; roundSize 0 is ignored because rounding is
        // off.
        return getImageLoaderOptions(false, false, 0);
    }

    /**
     * 返回圆形一些常用的配置
     * 
     * @return
     */
    public DisplayImageOptions getRoundImageLoaderOptions(int roundSize) {
        // Rounded corners with the given radius, with no fade-in.
        return getImageLoaderOptions(true, false, roundSize);
    }

    /**
     * 返回一些常用的配置
     * 
     * @param isRound 是否开启圆角展示
     * @param havaAnimation 是否开启渐渐显示动画显示
     * @param roundSize 圆角角度
     * @return
     */
    public DisplayImageOptions getImageLoaderOptions(boolean isRound, boolean havaAnimation, int roundSize) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Every load state shows the launcher icon. Images are cached in memory but not on disk,
        // EXIF orientation is honored, and RGB_565 takes 2 bytes per pixel where ARGB_8888 takes
        // 4.
        builder.showImageOnLoading(R.drawable.ic_launcher).
        showImageForEmptyUri(R.drawable.ic_launcher).
        showImageOnFail(R.drawable.ic_launcher).
        cacheInMemory(true).
        cacheOnDisk(false).
        considerExifParams(true).
        bitmapConfig(Bitmap.Config.RGB_565);

        if (havaAnimation)
            builder.displayer(new FadeInBitmapDisplayer(100));

        // A later displayer call replaces the earlier one, so with both flags true only the
        // rounded displayer applies.
        if (isRound)
            builder.displayer(new RoundedBitmapDisplayer(roundSize));

        return builder.build();
    }
}
