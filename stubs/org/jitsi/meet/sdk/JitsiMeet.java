/*
 * Stand-in for the Jitsi Meet SDK: the conference client and its servers can't run here. It keeps
 * the default conference options that each launch is merged with.
 */
package org.jitsi.meet.sdk;

public class JitsiMeet {
    private static JitsiMeetConferenceOptions defaultConferenceOptions;

    public static void setDefaultConferenceOptions(JitsiMeetConferenceOptions options) {
        // Accepts options without a server URL, which Jitsi Meet rejects by throwing.
        defaultConferenceOptions = options;
    }

    public static JitsiMeetConferenceOptions getDefaultConferenceOptions() {
        return defaultConferenceOptions;
    }
}
