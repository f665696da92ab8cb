/*
 * Holds the state the whole app shares: one lazily started request queue, one JSON mapper, a check
 * for the box app, two flags about the login screen, and the current user's name and e-mail. Only
 * getQueue is synchronized; the other fields are plain with no locking.
 */
package com.fenrerex;

import android.app.Application;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.fasterxml.jackson.databind.ObjectMapper;

public class VideocallApp extends Application {
    /** The box app of a patient's device; the app talks to it by broadcast. */
    private static final String BOX_PACKAGE = "de.ondamedia.android.mdc";

    private RequestQueue queue;
    private final ObjectMapper mapper = new ObjectMapper();
    private boolean loginActivityInForeground;
    private boolean loginNotWanted;
    private String userName;
    private String userEmail;

    /**
     * One queue for the whole app. The system property videocall.server (e.g.
     * http://127.0.0.1:8787) sends each request to that base with the same path; unset, the URLs
     * stay as written.
     */
    public synchronized RequestQueue getQueue() {
        // Created on first use and kept; synchronized so two threads cannot build two queues.
        if (queue == null) {
            // NoCache makes every request go to the network. The URL rewriter reads the property
            // on each request, so a new value takes effect even after the queue exists, as when
            // each test sets a new port. The pattern replaces only the scheme and host part before
            // the first slash, keeping the path and query.
            queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(url -> {
                String server = System.getProperty("videocall.server");
                return server == null || server.isEmpty() ? url : url.replaceFirst("^https?://[^/]+", server);
            })));
            // Starts Volley's dispatcher threads; without this, added requests would wait.
            queue.start();
        }
        return queue;
    }

    public ObjectMapper getMapper() {
        return mapper;
    }

    public boolean isPatientDevice() {
        try {
            // Only whether the package is installed matters; flags 0 ask for no extra package
            // details.
            getPackageManager().getPackageInfo(BOX_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isLoginActivityInForeground() {
        return loginActivityInForeground;
    }

    public void setLoginActivityInForeground(boolean loginActivityInForeground) {
        this.loginActivityInForeground = loginActivityInForeground;
    }

    public boolean isLoginNotWanted() {
        return loginNotWanted;
    }

    public void setLoginNotWanted(boolean loginNotWanted) {
        this.loginNotWanted = loginNotWanted;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public boolean hasUserData() {
        // Both must be set; getUserData relies on this, since an unset part would be shown as
        // null.
        return userName != null && userEmail != null;
    }

    /** The name and e-mail as the main screen shows them. */
    public String getUserData() {
        return userName + " (" + userEmail + ")";
    }

    public void clearUserData() {
        userName = null;
        userEmail = null;
    }
}
