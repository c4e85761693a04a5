/*
 * Connects RegisterActivity's view fields to the views found by id under source, and routes clicks
 * on six views to the matching handler methods. Each of the three EditTexts and their icons and
 * underlines is looked up by its own id. unbind nulls every field and detaches every listener, and
 * it can run only once.
 */
package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.jaldanix.rider.app.R;

public class RegisterActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as cleared.
     */
    private RegisterActivity target;

    /**
     * One field per clickable view, so each click listener can be removed on unbind.
     */
    private View tvRegisterView;
    private View tvSignInView;
    private View lilShowPassView;
    private View lilShowRePassView;
    private View lilFacebookView;
    private View lilGoogleView;

    /**
     * All lookups happen here, so every field is set before ButterKnife.bind returns to onCreate.
     */
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type.
        target.etEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.ivEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
        target.lilUnderlineEmail = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lilUnderlineEmail, "field 'lilUnderlineEmail'", LinearLayout.class);
        target.etPass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etPass, "field 'etPass'", EditText.class);
        target.ivPass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivPass, "field 'ivPass'", ImageView.class);
        target.lilUnderlinePass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lilUnderlinePass, "field 'lilUnderlinePass'", LinearLayout.class);
        target.etRePass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.etRePass, "field 'etRePass'", EditText.class);
        target.ivRePass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivRePass, "field 'ivRePass'", ImageView.class);
        target.lilUnderlineRePass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.lilUnderlineRePass, "field 'lilUnderlineRePass'", LinearLayout.class);
        target.ivShowPass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivShowPass, "field 'ivShowPass'", ImageView.class);
        target.ivShowRePass = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ivShowRePass, "field 'ivShowRePass'", ImageView.class);

        // Click views are kept as fields so that unbind can clear their listeners.
        tvRegisterView = butterknife.internal.Utils.findRequiredView(source, R.id.tvRegister, "method 'tvRegister'");
        // The debouncing listener drops a repeat tap that arrives before it is re-enabled on the
        // main thread, so a double tap does not run validate and createUserWithEmailAndPassword
        // twice in a row.
        tvRegisterView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.tvRegister();
            }
        });

        tvSignInView = butterknife.internal.Utils.findRequiredView(source, R.id.tvSignIn, "method 'tvSignIn'");
        tvSignInView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.tvSignIn();
            }
        });

        // Both show-password toggles get their own listener, since each flips a separate flag and
        // field.
        lilShowPassView = butterknife.internal.Utils.findRequiredView(source, R.id.lilShowPass, "method 'lilShowPass'");
        lilShowPassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lilShowPass();
            }
        });

        lilShowRePassView = butterknife.internal.Utils.findRequiredView(source, R.id.lilShowRePass, "method 'lilShowRePass'");
        lilShowRePassView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lilShowRePass();
            }
        });

        // The two sign-in providers each start their own flow; their results return through the
        // activity's onActivityResult.
        lilFacebookView = butterknife.internal.Utils.findRequiredView(source, R.id.lilFacebook, "method 'lilFacebook'");
        lilFacebookView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lilFacebook();
            }
        });

        lilGoogleView = butterknife.internal.Utils.findRequiredView(source, R.id.lilGoogle, "method 'lilGoogle'");
        lilGoogleView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.lilGoogle();
            }
        });
    }

    @Override
    public void unbind() {
        RegisterActivity target = this.target;
        // A second unbind finds target null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the activity's handlers that touch these fields would meet null, so unbind
        // belongs after the views are no longer used.
        target.etEmail = null;
        target.ivEmail = null;
        target.lilUnderlineEmail = null;
        target.etPass = null;
        target.ivPass = null;
        target.lilUnderlinePass = null;
        target.etRePass = null;
        target.ivRePass = null;
        target.lilUnderlineRePass = null;
        target.ivShowPass = null;
        target.ivShowRePass = null;

        // Each listener is detached before its reference is dropped, so the views can no longer
        // call back into the released activity.
        tvRegisterView.setOnClickListener(null);
        tvRegisterView = null;
        tvSignInView.setOnClickListener(null);
        tvSignInView = null;
        lilShowPassView.setOnClickListener(null);
        lilShowPassView = null;
        lilShowRePassView.setOnClickListener(null);
        lilShowRePassView = null;
        lilFacebookView.setOnClickListener(null);
        lilFacebookView = null;
        lilGoogleView.setOnClickListener(null);
        lilGoogleView = null;
    }
}
