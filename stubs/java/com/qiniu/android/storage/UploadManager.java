// Stand-in for Qiniu's UploadManager: uploads the file to the backend stand-in
// (POST BASE_URL/upload?key=&token=, raw file bytes), which replies {"key": stored key}.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.nortetor.renextop.app.HttpConfig;
import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class UploadManager {
    private final Handler main = new Handler(Looper.getMainLooper());

    /** Runs on the calling thread; progress and completion are posted to the main thread. */
    public void put(String filePath, final String key, String token, final UpCompletionHandler completionHandler,
                    final UploadOptions options) {
        // Unlike Qiniu's own put, which returns at once and uploads in the background, this one
        // blocks its caller until the whole transfer and reply are done; only the callbacks are
        // posted to the main thread.
        int status = -1;
        JSONObject response = null;
        try {
            File file = new File(filePath);
            String url = HttpConfig.BASE_URL + "/upload?" + (key == null ? "" : "key=" + URLEncoder.encode(key, "UTF-8") + "&")
                    + "token=" + URLEncoder.encode(String.valueOf(token), "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setFixedLengthStreamingMode(file.length());
            c.setRequestProperty("Content-Type", "application/octet-stream");
            InputStream in = new FileInputStream(file);
            OutputStream out = c.getOutputStream();
            byte[] b = new byte[65536];
            long sent = 0;
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
                sent += n;
                if (sent < file.length()) {
                    progress(options, key, (double) sent / file.length());
                }
            }
            in.close();
            out.close();
            status = c.getResponseCode();
            InputStream rin = status >= 400 ? c.getErrorStream() : c.getInputStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            for (int n; rin != null && (n = rin.read(b)) > 0; ) {
                buf.write(b, 0, n);
            }
            if (status == 200) {
                progress(options, key, 1.0);
                response = new JSONObject(buf.toString("UTF-8"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final ResponseInfo info = new ResponseInfo(status);
        final JSONObject json = response;
        main.post(new Runnable() {
            public void run() {
                completionHandler.complete(key, info, json);
            }
        });
    }

    private void progress(final UploadOptions options, final String key, final double percent) {
        if (options != null && options.progressHandler != null) {
            main.post(new Runnable() {
                public void run() {
                    options.progressHandler.progress(key, percent);
                }
            });
        }
    }
}
