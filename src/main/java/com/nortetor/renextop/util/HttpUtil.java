/*
 * Sends a POST, reads the response body as UTF-8 text, and turns any error or non-200 status into
 * null. post form-encodes a key/value map and adds an Authen header when a token is given.
 * shoppost wraps a method name and a JSON string as two form fields and sends them without a
 * token. Both end in request, which owns the connection and always disconnects it.
 */
package com.nortetor.renextop.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Synchronous HTTP for the runnables (always called on a ThreadUtil worker): returns the response body,
 * or null on any failure.
 */
public class HttpUtil {

    public static String post(String url, HashMap<String, String> map, String token) {
        StringBuilder body = new StringBuilder();
        if (map != null) {
            try {
                for (Map.Entry<String, String> e : map.entrySet()) {
                    // A null value drops the whole pair, so the key is absent rather than sent
                    // empty.
                    if (e.getValue() == null) {
                        continue;
                    }
                    // The separator goes only between pairs: {a=1, b="x y"} becomes "a=1&b=x+y";
                    // HashMap iteration sets the pair order.
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(e.getValue(), "UTF-8"));
                }
            } catch (Exception e) {
                // An encoding failure is reported the same way as a network failure, as null.
                return null;
            }
        }
        // A null or empty map still sends a POST, with an empty body.
        return request(url, body.toString(), "application/x-www-form-urlencoded", token);
    }

    public static String shoppost(String url, String method, String json) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("method", method);
        map.put("data", json);
        // An empty token means no Authen header is sent; a null json drops the data field.
        return post(url, map, "");
    }

    private static String request(String url, String body, String contentType, String token) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read each get 10 seconds; running past either throws and ends in null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            // The header is added only for a non-null, non-empty token, as "Authen " followed by
            // the token.
            if (token != null && !token.equals("")) {
                conn.setRequestProperty("Authen", "Authen " + token);
            }
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status other than 200, including other 2xx codes, returns null without reading
            // the body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies the body in chunks of up to 4096 bytes until read signals end of stream with
            // -1.
            for (int n; (n = in.read(buf)) != -1; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            // Decoded as UTF-8 whatever charset the server declares.
            return bytes.toString("UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs on every exit, including the early null returns.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
