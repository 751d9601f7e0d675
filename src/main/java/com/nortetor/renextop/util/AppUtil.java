/*
 * Small static helpers built on Android services: a short toast, a network check through the
 * application-wide context, the installed version name, and handing a URL to the system.
 */
package com.nortetor.renextop.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.nortetor.renextop.app.App;

public class AppUtil {

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /** Uses the application's Context (App). */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when there is no active network, so that case is
        // reported as not connected.
        return info != null && info.isConnected();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives an empty string rather than an exception.
            return "";
        }
    }

    /** Hands the new version's download URL to the system, which downloads it. */
    public static void downloadAppNewVersion(Context context, String url) {
        // ACTION_VIEW with the parsed URL lets the system pick the app that handles it.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
