/*
 * Shows the long logout-failed toast when the logout request itself fails. Nothing else is changed
 * here, so the stored token and user data stay as they were.
 */
package fenrerex.account;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.R;

public final class LogoutFailureListener implements Response.ErrorListener {
    public final Context context;

    public LogoutFailureListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(context, R.string.logoutfailed, Toast.LENGTH_LONG).show();

    }
}
