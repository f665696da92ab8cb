package fenrerex.account;

import android.app.Activity;

import com.android.volley.Response;
import com.fenrerex.SignupActivity;
import com.fenrerex.VideocallApp;

import f.h.a.b.k;
import f.h.a.c.l;

public final class SignupResponseListener implements Response.Listener<String> {
    public final SignupActivity activity;

    public SignupResponseListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String s) {
        SignupActivity activity = this.activity;
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            l jackson = vc.getMapper().g(s);
            // Failure is decided by k(false) on the error field; a thrown k is also treated as
            // failed signup.
            if (jackson.o("error").k(false)) {
                activity.onSignupFailed();
            } else {
                String authToken = jackson.o("user").o("token").l();
                // An empty token still reports success but keeps any earlier saved token; commit
                // writes before onSignupSuccess runs.
                if (!authToken.isEmpty()) {
                    activity.getSharedPreferences("vc", Activity.MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                }
                activity.onSignupSuccess();
            }
        } catch (k e) {
            e.printStackTrace();
            activity.onSignupFailed();
        }
    }
}
