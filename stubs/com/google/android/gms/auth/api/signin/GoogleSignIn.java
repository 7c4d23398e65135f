// Stand-in for Google Sign-In (not available here): no real sign-in screen exists, so whoever
// answers the sign-in intent (a test, say) puts the account into the result intent as the
// EXTRA_ extras below. The account read from a result is kept, for this process, as the last
// signed-in account until a client signs out.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignIn {

    /** Action of the intent GoogleSignInClient.getSignInIntent() makes. */
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.SIGN_IN";

    /** The account id; a result without it holds no account. */
    public static final String EXTRA_ID = "com.google.android.gms.auth.api.signin.ID";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EMAIL";
    /** The display name. */
    public static final String EXTRA_NAME = "com.google.android.gms.auth.api.signin.NAME";
    public static final String EXTRA_GIVEN_NAME = "com.google.android.gms.auth.api.signin.GIVEN_NAME";
    public static final String EXTRA_FAMILY_NAME = "com.google.android.gms.auth.api.signin.FAMILY_NAME";

    /** The status code of a sign-in the user left without choosing an account. */
    private static final int SIGN_IN_CANCELLED = 12501;

    private static volatile GoogleSignInAccount lastSignedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return lastSignedInAccount;
    }

    /**
     * The account in a sign-in result, which also becomes the last signed-in account; a null
     * intent or one without EXTRA_ID gives a failed task holding an ApiException.
     */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String id = data != null ? data.getStringExtra(EXTRA_ID) : null;
        if (id == null) {
            return Tasks.forException(new ApiException(new Status(SIGN_IN_CANCELLED)));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_EMAIL),
                data.getStringExtra(EXTRA_NAME),
                data.getStringExtra(EXTRA_GIVEN_NAME),
                data.getStringExtra(EXTRA_FAMILY_NAME));
        lastSignedInAccount = account;
        return Tasks.forResult(account);
    }

    static void forgetAccount() {
        lastSignedInAccount = null;
    }
}
