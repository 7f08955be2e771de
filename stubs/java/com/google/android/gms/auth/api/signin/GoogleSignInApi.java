// Stand-in for Google Sign-In (a sign-in service, not rebuilt): reads the account out of the intent
// that answers GoogleSignInClient.getSignInIntent().
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInApi {

    /** Cancelled or failed: no intent, or one without an account id. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null || data.getStringExtra(GoogleSignInClient.EXTRA_ID) == null)
            return new GoogleSignInResult(null, new Status(12501));
        GoogleSignInAccount account = new GoogleSignInAccount(data.getStringExtra(GoogleSignInClient.EXTRA_ID),
                data.getStringExtra(GoogleSignInClient.EXTRA_ID_TOKEN), data.getStringExtra(GoogleSignInClient.EXTRA_DISPLAY_NAME),
                data.getStringExtra(GoogleSignInClient.EXTRA_EMAIL));
        return new GoogleSignInResult(account, new Status(0));
    }
}
