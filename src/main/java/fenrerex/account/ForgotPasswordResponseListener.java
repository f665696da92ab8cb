package fenrerex.account;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.LoginActivity;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public final class ForgotPasswordResponseListener implements Response.Listener<String> {
    public final LoginActivity activity;

    public ForgotPasswordResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode json = vc.getMapper().readTree(response);
            // Only when this test passes is a message shown and the login button re-enabled; an
            // error reply shows nothing and leaves the button as it was. An unreadable reply fails
            // as a failed request does.
            if (!json.path("error").asBoolean(false)) {
                //show a success message
                Toast.makeText(activity.getBaseContext(), R.string.successpleasecheckyouremails, Toast.LENGTH_LONG).show();
                activity._loginButton.setEnabled(true);
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            activity.onLoginFailed();
        }
    }
}
