/*
 * Lets the user continue without logging in. It sets the app's login-not-wanted flag, then opens
 * MainActivity with no transition animation.
 */
package fenrerex.account;

import android.content.Intent;
import android.view.View;

import com.fenrerex.LoginActivity;
import com.fenrerex.MainActivity;
import com.fenrerex.VideocallApp;

/**
 * do not want to login
 */
public final class SkipLoginClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public SkipLoginClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        VideocallApp vc = (VideocallApp) activity.getApplication();
        vc.setLoginNotWanted(true);
        Intent intent = new Intent(activity.getBaseContext(), MainActivity.class);
        // If a MainActivity already exists in the task, this flag closes the activities above it
        // rather than stacking another copy on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }
}
