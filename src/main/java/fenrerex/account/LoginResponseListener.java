package fenrerex.account;

import static android.content.Context.MODE_PRIVATE;

import com.android.volley.Response;
import com.fenrerex.LoginActivity;
import com.fenrerex.VideocallApp;

import f.h.a.b.k;
import f.h.a.c.l;

/**
 * this will be called if the request is completed successfully
 */
public final class LoginResponseListener implements Response.Listener<String> {
    public final LoginActivity activity;

    public LoginResponseListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(String s) {
        LoginActivity activity = this.activity;
        VideocallApp vc = ((VideocallApp) activity.getApplication());
        try {
            l jackson = vc.getMapper().g(s);
            // A set error field ends as failed, and the stored token, name and email are left
            // untouched.
            if (jackson.o("error").i()) {
                activity.onLoginFailed();
            } else {
                String authToken = jackson.o("user").o("token").l();
                // An empty token still reports success but keeps the previously saved token and
                // user data.
                if (!authToken.isEmpty()) {
                    //save the user name and email
                    vc.setUserName(jackson.o("user").o("username").l());
                    vc.setUserEmail(jackson.o("user").o("email").l());
                    // commit writes synchronously, so the token is stored before onLoginSuccess
                    // runs.
                    activity.getSharedPreferences("vc", MODE_PRIVATE).edit().putString("authtoken", authToken).commit();
                }
                activity.onLoginSuccess();
            }
        } catch (k e) {
            e.printStackTrace();
            activity.onLoginFailed();
        }
    }
}
