/*
 * Robolectric tests of MainActivity, LoginActivity and DialogCall on two kinds of device. One is a
 * phone with a logged-in user, whose calls go through the server's calling.php. The other is a
 * patient device with the box app installed, whose calls and code requests go out as broadcasts to
 * the box app's package. An incoming call is a launcher intent carrying meetingId and ring. It
 * shows DialogCall with a ringtone, and accept, decline, cancel, the home key or the call keys
 * decide whether JitsiMeetActivity starts and MainActivity finishes. The helpers read the dialog
 * by its fragment tag after idling the main looper, the private ringtone player by reflection, and
 * the newest broadcast from the application's shadow.
 */
package com.fenrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;
import java.util.List;
import org.jitsi.meet.sdk.JitsiMeetActivity;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The patient screen, calling, the incoming-call dialog and joining. */
public class CallTest extends AppTestBase {

  /**
   * Builds the intent of an incoming call: a meeting id plus ring=true. Without ring, the same
   * meetingId extra joins at once, as meetingIdIntentJoinsAtOnce checks.
   */
  private Intent ringing(String meetingId) {
    return launcherIntent().putExtra("meetingId", meetingId).putExtra("ring", true);
  }

  private DialogCall dialogOf(MainActivity main) {
    // Idling first lets pending main-looper work, such as a fragment transaction, run before the
    // lookup by tag, which could otherwise find nothing.
    shadowOf(main.getMainLooper()).idle();
    return (DialogCall) main.getSupportFragmentManager().findFragmentByTag("DialogCall");
  }

  private MediaPlayer player(DialogCall dialog) throws Exception {
    // Reads DialogCall's private player by reflection, so renaming that field breaks these tests.
    // The tests expect it to be null once the ringtone is released, after an accept or after the
    // timeout.
    Field field = DialogCall.class.getDeclaredField("mediaPlayer");
    field.setAccessible(true);
    return (MediaPlayer) field.get(dialog);
  }

  /**
   * Shared check for both ways of answering: the JitsiMeetActivity start must carry the room
   * extra, and the calling MainActivity must be finishing.
   */
  private void assertJoined(MainActivity main, String room) {
    Intent join = started(JitsiMeetActivity.class);
    assertEquals(JitsiMeetActivity.class.getName(), join.getComponent().getClassName());
    assertEquals(room, join.getStringExtra("room"));
    assertTrue(main.isFinishing());
  }

  private List<Intent> boxBroadcasts() {
    // The shadow keeps every broadcast the app has sent, in order, so callers take the last
    // element as the newest.
    return shadowOf(app).getBroadcastIntents();
  }

  @Test
  public void skipLoginOnPatientDeviceOpensMain() {
    installBoxApp();
    LoginActivity login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
    assertEquals(View.VISIBLE, login._link_havemeetingid.getVisibility());
    // On a box device with dial-out not turned off, the link is visible, and clicking it sets
    // login-not-wanted and opens MainActivity.
    login._link_havemeetingid.performClick();
    assertTrue(app.isLoginNotWanted());
    assertNotNull(started(MainActivity.class));

    // Turning dial-out off hides the link on a fresh LoginActivity.
    prefs.edit().putBoolean("videocallAllowDialout", false).commit();
    login = launch(LoginActivity.class, new Intent(app, LoginActivity.class));
    assertEquals(View.GONE, login._link_havemeetingid.getVisibility());
  }

  @Test
  public void phoneScreenShowsUserOrLoginLink() throws Exception {
    logIn("kai");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    assertEquals(app.getString(R.string.provideduser), main._ownnumber_info.getText().toString());
    // Shows the logged-in user as "name (email)", with the address that logIn registered.
    assertEquals("kai (kai@mail.example)", main._ownnumber.getText().toString());
    assertEquals(View.VISIBLE, main._logoutorchange.getVisibility());
    assertEquals(View.GONE, main._link_login.getVisibility());
    // another preference (the messaging token at start) leaves a logged-in user where he is
    started(LoginActivity.class);
    prefs.edit().putString("fcmtoken", "renewed").commit();
    assertNull(started(LoginActivity.class));

    // Without an auth token and with login not wanted, the screen offers the login link instead of
    // logout.
    prefs.edit().remove("authtoken").commit();
    app.setLoginNotWanted(true);
    main = launch(MainActivity.class, launcherIntent());
    assertEquals(View.GONE, main._logoutorchange.getVisibility());
    assertEquals(View.VISIBLE, main._link_login.getVisibility());
    // Launching MainActivity resets the login-not-wanted flag that was set just before it.
    assertFalse(app.isLoginNotWanted());
  }

  @Test
  public void patientScreenShowsMeetingIdAndColouredDialinUrl() {
    installBoxApp();
    // Box device with a stored meeting id and dial-in URL, with dial-out off.
    prefs.edit().putString("videocallMeetingId", "4711").putString("videocallFamilyDialinUrl", "https://call.example/4711")
        .putBoolean("videocallAllowDialout", false).commit();
    MainActivity main = launch(MainActivity.class, launcherIntent());
    assertEquals("4711", main._ownnumber.getText().toString());
    assertEquals(View.VISIBLE, main._ownnumber.getVisibility());
    Spanned text = (Spanned) main._webpage_info.getText();
    ForegroundColorSpan span = text.getSpans(0, text.length(), ForegroundColorSpan.class)[0];
    assertEquals("https://call.example/4711", text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString());
    assertEquals(app.getResources().getColor(R.color.medix_blue), span.getForegroundColor());
    // With dial-out off, both the call button and the logout control stay hidden on the patient
    // screen.
    assertEquals(View.GONE, main._button4.getVisibility());
    assertEquals(View.GONE, main._logoutorchange.getVisibility());

    prefs.edit().putBoolean("videocallAllowDialin", false).putBoolean("videocallAllowDialout", true).commit();
    // Called directly with a null second argument to redraw from the changed preferences without
    // relaunching. With dial-in off, the id and URL hide, and with dial-out on, the call button
    // shows.
    main.updateDisplay(prefs, null);
    assertEquals(View.GONE, main._ownnumber.getVisibility());
    assertEquals(View.GONE, main._webpage_info.getVisibility());
    assertEquals(View.VISIBLE, main._button4.getVisibility());
  }

  @Test
  public void patientScreenWithoutMeetingIdAsksBoxForCode() {
    installBoxApp();
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // With no meeting id stored, the id line stays hidden and the screen asks the box app for its
    // code instead.
    assertEquals(View.GONE, main._ownnumber.getVisibility());
    // The newest broadcast must be the code request: the box's action, addressed to the box
    // package, with REQUEST_BOXCODE set.
    Intent request = boxBroadcasts().get(boxBroadcasts().size() - 1);
    assertEquals("de.ondamedia.action.UNI_BOXTOSERVER_MSG", request.getAction());
    assertEquals("de.ondamedia.android.mdc", request.getPackage());
    assertTrue(request.getBooleanExtra("REQUEST_BOXCODE", false));
  }

  @Test
  public void callingShortIdShowsError() throws Exception {
    logIn("lea");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // "12" has 2 characters, fewer than the 3 required, so the field gets the atleast3 error and
    // no meeting starts.
    main._input_email.setText("12");
    main._button4.performClick();
    assertEquals(app.getString(R.string.atleast3), main._input_email.getError());
    assertNull(started(JitsiMeetActivity.class));
  }

  @Test
  public void phoneCallsMeetingIdThroughServerAndJoins() throws Exception {
    String token = logIn("max");
    // Posts the same meeting id first to learn the room the server hands out. The test counts on
    // the server giving that same room again for the app's own call.
    String room = post("calling.php", "token", token, "meetingId", "room42").path("token").asText();
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._input_email.setText("room42");
    main._button4.performClick();
    // The call goes over the network, so the test waits until MainActivity finishes before looking
    // for the join.
    until(main::isFinishing);
    Intent join = started(JitsiMeetActivity.class);
    assertEquals(room, join.getStringExtra("room"));
    assertEquals("https://conf1.service.example", join.getStringExtra("serverURL"));
    // The default of true makes a missing chat flag fail too, so the flags bundle must turn chat
    // off explicitly.
    assertFalse(join.getBundleExtra("flags").getBoolean("chat.enabled", true));
  }

  @Test
  public void callRefusedByServerToasts() throws Exception {
    logIn("nina");
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // Swapping in a token the server does not know, after launch, makes the server refuse the
    // call. The app must toast a connection problem and stay open.
    prefs.edit().putString("authtoken", "unknown").commit();
    main._input_email.setText("room42");
    main._button4.performClick();
    until(() -> toastIs(R.string.serverconnectionissues));
    assertFalse(main.isFinishing());
  }

  @Test
  public void patientDeviceCallsThroughBox() {
    installBoxApp();
    MainActivity main = launch(MainActivity.class, launcherIntent());
    main._input_email.setText("8150");
    // On a box device, the typed id goes to the box app as the VICOCALL extra, and no server
    // request is made.
    main._button4.performClick();
    Intent call = boxBroadcasts().get(boxBroadcasts().size() - 1);
    assertEquals("8150", call.getStringExtra("VICOCALL"));
    assertEquals("de.ondamedia.android.mdc", call.getPackage());
  }

  @Test
  public void incomingCallRingsAndAcceptJoins() throws Exception {
    MainActivity main = launch(MainActivity.class, ringing("4711"));
    DialogCall dialog = dialogOf(main);
    TextView caller = dialog.getDialog().findViewById(R.id.text_incoming_call_number);
    assertEquals("4711", caller.getText().toString());
    // The ringtone is already playing when the dialog appears, and accepting releases it (the
    // player is null afterwards) before joining room 4711.
    MediaPlayer ringtone = player(dialog);
    assertTrue(ringtone.isPlaying());
    dialog.getDialog().findViewById(R.id.button_accept).performClick();
    assertNull(player(dialog));
    assertJoined(main, "4711");
  }

  @Test
  public void ringtoneStopsAfterThirtySeconds() throws Exception {
    MainActivity main = launch(MainActivity.class, ringing("4711"));
    DialogCall dialog = dialogOf(main);
    // After 29 seconds the ringtone still plays. Two more seconds bring the total to 31, past the
    // 30-second limit, and the player has been released.
    ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
    assertTrue(player(dialog).isPlaying());
    ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    assertNull(player(dialog));
  }

  @Test
  public void declineCancelOrHomeClosesScreen() throws Exception {
    MainActivity main = launch(MainActivity.class, ringing("4711"));
    // Each of the three ways is tried on a freshly launched MainActivity, because each one
    // finishes the activity. Declining finishes without starting a meeting.
    dialogOf(main).getDialog().findViewById(R.id.button_decline).performClick();
    assertTrue(main.isFinishing());
    assertNull(started(JitsiMeetActivity.class));

    main = launch(MainActivity.class, ringing("4711"));
    // Cancelling the dialog, for example by back or by touching outside it, reaches the fragment's
    // onCancel, which here is called directly.
    dialogOf(main).onCancel(dialogOf(main).getDialog());
    assertTrue(main.isFinishing());

    main = launch(MainActivity.class, ringing("4711"));
    dialogOf(main);
    // The system sends this broadcast with reason "homekey" when Home is pressed. Idling lets the
    // activity's receiver run before the check.
    app.sendBroadcast(new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
    shadowOf(main.getMainLooper()).idle();
    assertTrue(main.isFinishing());
  }

  @Test
  public void callAndEndCallKeysAnswerOrDecline() {
    MainActivity main = launch(MainActivity.class, ringing("4711"));
    android.app.Dialog dialog = dialogOf(main).getDialog();
    // Key down alone doesn't answer; only the key's release accepts the call.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_CALL));
    assertFalse(main.isFinishing());
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_CALL));
    assertJoined(main, "4711");

    main = launch(MainActivity.class, ringing("4711"));
    // Releasing the end-call key declines, just like the decline button.
    dialogOf(main).getDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENDCALL));
    assertTrue(main.isFinishing());
    assertNull(started(JitsiMeetActivity.class));
  }

  @Test
  public void ringingViewLinkShowsUriAsCaller() throws Exception {
    installBoxApp();
    // A view link with ring on a box device shows the whole URI, "meet:4711", as the caller and
    // uses it unchanged as the room.
    Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("meet:4711")).setClass(app, MainActivity.class)
        .putExtra("ring", true);
    MainActivity main = launch(MainActivity.class, view);
    TextView caller = dialogOf(main).getDialog().findViewById(R.id.text_incoming_call_number);
    assertEquals("meet:4711", caller.getText().toString());
    dialogOf(main).getDialog().findViewById(R.id.button_accept).performClick();
    assertJoined(main, "meet:4711");
    // On a box device, accepting ends with a broadcast that allows the box's camera; it is the
    // newest broadcast sent.
    Intent camera = boxBroadcasts().get(boxBroadcasts().size() - 1);
    assertEquals("de.ondamedia.ALLOW_CAMERA_USAGE", camera.getAction());
    assertTrue(camera.getBooleanExtra("ALLOWED", false));
  }

  @Test
  public void meetingIdIntentJoinsAtOnce() {
    // With a meeting id but no ring, the meeting starts at once, and the token and server URL are
    // passed through unchanged to JitsiMeetActivity.
    Intent intent = launcherIntent().putExtra("meetingId", "4711").putExtra("token", "jwt")
        .putExtra("serverURL", "https://conf2.service.example");
    MainActivity main = launch(MainActivity.class, intent);
    Intent join = started(JitsiMeetActivity.class);
    assertEquals("4711", join.getStringExtra("room"));
    assertEquals("jwt", join.getStringExtra("token"));
    assertEquals("https://conf2.service.example", join.getStringExtra("serverURL"));
    // As with chat, the default of true means the picture-in-picture flag must be present and
    // false.
    assertFalse(join.getBundleExtra("flags").getBoolean("pip.enabled", true));
    assertTrue(main.isFinishing());
  }

  @Test
  public void viewLinkOnPhonePreparesCallAndJoins() throws Exception {
    String token = logIn("olga");
    String room = post("calling.php", "token", token, "meetingId", "meet:4711").path("token").asText();
    MainActivity main = launch(MainActivity.class, launcherIntent());
    // A plain launch joins nothing. Only the link delivered through onNewIntent, which goes
    // through calling.php like a typed id, leads to a join.
    assertNull(started(JitsiMeetActivity.class));
    main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("meet:4711")));
    until(main::isFinishing);
    Intent join = started(JitsiMeetActivity.class);
    assertNotNull(join);
    assertEquals(room, join.getStringExtra("room"));
  }
}
