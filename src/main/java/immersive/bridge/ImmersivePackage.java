/*
 * Registers the native immersive-mode module with React Native. Each call to createNativeModules
 * builds a fresh list holding one RNImmersiveModule for the given context, and the package
 * supplies no view managers.
 */
package immersive.bridge;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;
import com.rnimmersive.RNImmersiveModule;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ImmersivePackage implements ReactPackage {

    public ImmersivePackage() {
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new RNImmersiveModule(reactContext));

        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Returns an empty fixed-size list, so no native views come from this package.
        return Arrays.<ViewManager>asList(
        );
    }
}
