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
    public final String token;
    public final VideocallApp application;
    public final Context context;

    public LogoutResponseListener(String token, VideocallApp application, Context context) {
        this.token = token;
        this.application = application;
        this.context = context;
    }

    @Override
    public final void onResponse(String s) {
        VideocallApp vc = this.application;
        Context context2 = this.context;
        try {
            JsonNode jackson = vc.getMapper().readTree(s);
            // On an error reply or a thrown JsonProcessingException the token is kept, so the user stays logged in
            // locally and is only told logout failed.
            if (jackson.path("error").asBoolean()) {
                Toast.makeText(context2, R.string.logoutfailed, Toast.LENGTH_LONG).show();
            } else {
                //logging out worked
                context2.getSharedPreferences("vc", Activity.MODE_PRIVATE).edit().remove("authtoken").apply();
                //clear the stored user data
                vc.clearUserData();
                //prompt to go to sign in screen
                context2.startActivity(new Intent(context2, LoginActivity.class));
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Toast.makeText(context2, R.string.logoutfailed, Toast.LENGTH_LONG).show();
        }
    }
}
