/*
 * Event raised by PWebView for page start, page finish and load progress; the dispatcher fills
 * only the fields for each type, such as favicon for page start.
 */
package com.online.xingzhi.webview;

import android.graphics.Bitmap;
import android.webkit.WebView;

import org.firefox.event.Event;

/**
 * web的事件，主要有页面的加载开始和完成事件
 * 
 * 
 */
public class WebViewEvent extends Event {
    /**
     * 页面加载开始事件
     */
    public static final String PAGE_LOAD_START = "page_load_start";
    /**
     * 页面加载完成事件
     */
    public static final String PAGE_LOAD_FINISHED = "page_load_finished";
    /**
     * 页面加载进度 {@link #progress}
     */
    public static final String PROGRESS_CHANGED = "progress_changed";

    /**
     * 重新加载地址
     */
    public static final String PAGE_RELOAD_URL = "page_reload_url";

    public WebView webView;
    public String url;
    public Bitmap favicon;

    /**
     * Set only for PROGRESS_CHANGED, ranging from 0 to 100.
     */
    public int progress;

    public WebViewEvent(String type) {
        super(type);
    }
}
