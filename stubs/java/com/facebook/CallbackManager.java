// Stand-in for Facebook Login (a sign-in service, not rebuilt): carries the login activity's result
// to the callback that LoginManager registered.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    final class Factory {
        private Factory() {
        }

        public static CallbackManager create() {
            return new com.facebook.login.LoginCallbackManager();
        }
    }
}
