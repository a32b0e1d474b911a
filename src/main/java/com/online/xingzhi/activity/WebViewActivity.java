package com.online.xingzhi.activity;

import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.webview.PWebView;
import com.online.xingzhi.webview.WebViewEvent;
import com.online.xingzhi.setting.Cfg;

import org.firefox.event.ICallBack;

/**
 * Shows one of the fixed web pages chosen by the "pageType" extra, with a back button in the
 * header and a progress dialog while loading.
 */
public class WebViewActivity extends BaseActivity {

    protected PWebView webView;
    protected LinearLayout llRootView;

    protected int pageType;
    protected ICallBack onHeaderBtnBackClick = new ICallBack() {
        @Override
        public void CallBackFunction(Object e) {
            finish();
        }
    };

    protected ICallBack<WebViewEvent> webViewPageLoadStart = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent e) {
            showProgressDialog();
        }
    };

    protected ICallBack<WebViewEvent> webViewPageLoadFinished = new ICallBack<WebViewEvent>() {
        @Override
        public void CallBackFunction(WebViewEvent e) {
            hideProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        // Without the extra, pageType defaults to 28.
        pageType = getIntent().getIntExtra("pageType", Header.SERVICE_MODE);
        initUI();
        initWebView();
        loadContent();
    }

    protected void initUI(){
        Header header = new Header((RelativeLayout) findViewById(R.id.headerContainer));
        header.setViewMode(pageType);
        header.AddEventListener("header_btn_back_click", onHeaderBtnBackClick);

        llRootView = (LinearLayout) findViewById(R.id.llRootView);
    }

    protected void  initWebView(){
        webView = (PWebView) findViewById(R.id.pwebView);
        webView.setOnWebViewListener(new PWebView.OnWebViewListener() {
            @Override
            public boolean onShouldOverrideUrlLoading(WebView webView, String url) {
                String token = "createOrderSuccess";
                Log.e("TAG",url);
               // A URL containing the token closes the page. The text after the token is logged,
               // so "...createOrderSuccess?id=5" logs "?id=5".
               if (url.contains(token)){
                   //可以在这里获取返回的参数
                   Log.e("url_sub", url.substring(url.indexOf(token) + token.length(), url.length()));
                   Log.e("url", url.substring(url.indexOf(token) + token.length(), url.length()));
                   finish();
               }
               // Returns true for every URL, not only ones with the token.
               return true;
            }
        });
        webView.AddEventListener("page_load_start", webViewPageLoadStart);
        webView.AddEventListener("page_load_finished", webViewPageLoadFinished);
    }


    protected void loadContent(){
        // Only 28, 29 and 30 load a page. Any other value leaves the web view empty.
        switch (pageType){
            case Header.SERVICE_MODE:
                webView.loadUrl(Cfg.GetServer("http://api.example-host.example/") + "index.php?c=Appwx&m=ZTM&a=promise");
                break;

            case Header.REWARD_MODE:
                webView.loadUrl(Cfg.GetServer("http://api.example-host.example/") + "index.php?c=Appwx&m=ZTM&a=policy");
                break;

            case Header.ABOUT_US_MODE:
                webView.loadUrl(Cfg.GetServer("http://api.example-host.example/") + "index.php?c=Appwx&m=ZTM&a=aboutus");
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        // The web view is detached from the layout before it is destroyed, as WebView.destroy
        // expects.
        llRootView.removeView(webView);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }

}
