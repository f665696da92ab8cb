package fenrerex.account;

import com.android.volley.Response;
import com.fenrerex.SignupActivity;
import com.fenrerex.VideocallApp;

import f.h.a.b.k;
import f.h.a.c.l;

public final class SignupResultListener implements Response.Listener<String> {
    public final SignupActivity activity;

    public SignupResultListener(SignupActivity activity) {
        this.activity = activity;
    }

    /**
     * Uses the same error test as SignupResponseListener but saves no token, so success leaves
     * stored credentials unchanged.
     */
    @Override
    public final void onResponse(String s) {
        SignupActivity activity = this.activity;
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            l jackson = vc.getMapper().g(s);
            if (jackson.o("error").k(false)) {
                activity.onSignupFailed();
            } else {
                activity.onSignupSuccess();
            }
        } catch (k e) {
            e.printStackTrace();
            activity.onSignupFailed();
        }
    }
}
