/*
 * Turns a string posted from a web page into a topMessage event for JS. It builds the standard
 * event map from the web view and its current URL, adds the data, and dispatches it as a
 * MessageEvent for that view's id.
 */
package webview.bridge;

import android.webkit.WebView;

import com.facebook.react.bridge.WritableMap;
import com.reactnativecommunity.webview.RNCWebViewManager;

import webview.events.MessageEvent;

/**
 * Forwards a message posted by the page to JS as a message event.
 */
public class PostEventTask implements Runnable {
    public final RNCWebViewManager.RNCWebView holder;
    public final WebView webView;
    public final String data;

    public PostEventTask(
            RNCWebViewManager.RNCWebView holder, WebView webView, String data) {
        this.holder = holder;
        this.webView = webView;
        this.data = data;
    }

    @Override
    public void run() {
        RNCWebViewManager.RNCWebViewClient client = holder.mRNCWebViewClient;
        // Without a client the event map cannot be built, so the message is dropped silently.
        if (client == null) {
            return;
        }

        WritableMap event = client.createWebViewEvent(webView, webView.getUrl());
        event.putString("data", data);
        RNCWebViewManager.dispatchEvent(webView, new MessageEvent(webView.getId(), event));
    }
}
