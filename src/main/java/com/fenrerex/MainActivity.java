/*
 * Runs the app's start screen for video calls, choosing from the launching intent whether to open
 * a conference at once, ring with an answer/reject dialog, or first ask the backend for the room,
 * and showing account or device details. On a patient device, call requests and camera permission
 * go out as broadcasts to another package. Otherwise calls and invitations are posted to the
 * backend through the app's Volley queue. The options field carries the conference to open:
 * extraInitialize, prepareCall or onAnswer fill it, and initialize launches the Jitsi conference
 * and closes this activity. updateDisplay redraws the screen from the "vc" preferences on resume
 * and, on non-patient devices, on every preference change.
 */
package com.fenrerex;

import android.app.KeyguardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentManager;

import fenrerex.account.InviteResponseListener;
import fenrerex.account.MainActivityErrorListener;
import fenrerex.account.MainActivityFailureListener;

import androidx.core.os.ConfigurationCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.jitsi.meet.sdk.JitsiMeet;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.jitsi.meet.sdk.JitsiMeetConferenceOptions;

/**
 * Acts as the call dialog's listener through onAnswer, onReject, onClose and onSetPreferences, and
 * as a preference listener, though extraInitialize registers it only on non-patient devices.
 */
public class MainActivity extends AppCompatActivity implements DialogListener, SharedPreferences.OnSharedPreferenceChangeListener {
    /**
     * Log tag, also handed to Util so its messages carry the same tag.
     */
    private static final String TAG = "VideocallActivity";
    /**
     * The bound views stay null until initContentView inflates the layout and binds them, so code
     * that touches them must call initContentView first.
     */
    @BindView(R.id.input_email_invite)
    public EditText _input_email_invite;
    @BindView(R.id.input_email)
    public EditText _input_email;
    @BindView(R.id.link_logout)
    public TextView _link_logout;
    @BindView(R.id.link_logout_erase)
    public TextView _link_logout_erase;
    @BindView(R.id.button5)
    public AppCompatButton _button5;
    @BindView(R.id.button4)
    public AppCompatButton _button4;
    @BindView(R.id.ownnumber_info)
    public TextView _ownnumber_info;
    @BindView(R.id.ownnumber)
    public TextView _ownnumber;
    @BindView(R.id.webpage_info)
    public TextView _webpage_info;
    @BindView(R.id.link_passwordchange)
    public TextView _link_passwordchange;
    @BindView(R.id.input_email_invite_root)
    public com.google.android.material.textfield.TextInputLayout _input_email_invite_root;
    @BindView(R.id.input_outgoingcall_root)
    public com.google.android.material.textfield.TextInputLayout _input_outgoingcall_root;
    @BindView(R.id.logoutorchange)
    public View _logoutorchange;
    @BindView(R.id.link_login)
    public TextView _link_login;
    /**
     * Conference to launch next; null means there is nothing to open yet, for example while a
     * backend lookup is still running.
     */
    private JitsiMeetConferenceOptions options;
    /**
     * Non-null while the incoming-call dialog is up; showDialogCall uses it to avoid stacking a
     * second dialog.
     */
    private DialogCall dialogFragment;
    /**
     * Created lazily on the first showDialogCall and reused after that.
     */
    private NotificationManagerCompat notificationManager;
    /**
     * True until the layout has been set and bound once; onCreate resets it so a recreated
     * activity inflates again.
     */
    private boolean init = true;

    /**
     * Reads getIntent(), so onNewIntent must call setIntent before this runs. Returns options only
     * for a MAIN intent carrying meetingId. A VIEW intent instead starts prepareCall, which sets
     * options later on its own.
     */
    private JitsiMeetConferenceOptions extraInitialize() {
        VideocallApp app = (VideocallApp) getApplication();

        if (!app.isPatientDevice()) {
            // Registered only here, so on patient devices preference changes do not redraw the
            // screen until the next onResume.
            getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).registerOnSharedPreferenceChangeListener(this);

            // Obtain the messaging token and store it
            Task<InstanceIdResult> task = FirebaseInstanceId.getInstance().getInstanceId();
            // Runs asynchronously after onCreate has returned; a failed lookup is only logged and
            // leaves the stored token unchanged.
            task.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        Log.w(TAG, "getInstanceId failed", task.getException());
                        return;
                    }
                    final String token = task.getResult().getToken();

                    final SharedPreferences sharedPreferences = getSharedPreferences("vc", android.content.Context.MODE_PRIVATE);
                    sharedPreferences.edit().putString("fcmtoken", token).apply();
                    // The new token is sent to the server only when a session token exists;
                    // otherwise it is just stored for later.
                    if (sharedPreferences.contains("authtoken")) {
                        Util.updateMessageToken(MainActivity.this, (VideocallApp) getApplication(), TAG);
                    }
                }
            });
        }

        JitsiMeetConferenceOptions options = null;
        Intent intent = getIntent();
        if ("android.intent.action.MAIN".equals(intent.getAction())) {
            if (intent.hasExtra("meetingId")) {
                // Server URL, room and token all come from intent extras; a malformed server URL
                // becomes null through buildURL.
                options = new JitsiMeetConferenceOptions.Builder()
                        .setServerURL(buildURL(intent.getStringExtra("serverURL")))
                        .setRoom(intent.getStringExtra("meetingId"))
                        .setToken(intent.getStringExtra("token")).build();
                // Changing the action means a later extraInitialize on this same intent no longer
                // matches the MAIN branch, and onNewIntent still accepts it through the CONFERENCE
                // check.
                intent.setAction("org.jitsi.meet.CONFERENCE");
            }
        } else if ("android.intent.action.VIEW".equals(intent.getAction())) {
            final Uri data = intent.getData();
            if (data != null) {
                // The whole data URI string is used as the meeting id.
                prepareCall(app, data.toString());
            }
        }

        return options;
    }

    /**
     * Asks for confirmation first; only the positive button acts, and the negative button just
     * closes the dialog.
     */
    public void onLogoutEraseClick(View view) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_POSITIVE:
                        // Without a session the login screen is opened, but the unregister logout
                        // below still runs afterwards.
                        if (!getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).contains("authtoken")) {
                            onLoginClick(null);
                        }
                        Util.logout(MainActivity.this, ((VideocallApp) getApplication()), TAG, LogoutOption.UNREGISTER);
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setMessage(R.string.areyousure).setPositiveButton(android.R.string.yes, dialogClickListener).setNegativeButton(android.R.string.no, dialogClickListener).show();
    }

    /**
     * number takes precedence over from; onCreate passes an empty number and "External Call" as
     * from when no meeting id is known, so the dialog then shows "External Call".
     */
    public void showDialogCall(String number, String from) {
        if (notificationManager == null) {
            notificationManager = NotificationManagerCompat.from(this);
        }
        // Notification 1 is cancelled only above API 25; on older versions it is left in place.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            notificationManager.cancel(1);
        }
        // Check if dialog is already being shown
        if (dialogFragment != null) {
            return;
        }
        dialogFragment = new DialogCall();
        if (number.length() > 0) {
            dialogFragment.setCallerName(number);
        } else {
            dialogFragment.setCallerName(from);
        }
        dialogFragment.setListener(this);
        FragmentManager fm = getSupportFragmentManager();
        dialogFragment.show(fm, "DialogCall");
    }

    /**
     * Only on a patient device: broadcasts to a fixed external package that camera use is allowed,
     * before the conference starts.
     */
    private void allowCamera() {
        VideocallApp app = (VideocallApp) getApplication();
        if (app.isPatientDevice()) {
            Intent intent = new Intent("de.ondamedia.ALLOW_CAMERA_USAGE");
            intent.putExtra("ALLOWED", true);
            intent.setPackage("de.ondamedia.android.mdc");
            sendBroadcast(intent);
        }
    }

    // Utility method to build server URLs.
    private URL buildURL(String urlStr) {
        try {
            return new URL(urlStr);
        } catch (MalformedURLException e) {
            // Callers pass the result straight to setServerURL without checking it for null.
            return null;
        }
    }

    /**
     * Guarded by init so repeated updateDisplay calls do not inflate the layout again and replace
     * the bound views.
     */
    private void initContentView() {
        if (init) {
            setContentView(R.layout.activity_main);

            ButterKnife.bind(this);
            init = false;
        }
    }

    /**
     * The order matters: camera permission is broadcast before the conference activity starts, and
     * finishing afterwards keeps this screen out of the back stack.
     */
    private void initialize() {
        allowCamera();
        JitsiMeetActivity.launch(this, options);
        finish();
    }

    /**
     * Patient devices hand the meeting id to the external package and get no reply here. Other
     * devices POST it to the backend, and a successful reply sets options and launches the call.
     */
    private void prepareCall(final VideocallApp app, final String patientDeviceMeetingId) {
        if (app.isPatientDevice()) {
            Intent intent = new Intent("de.ondamedia.action.UNI_BOXTOSERVER_MSG");
            intent.putExtra("VICOCALL", patientDeviceMeetingId);
            intent.setPackage("de.ondamedia.android.mdc");
            sendBroadcast(intent);
        } else {
            Response.Listener<String> listener = response -> {
                try {
                    JsonNode json = app.getMapper().readTree(response);
                    // A missing "error" field reads as false, so only an explicit true error is
                    // shown as a connection problem.
                    if (json.path("error").asBoolean()) {
                        Toast.makeText(MainActivity.this, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
                    } else {
                        // The room name comes from the reply's "token" field; no server URL is
                        // set, so the default options from onCreate supply it.
                        options = new JitsiMeetConferenceOptions.Builder().setRoom(json.path("token").asText()).build();
                        initialize();
                    }
                } catch (JsonProcessingException e) {
                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
                }
            };

            // Network failures go to MainActivityFailureListener instead of this listener.
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/appAuthBN2d/calling.php", listener, new MainActivityFailureListener(this)) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Sends an empty token when no session is stored, leaving the rejection to the
                    // server.
                    params.put("token", getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).getString("authtoken", ""));
                    params.put("deviceId", FirebaseInstanceId.getInstance().getId());
                    params.put("deviceType", "ANDROID");
                    params.put("meetingId", patientDeviceMeetingId);
                    return params;
                }
            };
            app.getQueue().add(postRequest);
        }
    }

    /**
     * Returns true only if a dialog was actually dismissed.
     */
    public boolean hideDialogCall() {
        boolean hidden = false;
        if (dialogFragment == null) {
            // Looks the dialog up by tag when the field is empty, for example after the activity
            // was recreated while the dialog was showing.
            dialogFragment = (DialogCall) getSupportFragmentManager().findFragmentByTag("DialogCall");
        }
        if (dialogFragment != null) {
            dialogFragment.dismiss();
            dialogFragment = null;
            hidden = true;
        }
        return hidden;
    }

    @Override
    public void onAnswer(int id) {
        // Options may already be set from extraInitialize or prepareCall. Otherwise they are built
        // from the VIEW data or the stored meeting id, plus the stored server URL.
        if (options == null) {
            Intent intent = getIntent();
            String meetingId;
            if ("android.intent.action.VIEW".equals(intent.getAction())) {
                meetingId = intent.getData().toString();
            } else {
                meetingId = getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).getString("videocallMeetingId", "");
            }

            String urlStr = getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).getString("videocallServerUrl", "");
            // An empty stored URL keeps the builder without a server URL, so the default server
            // from onCreate applies.
            JitsiMeetConferenceOptions.Builder builder = urlStr.isEmpty() ? new JitsiMeetConferenceOptions.Builder() : new JitsiMeetConferenceOptions.Builder().setServerURL(buildURL(urlStr));
            options = builder.setRoom(meetingId).build();
        }
        initialize();
    }

    public void onButtonClick(View view) {
        String patientDeviceMeetingId = _input_email.getText().toString();
        // At least three characters are required: "ab" shows the error, "abc" starts the call.
        if (patientDeviceMeetingId.length() > 2) {
            _input_email.setError(null);
            prepareCall((VideocallApp) getApplication(), patientDeviceMeetingId);
        } else {
            _input_email.setError(getString(R.string.atleast3));
        }
    }

    public void onChangePasswordClick(View view) {
        Intent intent = new Intent(getApplicationContext(), SignupActivity.class);
        intent.putExtra("CHANGEPW", true);
        // Request code 0 is passed, but no activity result is handled in this class.
        startActivityForResult(intent, 0);
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClose() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resetting here forces initContentView to inflate and bind again for this instance.
        init = true;
        // API 27 and above use the activity methods and the keyguard request; older versions use
        // the equivalent window flags.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            /*
            Allow the current Activity to be shown atop the lockscreen. Starting from API 27 we can use Activity.setShowWhenLocked(boolean)
             */
            setShowWhenLocked(true);

            /*
            Starting from API 27 we can use Activity.setTurnScreenOn(boolean) to programmatically switch on the screen
             */
            setTurnScreenOn(true);

            /*
            Ask the KeyguardManager to dismiss the keyguard
             */
            KeyguardManager kmg = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
            kmg.requestDismissKeyguard(this, null);
        } else {
            /*
            - FLAG_TURN_SCREEN_ON switches the screen on
            - FLAG_SHOW_WHEN_LOCKED shows the activity on the lockscreen
            - FLAG_DISMISS_KEYGUARD dismisses the keyguard
             */
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        }
        // Initialize default options for Jitsi Meet conferences.
        JitsiMeetConferenceOptions defaultOptions = new JitsiMeetConferenceOptions.Builder()
                .setServerURL(buildURL("https://conf1.service.example")).setFeatureFlag("invite.enabled", false).setFeatureFlag("pip.enabled", false).setFeatureFlag("chat.enabled", false).build();
        // Set before any conference is built, so options that omit the server URL or feature flags
        // inherit these, with invite, picture-in-picture and chat turned off.
        JitsiMeet.setDefaultConferenceOptions(defaultOptions);

        options = extraInitialize();

        Intent intent = getIntent();
        // A "ring" extra always shows the answer dialog first; launching then waits for onAnswer,
        // even when options are ready.
        if (intent.getBooleanExtra("ring", false)) {
            // A VIEW intent uses its data URI as the meeting id, otherwise the room from the built
            // options; both can be null, which falls back to "External Call".
            String meetingId = "android.intent.action.VIEW".equals(intent.getAction()) ? intent.getData().toString() : options != null ? options.getRoom() : null;
            showDialogCall(meetingId != null ? meetingId : "", meetingId != null ? meetingId : "External Call");
        } else if (options != null) {
            initialize();
        }
    }

    @Override
    public void onDestroy() {
        // Balances the registration in extraInitialize; unregistering a listener that was never
        // registered, as on patient devices, is harmless.
        getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).unregisterOnSharedPreferenceChangeListener(this);
        super.onDestroy();
    }

    public void onInviteClick(View view) {
        String emailToInvite = _input_email_invite.getText().toString();

        // Blank input and anything the platform email pattern rejects get the same error.
        if (emailToInvite.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(emailToInvite).matches()) {
            _input_email_invite.setError(getString(R.string.enteravalidemail));
        } else {
            _input_email_invite.setError(null);
            VideocallApp app = ((VideocallApp) getApplication());
            StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/appAuthBN2d/userinvitation.php", new InviteResponseListener(this), new MainActivityErrorListener(this)) {
                @Override
                public Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    // Read again when the queue sends the request, so the field's text at that
                    // moment is what gets sent.
                    params.put("emailToInvite", MainActivity.this._input_email_invite.getText().toString());
                    params.put("meetingId", getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).getString("videocallMeetingId", ""));
                    // Sends only the language code of the first configured locale, such as "de" or
                    // "en".
                    params.put("language", ConfigurationCompat.getLocales(getResources().getConfiguration()).get(0).getLanguage());
                    return params;
                }
            };
            app.getQueue().add(postRequest);
        }
    }

    public void onLoginClick(View view) {
        startActivity(new Intent(this, LoginActivity.class));
        overridePendingTransition(0, 0);
    }

    public void onLogoutClick(View view) {
        // Signs out without confirmation, unlike onLogoutEraseClick, and uses the plain logout
        // option.
        if (!getSharedPreferences("vc", android.content.Context.MODE_PRIVATE).contains("authtoken")) {
            onLoginClick(null);
        }
        Util.logout(MainActivity.this, ((VideocallApp) getApplication()), TAG, LogoutOption.LOGOUT);
    }

    @Override
    public void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);
        // Intents with none of these markers are ignored, so the current intent and options stay
        // as they were.
        if (intent.hasExtra("meetingId") || "android.intent.action.VIEW".equals(intent.getAction()) || "org.jitsi.meet.CONFERENCE".equals(intent.getAction())) {
            // Required before extraInitialize, which reads getIntent() rather than this parameter.
            setIntent(intent); // Update intent
            options = extraInitialize();
            if (intent.getBooleanExtra("ring", false)) {
                String meetingId = "android.intent.action.VIEW".equals(intent.getAction()) ? intent.getData()
                        .toString() : options != null ? options.getRoom() : null;
                showDialogCall(meetingId != null ? meetingId : "", meetingId != null ? meetingId : "External Call");
            } else if (options != null) {
                initialize();
            }
        }
    }

    @Override
    public void onReject(int id) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A null key makes updateDisplay refresh every section instead of only one preference.
        updateDisplay(getSharedPreferences("vc", android.content.Context.MODE_PRIVATE), null);
    }

    @Override
    public void onSetPreferences() {
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        updateDisplay(sharedPreferences, key);
    }

    /**
     * A null key means refresh everything; otherwise only the section for the changed key is
     * touched. Non-patient devices react only to "authtoken", and patient devices walk through
     * four device settings.
     */
    public void updateDisplay(SharedPreferences sharedPreferences, String key) {
        VideocallApp app = ((VideocallApp) getApplication());
        boolean all = key == null;

        if (!app.isPatientDevice()) {
            key = all ? "authtoken" : key;
            // only the session decides the phone's screen; other preferences leave it as it is
            if (!key.equals("authtoken")) {
                return;
            }
            // Showing the account needs both a non-empty session token and loaded user data;
            // having only one falls through to the branches below.
            if (!sharedPreferences.getString(key, "").isEmpty() && app.hasUserData()) {
                initContentView();
                _ownnumber_info.setText(R.string.provideduser);
                _ownnumber_info.setVisibility(View.VISIBLE);
                _ownnumber.setText(app.getUserData());
                _ownnumber.setVisibility(View.VISIBLE);
                _link_logout_erase.setVisibility(View.VISIBLE);
                _logoutorchange.setVisibility(View.VISIBLE);
                _link_login.setVisibility(View.GONE);
            } else if (app.isLoginNotWanted()) {
                initContentView();
                _logoutorchange.setVisibility(View.GONE);
                _link_logout_erase.setVisibility(View.GONE);
                _link_login.setVisibility(View.VISIBLE);
                app.setLoginNotWanted(false);
            } else {
                // The login screen is started over this one without finishing it.
                startActivity(new Intent(this, LoginActivity.class));
                overridePendingTransition(0, 0);
            }
        } else {
            initContentView();

            // Account controls never apply on a patient device, so they are hidden on every
            // refresh.
            _logoutorchange.setVisibility(View.GONE);
            _link_logout_erase.setVisibility(View.GONE);

            // With all set, key steps through each setting in turn; with a specific key, it stays
            // unchanged and only the matching block below runs.
            key = all ? "videocallFamilyDialinUrl" : key;
            // Dial-in counts as allowed when the setting has never been stored, because of the
            // true default.
            if (key.equals("videocallFamilyDialinUrl") && sharedPreferences.getBoolean("videocallAllowDialin", true)) {
                if (!sharedPreferences.getString(key, "").isEmpty()) {
                    String spannable = sharedPreferences.getString(key, "");
                    String txt = getString(R.string.tellyourrelatives, spannable);
                    SpannableString ss2 = new SpannableString(txt);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.medix_blue));
                    // Colors only the URL inside the formatted sentence; a 12-character URL found
                    // at index 20 gets the span from 20 to 32.
                    int beginBoldIndex = txt.indexOf(spannable);
                    int endBoldIndex = beginBoldIndex + spannable.length();
                    ss2.setSpan(foregroundColorSpan, beginBoldIndex, endBoldIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    _webpage_info.setText(ss2);
                    _webpage_info.setVisibility(View.VISIBLE);
                } else {
                    _webpage_info.setVisibility(View.GONE);
                }
                // Shows the meeting id here as well, since the dial-in URL and the id are
                // displayed together.
                if (!sharedPreferences.getString("videocallMeetingId", "").isEmpty()) {
                    _ownnumber_info.setVisibility(View.VISIBLE);
                    _ownnumber.setText(sharedPreferences.getString("videocallMeetingId", ""));
                    _ownnumber.setVisibility(View.VISIBLE);
                }
            }
            key = all ? "videocallMeetingId" : key;
            // An empty meeting id hides the id views; the block further down then asks the
            // external package for one.
            if (key.equals("videocallMeetingId") && sharedPreferences.getBoolean("videocallAllowDialin", true)) {
                if (!sharedPreferences.getString(key, "").isEmpty()) {
                    _ownnumber_info.setVisibility(View.VISIBLE);
                    _ownnumber.setText(sharedPreferences.getString(key, ""));
                    _ownnumber.setVisibility(View.VISIBLE);
                } else {
                    _ownnumber_info.setVisibility(View.GONE);
                    _ownnumber.setVisibility(View.GONE);
                }
            }
            key = all ? "videocallAllowDialout" : key;
            if (key.equals("videocallAllowDialout")) {
                // Dial-out is allowed by default; turning it off hides both the outgoing call
                // input and its button.
                boolean allowDialout = sharedPreferences.getBoolean(key, true);
                if (allowDialout) {
                    _input_outgoingcall_root.setVisibility(View.VISIBLE);
                    _button4.setVisibility(View.VISIBLE);
                } else {
                    _input_outgoingcall_root.setVisibility(View.GONE);
                    _button4.setVisibility(View.GONE);
                }
            }
            key = all ? "videocallAllowDialin" : key;
            // The else branch below runs whenever the meeting id is empty, whatever key changed,
            // so every refresh without an id asks the external package for a box code again.
            if (key.equals("videocallAllowDialin") && !sharedPreferences.getString("videocallMeetingId", "")
                    .isEmpty()) {
                boolean allowDialin = sharedPreferences.getBoolean(key, true);
                if (allowDialin) {
                    _ownnumber_info.setVisibility(View.VISIBLE);
                    _ownnumber.setText(sharedPreferences.getString("videocallMeetingId", ""));
                    _ownnumber.setVisibility(View.VISIBLE);
                } else {
                    _ownnumber_info.setVisibility(View.GONE);
                    _ownnumber.setVisibility(View.GONE);
                }
            } else if (sharedPreferences.getString("videocallMeetingId", "").isEmpty()) {
                Intent intent = new Intent("de.ondamedia.action.UNI_BOXTOSERVER_MSG");
                intent.putExtra("REQUEST_BOXCODE", true);
                intent.setPackage("de.ondamedia.android.mdc");
                sendBroadcast(intent);
            }
            // Re-applies the dial-in flag to the URL text, hiding it when dial-in is turned off.
            if (key.equals("videocallAllowDialin") && !sharedPreferences.getString("videocallFamilyDialinUrl", "")
                    .isEmpty()) {
                boolean allowDialin = sharedPreferences.getBoolean(key, true);
                if (allowDialin) {
                    String spannable = sharedPreferences.getString("videocallFamilyDialinUrl", "");
                    String txt = getString(R.string.tellyourrelatives, spannable);
                    SpannableString ss2 = new SpannableString(txt);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.medix_blue));
                    int beginBoldIndex = txt.indexOf(spannable);
                    int endBoldIndex = beginBoldIndex + spannable.length();
                    ss2.setSpan(foregroundColorSpan, beginBoldIndex, endBoldIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                    _webpage_info.setText(ss2);
                    _webpage_info.setVisibility(View.VISIBLE);
                } else {
                    _webpage_info.setVisibility(View.GONE);
                }
            }
        }
    }
}
