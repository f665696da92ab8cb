/*
 * Binds LoginActivity's six view fields to views found by id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the window's decor view, so the activity's
 * content view must be set first. findRequiredViewAsType fails when an id is missing or the view
 * has another type. The binding can be undone only once: unbind clears target first, so a second
 * call throws IllegalStateException.
 */
package com.fenrerex;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(LoginActivity target, View source) {
        this.target = target;

        // R.id.input_email gets mapped to target._emailText, so changing it in LoginActivity means we need to check this too!
        target._emailText = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_emailText'",
                EditText.class);
        target._passwordText = Utils.findRequiredViewAsType(source, R.id.input_password, "field '_passwordText'",
                EditText.class);
        target._loginButton = Utils.findRequiredViewAsType(source, R.id.btn_login, "field '_loginButton'",
                Button.class);
        target._link_havemeetingid = Utils.findRequiredViewAsType(source, R.id.link_havemeetingid, "field '_link_havemeetingid'",
                TextView.class);
        target._link_passwordforgot = Utils.findRequiredViewAsType(source, R.id.link_passwordforgot, "field '_link_passwordforgot'",
                TextView.class);
        target._signupLink = Utils.findRequiredViewAsType(source, R.id.link_signup, "field '_signupLink'",
                TextView.class);
    }

    public void unbind() {
        LoginActivity target = this.target;
        // A null target means unbind already ran for this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._emailText = null;
        target._passwordText = null;
        target._loginButton = null;
        target._link_havemeetingid = null;
        target._link_passwordforgot = null;
        target._signupLink = null;
    }
}
