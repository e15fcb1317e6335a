/*
 * Static helpers for a progress dialog, toasts, locale switching and the app's stored settings.
 * All settings live in one private preference file whose handle is cached in a static field; every
 * getter and setter except setUserId reloads it from the given context first, while setUserId
 * writes through whatever handle the last call left. Setters use commit, which writes
 * synchronously and returns whether the write succeeded. Getters return a default when a key was
 * never written.
 */
package com.selnelia.localnews.model;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.widget.Toast;

import com.selnelia.localnews.R;

import java.util.Locale;

public class M {

    /**
     * Holds only the most recent dialog; showing a second one replaces this reference.
     */
    public static ProgressDialog pDialog;

    public static void showLoadingDialog(Context mContext) {
        // The cast requires an Activity context; nothing is shown when that activity is already
        // finishing, so show() is not called on a closing window.
        if (!((Activity) mContext).isFinishing()) {
            pDialog = new ProgressDialog(mContext);
            pDialog.setMessage(mContext.getString(R.string.please_wait));
            pDialog.setIndeterminate(true);
            // Not cancelable by the user, so only hideLoadingDialog removes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }
    }

    public static void hideLoadingDialog() {
        // Does nothing when no dialog was created or it is no longer showing.
        if (pDialog != null)
            if (pDialog.isShowing())
                pDialog.dismiss();
    }

    public static void showToast(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_LONG).show();
    }

    public static void T(Context mContext, String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    private static SharedPreferences mSharedPreferences;
    /**
     * Name of the single preference file that every key below is stored in.
     */
    private static String pref_name = "FortinInShort";


    public static boolean setUserId(String user_id, Context context) {
        // Uses the cached handle without reloading it, so another method of this class must have
        // run first; the token callback meets this through its earlier M.getLangId call.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("user_id", user_id);
        return editor.commit();
    }

    public static String getUserId(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Returns null until a user id has been stored.
        return mSharedPreferences.getString("user_id", null);
    }


    public static boolean setLangId(String langid, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("langid", langid);
        return editor.commit();
    }

    public static String getLangId(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Defaults to "1" when no language was chosen; incoming messages are compared against this
        // value.
        return mSharedPreferences.getString("langid", "1");
    }


    public static boolean setLang(String lang, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("lang_prefix", lang);
        return editor.commit();
    }

    public static String getLang(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Prefix defaults to "en" and is what changeLang applies.
        return mSharedPreferences.getString("lang_prefix", "en");
    }

    public static boolean setCategory(int category, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        // The key is spelled "categroy" in both setter and getter; the two must stay matched or
        // stored values are not found.
        editor.putInt("categroy", category);
        return editor.commit();
    }

    public static int getCategory(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return mSharedPreferences.getInt("categroy", 0);
    }

    /**
     * The caller's key names the entry, so separate update times can be kept side by side.
     */
    public static boolean setUpdateTime(String key, String update_time, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(key, update_time);
        return editor.commit();
    }

    public static String getUpdateTime(String key, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Null when nothing was stored under that key.
        return mSharedPreferences.getString(key, null);
    }


    public static boolean setNotify(Boolean notify, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("push_notify", notify);
        return editor.commit();
    }

    public static boolean isNotify(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Defaults to true, so notifications stay on until the user turns them off.
        return mSharedPreferences.getBoolean("push_notify", true);
    }


    public static boolean setAutoPlay(String on_off, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString("auto_play", on_off);
        return editor.commit();
    }

    public static String getAutoPlay(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Stored as a string, with "on" as the default.
        return mSharedPreferences.getString("auto_play", "on");
    }


    public static boolean setFirstTime(Boolean firsttime, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("firsttime", firsttime);
        return editor.commit();
    }

    public static boolean isFirstTime(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // True until setFirstTime stores false.
        return mSharedPreferences.getBoolean("firsttime", true);
    }

    /**
     * Applies the stored language prefix as the default Locale and to this context's resources;
     * strings looked up afterwards use it, while views already built keep their text.
     */
    public static void changeLang(Context context) {
        Locale locale = new Locale(getLang(context));
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static boolean isSwipeHint1(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Both swipe hint flags default to true until stored otherwise.
        return mSharedPreferences.getBoolean("hint1", true);
    }

    public static boolean setSwipeHint1(Boolean hint, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("hint1", hint);
        return editor.commit();
    }

    public static boolean isSwipeHint2(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        return mSharedPreferences.getBoolean("hint2", true);
    }

    public static boolean setSwipeHint2(Boolean hint, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean("hint2", hint);
        return editor.commit();
    }

    public static int getCurrentPos(Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        // Defaults to 0 when no position was saved.
        return mSharedPreferences.getInt("currentpos", 0);
    }

    public static boolean setCurrentPos(int position, Context context) {
        mSharedPreferences = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt("currentpos", position);
        return editor.commit();
    }
}
