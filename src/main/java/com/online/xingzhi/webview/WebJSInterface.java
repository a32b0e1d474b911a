/*
 * Holds the methods page JavaScript can call once an instance is added through
 * PWebView.AddJSInterface; each call builds an event and dispatches it through this object's own
 * inherited listeners. Listeners for these events must therefore be added to this object, not to
 * the view.
 */
package com.online.xingzhi.webview;

import android.webkit.JavascriptInterface;

import org.firefox.event.Event;
import org.firefox.event.EventDispatcher;

/**
 * 扩展EventDispatcher,用jsinterface派遣事件,将收到的js回掉进行事件派遣
 * 
 */
public class WebJSInterface extends EventDispatcher {

    public static final String LOADING_START = "loading_start";// 加载
    public static final String LOADING_COMPLETE = "loading_complete";// 加载完成

    private PWebView webView;

    public WebJSInterface(PWebView webView) {
        super();
        this.webView = webView;
    }

    /**
     * The platform runs JavaScript interface calls on a background thread, so listeners that touch
     * views must post to the main thread.
     */
    @JavascriptInterface
    public void startLoading() {
        Event evt = new Event(LOADING_START);
        DispatchEvent(evt);
    }

    @JavascriptInterface
    public void completeLoad() {
        Event evt = new Event(LOADING_COMPLETE);
        DispatchEvent(evt);
    }

    /**
     * 回复按钮回掉
     * 
     * @param isReply
     *            是不是回复, "0" 表示不是回复
     * @param tid
     *            微博id
     * @param replyid
     *            微博回复id
     */
    @JavascriptInterface
    public void reply(String isReply, int tid, int replyid) {
        WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_REPLY_CLICK);
        // Only the exact text "0" gives false; null, "1" or any other text gives true.
        webJsEvent.isReply = !"0".equals(isReply);
        // Both ids are passed on as decimal strings, for example tid 42 becomes "42".
        webJsEvent.tid = String.valueOf(tid);
        webJsEvent.replyid = String.valueOf(replyid);
        DispatchEvent(webJsEvent);
    }

    /**
     * 分享
     * 
     * @param data
     *            分享的数据
     */
    @JavascriptInterface
    public void share(String data) {
        WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_SHARE_CLICK);
        // The data is passed on unparsed, exactly as the script sent it.
        webJsEvent.shareData = data;
        DispatchEvent(webJsEvent);
    }

    /**
     * 派遣显示消息的事件
     * 
     * @param msg
     */
    @JavascriptInterface
    public void showMsg(String msg) {
        WebJsEvent webJsEvent = new WebJsEvent(WebJsEvent.JS_SHOW_MSG);
        webJsEvent.msg = msg;
        DispatchEvent(webJsEvent);
    }
}
