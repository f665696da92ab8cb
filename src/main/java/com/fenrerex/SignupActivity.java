/*
 * Drives the signup screen: the form fields feed a POST to the account server through the app's
 * shared request queue, and the reply listeners call back into onSignupSuccess or onSignupFailed.
 * The CHANGEPW extra switches the same screen to a password change that sends only the new
 * password and the stored session token. The button stays disabled from sending until a failure
 * enables it again or success finishes the activity.
 */
package com.fenrerex;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import fenrerex.account.SignupErrorListener;
import fenrerex.account.SignupFailureListener;
import fenrerex.account.SignupResponseListener;
import fenrerex.account.SignupResultListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Signs a new user up; started with the extra CHANGEPW it changes the logged-in user's password.
 */
public class SignupActivity extends AppCompatActivity {
    /**
     * Public; the tests fill the form and press the button through these fields.
     */
    public EditText _nameText;
    public EditText _emailText;
    public EditText _passwordText;
    public Button _signupButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);
        _nameText = findViewById(R.id.input_name);
        _emailText = findViewById(R.id.input_email);
        _passwordText = findViewById(R.id.input_password);
        _signupButton = findViewById(R.id.btn_signup);

        // Read once here and captured by the click handler, so the mode holds for the activity's
        // whole life.
        final boolean changePassword = getIntent().getBooleanExtra("CHANGEPW", false);
        if (changePassword) {
            _nameText.setVisibility(View.GONE);
            _emailText.setVisibility(View.GONE);
            _signupButton.setText(R.string.changepassword);
        }
        _signupButton.setOnClickListener(v -> signup(changePassword));
    }

    public void signup(boolean changePassword) {
        // Disabled at once, so a second tap cannot send a second request while one is pending.
        _signupButton.setEnabled(false);
        final SharedPreferences prefs = getSharedPreferences("vc", MODE_PRIVATE);
        final Map<String, String> params = new HashMap<>();
        params.put("password", _passwordText.getText().toString());
        if (changePassword) {
            // An absent session token is sent as an empty string.
            params.put("token", prefs.getString("authtoken", ""));
        } else {
            params.put("username", _nameText.getText().toString());
            params.put("email", _emailText.getText().toString());
            params.put("deviceId", FirebaseInstanceId.getInstance().getId());
            params.put("deviceType", "ANDROID");
            params.put("msgToken", prefs.getString("fcmtoken", "NO TOKEN AVAILABLE"));
        }
        // The endpoint and both listeners follow the mode; the listeners get this activity and, as
        // the tests show, end in onSignupSuccess or onSignupFailed.
        StringRequest request = new StringRequest(Request.Method.POST,
                "https://service.example/appAuthBN2d/" + (changePassword ? "changepassword.php" : "signup.php"),
                changePassword ? new SignupResultListener(this) : new SignupResponseListener(this),
                changePassword ? new SignupFailureListener(this) : new SignupErrorListener(this)) {
            @Override
            public Map<String, String> getParams() {
                // Volley asks for the body parameters when it sends; the map was filled at click
                // time, so later edits to the fields do not change this request.
                return params;
            }
        };
        ((VideocallApp) getApplication()).getQueue().add(request);
    }

    public void onSignupSuccess() {
        // RESULT_OK tells the screen that started this one that the account or password is set.
        setResult(RESULT_OK);
        finish();
    }

    public void onSignupFailed() {
        Toast.makeText(getBaseContext(), R.string.signupfailed, Toast.LENGTH_LONG).show();
        // Re-enabling lets the user correct the form and send again.
        _signupButton.setEnabled(true);
    }
}
