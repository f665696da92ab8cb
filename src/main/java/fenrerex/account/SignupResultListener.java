/*
 * Decides signup success from the JSON reply alone. An error field reading true, or a reply that
 * cannot be parsed, calls onSignupFailed; anything else calls onSignupSuccess. Unlike
 * SignupResponseListener, it stores no token.
 */
package fenrerex.account;

import com.android.volley.Response;
import com.fenrerex.SignupActivity;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public final class SignupResultListener implements Response.Listener<String> {
    public final SignupActivity activity;

    public SignupResultListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode json = vc.getMapper().readTree(response);
            // A missing error field counts as false, so a reply of {} is a success.
            if (json.path("error").asBoolean(false)) {
                activity.onSignupFailed();
            } else {
                activity.onSignupSuccess();
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            activity.onSignupFailed();
        }
    }
}
