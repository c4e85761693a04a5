/*
 * Attaches SignInActivity's seven annotated view fields and five click handlers to the inflated
 * layout, and undoes all of it in unbind. The constructor looks up each required view by id and
 * keeps every clickable view so unbind can later clear its listener. Each handler is wrapped in a
 * debouncing listener. unbind may run only once; afterwards the activity's view fields are null.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

@SuppressWarnings ({"unchecked"})
public class SignInActivity_ViewBinding implements Unbinder {

    private SignInActivity target;

    private View backView;
    private View signInView;
    private View registerView;
    private View forgotView;
    private View showPassView;

    @UiThread
    public SignInActivity_ViewBinding (final SignInActivity target, View source) {
        this.target = target;

        View view;

        // Binding Fields
        target.etEmail = Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.ivEmail = Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
        target.lilUnderlineEmail = Utils.findRequiredViewAsType(source, R.id.lilUnderlineEmail, "field 'lilUnderlineEmail'", LinearLayout.class);
        target.etPass = Utils.findRequiredViewAsType(source, R.id.etPass, "field 'etPass'", EditText.class);
        target.ivPass = Utils.findRequiredViewAsType(source, R.id.ivPass, "field 'ivPass'", ImageView.class);
        target.lilUnderlinePass = Utils.findRequiredViewAsType(source, R.id.lilUnderlinePass, "field 'lilUnderlinePass'", LinearLayout.class);
        target.ivShowPass = Utils.findRequiredViewAsType(source, R.id.ivShowPass, "field 'ivShowPass'", ImageView.class);

        // Click Listeners
        view = Utils.findRequiredView(source, R.id.lilBack, "method 'lilBack'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.lilBack();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'tvSignIn'");
        signInView = view;
        // Debouncing keeps a fast double tap from calling tvSignIn twice in a row and starting two
        // sign-in requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View v) {
                target.tvSignIn();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvRegister, "method 'tvRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View v) {
                target.tvRegister();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvForgot, "method 'tvForgot'");
        forgotView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View v) {
                target.tvForgot();
            }
        });

        view = Utils.findRequiredView(source, R.id.lilShowPass, "method 'lilShowPass'");
        // Each clickable view is kept in a field only so unbind can detach its listener.
        showPassView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.lilShowPass();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind () {
        SignInActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields releases the views from the activity; any use of them after unbind
        // finds null.
        target.etEmail = null;
        target.ivEmail = null;
        target.lilUnderlineEmail = null;
        target.etPass = null;
        target.ivPass = null;
        target.lilUnderlinePass = null;
        target.ivShowPass = null;

        // Clearing each listener removes the view's reference back to the activity.
        backView.setOnClickListener(null);
        backView = null;

        signInView.setOnClickListener(null);
        signInView = null;

        registerView.setOnClickListener(null);
        registerView = null;

        forgotView.setOnClickListener(null);
        forgotView = null;

        showPassView.setOnClickListener(null);
        showPassView = null;
    }
}
