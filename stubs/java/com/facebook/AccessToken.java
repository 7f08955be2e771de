// Stand-in for Facebook Login (a sign-in service, not rebuilt): the token of one login, with the
// profile that the login answered with, which GraphRequest's "me" reads.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    private final String userId, token;
    final Bundle profile;

    public AccessToken(String userId, String token, Bundle profile) {
        this.userId = userId;
        this.token = token;
        this.profile = profile;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
