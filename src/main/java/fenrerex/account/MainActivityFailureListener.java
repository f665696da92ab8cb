/*
 * Behaves the same as MainActivityErrorListener: any failed request shows the long
 * server-connection toast on MainActivity. The error itself is ignored.
 */
package fenrerex.account;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.MainActivity;
import com.fenrerex.R;

public final class MainActivityFailureListener implements Response.ErrorListener {
    public final MainActivity activity;

    public MainActivityFailureListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onErrorResponse(VolleyError error) {
        Toast.makeText(activity, R.string.serverconnectionissues, Toast.LENGTH_LONG).show();
    }
}
