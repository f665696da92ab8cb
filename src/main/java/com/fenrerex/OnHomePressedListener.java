/*
 * Callbacks that HomeWatcher calls on the home key and on the recent-apps key.
 */
package com.fenrerex;

public interface OnHomePressedListener {
    void onHomePressed();

    void onHomeLongPressed();
}
