package fenrerex.account;

import android.content.Intent;
import android.view.View;

import com.fenrerex.LoginActivity;
import com.fenrerex.SignupActivity;

public final class SignupClickListener implements View.OnClickListener {
    public final LoginActivity activity;

    public SignupClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        //start the signup activity
        // The login screen is finished right after, and overridePendingTransition(0, 0) removes
        // the switch animation.
        activity.startActivityForResult(new Intent(activity.getApplicationContext(), SignupActivity.class), 0);
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }
}
