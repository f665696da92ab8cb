/*
 * Stand-in for the React Native immersive-mode module (see com.facebook.react.ReactPackage).
 */
package com.rnimmersive;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;

public class RNImmersiveModule implements NativeModule {
    /**
     * Ignores the context and offers JS no methods, unlike the library's module.
     */
    public RNImmersiveModule(ReactApplicationContext reactContext) {
    }

    @Override
    public String getName() {
        return "RNImmersive";
    }
}
