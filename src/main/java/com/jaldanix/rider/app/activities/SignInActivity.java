/*
 * Email-and-password sign-in screen with field highlighting and a show/hide password toggle. A tap
 * on sign-in runs the Saripaar validator first, and only a valid form starts the Firebase request
 * with trimmed inputs behind a progress dialog. Navigation to the home screen does not come from
 * the sign-in callback. It comes from the auth state listener, registered in onStart and removed
 * in onStop, which acts once a current user exists. Focus changes on both fields pass through
 * onFieldFocusChanged to updateFieldUnderline, which sets the selected state of that field's icon
 * and underline.
 */
package com.jaldanix.rider.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;
import com.jaldanix.rider.app.util.FontHelper;

import java.util.List;

public class SignInActivity extends AppCompatActivity implements Validator.ValidationListener {

    private Context context;

    // Firebase :-
    private FirebaseAuth auth;
    /**
     * Built in initAuth and attached only between onStart and onStop; when it sees a current user
     * it opens HomeActivity and closes this screen, and in every case it hides the progress
     * dialog.
     */
    private FirebaseAuth.AuthStateListener authListener;

    // Dialogs :-
    private ProgressDialog progressDialog;

    /**
     * Set only by the validator callbacks; tvSignIn reads it right after validate(), relying on
     * the listener having already run.
     */
    private boolean isFormValid;
    /**
     * Tracks the show-password toggle; false means the field is masked.
     */
    private boolean isPasswordVisible = false;

    // Validation :-
    private Validator validator;

    // Fields :-
    @NotEmpty (messageResId = R.string.edit_empty_error)
    @BindView(R.id.etEmail) EditText etEmail;
    /**
     * Icon for the email field; its selected state, like the underline's, is driven by
     * updateFieldUnderline.
     */
    @BindView(R.id.ivEmail) ImageView ivEmail;

    @BindView(R.id.lilUnderlineEmail) LinearLayout lilUnderlineEmail;

    @NotEmpty (messageResId = R.string.edit_empty_error)
    @BindView(R.id.etPass) EditText etPass;
    @BindView(R.id.ivPass) ImageView ivPass;

    @BindView(R.id.lilUnderlinePass) LinearLayout lilUnderlinePass;

    /**
     * Selected while the password is shown, mirroring isPasswordVisible.
     */
    @BindView(R.id.ivShowPass) ImageView ivShowPass;

    /**
     * A listener which listens the change in focus of fields.
     */
    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override public void onFocusChange (View v, boolean hasFocus) {
            onFieldFocusChanged(v, hasFocus);
        }
    };

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Enables vector drawables from resources before setContentView inflates the layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_sign_in);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        // Binding must precede initViews, which attaches listeners to etEmail and etPass.
        ButterKnife.bind(this);

        initViews();

        initAuth();
    }

    private void initViews () {
        // Application context, used for the home intent, fonts, colours and toasts.
        context = getApplicationContext();

        // Validator for fields.
        validator = new Validator(this);
        validator.setValidationListener(this);

        // Flag for overall valid form state.
        isFormValid = false;

        // Set focus listeners to fields.
        etEmail.setOnFocusChangeListener(focusListener);
        etPass.setOnFocusChangeListener(focusListener);
    }

    private void initAuth () {
        auth = FirebaseAuth.getInstance();

        authListener = new FirebaseAuth.AuthStateListener() {
            @Override public void onAuthStateChanged (@NonNull FirebaseAuth firebaseAuth) {
                // Firebase also calls this when the listener is added in onStart, so a user who is
                // already signed in goes straight to the home screen.
                if (firebaseAuth.getCurrentUser() != null) {
                    startActivity(new Intent(context, HomeActivity.class));
                    finish();
                }

                // Runs whether or not a user is present, so a signed-out state also clears the
                // dialog.
                hideProgress();
            }
        };
    }

    private void stylePasswordField (EditText editText) {
        // Changing the input type can reset the typeface, so the font and colour are reapplied
        // after each toggle.
        editText.setTypeface(FontHelper.resolveFont(context, "lato", Typeface.NORMAL));
        editText.setTextColor(ContextCompat.getColor(context, R.color.color_font_body));
    }

    @OnClick(R.id.lilBack)
    public void lilBack () {
        onBackPressed();
    }

    @OnClick(R.id.tvSignIn)
    public void tvSignIn () {
        // validate() checks the @NotEmpty fields and calls back onValidationSucceeded or
        // onValidationFailed, which set isFormValid.
        validator.validate();

        if (isFormValid){
            showProgress();

            auth
                    .signInWithEmailAndPassword(etEmail.getText().toString().trim(), etPass.getText().toString().trim())
                    .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {
                            // On success nothing navigates here; authListener sees the new user
                            // and opens HomeActivity.
                            if (!task.isSuccessful()) {
                                // The failure text comes from the task's exception and is shown as
                                // a short toast.
                                Toast.makeText(SignInActivity.this.context, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }

                            hideProgress();
                        }
                    });
        }
    }

    @OnClick(R.id.tvRegister)
    public void tvRegister () {
        startActivity(new Intent(SignInActivity.this, RegisterActivity.class));
        // This screen is closed, so Back from registration does not return to this form.
        finish();
    }

    @OnClick(R.id.tvForgot)
    public void tvForgot () {
        // Unlike tvRegister, this screen stays open beneath the password reset screen.
        startActivity(new Intent(SignInActivity.this, ForgotPasswordActivity.class));
    }

    @OnClick(R.id.lilShowPass)
    public void lilShowPass () {
        // Each tap flips isPasswordVisible and the icon's selected state, then changes the input
        // type and restyles the field.
        if (isPasswordVisible) {
            isPasswordVisible = false;
            ivShowPass.setSelected(false);
            etPass.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            stylePasswordField(etPass);
        } else {
            isPasswordVisible = true;
            ivShowPass.setSelected(true);
            etPass.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            stylePasswordField(etPass);
        }
    }

    /**
     * Help in style change of fields.
     * @param view EditText field to change the style.
     * @param hasFocus True if focus else False.
     */
    private void onFieldFocusChanged (View view, boolean hasFocus) {
        // Only the two fields given focusListener reach here; any other id falls through with no
        // change.
        switch (view.getId()) {
            case R.id.etEmail:
                updateFieldUnderline(hasFocus, ivEmail, lilUnderlineEmail, etEmail);
                break;
            case R.id.etPass:
                updateFieldUnderline(hasFocus, ivPass, lilUnderlinePass, etPass);
                break;
        }
    }

    /**
     * A focused field is highlighted; on blur the highlight stays only if the trimmed text is
     * non-empty, e.g. "   " counts as empty and clears it.
     */
    private void updateFieldUnderline (boolean hasFocus, ImageView image, LinearLayout underline, EditText text) {
        if (hasFocus) {
            // Set to focus on field.
            image.setSelected(true);
            underline.setSelected(true);
        } else {
            if (text.getText().toString().trim().equalsIgnoreCase("")) {
                // Set to default if field is empty.
                image.setSelected(false);
                underline.setSelected(false);
            } else {
                // Set to highlight if field is filled.
                image.setSelected(true);
                underline.setSelected(true);
            }
        }
    }

    /************************************************************************************************
     *             Override Methods
     ************************************************************************************************/

    /*
        Validation listener methods.
     */
    @Override
    public void onValidationSucceeded () {
        isFormValid = true;
    }

    @Override
    public void onValidationFailed (List<ValidationError> errors) {
        isFormValid = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            // Joins the messages of all failed rules for that view into one string.
            String message = error.getCollatedErrorMessage(this);

            // Display error messages.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /*
        Dialog boxes.
     */
    public void showProgress () {
        // The dialog is created once and reused; the user cannot cancel it, so only hideProgress
        // closes it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    public void hideProgress () {
        // Does nothing when the dialog was never created or is already hidden, so the auth
        // listener, the sign-in callback and onStop can all call it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /*
        Activity callback methods.
     */
    @Override
    public void onStart () {
        super.onStart();

        // Registered each time the screen becomes visible and paired with the removal in onStop.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();

        // The dialog is dismissed so it is not left showing over a stopped activity.
        hideProgress();

        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        // Applies the reverse of the opening transition set in onCreate.
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish () {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

}
