/*
 * Keeps two kinds of static strings. The first group are key names for stored login data:
 * Add_Channel reads the user id with Keys.uId through Pref.getLoginPref. The rest are mutable
 * values with defaults, such as a wallet of "0", "Custom Room" as the admin name, and ads switched
 * off.
 */
package com.pro.roomcard.turnamnt.api;

public class Keys {

    public static final String TAG = "Hello";

    /**
     * These values are key names, not user data. Changing one means values saved under the old key
     * are no longer found.
     */
    public static String uProfile = "userProfile";
    public static String uName = "userName";
    public static String uId = "userId";
    public static String uNumber = "userNumber";
    public static String uEmail = "userEmail";
    public static String uPassword = "userPassword";
    public static String isLogin = "login";
    public static String status = "1";

    /**
     * From here on the fields hold values rather than keys, and most start empty, so readers must
     * cope with an empty string.
     */
    public static String cpmValue = "";
    public static String wallet = "0";
    public static String roomamount = "";
    public static String adminname = "Custom Room";
    public static String adminupi = "";
    public static String adminMail = "";
    public static String website = "";
    public static String privacy = "";
    public static String youtube = "";
    public static String country = "";
    public static String admob_id = "";
    public static String banner = "";
    public static String interstitial = "";
    public static String nativeAds = "";
    public static String openAds = "";
    public static boolean isAds = false;
    public static String createroomlimit = "";

}
