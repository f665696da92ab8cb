/*
 * Watches the close-system-dialogs broadcast and forwards it to a listener according to the reason
 * extra: homekey goes to onHomePressed, recentapps goes to onHomeLongPressed, and other reasons
 * are ignored. setOnHomePressedListener must come first, since it builds the receiver; startWatch
 * registers that receiver and stopWatch unregisters and drops it.
 */
package com.fenrerex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Tells its listener when the home key (reason homekey) or the recent-apps key (reason
 * recentapps) closes the system dialogs.
 */
public class HomeWatcher {
    private final Context context;
    private final IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    private OnHomePressedListener listener;
    private BroadcastReceiver receiver;

    public HomeWatcher(Context context) {
        this.context = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        this.listener = listener;
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String reason = intent.getStringExtra("reason");
                if ("homekey".equals(reason)) {
                    HomeWatcher.this.listener.onHomePressed();
                } else if ("recentapps".equals(reason)) {
                    HomeWatcher.this.listener.onHomeLongPressed();
                }
            }
        };
    }

    public void startWatch() {
        // With no listener set there is no receiver, so nothing is registered.
        if (receiver != null) {
            context.registerReceiver(receiver, filter);
        }
    }

    public void stopWatch() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            // Dropping the receiver makes a second stopWatch a no-op; watching again needs a new
            // call to setOnHomePressedListener.
            receiver = null;
        }
    }
}
