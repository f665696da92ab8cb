/*
 * Volley string request whose form body carries the username typed on the login screen and the
 * language code of the device's first configured locale, for example "fr" for fr-FR. Both values
 * are read from the activity when getParams runs, not at construction.
 */
package com.fenrerex;

import androidx.core.os.ConfigurationCompat;

import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public class LanguageRequest extends StringRequest {

    public final LoginActivity activity;

    public LanguageRequest(final LoginActivity activity, int method, String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", activity._emailText.getText().toString());
        params.put("language", ConfigurationCompat.getLocales(this.activity.getResources().getConfiguration()).get(0).getLanguage());

        return params;
    }


}
