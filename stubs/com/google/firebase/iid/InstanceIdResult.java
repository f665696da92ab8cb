/*
 * Stand-in for Firebase Instance ID's result (see FirebaseInstanceId): the id and its messaging token.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
    String getId();

    String getToken();
}
