/*
 * Builds the full address of each server endpoint by joining Config.AdminURL, the "api/" folder
 * and a script path, and repeats the Google sign-out helper. All of these strings are worked out
 * once, when Const is first loaded. If Config.AdminURL is changed after that, none of these fields
 * change with it, so the base address must be set before any code touches Const.
 */
package com.pro.roomcard.turnamnt.api;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public class Const {

    public static String api = Config.AdminURL + "api/";

    public static String post_category = api + "post/category.php";

    public static String post_sets = api + "post/sets.php";

    public static String post_list = api + "post/posts.php";

    public static String post_details = api + "post/details.php";

    public static String PURCHASE_CODE = "YOUR_PURCHASE_CODE_";

    /**
     * Adding and removing a favourite use the same script and differ only in the type query value.
     */
    public static String add_fav =  api+"fav.php?type=add";

    public static String delete_fav =  api+"fav.php?type=delete";

    public static String splashData =  api+"splash.php";

    public static String slider =  api+"slider.php";

    /**
     * This address is absolute and does not depend on Config.AdminURL.
     */
    public static String dev_link =  "https://developer-site.example/";

    /**
     * Google sign-up, login and account creation all go to account.php, and only the type query
     * value tells them apart.
     */
    public static String signup = api + "account/account.php?type=google";//google

    public static String login = api + "account/account.php?type=login";

    public static String create = api + "account/account.php?type=create";

    public static String update = api + "account/update.php";

    public static String profile = api + "account/profile.php";

    public static String wallet = api + "account/wallet.php";

    public static String upload_profile =  api+"upload_profile.php";

    public static String createroom =  api+"create_room.php";

    public static String checkstatus =  api+"checkstatus.php";

    /**
     * Despite the name, this resolves to account/rewardads.php under the API folder.
     */
    public static String admobbalance =  api+"account/rewardads.php";

    public static String addupibalance =  api+"account/addupibalance.php";

    public static String showroom =  api+"account/showrooms.php";

    public static String partnerjoin =  api+"partner/join_partner.php";

    public static String fetchstatus =  api+"partner/fetch_status.php";

    public static String addyoutube =  api+"partner/add_channel.php";

    public static String addimpressions =  api+"partner/addimpressions_spend.php";

    public static String createroomlimit =  api+"check_rooms.php";

    public static String joinroomlimit =  api+"room/join_room.php";

    public static String requestmoney =  api+"partner/request_payout.php";


    /**
     * Does the same work as Config.signOut, with the same options and client ID. The result is
     * ignored, and a failure is only logged.
     */
    public static void signOut(Activity activity) {
        try {
            GoogleSignInClient mGoogleSignInClient = GoogleSignIn.getClient(
                    activity,
                    new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestEmail()
                            .requestIdToken(Config.google_client)
                            .build());
            mGoogleSignInClient.signOut().addOnCompleteListener(activity, task -> {

            });
        } catch (Exception e) {
            Log.d("signouterror", "signOut: " + e.toString());
        }
    }

}
