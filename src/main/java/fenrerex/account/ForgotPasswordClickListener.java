/*
 * Handles the forgot-password button on the login screen. It checks that the login field has text
 * and, if so, posts a LanguageRequest on the application's shared queue. The reply goes to
 * ForgotPasswordResponseListener and a failed request goes to ForgotPasswordErrorListener.
 */
package fenrerex.account;

import android.view.View;

import com.android.volley.Request;
import com.fenrerex.LoginActivity;
import com.fenrerex.LanguageRequest;
import com.fenrerex.R;
import com.fenrerex.VideocallApp;

public final class ForgotPasswordClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public ForgotPasswordClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //the login field must not be empty
        if (activity._emailText.getText().toString().isEmpty()) {
            activity._emailText.setError(activity.getString(R.string.loginmustnotbeempty));
            return;
        }
        // Clears an error message left by an earlier empty submit before the request goes out.
        activity._emailText.setError(null);

        LanguageRequest mRequest = new LanguageRequest(activity, Request.Method.POST, "https://clinic.example/appAuthBN2d/forgotpassword.php", new ForgotPasswordResponseListener(activity), new ForgotPasswordErrorListener(activity));
        ((VideocallApp) activity.getApplication()).getQueue().add(mRequest);
    }
}
