/*
 * Registers the WebView bridge with React Native: one RNCWebViewModule as the native module and
 * one RNCWebViewManager as the view manager. Each is created anew on every call and returned in an
 * immutable single-element list.
 */
package webview.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.reactnativecommunity.webview.RNCWebViewManager;
import com.reactnativecommunity.webview.RNCWebViewModule;

import java.util.Collections;
import java.util.List;

public class WebViewPackage implements ReactPackage {

    public WebViewPackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext context) {
        return Collections.singletonList(new RNCWebViewModule(context));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext context) {
        return Collections.singletonList(new RNCWebViewManager());
    }
}
