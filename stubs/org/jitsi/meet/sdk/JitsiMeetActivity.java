/*
 * Stand-in for the Jitsi Meet SDK's conference screen (see JitsiMeet): it joins no conference and
 * shows the room and the server it would join.
 */
package org.jitsi.meet.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class JitsiMeetActivity extends Activity {
    public static void launch(Context context, JitsiMeetConferenceOptions options) {
        JitsiMeetConferenceOptions merged = options.mergedWith(JitsiMeet.getDefaultConferenceOptions());
        Intent intent = new Intent(context, JitsiMeetActivity.class);
        intent.setAction("org.jitsi.meet.CONFERENCE");
        // Options travel as separate extras here; the SDK's launch instead puts the whole options
        // object in the intent.
        intent.putExtra("room", merged.getRoom());
        intent.putExtra("serverURL", merged.getServerURL() == null ? null : merged.getServerURL().toString());
        intent.putExtra("token", merged.getToken());
        intent.putExtra("flags", merged.getFeatureFlags());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView text = new TextView(this);
        text.setText("Conference " + getIntent().getStringExtra("room") + " on " + getIntent().getStringExtra("serverURL"));
        setContentView(text);
    }
}
