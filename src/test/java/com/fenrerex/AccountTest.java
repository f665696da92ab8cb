/*
 * Exercises the account flows end to end. Each test drives the real activities, or calls a reply
 * listener directly with a made-up body, and lets the requests reach the local account server from
 * the base class. It then checks the stored preferences, the user data in the app, toasts and
 * started activities. Server state set up by post or logIn is visible to the app, since both talk
 * to the same server.
 */
package com.fenrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AlertDialog;
import fenrerex.account.LoginResponseListener;
import fenrerex.account.LogoutResponseListener;
import fenrerex.account.SessionRefreshListener;
import fenrerex.account.SignupResponseListener;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Accounts, through the app's activities and listeners. */
public class AccountTest extends AppTestBase {

  private LoginActivity loginScreen() {
    return launch(LoginActivity.class, new Intent(app, LoginActivity.class));
  }

  @Test
  public void freshInstallOnPhoneOpensLogin() {
    // Nothing is stored in the fresh preferences, so the main screen sends the user to login.
    MainActivity main = launch(MainActivity.class, launcherIntent());
    assertNotNull(started(LoginActivity.class));
  }

  @Test
  public void loginWithGoodCredentialsStoresSessionAndShowsUser() throws Exception {
    // The account is made directly on the server, so only the login goes through the app.
    post("signup.php", "username", "anna", "email", "anna@mail.example", "password", "secret123");
    LoginActivity login = loginScreen();
    login._emailText.setText("anna@mail.example");
    login._passwordText.setText("secret123");
    login._loginButton.performClick();
    // The button stays disabled while the request is out.
    assertFalse(login._loginButton.isEnabled());
    // The stored token marks the reply as handled.
    until(() -> prefs.contains("authtoken"));
    assertNotNull(started(MainActivity.class));

    // A fresh main screen shows the user in the name (e-mail) form of getUserData.
    MainActivity main = launch(MainActivity.class, new Intent(app, MainActivity.class));
    assertEquals("anna (anna@mail.example)", main._ownnumber.getText().toString());
  }

  @Test
  public void loginValidatesFieldsBeforeSending() {
    LoginActivity login = loginScreen();
    // Eight letters alone still get the atleast8 error.
    login._passwordText.setText("abcdefgh");
    login.login();
    assertEquals(app.getString(R.string.loginmustnotbeempty), login._emailText.getError());
    assertEquals(app.getString(R.string.atleast8), login._passwordText.getError());
    // The login field takes a plain name: it gets no error, so only the password fails here.
    login._emailText.setText("anna");
    login._passwordText.setText("abc1");
    assertFalse(login.validate());
    assertNull(login._emailText.getError());
    // abcdefgh fails and abcdefg1 passes, so a digit is needed besides the length of eight; abc1
    // is too short.
    login._passwordText.setText("abcdefg1");
    assertTrue(login.validate());
  }

  @Test
  public void refusedOrFailedLoginToastsAndReenablesButton() throws Exception {
    LoginActivity login = loginScreen();
    // No such user on the server, so the reply refuses the login.
    login._emailText.setText("nobody");
    login._passwordText.setText("secret123");
    login.login();
    until(() -> login._loginButton.isEnabled());
    assertTrue(toastIs(R.string.loginfailed));
    assertFalse(prefs.contains("authtoken"));

    // Resetting the toasts keeps the first failure from satisfying the second check.
    ShadowToast.reset();
    // With the server stopped the request fails on the network, which ends the same way.
    server.stop();
    login.login();
    until(() -> login._loginButton.isEnabled());
    assertTrue(toastIs(R.string.loginfailed));
  }

  @Test
  public void loginReplyWithoutTokenOrUnparsableKeepsStoredSession() {
    LoginActivity login = loginScreen();
    prefs.edit().putString("authtoken", "old").commit();
    // An empty token is ignored: the old session stays and no user data is set, yet the main
    // screen is still started.
    new LoginResponseListener(login).onResponse("{\"error\":false,\"user\":{\"token\":\"\"}}");
    assertEquals("old", prefs.getString("authtoken", ""));
    assertFalse(app.hasUserData());
    assertNotNull(started(MainActivity.class));

    login._loginButton.setEnabled(false);
    // An unparsable body is treated as a failed login.
    new LoginResponseListener(login).onResponse("<html>");
    assertTrue(login._loginButton.isEnabled());
    assertTrue(toastIs(R.string.loginfailed));
  }

  @Test
  public void backSendsTaskToBack() {
    LoginActivity login = loginScreen();
    login.onBackPressed();
    assertTrue(shadowOf(login).isTaskMovedToBack());
    assertFalse(login.isFinishing());
  }

  @Test
  public void forgotPasswordNeedsLoginThenSendsResetMail() throws Exception {
    post("signup.php", "username", "anna", "email", "anna@mail.example", "password", "secret123");
    LoginActivity login = loginScreen();
    // With an empty login field the link only sets the error and sends nothing.
    login._link_passwordforgot.performClick();
    assertEquals(app.getString(R.string.loginmustnotbeempty), login._emailText.getError());

    login._emailText.setText("anna");
    // Disabling the button by hand lets the wait detect the reply, whose handler enables it again.
    login._loginButton.setEnabled(false);
    login._link_passwordforgot.performClick();
    until(() -> login._loginButton.isEnabled());
    assertTrue(toastIs(R.string.successpleasecheckyouremails));
  }

  @Test
  public void signupFromLoginLinkStoresToken() throws Exception {
    LoginActivity login = loginScreen();
    login._signupLink.performClick();
    // The started intent is launched as is, so the signup screen runs in signup mode.
    Intent intent = started(SignupActivity.class);
    SignupActivity signup = launch(SignupActivity.class, intent);
    signup._nameText.setText("ben");
    signup._emailText.setText("ben@mail.example");
    signup._passwordText.setText("secret123");
    signup._signupButton.performClick();
    until(signup::isFinishing);
    // RESULT_OK goes back to the login screen.
    assertEquals(Activity.RESULT_OK, shadowOf(signup).getResultCode());
    // The account really exists: a direct login returns a non-empty token.
    assertTrue(post("login.php", "username", "ben", "password", "secret123").path("user")
        .path("token").asText().length() > 0);
    assertFalse(prefs.getString("authtoken", "").isEmpty());
  }

  @Test
  public void failedSignupToastsAndReenablesButton() throws Exception {
    // The name is taken, so signing up again with another e-mail fails.
    post("signup.php", "username", "ben", "email", "ben@mail.example", "password", "secret123");
    SignupActivity signup = launch(SignupActivity.class, new Intent(app, SignupActivity.class));
    signup._nameText.setText("ben");
    signup._emailText.setText("other@mail.example");
    signup._passwordText.setText("secret123");
    signup._signupButton.performClick();
    until(() -> signup._signupButton.isEnabled());
    assertTrue(toastIs(R.string.signupfailed));
    assertFalse(prefs.contains("authtoken"));

    // An unparsable reply does not finish the screen.
    new SignupResponseListener(signup).onResponse("not json");
    assertFalse(signup.isFinishing());
  }

  @Test
  public void changePasswordFromMainScreen() throws Exception {
    logIn("carl");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._link_passwordchange.performClick();
    Intent intent = started(SignupActivity.class);
    // The main screen's link sets CHANGEPW, which hides the name field and sends only the
    // password.
    assertTrue(intent.getBooleanExtra("CHANGEPW", false));
    SignupActivity change = launch(SignupActivity.class, intent);
    assertEquals(android.view.View.GONE, change._nameText.getVisibility());
    change._passwordText.setText("newsecret9");
    change._signupButton.performClick();
    until(change::isFinishing);
    // The new password is accepted by a direct login.
    assertFalse(post("login.php", "username", "carl", "password", "newsecret9").path("error").asBoolean());
  }

  @Test
  public void inviteValidatesAddressThenSends() throws Exception {
    logIn("dora");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._input_email_invite.setText("not-an-address");
    // An invalid address sets the field error and sends nothing.
    main._button5.performClick();
    assertEquals(app.getString(R.string.enteravalidemail), main._input_email_invite.getError());

    main._input_email_invite.setText("friend@mail.example");
    main._button5.performClick();
    // A valid address is sent; the toast marks the reply.
    until(() -> toastIs(R.string.inviitationsent));
    assertNull(main._input_email_invite.getError());
  }

  @Test
  public void logoutClearsSessionAndOpensLogin() throws Exception {
    String token = logIn("emil");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._link_logout.performClick();
    // Logout clears the stored token and the user data and opens login.
    until(() -> !prefs.contains("authtoken"));
    assertFalse(app.hasUserData());
    assertNotNull(started(LoginActivity.class));
    // The server no longer accepts the old token, yet the account still exists, since LOGOUT keeps
    // it.
    assertTrue(post("updatetoken.php", "token", token).path("error").asBoolean());
    assertFalse(post("login.php", "username", "emil", "password", "secret123").path("error").asBoolean());
  }

  @Test
  public void logoutAndEraseAsksThenErasesAccount() throws Exception {
    logIn("fred");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._link_logout_erase.performClick();
    AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
    // Cancelling the confirmation sends nothing, so the session stays.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    assertTrue(prefs.contains("authtoken"));

    main._link_logout_erase.performClick();
    ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    until(() -> !prefs.contains("authtoken"));
    assertEquals("Unknown user", post("login.php", "username", "fred", "password", "secret123")
        .path("message").asText());
  }

  @Test
  public void failedLogoutKeepsSession() throws Exception {
    logIn("gina");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // An error reply toasts and keeps the session.
    new LogoutResponseListener("tag", app, main).onResponse("{\"error\":true}");
    assertTrue(toastIs(R.string.logoutfailed));
    ShadowToast.reset();
    // A network failure on logout does the same, checked after a toast reset.
    server.stop();
    main._link_logout.performClick();
    until(() -> toastIs(R.string.logoutfailed));
    assertTrue(prefs.contains("authtoken"));
    assertTrue(app.hasUserData());
  }

  @Test
  public void sessionRefreshAtStartJumpsFromLoginToMain() throws Exception {
    String token = logIn("hugo");
    // Clearing the user data makes the app look logged out while the token stays stored.
    app.clearUserData();
    // the login screen in front, as the main screen opens it without user data, before the reply
    launch(LoginActivity.class, new Intent(app, LoginActivity.class));
    launch(MainActivity.class, launcherIntent());
    // The refresh reply fills in the user data, a messaging token is stored, the session token is
    // kept, the main screen is started again, and both login flags change.
    until(app::hasUserData);
    assertFalse(prefs.getString("fcmtoken", "").isEmpty());
    assertEquals(token, prefs.getString("authtoken", ""));
    assertNotNull(started(MainActivity.class));
    assertTrue(app.isLoginNotWanted());
    assertFalse(app.isLoginActivityInForeground());
  }

  @Test
  public void expiredSessionAtStartLogsOut() throws Exception {
    String token = logIn("ida");
    // The server drops this session, so the refresh at start gets a refusal.
    server.expireSession(token);
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // The refusal toasts loginexpired, and then the session is cleared.
    until(() -> toastIs(R.string.loginexpired));
    until(() -> !prefs.contains("authtoken"));
    assertFalse(app.hasUserData());
  }

  @Test
  public void sessionRefreshErrorsKeepSession() throws Exception {
    logIn("jan");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    SessionRefreshListener listener = new SessionRefreshListener("tag", app, main);
    // A server error toasts but keeps the session.
    listener.onResponse("{\"error\":true,\"message\":\"database down\"}");
    assertTrue(toastIs(R.string.serverconnectionissues));
    // An empty token and an unparsable body are both ignored.
    listener.onResponse("{\"error\":false,\"user\":{\"token\":\"\"}}");
    listener.onResponse("][");
    assertFalse(prefs.getString("authtoken", "").isEmpty());
    assertTrue(app.hasUserData());
  }
}
