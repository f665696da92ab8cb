package fenrerex.account;

import android.widget.Toast;

import com.android.volley.Response;
import com.fenrerex.LoginActivity;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

import f.h.a.b.k;
import f.h.a.c.l;

public final class ForgotPasswordResponseListener implements Response.Listener<String> {
    public final LoginActivity activity;

    public ForgotPasswordResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String s) {
        LoginActivity activity = this.activity;
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            l jackson = vc.getMapper().g(s);
            // Only when this test passes is a message shown and the login button re-enabled; an
            // error reply, or k thrown, shows nothing and leaves the button as it was.
            if (!jackson.o("error").k(false)) {
                //show a success message
                Toast.makeText(activity.getBaseContext(), R.string.successpleasecheckyouremails, Toast.LENGTH_LONG).show();
                activity._loginButton.setEnabled(true);
            }
        } catch (k e) {
            e.printStackTrace();
        }
    }
}
