/*
 * Stand-in for the React Native web view's view manager (see com.facebook.react.ReactPackage),
 * written from PostEventTask with the names it uses: RNCWebView is the managed web view,
 * mRNCWebViewClient its client, whose createWebViewEvent(...) makes an event's payload.
 */
package com.reactnativecommunity.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.uimanager.events.Event;

public class RNCWebViewManager extends ViewManager<RNCWebViewManager.RNCWebView> {
    @Override
    public String getName() {
        return "RNCWebView";
    }

    @Override
    public RNCWebView createViewInstance(ReactApplicationContext reactContext) {
        RNCWebView webView = new RNCWebView(reactContext);
        webView.mRNCWebViewClient = new RNCWebViewClient();
        webView.setWebViewClient(webView.mRNCWebViewClient);
        return webView;
    }

    /** Sends the event to JS through the emitter of the context that the web view was made in. */
    public static void dispatchEvent(WebView webView, Event event) {
        // Calls dispatch at once, so the event is never queued or coalesced; the library instead
        // hands it to the UI manager's event dispatcher.
        event.dispatch(((ReactApplicationContext) webView.getContext()).getEventEmitter());
    }

    public static class RNCWebView extends WebView {
        public RNCWebViewClient mRNCWebViewClient;

        public RNCWebView(ReactApplicationContext reactContext) {
            super(reactContext);
        }
    }

    public static class RNCWebViewClient extends WebViewClient {
        public WritableMap createWebViewEvent(WebView webView, String url) {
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
