// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the sign-in intent names the client
// id it asks a token for; whatever answers it returns the account in the EXTRA_ extras, which
// GoogleSignInApi reads.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public final class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_CLIENT_ID = "serverClientId";
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_ID_TOKEN = "idToken";
    public static final String EXTRA_DISPLAY_NAME = "displayName";
    public static final String EXTRA_EMAIL = "email";

    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN).putExtra(EXTRA_CLIENT_ID, options.serverClientId);
    }

    /** Nothing is kept between sign-ins here, so there is nothing to forget. */
    public void signOut() {
    }
}
