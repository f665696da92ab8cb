/*
 * Stand-in for React Native's view manager type (see ReactPackage): it makes the native views that
 * JS names.
 */
package com.facebook.react.uimanager;

import android.view.View;

import com.facebook.react.bridge.ReactApplicationContext;

/**
 * React Native's ViewManager has a second type parameter for its shadow node, and its
 * createViewInstance is protected and takes a ThemedReactContext.
 */
public abstract class ViewManager<T extends View> {
    public abstract String getName();

    public abstract T createViewInstance(ReactApplicationContext reactContext);
}
