/*
 * Stand-in for React Native's application context (see ReactPackage): the host hands in the emitter
 * through which events reach JS.
 */
package com.facebook.react.bridge;

import android.content.Context;
import android.content.ContextWrapper;

import com.facebook.react.uimanager.events.RCTEventEmitter;

public class ReactApplicationContext extends ContextWrapper {
    private final RCTEventEmitter eventEmitter;

    /**
     * The emitter argument exists only in this stub. React Native's constructor takes just the
     * Context, and events reach JS through getJSModule(RCTEventEmitter.class).
     */
    public ReactApplicationContext(Context base, RCTEventEmitter eventEmitter) {
        super(base);
        this.eventEmitter = eventEmitter;
    }

    public RCTEventEmitter getEventEmitter() {
        return eventEmitter;
    }
}
