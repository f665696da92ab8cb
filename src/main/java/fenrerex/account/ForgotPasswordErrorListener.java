/*
 * Turns a failed forgot-password request into the login screen's failure handling by calling
 * onLoginFailed, so a network error looks the same as a failed login.
 */
package fenrerex.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.LoginActivity;

public final class ForgotPasswordErrorListener implements Response.ErrorListener {
    public final LoginActivity activity;

    public ForgotPasswordErrorListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        activity.onLoginFailed();
    }
}
