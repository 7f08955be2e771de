// Stand-in for Facebook Login (a sign-in service, not rebuilt): the CallbackManager that
// CallbackManager.Factory makes. An answer to the login intent with RESULT_OK and the EXTRA_ extras
// of LoginManager is a login; RESULT_OK without a user id is an error; anything else a cancel.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public final class LoginCallbackManager implements CallbackManager {
    FacebookCallback<LoginResult> callback;

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || callback == null)
            return false;
        if (resultCode != Activity.RESULT_OK || data == null)
            callback.onCancel();
        else if (data.getStringExtra(LoginManager.EXTRA_USER_ID) == null)
            callback.onError(new FacebookException("The login gave no user."));
        else
            callback.onSuccess(new LoginResult(new AccessToken(data.getStringExtra(LoginManager.EXTRA_USER_ID),
                    data.getStringExtra(LoginManager.EXTRA_TOKEN), data.getExtras())));
        return true;
    }
}
