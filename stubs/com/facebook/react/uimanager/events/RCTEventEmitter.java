/*
 * Stand-in for React Native's event emitter (see ReactPackage): what it receives reaches JS.
 */
package com.facebook.react.uimanager.events;

import com.facebook.react.bridge.WritableMap;

public interface RCTEventEmitter {
    void receiveEvent(int targetTag, String eventName, WritableMap event);
}
