// Stand-in for the Facebook Graph API (a sign-in service, not rebuilt): "me" answers, on the main
// thread, the requested fields of the profile that came with the login's token.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        JSONObject me = new JSONObject();
        try {
            me.put("id", token.getUserId());
            // Answers from the login's profile with no network call; a requested field the profile
            // lacks is left out, and the response never carries an error.
            for (String field : parameters.getString("fields", "").split(","))
                if (token.profile != null && token.profile.getString(field.trim()) != null)
                    me.put(field.trim(), token.profile.getString(field.trim()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(me, new GraphResponse()));
    }
}
