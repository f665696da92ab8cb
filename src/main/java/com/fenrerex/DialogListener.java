package com.fenrerex;

/**
 * Receives call-dialog outcomes; endReason says how the call ended.
 */
public interface DialogListener {
    void onAnswer(int endReason);
    void onSetPreferences();
    void onReject(int endReason);
    void onClose();
}
