/*
 * Launches the app's main activity as the home screen would, with a locked keyguard and every
 * request of the app sent to a local account server. It then follows the chain of screens that
 * opens. Each screen is built and resumed, the main looper is drained so posted work runs, and its
 * content view tree is printed with ids and texts. The next screen is the last activity of another
 * class that the current one started. The walk stops when there is none or after five screens.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;
import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.fenrerex.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the launcher does, with the stand-in account server, and prints each screen
 * that it opens: its visible views and their texts. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

  @Test
  public void start() throws Exception {
    // Port 0 lets the server take a free port; the property makes every request of the app's
    // shared queue go to it.
    AccountServer server = new AccountServer(0);
    System.setProperty("videocall.server", "http://127.0.0.1:" + server.port());
    Context app = RuntimeEnvironment.getApplication();
    shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE)).setKeyguardLocked(true);
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, MainActivity.class);
    // Five at most, so two screens that open each other cannot loop forever.
    for (int screen = 0; intent != null && screen < 5; screen++) {
      Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
      Activity activity = Robolectric.buildActivity(type, intent).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      System.out.println("== " + type.getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
      print(activity.findViewById(android.R.id.content), "  ");
      // the next screen that it opens; the same screen opened again is no new screen
      Intent next = intent;
      // Starting from the current intent only gets the loop going: its class equals type, so it is
      // never kept. Each call consumes one started intent, the last one of another class wins, and
      // a null result ends the walk.
      for (intent = null; next != null; next = shadowOf(activity).getNextStartedActivity()) {
        if (!next.getComponent().getClassName().equals(type.getName())) {
          intent = next;
        }
      }
    }
    server.stop();
  }

  private static void print(View view, String indent) {
    // An invisible or gone view is skipped together with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) {
      return;
    }
    // Views without an id have a negative id, so only real resource ids are looked up by name.
    String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
    String text = "";
    if (view instanceof TextView) {
      TextView textView = (TextView) view;
      // An EditText shows its hint in brackets and then its content; every other TextView, buttons
      // included, shows its text in quotes.
      text = view instanceof EditText ? " [" + textView.getHint() + "] " + textView.getText() : " \"" + textView.getText() + "\"";
    }
    System.out.println(indent + view.getClass().getSimpleName() + id + text);
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i), indent + "  ");
      }
    }
  }
}
