/*
 * Stand-in for the Jitsi Meet SDK's conference options (see JitsiMeet): room, server URL, token and
 * feature flags, and the merge with the defaults that a launch does.
 */
package org.jitsi.meet.sdk;

import android.os.Bundle;

import java.net.URL;

public class JitsiMeetConferenceOptions {
    private URL serverURL;
    private String room;
    private String token;
    private final Bundle featureFlags = new Bundle();

    public URL getServerURL() {
        return serverURL;
    }

    public String getRoom() {
        return room;
    }

    public String getToken() {
        return token;
    }

    public Bundle getFeatureFlags() {
        return featureFlags;
    }

    /** These options, with each value they leave unset taken from the defaults. */
    JitsiMeetConferenceOptions mergedWith(JitsiMeetConferenceOptions defaults) {
        JitsiMeetConferenceOptions merged = new JitsiMeetConferenceOptions();
        if (defaults != null) {
            merged.serverURL = defaults.serverURL;
            merged.room = defaults.room;
            merged.token = defaults.token;
            merged.featureFlags.putAll(defaults.featureFlags);
        }
        if (serverURL != null) merged.serverURL = serverURL;
        if (room != null) merged.room = room;
        if (token != null) merged.token = token;
        merged.featureFlags.putAll(featureFlags);
        return merged;
    }

    public static class Builder {
        private final JitsiMeetConferenceOptions options = new JitsiMeetConferenceOptions();

        public Builder setServerURL(URL serverURL) {
            options.serverURL = serverURL;
            return this;
        }

        public Builder setRoom(String room) {
            options.room = room;
            return this;
        }

        public Builder setToken(String token) {
            options.token = token;
            return this;
        }

        public Builder setFeatureFlag(String flag, boolean value) {
            options.featureFlags.putBoolean(flag, value);
            return this;
        }

        public JitsiMeetConferenceOptions build() {
            // Hands back the builder's own object, so a setter called after build() changes
            // options already built; the SDK's build() makes a new object each time.
            return options;
        }
    }
}
