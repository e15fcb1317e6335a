/*
 * Holds app-wide constants and shared static state: the server base address and the paths built
 * from it, share text, a paging size and a few mutable globals. The upload folder paths are joined
 * directly with a file name elsewhere to form image addresses, so each must keep its trailing
 * slash.
 */
package com.selnelia.localnews.helper;

import android.content.Context;
import android.graphics.Typeface;

import com.selnelia.localnews.model.NewsPojo;

import java.util.List;

public class AppConst {
    final static public String TAG = "SelneLia";

    final static public String Server_url = "https://newsdesk.example/app/";
    /**
     * Built by plain concatenation, so changing Server_url moves the web service and both upload
     * folders together.
     */
    final static public String MAIN = Server_url + "webservice/";
    final static public String news_url = Server_url + "uploads/news/";
    final static public String topic_url = Server_url + "uploads/category/";


    /**
     * Each font helper loads the same asset file and creates a new Typeface on every call.
     */
    public static Typeface font_bold(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/RamaneeyaWin.ttf");
    }

    public static Typeface font_extrabold(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/RamaneeyaWin.ttf");
    }

    public static Typeface font_light(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/RamaneeyaWin.ttf");
    }

    public static Typeface font_regular(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/RamaneeyaWin.ttf");
    }

    public static Typeface font_semibold(Context mContext) {
        return Typeface.createFromAsset(mContext.getAssets(), "font/RamaneeyaWin.ttf");
    }

    public static String appurl="https://play.google.com/store/apps/details?id=com.selnelia.localnews";

    public static String share="Download Zilla News Now! "+appurl;
    public static String feedback_email="feedback@newsdesk.example";

    public static int per_page_data = 50;

    public static List<NewsPojo> newsPojoList;
    public static String ANDROID_YOUTUBE_API_KEY="";
    public static String fcm_id="";
}
