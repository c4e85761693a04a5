/*
 * Wires the four click targets of SignInMethodActivity to its handler methods and detaches them in
 * unbind. The constructor looks up each view by id, failing if it is absent, and keeps it in a
 * field. It then sets a debouncing listener that calls the matching method. unbind clears every
 * listener once and rejects a second call. No view fields are assigned.
 */
package com.jaldanix.rider.app.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jaldanix.rider.app.R;

@SuppressWarnings ({"all"})
public class SignInMethodActivity_ViewBinding implements Unbinder {

    private SignInMethodActivity target;

    private View facebookView;
    private View googleView;
    private View signInView;
    private View registerView;

    @UiThread
    public SignInMethodActivity_ViewBinding (final SignInMethodActivity target, View source) {
        this.target = target;

        View view;

        // The description string names the handler in the error thrown when the id is missing from
        // the layout.
        view = Utils.findRequiredView(source, R.id.rlFacebook, "method 'rlFacebook'");
        facebookView = view;
        // Debouncing drops rapid repeat taps, so a double tap does not start the Facebook login
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.rlFacebook();
            }
        });

        view = Utils.findRequiredView(source, R.id.rlGoogle, "method 'rlGoogle'");
        googleView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.rlGoogle();
            }
        });

        // The same tvSignIn id as on the email screen; here it opens that screen instead of
        // signing in.
        view = Utils.findRequiredView(source, R.id.tvSignIn, "method 'tvSignIn'");
        signInView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.tvSignIn();
            }
        });

        view = Utils.findRequiredView(source, R.id.tvRegister, "method 'tvRegister'");
        registerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick (View view) {
                target.tvRegister();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind () {
        SignInMethodActivity target = this.target;
        // A second unbind fails here because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Detaching each listener removes the view's reference back to the activity; the order of
        // these pairs does not matter.
        facebookView.setOnClickListener(null);
        facebookView = null;

        googleView.setOnClickListener(null);
        googleView = null;

        signInView.setOnClickListener(null);
        signInView = null;

        registerView.setOnClickListener(null);
        registerView = null;
    }
}
