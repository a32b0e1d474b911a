/*
 * Base activity for screens that call the API. onCreate hides the title bar, passes this activity
 * to CoreUtils, points the image loader at the cache folder, initialises preferences and builds
 * one reusable progress dialog. getAPIManager wraps each request with shared behaviour: it shows
 * and hides that dialog, toasts errors, and forces a new login when the token has expired. The
 * class also gives a login gate, cache and temp-file paths, a way to forward activity results to
 * fragments, and its own event dispatcher. onResume and onPause are forwarded to JPushInterface
 * and MobclickAgent.
 */
package com.online.xingzhi.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.online.xingzhi.activity.user.LoginActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.setting.Cfg;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.List;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;
import org.firefox.utils.AsyncImageLoader;
import org.firefox.utils.CoreUtils;
import org.firefox.utils.DebugUtils;
import org.firefox.utils.FileUtils;
import org.firefox.utils.PreferencesUtils;

public class BaseActivity extends FragmentActivity implements IEventDispatcher {
    protected ProgressDialog pDialog;
    private EventDispatcher eventDispatcher = new EventDispatcher();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content view is set. Subclasses such as
        // BaseListActivity call setContentView only after super.onCreate returns, so this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        // These run before the subclass's own onCreate body, so the image cache path and
        // preferences are ready when the subclass starts loading data.
        CoreUtils.setContext(this);

        AsyncImageLoader.setCachePath(this.getImageCacheDir());
        PreferencesUtils.initPreferences(this);

        this.initProgressDialog();
    }

    /**
     * One dialog is built per activity and reused by every show and hide. It is cancelable by
     * default, so the back key can dismiss it while a request is still running.
     */
    protected void initProgressDialog() {
        this.pDialog = new ProgressDialog(this);
        this.pDialog.setIcon(null);
        this.pDialog.setIndeterminate(false);
        this.pDialog.setCancelable(true);
    }

    public void setProgressDialogCancelable(boolean cancelable) {
        this.pDialog.setCancelable(cancelable);
    }

    public void showProgressDialog() {
        this.showProgressDialog("加载中......", "正在玩命加载中,请稍候......");
    }

    /**
     * 检查是否登录，没有则登录
     */
    public boolean checkAndLogin() {
        // Uses 10000 as the default request code. The login result comes back to onActivityResult
        // under that code.
        return checkAndLogin(10000);
    }

    //根据登陆状态跳转
    public boolean checkAndLogin(int requestCode) {
        // Returns false after opening the login screen, so the caller should stop and continue in
        // onActivityResult. Returns true at once when the user is already logged in.
        if (!UserHelper.isLogin()) {
            Intent intent = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, requestCode);
            return false;
        }
        return true;
    }

    public void showProgressDialog(String title, String msg) {
        this.pDialog.setTitle(title);
        this.pDialog.setMessage(msg);
        try {
            // Showing a dialog on a finishing activity fails. This check skips that case, and any
            // exception from show is logged instead of crashing the screen.
            if (!BaseActivity.this.isFinishing()) {
                BaseActivity.this.pDialog.show();
            }
        } catch (Exception e) {
            DebugUtils.e(e.getMessage());
        }
    }


    public void hideProgressDialog() {
        // Calling dismiss on a dialog that is not showing does nothing, so this is harmless after
        // an error or a repeated call.
        if (this.pDialog != null) {
            this.pDialog.dismiss();
        }
    }

    public APIManager getAPIManager(String type, final ICallBack callback) {
        // The two-argument form always shows the progress dialog.
        return this.getAPIManager(type, callback, true);
    }

    // 获取 api
    public APIManager getAPIManager(String type, final ICallBack callback, final Boolean isShowProgressDialog) {
        // REQUEST_START and ERROR listeners are always attached. The REQUEST_COMPLETE hide
        // listener is attached only when a dialog will be shown, so a request without a dialog
        // never dismisses one that another request opened.
        APIManager apiManager = new APIManager(type, callback);
        apiManager.AddEventListener(APIManagerEvent.REQUEST_START, new ICallBack() {

            @Override
            public void CallBackFunction(Object e) {
                if (isShowProgressDialog) {
                    showProgressDialog();
                }

            }
        });
        apiManager.AddEventListener(APIManagerEvent.ERROR, new ICallBack<APIManagerEvent>() {

            @Override
            public void CallBackFunction(APIManagerEvent e) {
                // The toast appears for every error, including token expiry, before the redirect.
                showToast(e.errorMsg);
                // On an expired token the stored login is cleared first, then LoginActivity opens
                // with token_expire=true. startActivity is used rather than
                // startActivityForResult, so this activity gets no result back.
                if (e.errorCode == Cfg.ERROR_TOKEN_EXPIRE) {
                    /**
                     * 登陆令牌过期，强制重新登录
                     */
                    UserHelper.logout();

                    Intent intent= new Intent(BaseActivity.this, LoginActivity.class);
                    intent.putExtra("token_expire",true);
                    BaseActivity.this.startActivity(intent);
                }
            }
        });
        if (isShowProgressDialog) {
            apiManager.AddEventListener(APIManagerEvent.REQUEST_COMPLETE, new ICallBack() {

                @Override
                public void CallBackFunction(Object e) {
                    hideProgressDialog();
                }
            });
        }

        return apiManager;
    }

    /**
     * 展现Toast信息
     *
     * @param msg
     */
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg, Integer time) {
        // time is passed to Toast as its duration, so callers should pass Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        Toast.makeText(this, msg, time).show();
    }


    /**
     * These methods delegate to a private dispatcher, so an activity can act as an event source
     * that fragments or components listen to.
     */
    @Override
    public void AddEventListener(String type, ICallBack callback) {
        this.eventDispatcher.AddEventListener(type, callback);
    }

    @Override
    public void RemoveEventListener(String type, ICallBack callback) {
        this.eventDispatcher.RemoveEventListener(type, callback);
    }

    @Override
    public boolean HasEventListener(String type) {
        return this.eventDispatcher.HasEventListener(type);
    }

    @Override
    public void RemoveAllEventListener() {
        this.eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event e) {
        this.eventDispatcher.DispatchEvent(e);
    }

    /**
     * All these paths append fixed names to FileUtils.GetFolderPath. That assumes the folder ends
     * with a separator. For example, "/x/" gives "/x/providence_client/imageCache/".
     */
    public String getHomeDir() {
        String dir = FileUtils.GetFolderPath(this);
        return dir + "providence_client/";
    }

    public String getImageCacheDir() {
        String dir = FileUtils.GetFolderPath(this);
        return dir + "providence_client/imageCache/";
    }

    public String getDataCacheDir() {
        String dir = FileUtils.GetFolderPath(this);
        return dir + "providence_client/dataCache/";
    }

    public String getLogoPath() {
        String dir = FileUtils.GetFolderPath(this);
        return dir + "providence_client/imageCache/logo.png";
    }

    /**
     * 获取字符资源
     *
     * @param resourceID
     */
    protected String getResString(int resourceID) {
        return getResources().getString(resourceID);
    }

    /**
     * 获取 drawable
     *
     * @param resourceID
     */
    protected Drawable getResDrawable(int resourceID) {
        return getResources().getDrawable(resourceID);
    }

    /**
     * 手动把activity 的 onActivityResult 回调Fragment
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    protected void dispatchFragmentResult(int requestCode, int resultCode, Intent data) {
        // getFragments can return null or a list with null slots, and both are skipped. Only
        // fragments in the support manager are reached, not their child fragments.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        if (fragmentList == null)
            return;
        for (Fragment f : fragmentList) {
            if (f != null) {
                f.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /*图片等其他资源开始*/
    // 临时头像文件
    protected Uri getTmpAvatarFileUri() {
        // The file names are fixed, so each call returns the same Uri, and a new avatar or photo
        // overwrites the last one.
        File file = new File(getImageCacheDir() + "avatar.jpg");
        return Uri.fromFile(file);
    }

    // 临时照片文件
    public Uri getTmpRawImageUri() {
        File file = new File(getImageCacheDir() + "rawPhoto.jpg");
        return Uri.fromFile(file);
    }

    // 上传图片 文件
    public Uri getResultImageUri() {
        File file = new File(getImageCacheDir() + "resultPhoto.jpg");
        return Uri.fromFile(file);
    }

    /*图片等其他资源结束*/
    @Override
    protected void onResume() {
        super.onResume();
        // Both SDKs need a matching onResume and onPause in every activity. Putting them here
        // covers every subclass that calls super.
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }
}
