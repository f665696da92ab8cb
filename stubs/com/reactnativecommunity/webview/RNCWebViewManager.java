/*
 * Stand-in for the React Native web view's view manager (see com.facebook.react.ReactPackage),
 * written from PostEventTask with the names it uses: e_2 is the managed web view, g its client,
 * f_2 the client, whose a(...) makes an event's payload for a web view.
 */
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;

public class RNCWebViewManager extends ViewManager<RNCWebViewManager.e_2> {
    @Override
    public String getName() {
        return "RNCWebView";
    }

    @Override
    public e_2 createViewInstance(ReactApplicationContext reactContext) {
        e_2 webView = new e_2(reactContext);
        webView.g = new f_2();
        webView.setWebViewClient(webView.g);
        return webView;
    }

    /** Sends the event to JS through the emitter of the context that the web view was made in. */
    public static void dispatchEvent(WebView webView, Event event) {
        event.dispatch(((ReactApplicationContext) webView.getContext()).getEventEmitter());
    }

    public static class e_2 extends WebView {
        public f_2 g;

        public e_2(ReactApplicationContext reactContext) {
            super(reactContext);
        }
    }

    public static class f_2 extends WebViewClient {
        public WritableMap a(WebView webView, String url) {
            WritableMap event = new WritableMap();
            event.putDouble("target", webView.getId());
            event.putString("url", url);
            event.putString("title", webView.getTitle());
            event.putBoolean("canGoBack", webView.canGoBack());
            event.putBoolean("canGoForward", webView.canGoForward());
            return event;
        }
    }
}
