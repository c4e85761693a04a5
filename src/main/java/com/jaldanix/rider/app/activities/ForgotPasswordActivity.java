package com.jaldanix.rider.app.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.jaldanix.rider.app.R;

import java.util.List;

/**
 * Sends a password-reset mail to the typed email. A success is reported with a toast and closes
 * the screen; an unknown email shows the auth error.
 */
public class ForgotPasswordActivity extends AppCompatActivity implements Validator.ValidationListener {

    private Context context;
    private FirebaseAuth auth;
    private ProgressDialog progressDialog;
    private Validator validator;
    private boolean isFormValid;

    @NotEmpty (messageResId = R.string.edit_empty_error)
    @BindView(R.id.etEmail) EditText etEmail;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        overridePendingTransition(R.anim.anim_open_translate, R.anim.anim_close_scale_half);

        ButterKnife.bind(this);

        // The application context lets the success toast show while this screen is finishing.
        context = getApplicationContext();
        auth = FirebaseAuth.getInstance();

        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    @OnClick(R.id.lilBack)
    public void lilBack () {
        onBackPressed();
    }

    @OnClick(R.id.tvSend)
    public void tvSend () {
        // Reset first, so a true left over from an earlier click never passes an invalid form. The
        // check relies on validate() reporting through the listener before it returns.
        isFormValid = false;
        validator.validate();

        if (isFormValid) {
            showProgress();

            // Trimmed, so spaces typed around the address are not sent with it.
            final String email = etEmail.getText().toString().trim();
            auth.sendPasswordResetEmail(email)
                    .addOnCompleteListener(this, new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            hideProgress();

                            if (task.isSuccessful()) {
                                Toast.makeText(context, getString(R.string.label_forgot_password_sent, email), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                // A failed task carries its exception, for example an unknown
                                // email.
                                Toast.makeText(context, task.getException().getLocalizedMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }

    @Override
    public void onValidationSucceeded () {
        isFormValid = true;
    }

    @Override
    public void onValidationFailed (List<ValidationError> errors) {
        isFormValid = false;

        for (ValidationError error : errors) {
            View view = error.getView();
            String message = error.getCollatedErrorMessage(this);

            // Field errors show on the field itself, and any other error goes to a toast.
            if (view instanceof EditText) {
                ((EditText) view).setError(message);
            } else {
                Toast.makeText(this, message, Toast.LENGTH_LONG).show();
            }
        }
    }

    public void showProgress () {
        // Created once and reused on later sends.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getString(R.string.progress_dialog_loading));
            // Not cancelable, so back or a tap outside cannot hide it while the request runs.
            progressDialog.setCancelable(false);
        }

        progressDialog.show();
    }

    public void hideProgress () {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The activity-bound listener no longer fires after stop, so the dialog is dismissed here
        // instead of in onComplete.
        hideProgress();
    }

    @Override
    public void onBackPressed () {
        super.onBackPressed();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }

    @Override
    public void finish () {
        super.finish();
        overridePendingTransition(R.anim.anim_open_scale_half, R.anim.anim_close_translate);
    }
}
