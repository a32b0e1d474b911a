/*
 * Shows a web page in a PWebView under a header titled from the intent, and closes itself once a
 * navigation URL contains "Success". onCreate reads the "title" and "url" extras, lets initUI
 * build the header, and lets initWebView wire the navigation listener and the page load start and
 * finish events to a progress dialog. Only after that does it load the URL.
 */
package com.online.xingzhi.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.webview.PWebView;
import com.online.xingzhi.webview.WebViewEvent;

import org.firefox.event.ICallBack;

public class UpdateWebViewActivity extends BaseActivity{

    protected LinearLayout llRootView;
    protected PWebView webView;
    private String title;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        //获取数据
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // A missing or empty title falls back to the default text, and a missing url becomes an
        // empty string, so the log call and loadUrl below never receive null.
        if( TextUtils.isEmpty(title))
            title = "详情";
        if(TextUtils.isEmpty(url))
            url = "";
        initUI();
        initWebView();
        Log.e("isDoid", url);
        webView.loadUrl(url);
    }


    /**
     *  初始化webView
     */
    protected void initWebView(){
        webView = (PWebView) findViewById(R.id.pwebView);
        webView.setOnWebViewListener(new PWebView.OnWebViewListener() {

            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                Log.e("update_url", url);
                    // The match is case-sensitive and can sit anywhere in the URL: a redirect to
                    // .../editSuccess.html shows the toast and closes the screen, while any other
                    // URL is only logged and true is still returned.
                    if(url.contains("Success")){
                        showToast("修改成功！");
                        finish();
                    }
                return true;
            }
        });
        webView.AddEventListener("page_load_start",webViewPageLoadStart);
        webView.AddEventListener("page_load_finished",webViewPageLoadFinished);
    }

    protected  ICallBack<WebViewEvent> webViewPageLoadStart = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent o) {
            showProgressDialog();
        }
    };

    protected  ICallBack<WebViewEvent> webViewPageLoadFinished = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent o) {
            hideProgressDialog();
        }
    };


    @Override
    public void onBackPressed() {
        // Back steps through the WebView's history first and leaves the screen only when there is
        // no earlier page, whereas the header's back button finishes at once.
        if(webView.canGoBack())
            webView.goBack();
        else
            super.onBackPressed();
    }



    /**
     * Activity界面初始化
     */
    protected void initUI()
    {
        Header header = new Header((RelativeLayout)findViewById(R.id.headerContainer));
        header.setViewMode(Header.WEB_ACTIVITY);
        header.setTitle(title);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);

        llRootView = (LinearLayout)findViewById(R.id.llRootView);
    }

    protected ICallBack onHeaderBtnBackClick = new ICallBack(){
        @Override
        public void CallBackFunction(Object object) {
            finish();
        }
    };

    @Override
    protected void onDestroy() {
        // The WebView is taken out of the layout before destroy(), which is meant to run on a view
        // that is no longer in the hierarchy.
        llRootView.removeView(webView);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
}
