/*
 * Reads a signup reply as JSON and reports the outcome to SignupActivity. On success, the token
 * from user.token, when present, is saved under authtoken in the vc preferences before
 * onSignupSuccess is called.
 */
package fenrerex.account;

import android.app.Activity;

import com.android.volley.Response;
import com.fenrerex.SignupActivity;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public final class SignupResponseListener implements Response.Listener<String> {
    public final SignupActivity activity;

    public SignupResponseListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode json = vc.getMapper().readTree(response);
            // Failure is decided by asBoolean(false) on the error field; a thrown JsonProcessingException is also treated as
            // failed signup.
            if (json.path("error").asBoolean(false)) {
                activity.onSignupFailed();
            } else {
                String authToken = json.path("user").path("token").asText();
                // An empty or missing token skips the save but still counts as a success, so the
                // user is signed up without a stored token.
                if (!authToken.isEmpty()) {
                    // commit() finishes the write before onSignupSuccess runs.
                    activity.getSharedPreferences("vc", Activity.MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                }
                activity.onSignupSuccess();
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            activity.onSignupFailed();
        }
    }
}
