// Stand-in for Umeng's share Config: settings the app assigns (the plain share shows no dialog).
package com.umeng.socialize;

import android.app.Dialog;

public class Config {
    public static Dialog dialog;
    public static String REDIRECT_URL;
}
