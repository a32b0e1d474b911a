/*
 * Opens a web page from the "title" and "url" intent extras and turns in-page navigations that
 * carry an order id into native order screens. onCreate builds the header and WebView, then does
 * one of three things: toasts that the feature is not open, POSTs a source and the user id to two
 * known hosts, or loads the URL with GET. The navigation listener reads the "muid", "dpid" and
 * "type" extras and picks the next screen for any URL containing "doid". The help and appmail
 * paths call edit_order_master and open PayOrderActivity with the result, and progress dialogs
 * follow page load start and finish.
 */
package com.online.xingzhi.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.online.xingzhi.R;
import com.online.xingzhi.activity.addactivity.SelectProjectActivity;
import com.online.xingzhi.activity.master.MatchMasterListActivity;
import com.online.xingzhi.activity.master.PayOrderActivity;
import com.online.xingzhi.api.APIManager;
import com.online.xingzhi.api.APIManagerEvent;
import com.online.xingzhi.base.BaseActivity;
import com.online.xingzhi.component.AddTimeDialog;
import com.online.xingzhi.component.Header;
import com.online.xingzhi.helper.UserHelper;
import com.online.xingzhi.model.APIResult;
import com.online.xingzhi.model.XZOrderResult;
import com.online.xingzhi.webview.PWebView;
import com.online.xingzhi.webview.WebViewEvent;

import org.apache.http.util.EncodingUtils;
import org.firefox.event.ICallBack;

import java.util.Locale;

public class WebViewActivity extends BaseActivity{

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
        if( TextUtils.isEmpty(title))
            title = "详情";
        if(TextUtils.isEmpty(url))
            url = "";
        initUI();
        initWebView();
        // initUI and initWebView have already run, so the header and back handling still work
        // after this early return; a url of "0" counts as unset, just like an empty one.
        if (TextUtils.isEmpty(url) || "0".equals(url)) {
            showToast("暂未开放");
            return;
        }
        if(isHostOf(url, "host-a.example") || isHostOf(url, "host-b.example")){
            // 向自家站点以 POST 方式提交来源与用户标识
            String postData = "source=android"+"&uuid="+UserHelper.getUserInfo().getUID();
            // The body is the form string source=android&uuid= followed by the current user's UID,
            // which is read each time the screen opens.
            webView.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
        } else {
            webView.loadUrl(url);
        }
    }

    private static boolean isHostOf(String url, String domain) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        return host.equals(domain) || host.endsWith("." + domain);
    }

    /**
     *  初始化webView
     */
    protected void initWebView(){
        webView = (PWebView)findViewById(R.id.pwebView);
        webView.setOnWebViewListener(new PWebView.OnWebViewListener() {

            @Override
            public boolean onShouldOverrideUrlLoading(WebView view, String url) {
                String muid = getIntent().getStringExtra("muid");
                String dpid = getIntent().getStringExtra("dpid");
                String type = getIntent().getStringExtra("type");
                Log.e("url", url);
                // Only URLs containing "doid" are acted on; every other navigation is just logged,
                // and the listener returns true in both cases.
                if(url.contains("doid")){
                    Log.e("URLLL", url);
                    // The order id is the URL's last 12 characters, so ...?doid=ABC123456789 gives
                    // ABC123456789; this needs a URL of at least 12 characters.
                    final String orderId = url.substring(url.length()-12,url.length());
                    // With a "muid" extra, the type chooses the flow; without one, the order id
                    // goes to the matching list instead.
                    if(!TextUtils.isEmpty(muid)){
                        if ("help".equals(type)) {
                            final AddTimeDialog dialog = new AddTimeDialog(WebViewActivity.this);
                            // The dialog starts at 60 and will not go below 60, and the chosen
                            // time is sent as a string after "0" in edit_order_master.
                            dialog.setInitTime(60);
                            dialog.setMinTime(60);
                            dialog.ShowDialog();
                            dialog.setOnTimeEnterListener(new AddTimeDialog.OnTimeEnterListener() {
                                @Override
                                public void OnTimeEnterListener(int time) {
                                    APIManager apiManager = getAPIManager("edit_order_master", new ICallBack<APIManagerEvent<APIResult<XZOrderResult>>>() {
                                        @Override
                                        public void CallBackFunction(APIManagerEvent<APIResult<XZOrderResult>> o) {
                                            Intent intent = new Intent(WebViewActivity.this, PayOrderActivity.class);
                                            // The response's data is converted with toOrderResule
                                            // and handed to PayOrderActivity as the "orderResult"
                                            // extra.
                                            intent.putExtra("orderResult", o.data.getData().toOrderResule());
                                            startActivity(intent);
                                        }
                                    });
                                    apiManager.edit_order_master("1","2",muid,dpid,orderId,"0",time+"");
                                }
                            });
                        } else if ("appmail".equals(type)) {
                            submit(muid, orderId, dpid);
                        } else {
                            // Any other type, including a missing one, opens project selection and
                            // passes on muid, doid and dpid.
                            startActivity(new Intent(WebViewActivity.this, SelectProjectActivity.class).putExtra("muid", muid).putExtra("doid", orderId).putExtra("dpid", dpid));
                        }
                    } else {
                        //跳转到列表页面
                        startActivity(new Intent(WebViewActivity.this,MatchMasterListActivity.class).putExtra("doid",orderId));
                    }
                }
                return true;
            }
        });
        webView.AddEventListener("page_load_start", webViewPageLoadStart);
        webView.AddEventListener("page_load_finished", webViewPageLoadFinished);
    }

    /**
     * Makes the same request and PayOrderActivity hand-off as the help flow, but passes null in
     * the last two arguments where that flow sends "0" and the chosen time.
     */
    private void submit(String muid,String doid,String dpid) {
        APIManager apiManager = getAPIManager("edit_order_master", new ICallBack<APIManagerEvent<APIResult<XZOrderResult>>>() {
            @Override
            public void CallBackFunction(APIManagerEvent<APIResult<XZOrderResult>> o) {
                Intent intent = new Intent(WebViewActivity.this, PayOrderActivity.class);
                intent.putExtra("orderResult", o.data.getData().toOrderResule());
                startActivity(intent);
            }
        });
        apiManager.edit_order_master("1","2",muid,dpid,doid,null,null);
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
        if(webView.canGoBack()){
            webView.goBack();
        }else{
            super.onBackPressed();
        }
    }



    /**
     * Activity界面初始化
     */
    protected void initUI(){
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
        // Removed from the layout first so that destroy() runs on a WebView outside the view
        // hierarchy.
        llRootView.removeView(webView);
        super.onDestroy();
        webView.removeAllViews();
        webView.destroy();
    }
}
