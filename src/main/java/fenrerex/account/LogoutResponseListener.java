package fenrerex.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.LoginActivity;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

//okay to remove the local tokens now
public final class LogoutResponseListener implements Response.Listener<String> {
    public final String tag;
    public final VideocallApp application;
    public final Context context;

    public LogoutResponseListener(String tag, VideocallApp application, Context context) {
        this.tag = tag;
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onResponse(String response) {
        try {
            JsonNode json = application.getMapper().readTree(response);
            // On an error reply or a thrown JsonProcessingException the token is kept, so the user stays logged in
            // locally and is only told logout failed.
            if (json.path("error").asBoolean()) {
                Toast.makeText(context, R.string.logoutfailed, Toast.LENGTH_LONG).show();
            } else {
                //logging out worked
                context.getSharedPreferences("vc", Activity.MODE_PRIVATE).edit().remove("authtoken").apply();
                //clear the stored user data
                application.clearUserData();
                //prompt to go to sign in screen
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Toast.makeText(context, R.string.logoutfailed, Toast.LENGTH_LONG).show();
        }
    }
}
