/*
 * Stand-in for the React Native web view's native module (see com.facebook.react.ReactPackage).
 */
package com.reactnativecommunity.webview;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class RNCWebViewModule implements NativeModule {
    /**
     * Ignores the context and offers JS no methods, unlike the library's module.
     */
    public RNCWebViewModule(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "RNCWebView";
    }
}
