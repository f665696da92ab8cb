package fenrerex.account;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.MainActivity;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;

public final class InviteResponseListener implements Response.Listener<String> {
    public final MainActivity activity;

    public InviteResponseListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String response) {
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode json = vc.getMapper().readTree(response);
            // An error reply and a thrown JsonProcessingException show the same server message, so the user cannot tell
            // them apart; only a clean reply reports the invitation sent.
            if (json.path("error").asBoolean()) {
                Toast.makeText(activity, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.inviitationsent, Toast.LENGTH_LONG).show();
            }
        } catch (JsonProcessingException e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
        }
    }
}
