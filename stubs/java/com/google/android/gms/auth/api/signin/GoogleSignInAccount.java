// Stand-in for Google Sign-In (a sign-in service, not rebuilt): the signed-in Google account.
package com.google.android.gms.auth.api.signin;

public final class GoogleSignInAccount {
    private final String id, idToken, displayName, email;

    GoogleSignInAccount(String id, String idToken, String displayName, String email) {
        this.id = id;
        this.idToken = idToken;
        this.displayName = displayName;
        this.email = email;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }
}
