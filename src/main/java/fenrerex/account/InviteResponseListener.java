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
    public final void onResponse(String s) {
        MainActivity activity = this.activity;
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            JsonNode jackson = vc.getMapper().readTree(s);
            // An error reply and a thrown JsonProcessingException show the same server message, so the user cannot tell
            // them apart; only a clean reply reports the invitation sent.
            if (jackson.path("error").asBoolean()) {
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
