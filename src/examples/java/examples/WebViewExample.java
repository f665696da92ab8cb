/*
 * Acts as the React Native host. It builds a context whose event sink prints what JavaScript would
 * receive, and asks both packages for their native modules and view managers. It keeps the view
 * instance created last, gives it an id and a page address, and runs a post-event task on it
 * directly, so the message goes out on this thread.
 */
package examples;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.reactnativecommunity.webview.RNCWebViewManager;
import immersive.bridge.ImmersivePackage;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import webview.bridge.PostEventTask;
import webview.bridge.WebViewPackage;

/**
 * Does the React Native host's part for both packages and posts a page message from a web view;
 * what JS would receive is printed. Run: mvn -q test -Dtest=WebViewExample
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewExample {

  @Test
  public void run() {
    ReactApplicationContext context = new ReactApplicationContext(RuntimeEnvironment.getApplication(),
        (viewId, eventName, payload) -> System.out.println("JS receives " + eventName + " for view " + viewId + ": " + payload));
    RNCWebViewManager.RNCWebView webView = null;
    for (ReactPackage reactPackage : new ReactPackage[] {new WebViewPackage(), new ImmersivePackage()}) {
      System.out.println(reactPackage.getClass().getSimpleName() + " modules: "
          + reactPackage.createNativeModules(context).get(0).getName());
      for (ViewManager manager : reactPackage.createViewManagers(context)) {
        System.out.println(reactPackage.getClass().getSimpleName() + " view manager: " + manager.getName());
        // The cast takes every manager's view to be an RNCWebView; each new one replaces the one
        // before.
        webView = (RNCWebViewManager.RNCWebView) manager.createViewInstance(context);
      }
    }
    webView.setId(12);
    webView.loadUrl("https://page.example/chat");
    new PostEventTask(webView, webView, "{\"type\":\"hello\"}").run();
  }
}
