/*
 * Runs the app's main screen: a drawer layout with a side menu, whose header shows the saved user
 * name and email, and a bottom bar that swaps fragments in one container. onCreate inflates the
 * layout, fills the header, then wires the bottom bar, the drawer menu and the notification
 * permission request, in that order. Drawer items open outside pages, the store listing, a share
 * chooser, or a confirmed logout that blanks the saved login values and returns to the splash
 * screen. The drawerLayout field is set in sideBar and read by the menu button and back handling,
 * so sideBar must run in onCreate before either can fire.
 */
package com.pro.roomcard.turnamnt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.pro.roomcard.turnamnt.api.Const;
import com.pro.roomcard.turnamnt.api.Keys;
import com.pro.roomcard.turnamnt.fragment.Join_Creator;
import com.pro.roomcard.turnamnt.fragment.LearnFrag;
import com.pro.roomcard.turnamnt.helper.Helper;
import com.pro.roomcard.turnamnt.helper.Pref;

public class MainActivity extends AppCompatActivity {
    /**
     * Not set where declared; setFrags and sideBar assign these from the inflated layout, so they
     * stay null until onCreate has called both.
     */
    NavigationView nav;
    DrawerLayout drawerLayout;
    BottomNavigationView bottomNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_drawer);
        // Index 0 is the first header view that NavigationView inflated, which holds both text
        // views below.
        View navHeader = ((NavigationView) findViewById(R.id.nav_view)).getHeaderView(0);
        TextView userNameTextView = navHeader.findViewById(R.id.usernameTextView);
        TextView emailTextView = navHeader.findViewById(R.id.emailTextView);
        getSupportActionBar().hide();
        userNameTextView.setText(Pref.getLoginPref(Keys.uName, this));
        emailTextView.setText(Pref.getLoginPref(Keys.uEmail, this));
        // This order matters because sideBar sets drawerLayout, which onBackPressed reads.
        setFrags();
        sideBar();
        perm();

    }

    private void perm() {
        // Only on API 33 (TIRAMISU) and above is notification posting a runtime permission; below
        // that this method does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) !=
                    PackageManager.PERMISSION_GRANTED) {
                // Request code 100 tags this request so a permission result callback can tell it
                // apart.
                ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.POST_NOTIFICATIONS},100);
            }
        }

    }

    private void setFrags() {
        bottomNavigationView = findViewById(R.id.bottom_nav);
        // On recreation the container already holds the restored tab's fragment, matching the
        // bottom bar's restored selection, so LearnFrag goes in only on the first create.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null)
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new LearnFrag()).commit();
        // Each tap builds a new fragment instance, so tab state is not kept between switches;
        // returning true marks the tapped item as selected.
        bottomNavigationView.setOnNavigationItemSelectedListener(item -> {
            Fragment fragment = null;
            switch (item.getItemId()) {

                case R.id.bottom_qna:
                    fragment = new LearnFrag();
                    break;
                case R.id.join:
                    fragment = new Join_Creator();
                    break;
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
            return true;
        });
    }

    private void sideBar() {
        nav = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);

        nav.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId()) {

                case R.id.nav_instagram:
                    Helper.openLink("https://instagram.com/example_channel", MainActivity.this);
                    break;
                case R.id.nav_logout:
                    // Nothing is cleared unless the user taps Logout; Cancel only dismisses the
                    // dialog.
                    new AlertDialog.Builder(this).setTitle("Logout.?").setMessage("Are you sure want to logout").setPositiveButton("Logout", (dialog, which) -> {
                        // The id, name, password and profile values are overwritten with a single
                        // space and isLogin with "0" before Const.signOut runs.
                        Pref.setLoginPref(" ", Keys.uId, MainActivity.this);
                        Pref.setLoginPref(" ", Keys.uName, MainActivity.this);
                        Pref.setLoginPref(" ", Keys.uPassword, MainActivity.this);
                        Pref.setLoginPref(" ", Keys.uProfile, MainActivity.this);
                        Pref.setLoginPref("0", Keys.isLogin, MainActivity.this);
                        Const.signOut(this);
                        // CLEAR_TOP drops activities above an existing Splash_Screen in the task,
                        // and finish() removes this screen so Back cannot return to a logged-out
                        // session.
                        startActivity(new Intent(MainActivity.this, Splash_Screen.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                        finish();
                    }).setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss()).show();
                    break;
                case R.id.nav_privacy:
                    Helper.openLink(Keys.privacy, MainActivity.this);
                    break;
                case R.id.nav_rate:
                    final String appPackageName = getPackageName();
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    break;
                case R.id.nav_share:
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    // The package name is appended so the shared link points at this app's
                    // listing.
                    String shareBody = "Hey buddy! Download *" +getString(R.string.app_name)+ "App* To Play Free Fire Tournament and Earn Something. :\n\n https://play.google.com/store/apps/details?id=" + getPackageName();
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Subject");
                    // The chooser makes the user pick the target app each time instead of using a
                    // saved default.
                    startActivity(Intent.createChooser(sharingIntent, "Share App"));
                    break;
                case R.id.nav_web:
                    Helper.openLink("https://portal.example/", MainActivity.this);
                    break;
                case R.id.nav_youtube:
                    Helper.openLink("https://youtube.com/@example_channel",this);
                    break;
            }

            // Close or open the drawer as needed
            if (drawerLayout.isDrawerOpen(nav)) {
                // Items are normally tapped from an open drawer, so this branch is the one usually
                // taken after a selection.
                drawerLayout.closeDrawer(nav);
            } else {
                drawerLayout.openDrawer(nav);
            }
            return true;
        });
        // The menu button toggles the start-edge drawer; the null check skips the toggle if the
        // drawer was not found in the layout.
        findViewById(R.id.openNav).setOnClickListener(v -> {
            if (drawerLayout != null) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    drawerLayout.openDrawer(GravityCompat.START);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (!isFinishing()) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                super.onBackPressed();
            }
        } else {
            // While the activity is finishing, the drawer is not checked and the default back
            // handling runs directly.
            super.onBackPressed();
        }

    }
}
