/*
 * Robolectric tests of the React Native bridge pieces against the stubbed React types. Each test
 * builds a context whose emitter records every (view id, event name, payload) triple in a list, so
 * the test can read exactly what JS would receive. The packages must return their native modules
 * and view managers. PostEventTask must emit a page message with the page URL, unless the view has
 * no client. Every event type must dispatch under its own name without coalescing.
 */
package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewModule;
import com.rnimmersive.RNImmersiveModule;
import immersive.bridge.ImmersivePackage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import webview.bridge.PostEventTask;
import webview.bridge.WebViewPackage;
import webview.events.HttpErrorEvent;
import webview.events.LoadingErrorEvent;
import webview.events.LoadingFinishEvent;
import webview.events.LoadingProgressEvent;
import webview.events.LoadingStartEvent;
import webview.events.MessageEvent;
import webview.events.ShouldStartLoadEvent;

/** The React Native packages, as a host joins them. */
@RunWith(RobolectricTestRunner.class)
public class BridgeTest {
  /** What JS receives: view id, event name, payload. */
  private final List<Object[]> received = new ArrayList<>();
  /**
   * The context's emitter only appends to received; dispatches made in the tests through their own
   * emitter lambdas write to the same list.
   */
  private final ReactApplicationContext context = new ReactApplicationContext(
      RuntimeEnvironment.getApplication(), (tag, name, payload) -> received.add(new Object[] {tag, name, payload}));

  @Test
  public void packagesHandOverModulesAndViewManager() {
    WebViewPackage webView = new WebViewPackage();
    assertTrue(webView.createNativeModules(context).get(0) instanceof RNCWebViewModule);
    assertTrue(webView.createViewManagers(context).get(0) instanceof RNCWebViewManager);
    // Only one view manager is returned, and a second call gives a list of the same size.
    assertEquals(1, webView.createViewManagers(context).size());

    ImmersivePackage immersive = new ImmersivePackage();
    assertTrue(immersive.createNativeModules(context).get(0) instanceof RNImmersiveModule);
    assertTrue(immersive.createViewManagers(context).isEmpty());
  }

  @Test
  public void postEventTaskForwardsPageMessage() {
    RNCWebViewManager.RNCWebView webView = new RNCWebViewManager().createViewInstance(context);
    webView.setId(7);
    // The page URL set by loadUrl becomes the payload's url field.
    webView.loadUrl("https://page.example/");
    new PostEventTask(webView, webView, "hello").run();
    assertEquals(1, received.size());
    assertEquals(7, received.get(0)[0]);
    assertEquals("topMessage", received.get(0)[1]);
    WritableMap payload = (WritableMap) received.get(0)[2];
    assertEquals("hello", payload.get("data"));
    assertEquals("https://page.example/", payload.get("url"));

    // With the view's client removed, PostEventTask emits nothing, so the count stays at one.
    webView.mRNCWebViewClient = null;
    new PostEventTask(webView, webView, "lost").run();
    assertEquals(1, received.size());
  }

  @Test
  public void eachEventDeliversPayloadUnderItsOwnName() {
    // All seven events share this one map. Event i carries view id i + 1 and appends to received
    // at index i, which lets the checks pair them by index.
    WritableMap payload = new WritableMap();
    payload.putString("navigationType", "click");
    Event[] events = {new HttpErrorEvent(1, payload), new LoadingErrorEvent(2, payload),
        new LoadingFinishEvent(3, payload), new LoadingProgressEvent(4, payload),
        new LoadingStartEvent(5, payload), new MessageEvent(6, payload), new ShouldStartLoadEvent(7, payload)};
    String[] names = {"topHttpError", "topLoadingError", "topLoadingFinish", "topLoadingProgress",
        "topLoadingStart", "topMessage", "topShouldStartLoadWithRequest"};
    for (int i = 0; i < events.length; i++) {
      events[i].dispatch((tag, name, map) -> received.add(new Object[] {tag, name, map}));
      assertEquals(i + 1, received.get(i)[0]);
      assertEquals(names[i], received.get(i)[1]);
      assertEquals(names[i], events[i].getEventName());
      assertEquals(payload, received.get(i)[2]);
      assertFalse(events[i].canCoalesce());
    }
    // A dispatch in the loop writes "other" into the shared map itself, which shows the payload is
    // changed in place and not copied.
    assertEquals("other", payload.get("navigationType"));
  }
}
