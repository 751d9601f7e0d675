// Stand-in for AndBase's AbHttpUtil: async HTTP over HttpURLConnection, callbacks on the main thread.
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class AbHttpUtil {
    private static AbHttpUtil instance;
    private static final ExecutorService executor = Executors.newFixedThreadPool(4);
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final AtomicInteger running = new AtomicInteger();
    private static final Set<Runnable> queued = new HashSet<Runnable>();
    private volatile int timeout = 10000;

    public static synchronized AbHttpUtil getInstance(Context context) {
        if (instance == null) {
            instance = new AbHttpUtil();
        }
        return instance;
    }

    /** Requests started and not yet delivered: running, or with callbacks still queued on the main looper. */
    public static int pending() {
        synchronized (queued) {
            for (Iterator<Runnable> it = queued.iterator(); it.hasNext(); ) {
                if (!main.hasCallbacks(it.next())) {
                    it.remove();
                }
            }
            return running.get() + queued.size();
        }
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void get(String url, AbRequestParams params, AbStringHttpResponseListener listener, List<Map> headers) {
        String query = params == null ? "" : params.encode();
        request("GET", query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query, null, listener, headers);
    }

    public void post(String url, AbRequestParams params, AbStringHttpResponseListener listener, List<Map> headers) {
        request("POST", url, params == null ? "" : params.encode(), listener, headers);
    }

    private void request(final String method, final String url, final String body,
                         final AbStringHttpResponseListener listener, List<Map> headers) {
        final List<String[]> hs = new ArrayList<String[]>();
        if (headers != null) {
            for (Map m : headers) {
                hs.add(new String[]{String.valueOf(m.get("name")), String.valueOf(m.get("value"))});
            }
        }
        final int to = timeout;
        running.incrementAndGet();
        main.post(new Runnable() {
            public void run() {
                listener.onStart();
            }
        });
        executor.execute(new Runnable() {
            public void run() {
                int status = 600;
                String content = null;
                Throwable error = null;
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                    c.setConnectTimeout(to);
                    c.setReadTimeout(to);
                    c.setRequestMethod(method);
                    for (String[] h : hs) {
                        c.setRequestProperty(h[0], h[1]);
                    }
                    if (body != null) {
                        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                        c.setDoOutput(true);
                        OutputStream out = c.getOutputStream();
                        out.write(body.getBytes("UTF-8"));
                        out.close();
                    }
                    status = c.getResponseCode();
                    InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                    ByteArrayOutputStream buf = new ByteArrayOutputStream();
                    if (in != null) {
                        byte[] b = new byte[8192];
                        for (int n; (n = in.read(b)) > 0; ) {
                            buf.write(b, 0, n);
                        }
                        in.close();
                    }
                    content = buf.toString("UTF-8");
                    c.disconnect();
                    if (status != 200) {
                        error = new Exception("HTTP " + status);
                    }
                } catch (Exception e) {
                    error = e;
                    content = e.getMessage();
                }
                final int s = status;
                final String text = content;
                final Throwable t = error;
                Runnable deliver = new Runnable() {
                    public void run() {
                        synchronized (queued) {
                            queued.remove(this);
                        }
                        if (t == null) {
                            listener.onSuccess(s, text);
                        } else {
                            listener.onFailure(s, text, t);
                        }
                        listener.onFinish();
                    }
                };
                synchronized (queued) {
                    main.post(deliver);
                    queued.add(deliver);
                    running.decrementAndGet();
                }
            }
        });
    }
}
