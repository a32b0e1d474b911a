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
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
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
    protected static final ExecutorService QUEUE = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpsRequest");
            t.setDaemon(true);
            return t;
        }
    });

    protected String url;
    protected String method = "POST";
    protected String contentType;
    protected String postContent;
    protected ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
    protected ArrayList<BasicNameValuePair> fileParams = new ArrayList<BasicNameValuePair>();

    public HttpsRequest(String url) {
        this.url = url;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPostContent(String postContent) {
        this.postContent = postContent;
    }

    public void addParam(String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public void addParam(String name, Object value) {
        addParam(name, value == null ? null : value.toString());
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

    protected void post(Handler handler, final HttpsEvent evt) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                DispatchEvent(evt);
            }
        });
    }

    protected String send() throws IOException {
        boolean isGet = "GET".equalsIgnoreCase(method);
        String target = isGet ? GetEncodeUrl(url, params) : url;
        HttpURLConnection conn = (HttpURLConnection) new URL(target).openConnection();
        try {
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(isGet ? "GET" : "POST");
            if (!isGet) {
                byte[] body;
                String type;
                if (postContent != null) {
                    body = postContent.getBytes("UTF-8");
                    type = contentType != null ? contentType : "text/plain; charset=UTF-8";
                } else if (!fileParams.isEmpty()) {
                    String boundary = "----firefox" + System.currentTimeMillis();
                    body = multipartBody(boundary);
                    type = "multipart/form-data; boundary=" + boundary;
                } else {
                    body = encodeParams(params).getBytes("UTF-8");
                    type = "application/x-www-form-urlencoded; charset=UTF-8";
                }
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", type);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            return in == null ? "" : new String(readAll(in), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    protected byte[] multipartBody(String boundary) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (BasicNameValuePair p : params) {
            String value = p.getValue() == null ? "" : p.getValue();
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                    + "\"\r\n\r\n" + value + "\r\n").getBytes("UTF-8"));
        }
        for (BasicNameValuePair p : fileParams) {
            // 文件不存在则不上传
            File file = p.getValue() == null ? null : new File(p.getValue());
            if (file == null || !file.isFile()) {
                continue;
            }
            String mime = URLConnection.guessContentTypeFromName(file.getName());
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p.getName()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
                    + (mime != null ? mime : "application/octet-stream") + "\r\n\r\n").getBytes("UTF-8"));
            out.write(readAll(new FileInputStream(file)));
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    protected static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    protected static String encodeParams(ArrayList<BasicNameValuePair> list) {
        StringBuilder sb = new StringBuilder();
        try {
            for (BasicNameValuePair p : list) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(p.getName(), "UTF-8")).append('=');
                if (p.getValue() != null) {
                    sb.append(URLEncoder.encode(p.getValue(), "UTF-8"));
                }
            }
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
        return sb.toString();
    }

    /** 将参数编码后接在地址后面 */
    public static String GetEncodeUrl(String url, ArrayList<BasicNameValuePair> list) {
        String query = encodeParams(list);
        if (query.length() == 0) {
            return url;
        }
        if (url.indexOf('?') < 0) {
            return url + "?" + query;
        }
        if (url.endsWith("?") || url.endsWith("&")) {
            return url + query;
        }
        return url + "&" + query;
    }
}
