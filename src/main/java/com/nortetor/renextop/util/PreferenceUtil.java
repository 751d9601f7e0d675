/*
 * Wraps one private SharedPreferences file, named after the app package plus "_preferences",
 * behind a process-wide instance obtained from getInstance. Typed getters read fixed keys and
 * return a default when the key is absent, mostly the empty string. Each setter opens an editor,
 * puts one value and commits it. The generic getString/getInt/getFloat pairs take any key, and
 * getPayFrom and getAdpicurl likewise use the key they are given rather than PAYFROM or ADPICURL.
 */
package com.nortetor.renextop.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceUtil {
    /**
     * Shared instance, built on the first getInstance call and then kept for the life of the
     * process.
     */
    private static PreferenceUtil preference = null;
    /**
     * Only this handle is kept; the Context passed to the constructor is not stored in a field.
     */
    private SharedPreferences sharedPreference;
    private String packageName = "";

    /**
     * Keys in the backing file. A key must be read back with the type it was written with, or
     * SharedPreferences throws ClassCastException, for example setString("x", "1") followed by
     * getInt("x", 0).
     */
    public final static String AUTOLOGIN = "autologin";
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String TOKEN = "token";
    public final static String HEADIMG = "headimg";
    public final static String NAME = "name";
    public final static String ACCOUNTID = "accountId";
    public final static String PHONE = "phone";
    public final static String PAYFROM = "payfrom";
    public final static String ADPICURL = "adpicurl";
    public final static String ORDER_NAME = "ordername";
    public final static String ORDER_MAIL = "ordermail";
    public final static String ORDER_PHONE = "orderphone";
    public final static String ORDER_REMARK = "orderremark";
    public final static String APPOLDVERSION = "appoldversion";
    public final static String REMINDWORD = "remindword";
    public final static String OPENWEIXINPAY = "openweipay";
    public final static String OPENALIPAY = "openalipay";


    /**
     * The constructor is public, so callers can also build their own instance, and it opens the
     * same file as the shared one because the name depends only on the package.
     */
    public PreferenceUtil(final Context context) {
        packageName = context.getPackageName() + "_preferences";
        sharedPreference = context.getSharedPreferences(packageName,
                Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two threads cannot both see null and build two instances; only the
     * first caller's context is used, and later context arguments are ignored.
     */
    public static synchronized PreferenceUtil getInstance(final Context context) {
        if (preference == null) {
            preference = new PreferenceUtil(context);
        }
        return preference;
    }

    public String getName() {
        return sharedPreference.getString(NAME, "");
    }

    public void setName(final String value) {
        // commit writes to storage on the calling thread before returning, so each setter blocks
        // its caller for that write.
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(NAME, value);
        edit.commit();
    }

    public String getPhone() {
        return sharedPreference.getString(PHONE, "");
    }

    public void setPhone(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(PHONE, value);
        edit.commit();
    }

    public String getAccountImg() {
        return sharedPreference.getString(HEADIMG, "");
    }

    public void setAccountImg(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(HEADIMG, value);
        edit.commit();
    }

    public String getToken() {
        return sharedPreference.getString(TOKEN, "");
    }

    public void setToken(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(TOKEN, value);
        edit.commit();
    }

    public String getUid() {
        // Unlike the other string getters, this one falls back to the literal "ID" rather than an
        // empty string when no account id was saved.
        return sharedPreference.getString(ACCOUNTID, "ID");
    }

    public void setUid(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(ACCOUNTID, value);
        edit.commit();
    }

    /**
     * The second argument is the default, returned only when name has no stored value.
     */
    public String getString(String name, String value) {
        return sharedPreference.getString(name, value);
    }

    public void setString(String name, String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(name, value);
        edit.commit();
    }

    public int getInt(String name, int value) {
        return sharedPreference.getInt(name, value);
    }

    public void setInt(String name, int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(name, value);
        edit.commit();
    }

    public float getFloat(String name, float value) {
        return sharedPreference.getFloat(name, value);
    }

    public void setFloat(String name, float value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putFloat(name, value);
        edit.commit();
    }

    /**
     * Reads the int under whatever name the caller passes, not under PAYFROM, so callers supply
     * the key themselves, e.g. getPayFrom(PAYFROM, 0).
     */
    public int getPayFrom(String name, int value) {
        return sharedPreference.getInt(name, value);
    }

    public void setPayFrom(String name, int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(name, value);
        edit.commit();
    }

    /**
     * Behaves like getString: the key comes from the caller, so ADPICURL is used only when it is
     * passed in.
     */
    public String getAdpicurl(String name, String value) {
        return sharedPreference.getString(name, value);
    }

    public void setAdpicurl(String name, String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(name, value);
        edit.commit();
    }

    /**
     * Each order contact field returns the empty string until its setter has been called once.
     */
    public String getOrderName() {
        return sharedPreference.getString(ORDER_NAME, "");
    }

    public void setOrderName(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(ORDER_NAME, value);
        edit.commit();
    }

    public String getOrderMail() {
        return sharedPreference.getString(ORDER_MAIL, "");
    }

    public void setOrderMail(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(ORDER_MAIL, value);
        edit.commit();
    }

    public String getOrderPhone() {
        return sharedPreference.getString(ORDER_PHONE, "");
    }

    public void setOrderPhone(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(ORDER_PHONE, value);
        edit.commit();
    }

    public String getOrderRemark() {
        return sharedPreference.getString(ORDER_REMARK, "");
    }

    public void setOrderRemark(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(ORDER_REMARK, value);
        edit.commit();
    }

    public String getAppoldversion() {
        return sharedPreference.getString(APPOLDVERSION, "");
    }

    public void setAppoldversion(final String value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putString(APPOLDVERSION, value);
        edit.commit();
    }

    /**
     * Returns 0 when the flag was never stored; setWeixinPay saves any int it is given, with no
     * range check.
     */
    public int getWeixinPay() {
        return sharedPreference.getInt(OPENWEIXINPAY, 0);
    }

    public void setWeixinPay(int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(OPENWEIXINPAY, value);
        edit.commit();
    }

    /**
     * Returns 0 until setAlipay has stored a value.
     */
    public int getAlipay() {
        return sharedPreference.getInt(OPENALIPAY, 0);
    }

    public void setAlipay(int value) {
        SharedPreferences.Editor edit = sharedPreference.edit();
        edit.putInt(OPENALIPAY, value);
        edit.commit();
    }

}
