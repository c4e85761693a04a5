package com.jaldanix.rider.app.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.jaldanix.rider.app.R;

/**
 * Binds RegisterActivity views by resource id and forwards six click targets to its handler
 * methods.
 */
public class RegisterActivity_ViewBinding implements Unbinder {
    private RegisterActivity target;

    private View tvRegisterView;
    private View tvSignInView;
    private View lilShowPassView;
    private View lilShowRePassView;
    private View lilFacebookView;
    private View lilGoogleView;

    /**
     * Each field lookup uses the layout id of the same name; the description string names the
     * field if a view is missing.
     */
    public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
        this.target = target;

        target.etEmail = butterknife.a.b.a(source, R.id.etEmail, "field 'etEmail'", EditText.class);
        target.ivEmail = butterknife.a.b.a(source, R.id.ivEmail, "field 'ivEmail'", ImageView.class);
        target.lilUnderlineEmail = butterknife.a.b.a(source, R.id.lilUnderlineEmail, "field 'lilUnderlineEmail'", LinearLayout.class);
        target.etPass = butterknife.a.b.a(source, R.id.etPass, "field 'etPass'", EditText.class);
        target.ivPass = butterknife.a.b.a(source, R.id.ivPass, "field 'ivPass'", ImageView.class);
        target.lilUnderlinePass = butterknife.a.b.a(source, R.id.lilUnderlinePass, "field 'lilUnderlinePass'", LinearLayout.class);
        target.etRePass = butterknife.a.b.a(source, R.id.etRePass, "field 'etRePass'", EditText.class);
        target.ivRePass = butterknife.a.b.a(source, R.id.ivRePass, "field 'ivRePass'", ImageView.class);
        target.lilUnderlineRePass = butterknife.a.b.a(source, R.id.lilUnderlineRePass, "field 'lilUnderlineRePass'", LinearLayout.class);
        target.ivShowPass = butterknife.a.b.a(source, R.id.ivShowPass, "field 'ivShowPass'", ImageView.class);
        target.ivShowRePass = butterknife.a.b.a(source, R.id.ivShowRePass, "field 'ivShowRePass'", ImageView.class);

        // Click views are kept as fields, but this binding shows no code that clears them.
        tvRegisterView = butterknife.a.b.a(source, R.id.tvRegister, "method 'tvRegister'");
        tvRegisterView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.tvRegister();
            }
        });

        tvSignInView = butterknife.a.b.a(source, R.id.tvSignIn, "method 'tvSignIn'");
        tvSignInView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.tvSignIn();
            }
        });

        // The show-password toggles are bound on the container views, not on the eye icons bound
        // above.
        lilShowPassView = butterknife.a.b.a(source, R.id.lilShowPass, "method 'lilShowPass'");
        lilShowPassView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.lilShowPass();
            }
        });

        lilShowRePassView = butterknife.a.b.a(source, R.id.lilShowRePass, "method 'lilShowRePass'");
        lilShowRePassView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.lilShowRePass();
            }
        });

        // Facebook and Google buttons only start their flows; the results come back through
        // onActivityResult.
        lilFacebookView = butterknife.a.b.a(source, R.id.lilFacebook, "method 'lilFacebook'");
        lilFacebookView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.lilFacebook();
            }
        });

        lilGoogleView = butterknife.a.b.a(source, R.id.lilGoogle, "method 'lilGoogle'");
        lilGoogleView.setOnClickListener(new a_2() {
            @Override
            public void a(View view) {
                target.lilGoogle();
            }
        });
    }
}
