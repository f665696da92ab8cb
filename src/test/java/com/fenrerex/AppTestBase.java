/*
 * Gives each test a fresh local account server on a free port and points the app's request queue
 * at it through the videocall.server property, which the queue reads on every request. Tests act
 * through activities launched by Robolectric and wait with until, which drains the main looper
 * where Volley delivers replies. post and logIn set up server and device state directly; started
 * and toastIs read what the app did. The server is stopped after each test.
 */
package com.fenrerex;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import com.fasterxml.jackson.databind.JsonNode;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** The app as installed, with the stand-in account server on a free port and the setting pointing at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
  protected AccountServer server;
  protected VideocallApp app;
  protected SharedPreferences prefs;

  @Before
  public void startServer() throws Exception {
    server = new AccountServer(0);
    System.setProperty("videocall.server", "http://127.0.0.1:" + server.port());
    app = (VideocallApp) RuntimeEnvironment.getApplication();
    // The same preferences file the app uses, so tests can seed and read the session token.
    prefs = app.getSharedPreferences("vc", Context.MODE_PRIVATE);
    // a locked phone, as when a call comes in: MainActivity asks to dismiss the keyguard
    shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    // Every media source the app sets on a MediaPlayer is reported as 60 s long with no
    // preparation delay, so the shadow player can prepare it.
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
  }

  @After
  public void stopServer() {
    server.stop();
  }

  /** Idles the main looper until the condition holds (a reply has come in), for 5 s at most. */
  protected void until(BooleanSupplier condition) throws InterruptedException {
    long end = System.currentTimeMillis() + 5000;
    while (true) {
      // Replies arrive on network threads and are posted to the main looper; idling runs them
      // before the condition is checked.
      shadowOf(Looper.getMainLooper()).idle();
      if (condition.getAsBoolean()) {
        return;
      }
      // The condition is checked before the deadline, so one that holds on the last pass still
      // passes.
      assertTrue("no reply in time", System.currentTimeMillis() < end);
      // Gives the network threads time between passes.
      Thread.sleep(10);
    }
  }

  /** Posts a form to the server as another client would. */
  protected JsonNode post(String endpoint, String... pairs) throws Exception {
    StringBuilder form = new StringBuilder();
    // Pairs are name, value, and only values are encoded: username, anna, password, secret123
    // gives username=anna&password=secret123. An odd count throws on the missing value.
    for (int i = 0; i < pairs.length; i += 2) {
      form.append(i == 0 ? "" : "&").append(pairs[i]).append('=')
          .append(URLEncoder.encode(pairs[i + 1], StandardCharsets.UTF_8));
    }
    // Goes straight to the server, not through the app's queue.
    HttpURLConnection connection = (HttpURLConnection)
        new URL("http://127.0.0.1:" + server.port() + "/appAuthBN2d/" + endpoint).openConnection();
    connection.setDoOutput(true);
    try (OutputStream out = connection.getOutputStream()) {
      out.write(form.toString().getBytes(StandardCharsets.UTF_8));
    }
    return app.getMapper().readTree(connection.getInputStream());
  }

  /** Signs a user up on the server and stores its session on this device, as a login leaves it. */
  protected String logIn(String name) throws Exception {
    String token = post("signup.php", "username", name, "email", name + "@mail.example",
        "password", "secret123").path("user").path("token").asText();
    // commit writes synchronously, so an activity launched next reads the token.
    prefs.edit().putString("authtoken", token).commit();
    app.setUserName(name);
    // The fixed password secret123 lets tests log in directly afterwards.
    app.setUserEmail(name + "@mail.example");
    return token;
  }

  protected void installBoxApp() {
    PackageInfo box = new PackageInfo();
    box.packageName = "de.ondamedia.android.mdc";
    // Makes isPatientDevice return true.
    shadowOf(app.getPackageManager()).installPackage(box);
  }

  protected <T extends Activity> T launch(Class<T> type, Intent intent) {
    // setup runs create, start and resume and makes the activity visible.
    return Robolectric.buildActivity(type, intent).setup().get();
  }

  protected Intent launcherIntent() {
    // Unlike the intent in AppStart, this one has no launcher category.
    return new Intent(Intent.ACTION_MAIN).setClass(app, MainActivity.class);
  }

  /** The last activity of that type started since the last call, or null; forgets all others. */
  protected Intent started(Class<? extends Activity> type) {
    Intent found = null;
    for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
      // A later match replaces an earlier one; every intent read here is gone from the queue.
      found = type.getName().equals(next.getComponent().getClassName()) ? next : found;
    }
    return found;
  }

  /** Whether a toast with that text has shown (other replies may toast in between). */
  protected boolean toastIs(int text) {
    // Any toast shown since the last reset counts, not just the latest.
    return ShadowToast.showedToast(app.getString(text));
  }
}
