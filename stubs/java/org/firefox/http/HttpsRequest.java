// Stand-in for the maker's private utility library (org.firefox, served by no registry):
// sends one HTTP request off the main thread and reports it on the main thread.
package org.firefox.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.message.BasicNameValuePair;
import org.firefox.event.EventDispatcher;
import org.firefox.utils.DebugUtils;

/**
 * 事件: "request_start"; "request_complete"（result = 返回内容）; "no_internet"（连接失败）
 */
public class HttpsRequest extends EventDispatcher {
    /** 请求按发出的顺序逐个在后台线程发送 */
    private static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpsRequest");
            t.setDaemon(true);
            return t;
        }
    });

    private final String url;
    private String method = "POST";
    private String contentType;
    private String postContent;
    private final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    private final ArrayList<BasicNameValuePair> fileParams = new ArrayList<BasicNameValuePair>();

    public HttpsRequest(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** 以 contentType 发送的原始内容（代替表单字段） */
    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void addParam(String name, Object value) {
        params.add(new BasicNameValuePair(name, value == null ? null : value.toString()));
    }

    public void addParam(BasicNameValuePair pair) {
        params.add(pair);
    }

    /** 以 multipart/form-data 上传本地文件 */
    public void addFileParam(String name, String filePath) {
        fileParams.add(new BasicNameValuePair(name, filePath));
    }

    public void Request() {
        final Handler handler = new Handler(Looper.getMainLooper());
        post(handler, new HttpsEvent("request_start"));
        QUEUE.execute(new Runnable() {
            @Override
            public void run() {
                HttpsEvent evt;
                try {
                    String result = send();
                    evt = new HttpsEvent("request_complete");
                    evt.result = result;
                } catch (IOException e) {
                    DebugUtils.PrintStackTrace(e);
                    evt = new HttpsEvent("no_internet");
                }
                post(handler, evt);
            }
        });
    }

    private void post(Handler handler, final HttpsEvent evt) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DispatchEvent(evt);
            }
        });
    }

    private String send() throws IOException {
        byte[] body;
        String type;
        if (postContent != null) {
            body = postContent.getBytes(StandardCharsets.UTF_8);
            type = contentType;
        } else if (!fileParams.isEmpty()) {
            String boundary = "----firefox" + System.currentTimeMillis();
            body = multipartBody(boundary);
            type = "multipart/form-data; boundary=" + boundary;
        } else {
            body = encodeParams(params).getBytes(StandardCharsets.UTF_8);
            type = "application/x-www-form-urlencoded; charset=UTF-8";
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", type);
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            try (InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream()) {
                return in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            conn.disconnect();
        }
    }

    private byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BasicNameValuePair p : params) {
            String value = p.getValue() == null ? "" : p.getValue();
            out.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                    + "\"\r\n\r\n" + value + "\r\n").getBytes(StandardCharsets.UTF_8));
        }
        for (BasicNameValuePair p : fileParams) {
            // 文件不存在则不上传
            File file = new File(p.getValue());
            if (!file.isFile()) {
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            out.writeBytes(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (mime != null ? mime : "application/octet-stream") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            try (FileInputStream in = new FileInputStream(file)) {
                out.writeBytes(in.readAllBytes());
            }
            out.writeBytes("\r\n".getBytes(StandardCharsets.UTF_8));
        }
        out.writeBytes(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
        return out.toByteArray();
    }

    private static String encodeParams(ArrayList<BasicNameValuePair> list) {
        StringBuilder sb = new StringBuilder();
        for (BasicNameValuePair p : list) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(URLEncoder.encode(p.getName(), StandardCharsets.UTF_8)).append('=');
            if (p.getValue() != null) {
                sb.append(URLEncoder.encode(p.getValue(), StandardCharsets.UTF_8));
            }
        }
        return sb.toString();
    }

    /** 将参数编码后接在地址后面 */
    public static String GetEncodeUrl(String url, ArrayList<BasicNameValuePair> list) {
        return url + (url.indexOf('?') < 0 ? "?" : "&") + encodeParams(list);
    }
}
