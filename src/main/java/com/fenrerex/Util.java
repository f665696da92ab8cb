/*
 * Sends the two session calls the app makes outside any screen, each as a form POST on the app's
 * shared queue. Both read the stored session token lazily inside getParams, so the value sent is
 * the one stored when Volley builds the body, not when the method was called. The listeners passed
 * in handle the replies: per the tests, logout's clear the session or toast a failure, and the
 * token update's refresh the user or toast an error.
 */
package com.fenrerex;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import fenrerex.account.ErrorToastListener;
import fenrerex.account.LogoutFailureListener;
import fenrerex.account.LogoutResponseListener;
import fenrerex.account.SessionRefreshListener;

import java.util.HashMap;
import java.util.Map;

public final class Util {
    /**
     * No instances; the class holds only static helpers.
     */
    private Util() {
    }

    /**
     * Ends the stored session on the server; LOGOUT keeps the account, UNREGISTER erases it.
     */
    public static void logout(final Context context, VideocallApp app, String tag, final LogoutOption option) {
        final SharedPreferences prefs = context.getSharedPreferences("vc", Context.MODE_PRIVATE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/appAuthBN2d/logout.php",
                new LogoutResponseListener(tag, app, context), new LogoutFailureListener(context)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", prefs.getString("authtoken", ""));
                params.put("deviceId", FirebaseInstanceId.getInstance().getId());
                // The enum constant's name goes on the wire, so renaming a constant changes what
                // the server receives.
                params.put("logoutOption", option.name());
                return params;
            }
        };
        app.getQueue().add(postRequest);
    }

    /**
     * Hands the messaging token to the server for the stored session; the reply refreshes the user.
     */
    public static void updateMessageToken(final Context context, VideocallApp app, String tag) {
        final SharedPreferences prefs = context.getSharedPreferences("vc", Context.MODE_PRIVATE);
        StringRequest postRequest = new StringRequest(Request.Method.POST, "https://service.example/appAuthBN2d/updatetoken.php",
                new SessionRefreshListener(tag, app, context), new ErrorToastListener(tag, context)) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("token", prefs.getString("authtoken", ""));
                // Unlike signup, an absent messaging token is sent here as an empty string.
                params.put("msgToken", prefs.getString("fcmtoken", ""));
                params.put("deviceId", FirebaseInstanceId.getInstance().getId());
                params.put("deviceType", "ANDROID");
                return params;
            }
        };
        app.getQueue().add(postRequest);
    }
}
