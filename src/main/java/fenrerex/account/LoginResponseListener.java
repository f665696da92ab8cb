/*
 * Reads a login reply as JSON and reports the outcome to LoginActivity. An error flag calls
 * onLoginFailed; otherwise the token, name and email from the user object are stored and
 * onLoginSuccess is called. A reply that cannot be parsed also counts as a failed login.
 */
package fenrerex.account;

import static android.content.Context.MODE_PRIVATE;

import com.android.volley.Response;
import com.fenrerex.LoginActivity;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

/**
 * this will be called if the request is completed successfully
 */
public final class LoginResponseListener implements Response.Listener<String> {
    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode json = vc.getMapper().readTree(response);
            // asBoolean() gives false when the error field is missing, so a reply without it is
            // treated as a success.
            if (json.path("error").asBoolean()) {
                activity.onLoginFailed();
            } else {
                String authToken = json.path("user").path("token").asText();
                // asText() on a missing path gives an empty string; in that case nothing is
                // stored, yet onLoginSuccess still runs.
                if (!authToken.isEmpty()) {
                    //save the user name and email
                    vc.setUserName(json.path("user").path("username").asText());
                    vc.setUserEmail(json.path("user").path("email").asText());
                    // commit() writes synchronously, so the token is saved before onLoginSuccess
                    // runs.
                    activity.getSharedPreferences("vc", MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                }
                activity.onLoginSuccess();
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            activity.onLoginFailed();
        }
    }
}
