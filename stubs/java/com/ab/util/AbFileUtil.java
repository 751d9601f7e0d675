// Stand-in for AndBase's AbFileUtil: cache file names, HTTP downloads into a folder, deletes.
package com.ab.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class AbFileUtil {

    /** Cache name of a URL without extension: the MD5 of the URL in hex. */
    public static String getCacheFileNameFromUrl(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Downloads url into dirPath as its cache name plus the URL's extension. Returns the file's path,
     * null when the download fails, or "0" when the folder can't be created (no storage).
     */
    public static String downloadFile(String url, String dirPath) {
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return "0";
        }
        String last = url.substring(url.lastIndexOf('/') + 1).split("[?#]")[0];
        String ext = last.lastIndexOf('.') > 0 ? last.substring(last.lastIndexOf('.')) : "";
        File file = new File(dir, getCacheFileNameFromUrl(url) + ext);
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            if (c.getResponseCode() != 200) {
                return null;
            }
            InputStream in = c.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] b = new byte[8192];
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
            out.close();
            in.close();
            return file.getAbsolutePath();
        } catch (Exception e) {
            file.delete();
            return null;
        }
    }

    /** Deletes a file, or a folder with its contents; true when it is gone. */
    public static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File f : children) {
                deleteFile(f);
            }
        }
        return file.delete();
    }
}
