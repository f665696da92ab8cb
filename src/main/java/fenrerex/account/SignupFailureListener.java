/*
 * Same as SignupErrorListener: any request failure calls SignupActivity.onSignupFailed without
 * reading the VolleyError.
 */
package fenrerex.account;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.SignupActivity;

public final class SignupFailureListener implements Response.ErrorListener {
    public final SignupActivity activity;

    public SignupFailureListener(SignupActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        activity.onSignupFailed();
    }
}
