/*
 * Static helpers shared by the screens. They open a URL in another app, check connectivity,
 * validate phone numbers and emails, request media-read permission, and fill the common toolbar
 * and empty-list views by their fixed ids.
 */
package com.pro.roomcard.turnamnt.helper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.pro.roomcard.turnamnt.R;

public class Helper {

    public static void openLink(String url, Context context) {
        // startActivity throws ActivityNotFoundException when no installed app handles ACTION_VIEW
        // for the parsed URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean checkConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no network, which is why null is checked
        // before isConnected.
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    // 10 to 13 digits, with an optional leading +
    public static boolean isValidNumber(String number) {
        // matches must cover the whole string, so "1234567890" passes, "98765" fails, and a null
        // number throws.
        return number.matches("\\+?\\d{10,13}");
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static void checkPerm(Activity activity) {
        // From Android 13 (TIRAMISU), image reads need READ_MEDIA_IMAGES instead of
        // READ_EXTERNAL_STORAGE. 101 is the request code that the activity's permission result
        // receives.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{permission}, 101);
        }
    }

    // the toolbar layout's title, and its back arrow closes the screen
    public static void setTools(String title, Activity activity) {
        ((TextView) activity.findViewById(R.id.tool_title)).setText(title);
        activity.findViewById(R.id.tool_back).setOnClickListener(v -> activity.finish());
    }

    // shows layout_empty with the message when the list has nothing
    public static void checkList(int size, Activity activity, String message) {
        View empty = activity.findViewById(R.id.layout_empty);
        // Both branches set the visibility, so a later call with a non-zero size hides a message
        // that was shown earlier.
        if (size == 0) {
            ((TextView) activity.findViewById(R.id.emptyMessage)).setText(message);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
        }
    }
}
