// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the entry point LoginFragment reads
// the sign-in result through.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
