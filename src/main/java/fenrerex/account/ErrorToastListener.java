/*
 * Shows the short server-connection toast on the given context whenever a Volley request fails.
 * The error is never inspected, so every failure looks the same to the user.
 */
package fenrerex.account;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.fenrerex.R;

//onError response toast
public final class ErrorToastListener implements Response.ErrorListener {
    public final String tag;
    public final Context context;

    public ErrorToastListener(String tag, Context context) {
        this.tag = tag;
        this.context = context;
    }

    @Override
    public final void onErrorResponse(VolleyError volleyError) {
        Toast.makeText(context, R.string.serverconnectionissues, Toast.LENGTH_SHORT).show();
    }
}
