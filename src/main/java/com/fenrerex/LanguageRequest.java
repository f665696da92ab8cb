package com.fenrerex;

import b.h.b.e_2;

import f.c.b.p;
import f.c.b.x.i_2;

import java.util.HashMap;
import java.util.Map;

public class LanguageRequest extends i_2 {

    public final LoginActivity activity;

    public LanguageRequest(final LoginActivity activity, int method, String url, p.b_2 listener, p.a_2 errorListener) {
        super(method, url, listener, errorListener);
        this.activity = activity;
    }

    /**
     * Sends the username with the language of entry 0 obtained from the current configuration,
     * both read when the request is sent.
     */
    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("username", activity._emailText.getText().toString());
        params.put("language", e_2.O(this.activity.getResources().getConfiguration()).b(0).getLanguage());

        return params;
    }


}
