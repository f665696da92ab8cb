/*
 * Connects MainActivity's annotated view fields to the views of its layout and later clears them
 * again. ButterKnife.bind(activity) uses the class named after the target with the _ViewBinding
 * suffix, so binding happens in the constructor and unbinding in unbind.
 */
package com.fenrerex;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;
    
    public MainActivity_ViewBinding(MainActivity target) {
        // Uses the window's decor view as the root, so every id must already exist in the layout
        // set by setContentView.
        this(target, target.getWindow().getDecorView());
    }
    
    public MainActivity_ViewBinding(MainActivity target, View source) {
        this.target = target;
        // Each lookup fails with an exception when the id is missing or has the wrong type, so a
        // layout without one of these views stops binding.
        target._input_outgoingcall_root = Utils.findRequiredViewAsType(source, R.id.input_outgoingcall_root, "field '_input_outgoingcall_root'", TextInputLayout.class);
        target._input_email = Utils.findRequiredViewAsType(source, R.id.input_email, "field '_input_email'", EditText.class);
        target._button4 = Utils.findRequiredViewAsType(source, R.id.button4, "field '_button4'", AppCompatButton.class);
        target._input_email_invite_root = Utils.findRequiredViewAsType(source, R.id.input_email_invite_root, "field '_input_email_invite_root'", TextInputLayout.class);
        target._input_email_invite = Utils.findRequiredViewAsType(source, R.id.input_email_invite, "field '_input_email_invite'", EditText.class);
        target._button5 = Utils.findRequiredViewAsType(source, R.id.button5, "field '_button5'", AppCompatButton.class);
        target._ownnumber_info = Utils.findRequiredViewAsType(source, R.id.ownnumber_info, "field '_ownnumber_info'", TextView.class);
        target._ownnumber = Utils.findRequiredViewAsType(source, R.id.ownnumber, "field '_ownnumber'", TextView.class);
        target._webpage_info = Utils.findRequiredViewAsType(source, R.id.webpage_info, "field '_webpage_info'", TextView.class);
        target._link_logout = Utils.findRequiredViewAsType(source, R.id.link_logout, "field '_link_logout'", TextView.class);
        target._link_passwordchange = Utils.findRequiredViewAsType(source, R.id.link_passwordchange, "field '_link_passwordchange'", TextView.class);
        target._link_logout_erase = Utils.findRequiredViewAsType(source, R.id.link_logout_erase, "field '_link_logout_erase'", TextView.class);
        target._link_login = Utils.findRequiredViewAsType(source, R.id.link_login, "field '_link_login'", TextView.class);
        // Bound as a plain View because only its visibility is changed.
        target._logoutorchange = Utils.findRequiredView(source, R.id.logoutorchange, "field '_logoutorchange'");
    }
    
    @Override
    public void unbind() {
        MainActivity target = this.target;
        // Clearing target first makes a second unbind call throw instead of clearing the fields
        // twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target._input_outgoingcall_root = null;
        target._input_email = null;
        target._button4 = null;
        target._input_email_invite_root = null;
        target._input_email_invite = null;
        target._button5 = null;
        target._ownnumber_info = null;
        target._ownnumber = null;
        target._webpage_info = null;
        target._link_logout = null;
        target._link_passwordchange = null;
        target._link_logout_erase = null;
        target._link_login = null;
        target._logoutorchange = null;
    }
}
