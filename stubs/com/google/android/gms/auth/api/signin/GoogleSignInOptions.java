// Stand-in for Google Sign-In (not available here): what a sign-in asks for; it is only kept.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {

    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, null);

    private final boolean requestEmail;
    private final String idTokenClientId;

    private GoogleSignInOptions(boolean requestEmail, String idTokenClientId) {
        this.requestEmail = requestEmail;
        this.idTokenClientId = idTokenClientId;
    }

    public static class Builder {
        private boolean requestEmail;
        private String idTokenClientId;

        public Builder(GoogleSignInOptions options) {
            this.requestEmail = options.requestEmail;
            this.idTokenClientId = options.idTokenClientId;
        }

        public Builder requestEmail() {
            requestEmail = true;
            return this;
        }

        /**
         * Any id is kept here, even null, empty or a second different one; Google Sign-In throws
         * on an empty id or on two different ones.
         */
        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(requestEmail, idTokenClientId);
        }
    }
}
