/*
 * Login screen that checks the username and password locally, then POSTs them with device
 * identifiers and a stored messaging token through the app's shared Volley queue. Response and
 * error listeners from another package handle the reply. ButterKnife binds the views in onCreate,
 * before any listener is attached. onCreate marks the login activity as being in the foreground in
 * the app and onDestroy clears that flag. onCreate also decides from the device type and a stored
 * preference whether the meeting-id link is shown.
 */
package com.fenrerex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import fenrerex.account.ForgotPasswordClickListener;
import fenrerex.account.LoginErrorListener;
import fenrerex.account.LoginResponseListener;
import fenrerex.account.SignupClickListener;
import fenrerex.account.SkipLoginClickListener;

import java.util.HashMap;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    private static final String TAG = "VideocallLogin";

    @BindView(R.id.input_email)
    public EditText _emailText;

    @BindView(R.id.link_havemeetingid)
    public TextView _link_havemeetingid;

    @BindView(R.id.link_passwordforgot)
    public TextView _link_passwordforgot;

    @BindView(R.id.btn_login)
    public Button _loginButton;

    @BindView(R.id.input_password)
    public EditText _passwordText;

    @BindView(R.id.link_signup)
    public TextView _signupLink;


    /**
     * The login button stays disabled while the request is in flight, and onLoginFailed enables it
     * again. The anonymous getParams reads the fields when Volley builds the request body, not
     * when the request is created.
     */
    public void login() {
        if (validate()) {
            this._loginButton.setEnabled(false);
            StringRequest loginRequest
                    = new StringRequest(Request.Method.POST,
                    "https://auth.example/appAuthBN2d/login.php",
                    new LoginResponseListener(LoginActivity.this),
                    new LoginErrorListener(LoginActivity.this)
            ) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put("username", LoginActivity.this._emailText.getText().toString());
                    params.put("password", LoginActivity.this._passwordText.getText().toString());
                    params.put("deviceId", FirebaseInstanceId.getInstance().getId());
                    params.put("deviceType", "ANDROID");
                    // The token is read from the "vc" preferences under "fcmtoken". A fixed
                    // placeholder text is sent when nothing is stored.
                    params.put("msgToken", getSharedPreferences("vc", Context.MODE_PRIVATE).getString("fcmtoken", "NO TOKEN AVAILABLE"));
                    return params;
                }
            };
            ((VideocallApp) getApplication()).getQueue().add(loginRequest);

        } else {
            onLoginFailed();

        }
    }

    /**
     * A result for request code 0 with RESULT_OK goes straight to onLoginSuccess, without any
     * network login.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0 && resultCode == RESULT_OK) {
            onLoginSuccess();
        }
    }

    /**
     * Back sends the whole task to the background instead of finishing, so the user cannot back
     * out of this screen.
     */
    public void onBackPressed() {
        moveTaskToBack(true);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binding must come before the listener setup below, because the annotated fields are null
        // until then.
        ButterKnife.bind(this);

        this._loginButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                login();
            }
        });

        VideocallApp app = (VideocallApp) this.getApplication();
        app.setLoginActivityInForeground(true);

        // The link is active only on patient devices whose "videocallAllowDialout" preference is
        // true, which is also the default when it is unset. In every other case it is hidden.
        if (app.isPatientDevice()) {
            SharedPreferences prefs = getSharedPreferences("vc", MODE_PRIVATE);
            boolean allowDialout = prefs.getBoolean("videocallAllowDialout", true);
            if (allowDialout) {
                this._link_havemeetingid.setOnClickListener(new SkipLoginClickListener(this));
            } else {
                this._link_havemeetingid.setVisibility(View.GONE);
            }
        } else {
            this._link_havemeetingid.setVisibility(View.GONE);
        }


        this._link_passwordforgot.setOnClickListener(new ForgotPasswordClickListener(this));
        this._signupLink.setOnClickListener(new SignupClickListener(this));
    }

    public void onDestroy() {
        super.onDestroy();
        ((VideocallApp) this.getApplication()).setLoginActivityInForeground(false);
    }

    public void onLoginFailed() {
        Toast.makeText(getBaseContext(), R.string.loginfailed, Toast.LENGTH_LONG).show();
        this._loginButton.setEnabled(true);
    }

    /**
     * This method does not finish the login activity. FLAG_ACTIVITY_CLEAR_TOP and the zero
     * transition animations make the switch to MainActivity look instant.
     */
    public void onLoginSuccess() {
        Intent intent = new Intent(getBaseContext(), MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        LoginActivity.this.startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Both fields are always checked, so both errors can show at once. The username is only
     * checked for being non-empty. The password needs at least 8 characters including a digit. For
     * example, "abc1" fails on length, "abcdefgh" fails for lack of a digit, and "abcdefg1"
     * passes.
     */
    public boolean validate() {
        boolean valid = true;

        String email = this._emailText.getText().toString();
        String password = this._passwordText.getText().toString();

        if (email.isEmpty()) {
            //Login must not be empty
            this._emailText.setError(getString(R.string.loginmustnotbeempty));
            valid = false;
        } else {
            this._emailText.setError(null);
        }

        if (password.isEmpty() || ((password.length() < 8) || (!password.matches(".*\\d.*")))) {
            //Password must have at least 8 characters and contain a digit
            this._passwordText.setError(getString(R.string.atleast8));
            valid = false;
        } else {
            this._passwordText.setError(null);
        }

        return valid;
    }
}
