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
    public final String token;
    public final VideocallApp application;
    public final Context context;

    public SessionRefreshListener(String token, VideocallApp application, Context context) {
        this.token = token;
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onResponse(String s) {
        String token1 = this.token;
        VideocallApp vc = this.application;
        Context context2 = this.context;
        try {
            JsonNode jackson = vc.getMapper().readTree(s);
            if (jackson.path("error").asBoolean()) {
                // Only a message containing invalid, after lowercasing, counts as an expired login
                // and logs out; any other error just shows the short server toast and keeps the
                // session.
                String errorMessage = jackson.path("message").asText().toLowerCase();
                if (errorMessage.contains("invalid")) {
                    //the login has expired, so log out
                    Toast.makeText(context2, R.string.loginexpired, Toast.LENGTH_LONG).show();
                    Util.logout(context2, vc, token1, LogoutOption.LOGOUT);
                    // Returning here stops the generic server toast from showing after the logout.
                    return;
                }
                Toast.makeText(context2, R.string.serverconnectionissues, Toast.LENGTH_SHORT).show();
            } else {
                String authToken = jackson.path("user").path("token").asText();
                // An empty token changes nothing: no save and no navigation.
                if (!authToken.isEmpty()) {
                    //save the user name and email
                    vc.setUserName(jackson.path("user").path("username").asText());
                    vc.setUserEmail(jackson.path("user").path("email").asText());
                    context2.getSharedPreferences("vc", MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                    // Only when the login screen is showing does the app jump to the main screen;
                    // the flag is cleared first so a later reply skips this branch.
                    if (vc.isLoginActivityInForeground()) {
                        Toast.makeText(context2, R.string.login, Toast.LENGTH_SHORT).show();
                        //if already logged in then navigate straight to the main screen
                        vc.setLoginNotWanted(true);
                        vc.setLoginActivityInForeground(false);
                        context2.startActivity(new Intent(context2, MainActivity.class));
                    }
                }
            }
        } catch (JsonProcessingException e) {
            // A thrown JsonProcessingException shows the short server toast and keeps the current session.
            Log.getStackTraceString(e);
            Toast.makeText(context2, R.string.serverconnectionissues, Toast.LENGTH_SHORT).show();
        }
    }
}
