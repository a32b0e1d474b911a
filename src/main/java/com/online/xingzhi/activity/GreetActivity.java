/*
 * Shows a splash screen for three seconds, stores the screen size in shared config, then opens
 * either the first-run guide or the main tabs and sets the push alias to match. After one second
 * it may replace the splash image with a server-configured one. Tapping the image opens a
 * server-configured link. Pending delayed tasks are cancelled in onDestroy.
 */
package com.online.xingzhi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.helper.SystemDataHelper;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.SystemData;
import com.online.xingzhi.setting.Cfg;
import com.online.xingzhi.util.Util;

import org.firefox.utils.CoreUtils;
import org.firefox.utils.PreferencesUtils;

/**
 * 欢迎界面
 * 
 */
public class GreetActivity extends BaseActivity {
    protected ImageView ivGreet; //欢迎界面图片
    
    /**
     * Created on the thread running onCreate, so the posted runnables run there and can touch
     * views. Both delayed tasks share this handler, so onDestroy can drop them in one call.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_greet);

        initUI();
        
        /** 记录屏幕宽高 */
        DisplayMetrics dm = new DisplayMetrics();
        CoreUtils.GetDisplay().getMetrics(dm);
        // Written to static config before either delayed task runs, so later screens can read the
        // sizes.
        Cfg.SCREEN_WIDTH = dm.widthPixels;
        Cfg.SCREEN_HEIGHT = dm.heightPixels;

        // Fires 3000 ms after creation, after the 1000 ms image check, so a replaced image stays
        // on screen for about two seconds.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            	// On first open the alias is set to a fixed placeholder instead of a user id.
            	// Otherwise the stored user's UID becomes the alias.
            	if(PreferencesUtils.IsFirstOpen()) {
                    // 解除当前用户的绑定
            		JPushInterface.setAlias(GreetActivity.this, "UnregistUser", null);
                    // 首次启动（将引导页面）
            		Intent intent = new Intent(GreetActivity.this, FirstStartGuideActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    // 设置当前用户的绑定
                    JPushInterface.setAlias(GreetActivity.this, UserHelper.getUserInfo().getUID(), null);
                	// 直接进入应用
            		Intent intent = new Intent(GreetActivity.this, MainTabActivity.class);
                    startActivity(intent);
                    finish();
                }
            	// Called right after startActivity so the switch uses a fade instead of the
            	// default transition.
            	overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
        }, 3000);
        
        // Server data is read one second in; if it is null or has no image, the bundled splash
        // image stays.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkReplace();
            }
        }, 1000);

    }
    
    protected void initUI() {
        ivGreet = (ImageView) findViewById(R.id.ivGreet);
        ivGreet.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
	           // The tap does nothing unless system data exists with a non-empty open URL. The
	           // splash screen stays, and the three-second timer still moves on.
	           SystemData d= SystemDataHelper.getSystemData();
	            	if(d != null && !TextUtils.isEmpty(d.getOpenURL())){
		                // 创建Intent
		                Intent intent = new Intent();
		               // 设置Action
		                intent.setAction(Intent.ACTION_VIEW);
		               // 创建URI
		                Uri uri = Uri.parse(d.getOpenURL());
		                // 设置Intent的Data
		                intent.setData(uri);
		                // 调用Activity来打开网页
		               startActivity(intent);	  
		            	}
			}
		});
    }
    
    protected void checkReplace() {
        SystemData d= SystemDataHelper.getSystemData();
        // Only a non-empty image name is used. Util.GetImageUrl turns it into a URL, and the image
        // loads into the splash view with the loader's default options.
        if(d != null && !TextUtils.isEmpty(d.getOpenImage())){
        	// 替换为服务端配置的欢迎图片
        	ImageLoader.getInstance().displayImage(Util.GetImageUrl(d.getOpenImage()), ivGreet);
        }
    }

    @Override
    protected void onDestroy() {
        // A screen left before its tasks ran opens no other screen and is not held by them.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
