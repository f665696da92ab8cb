/*
 * Sends every failed login request to LoginActivity.onLoginFailed. The VolleyError is ignored, so
 * a timeout and a server error end in the same screen state.
 */
package fenrerex.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.LoginActivity;

/**
 * if we fail to make the request
 */
public final class LoginErrorListener implements Response.ErrorListener {
    public final LoginActivity activity;

    public LoginErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        activity.onLoginFailed();
    }
}
