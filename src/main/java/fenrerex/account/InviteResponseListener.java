package fenrerex.account;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.MainActivity;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

import f.h.a.b.k;
import f.h.a.c.l;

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
            l jackson = vc.getMapper().g(s);
            // An error reply and a thrown k show the same server message, so the user cannot tell
            // them apart; only a clean reply reports the invitation sent.
            if (jackson.o("error").i()) {
                Toast.makeText(activity, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, R.string.inviitationsent, Toast.LENGTH_LONG).show();
            }
        } catch (k e) {
            e.printStackTrace();
            Toast.makeText(activity, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
        }
    }
}
