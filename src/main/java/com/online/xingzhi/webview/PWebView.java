/*
 * Extends the platform WebView with JavaScript enabled, scroll and zoom settings, and a private
 * event dispatcher that turns page-start, page-finish and progress callbacks into WebViewEvents
 * for listeners added through AddEventListener. URL override decisions go to an optional
 * OnWebViewListener. Page script reaches Java through a WebJSInterface registered under one fixed
 * name, while Java reaches script by loading a javascript: URL built from a function name and
 * arguments. Every constructor runs init, which installs both clients, so replacing them later
 * with setWebViewClient or setWebChromeClient stops these events.
 */
package com.online.xingzhi.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;
import org.firefox.event.ICallBack;
import org.firefox.event.IEventDispatcher;

/**
 * 重用一下系统webview ，添加很多功能
 * 
 *          <ul>
 *          <li>加入一些webhttpview加载事件的监听事件</li>
 *          <li>加入Event事件派遣器,{@link EventDispatcher}</li>
 *          <li>加入jsinterface接口回掉</li>
 *          </ul>
 */
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class PWebView extends WebView implements IEventDispatcher {

    private WebSettings webSettings;

    private Context context;

    // One dispatcher per view; every listener method below forwards to it, so events reach only
    // callbacks registered on this view.
    private EventDispatcher eventDispatcher = new EventDispatcher();

    private WebViewClient webViewClient;

    private WebChromeClient webChromeClient;

    private OnWebViewListener webViewListener;

    // Page script sees the registered interface object under this global name, so it calls methods
    // such as ZTM.startLoading().
    private static final String JavaScriptInterFaceName = "ZTM";

    public PWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PWebView(Context context) {
        super(context);
        init(context);
    }

    // Public, so calling it again reapplies the settings and installs fresh client objects in
    // place of the earlier ones.
    public void init(Context _context) {
        this.context = _context;
        webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportZoom(false);
        this.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        initWebViewClient();
        initWebChromeClient();
    }


    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Fired on every progress callback, carrying the platform's 0 to 100 value.
                WebViewEvent evt = new WebViewEvent(WebViewEvent.PROGRESS_CHANGED);
                evt.webView = view;
                evt.progress = newProgress;
                PWebView.this.DispatchEvent(evt);
            }
        };

        this.setWebChromeClient(webChromeClient);
    }

    private void initWebViewClient() {
        webViewClient = new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Consulted on each navigation; true stops the view from loading the URL itself,
                // and with no listener set false is returned so the view loads it.
                return webViewListener != null ? webViewListener.onShouldOverrideUrlLoading(view, url) : false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The favicon comes straight from the platform and may be null.
                WebViewEvent evt = new WebViewEvent(
                        WebViewEvent.PAGE_LOAD_START);
                evt.webView = view;
                evt.url = url;
                evt.favicon = favicon;
                PWebView.this.DispatchEvent(evt);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The finish event sets no favicon, so that field stays null.
                WebViewEvent evt = new WebViewEvent(
                        WebViewEvent.PAGE_LOAD_FINISHED);
                evt.webView = view;
                evt.url = url;
                PWebView.this.DispatchEvent(evt);
            }

        };
        this.setWebViewClient(webViewClient);
    }

    /**
     * 添加jsinterface方法
     */
    public void AddJSInterface(WebJSInterface webJSInterface) {
        // Per the platform, the object's @JavascriptInterface methods become visible to script
        // after the next page load.
        this.addJavascriptInterface(webJSInterface, JavaScriptInterFaceName);
    }

    /**
     * 调用js的方法function(param)
     * 
     * @param funName
     *            : js方法名字
     * @param params
     *            ： js方法参数，参数只能是String
     */
    public void CallJsFunction(String funName, String... params) {
        // Example: CallJsFunction("show", "a", "it's") loads javascript:show('a','it\'s').
        String jsCall = "javascript:" + funName + "(";
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i < (params.length - 1)) {
                    // Every element except the last is followed by a comma; a null element becomes
                    // the quoted text 'null' because concatenating null yields "null".
                    jsCall += "'" + escapeJsString(params[i]) + "',";
                } else {
                    jsCall += "'" + escapeJsString(params[i]) + "'";
                }
            }
        }
        jsCall += ")";
        this.loadUrl(jsCall);
    }

    /** 转义参数，使其只能作为js单引号字符串的内容 */
    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; a'b becomes a\'b, keeping the quote inside the string.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    // Numbers go in unquoted, so CallJsFunction("seek", 3, 7) loads javascript:seek(3,7).
    public void CallJsFunction(String funName, int... params) {
        String jsCall = "javascript:" + funName + "(";
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                if (i < (params.length - 1)) {
                    jsCall += params[i] + ",";
                } else {
                    jsCall += params[i];
                }
            }
        }
        jsCall += ")";
        this.loadUrl(jsCall);
    }

    /** 事件派遣 开始 */
    @Override
    public void AddEventListener(String type, ICallBack callBack) {
        eventDispatcher.AddEventListener(type, callBack);
    }

    @Override
    public void RemoveEventListener(String type, ICallBack callBack) {
        eventDispatcher.RemoveEventListener(type, callBack);
    }

    @Override
    public boolean HasEventListener(String type) {
        return eventDispatcher.HasEventListener(type);
    }

    @Override
    public void RemoveAllEventListener() {
        eventDispatcher.RemoveAllEventListener();
    }

    @Override
    public void DispatchEvent(Event e) {
        eventDispatcher.DispatchEvent(e);
    }

    // Read afresh on every navigation, so a new listener applies at once and null restores default
    // loading.
    public void setOnWebViewListener(OnWebViewListener webViewListener) {
        this.webViewListener = webViewListener;
    }

    public static interface OnWebViewListener {
        boolean onShouldOverrideUrlLoading(WebView view, String url);
    }
}
