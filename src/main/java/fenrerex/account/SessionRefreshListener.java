/*
 * Handles the reply to a session refresh. An error reply whose message mentions an invalid login
 * ends the session through Util.logout; other errors and unreadable replies show a short server
 * toast. A reply with a token refreshes the stored user data, and if the login screen is showing,
 * the app marks login as not wanted and opens MainActivity.
 */
package fenrerex.account;

import static android.content.Context.MODE_PRIVATE;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.LogoutOption;
import com.fenrerex.MainActivity;
import com.fenrerex.R;
import com.fenrerex.Util;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public final class SessionRefreshListener implements Response.Listener<String> {
    public final String tag;
    public final VideocallApp application;
    public final Context context;

    public SessionRefreshListener(String tag, VideocallApp application, Context context) {
        this.tag = tag;
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JsonNode json = application.getMapper().readTree(response);
            if (json.path("error").asBoolean()) {
                // The message is lowercased first so the check matches any case. For example,
                // "Invalid token" becomes "invalid token" and logs out, while a missing message
                // gives an empty string and falls through to the server toast.
                String errorMessage = json.path("message").asText().toLowerCase();
                if (errorMessage.contains("invalid")) {
                    //the login has expired, so log out
                    Toast.makeText(context, R.string.loginexpired, Toast.LENGTH_LONG).show();
                    Util.logout(context, application, tag, LogoutOption.LOGOUT);
                    // Returning here stops the server toast below from also appearing after the
                    // expiry toast.
                    return;
                }
                Toast.makeText(context, R.string.serverconnectionissues, Toast.LENGTH_SHORT).show();
            } else {
                String authToken = json.path("user").path("token").asText();
                if (!authToken.isEmpty()) {
                    //save the user name and email
                    application.setUserName(json.path("user").path("username").asText());
                    application.setUserEmail(json.path("user").path("email").asText());
                    context.getSharedPreferences("vc", MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                    // Only this case navigates. The foreground flag is cleared before MainActivity
                    // starts, so a later reply with a token does not start MainActivity again
                    // unless the flag is set anew.
                    if (application.isLoginActivityInForeground()) {
                        Toast.makeText(context, R.string.login, Toast.LENGTH_SHORT).show();
                        //if already logged in then navigate straight to the main screen
                        application.setLoginNotWanted(true);
                        application.setLoginActivityInForeground(false);
                        context.startActivity(new Intent(context, MainActivity.class));
                    }
                }
            }
        } catch (JsonProcessingException e) {
            // A thrown JsonProcessingException shows the short server toast and keeps the current session.
            Log.getStackTraceString(e);
            Toast.makeText(context, R.string.serverconnectionissues, Toast.LENGTH_SHORT).show();
        }
    }
}
