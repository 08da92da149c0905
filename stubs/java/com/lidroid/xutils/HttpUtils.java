// Stand-in for xUtils 2 (com.lidroid.xutils), written for this project.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/** 在后台线程用 HttpURLConnection 发请求（有文件时为 multipart/form-data），回调在主线程 */
public class HttpUtils {
    private static final String CRLF = "\r\n";
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * This method returns nothing, so a request cannot be cancelled once it has started; xUtils 2
     * returns an HttpHandler that can cancel it.
     */
    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                request(method, url, params, callBack);
            }
        }, "xutils-send").start();
    }

    @SuppressWarnings("unchecked")
    private <T> void request(HttpRequest.HttpMethod method, String url, RequestParams params,
                             final RequestCallBack<T> callBack) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod(method.name());
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            Map<String, File> files = params == null ? null : params.getFileParams();
            if (files != null && !files.isEmpty()) {
                String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                byte[][] heads = new byte[files.size()][];
                byte[] tail = (CRLF + "--" + boundary + "--" + CRLF).getBytes(StandardCharsets.UTF_8);
                long total = tail.length;
                int i = 0;
                for (Map.Entry<String, File> e : files.entrySet()) {
                    String type = URLConnection.guessContentTypeFromName(e.getValue().getName());
                    heads[i] = ((i == 0 ? "" : CRLF) + "--" + boundary + CRLF
                            + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                            + e.getValue().getName() + "\"" + CRLF
                            + "Content-Type: " + (type == null ? "application/octet-stream" : type) + CRLF + CRLF)
                            .getBytes(StandardCharsets.UTF_8);
                    total += heads[i++].length + e.getValue().length();
                }
                conn.setFixedLengthStreamingMode(total);
                OutputStream out = conn.getOutputStream();
                long written = 0;
                i = 0;
                byte[] buf = new byte[8192];
                for (File file : files.values()) {
                    out.write(heads[i]);
                    written += heads[i++].length;
                    try (InputStream in = new FileInputStream(file)) {
                        for (int n; (n = in.read(buf)) != -1; ) {
                            out.write(buf, 0, n);
                            written += n;
                        }
                    }
                    final long t = total, w = written;
                    // Progress is posted once per file, after the whole file has been written, and
                    // never while the response is read; xUtils 2 reports upload and download
                    // progress as the bytes move.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onLoading(t, w, true);
                        }
                    });
                }
                out.write(tail);
                out.close();
            }
            final int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) != -1; ) {
                    bytes.write(buf, 0, n);
                }
                in.close();
            }
            final String body = bytes.toString("UTF-8");
            if (code < 300) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onSuccess(new ResponseInfo<T>((T) body, code));
                    }
                });
            } else {
                final String msg = conn.getResponseMessage();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(new HttpException(code, msg), msg);
                    }
                });
            }
        } catch (final IOException e) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onFailure(new HttpException(e), e.getMessage());
                }
            });
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
