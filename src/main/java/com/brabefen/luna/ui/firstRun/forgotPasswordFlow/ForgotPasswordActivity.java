/*
 * Drives a password-reset flow made of fragments that verify the user's email and phone before it
 * opens ChangePasswordActivity. onCreate places an email IdentifierCollectFragment in the content
 * container. Each later step starts from a fragment callback: a sent code shows an
 * IdentifierValidationFragment for that identifier, and a validated identifier shows the next
 * IdentifierCollectFragment. Each step also increments flowStep, appends to fragmentHistory and
 * replaces the container through showFragment. onFullyValidated ends the flow.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;


import com.brabefen.luna.R;
import com.brabefen.luna.databinding.ActivityForgotPasswordBinding;
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences;
import com.brabefen.luna.ui.settings.user.ChangePasswordActivity;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.ArrayList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class was deprecated towards version 2024.11.0. Do not use unless you are really sure what you are doing.
 * <p>
 * The newest implements can be found inside "com.brabefen.luna.onboard".
 */
@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class ForgotPasswordActivity extends Hilt_ForgotPasswordActivity implements IdentifierCollectFragment.OnValidationCodeSentListener, IdentifierValidationFragment.OnIdentifierValidatedFragment {
    public static final Logger LOGGER = LoggerFactory.getLogger(ForgotPasswordActivity.class);

    /**
     * Appended to on every step, including the initial fragment, in the same order the fragments
     * are shown.
     */
    public final ArrayList<Fragment> fragmentHistory = new ArrayList<>();
    /**
     * Counts transitions after the first fragment; for example, after the email code is sent and
     * the email is validated it equals 2.
     */
    public int flowStep = 0;
    public String phoneIdentifier, emailIdentifier;
    public ProgressBar progressBar;
    /**
     * Still false while onCreate builds the first fragment, so only that fragment receives true as
     * its last argument; every later step passes false.
     */
    public boolean hasStarted = false;

    public final void showFragment(Fragment newFragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.forgot_pass_flow_content_container, newFragment);
        // Each replacement goes on the back stack so a back press returns to the previous step.
        transaction.addToBackStack(null);
        // Commits even after the activity state is saved, so a transaction made then may be lost
        // if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    public void onActionBarBack(View view) {
        onPerformBackPress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        LOGGER.debug("User is starting the forgot password flow");
        super.onCreate(savedInstanceState);

        // Prepared with this activity before any fragment of the flow is created.
        CountdownEncryptSharedPreferences.init(this);
        ActivityForgotPasswordBinding binding = ActivityForgotPasswordBinding.inflate(getLayoutInflater());
        progressBar = binding.forgotPassFlowSpinner;
        binding.forgotPassFlowBackButtonRipple.setOnClickListener(this::onActionBarBack);
        setContentView(binding.getRoot());

        // On recreation the FragmentManager restores the existing fragments, so adding another one
        // would duplicate it.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            IdentifierCollectFragment newFragment = IdentifierCollectFragment
                    .newInstance(getString(R.string.new_password_identity_verification_message),
                            ValidationMode.EMAIL,
                            true,
                            !hasStarted);
            // Added without addToBackStack, so this first step leaves the back stack empty and
            // back from here goes to onPerformBackPress's super branch.
            transaction.add(R.id.forgot_pass_flow_content_container, newFragment);
            fragmentHistory.add(newFragment);

            transaction.commit();
        }
        hasStarted = true;
    }

    @Override
    public void onEmailValidated() {
        LOGGER.debug("Email validated");
        IdentifierCollectFragment newFragment = IdentifierCollectFragment
                .newInstance(getString(R.string.new_password_identity_verification_message),
                        ValidationMode.PHONE,
                        false,
                        !hasStarted);
        // Counter first, then history, then the transaction, in the same order in all four step
        // callbacks.
        flowStep += 1;
        fragmentHistory.add(newFragment);
        showFragment(newFragment);
    }

    /**
     * Called by {@link IdentifierCollectFragment} when the email code has been sent.
     */
    @Override
    public void onEmailValidationCodeSent(IdentifierCollectFragment identifierCollectFragment) {
        LOGGER.debug("Sent email validation code");
        // The identifier the collect fragment holds when it reports the sent code is kept and
        // passed to the validation fragment.
        emailIdentifier = identifierCollectFragment.identifier;
        IdentifierValidationFragment newFragment = IdentifierValidationFragment.newInstance(emailIdentifier, ValidationMode.EMAIL);
        flowStep += 1;
        fragmentHistory.add(newFragment);
        showFragment(newFragment);

    }

    @Override
    public void onFullyValidated() {
        LOGGER.debug("Forgot password flow completed!");
        Intent changePasswordIntent = ChangePasswordActivity.createIntent(this, false);
        startActivity(changePasswordIntent);
        // Finishing removes this flow from the task, so back from the password screen does not
        // return here.
        finish();
    }

    @Override
    public void onPerformBackPress() {
        // With no back-stack entries, only the initial fragment is showing, so the default back
        // handling applies; otherwise one step is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            super.onPerformBackPress();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * Called by {@link IdentifierValidationFragment} when phone code entered successfully.
     */
    @Override
    public void onPhoneValidated() {
        LOGGER.debug("Phone validated");
        // After the phone is validated, another email collect fragment is shown, created with
        // false as its third argument where onCreate passes true.
        IdentifierCollectFragment newFragment = IdentifierCollectFragment
                .newInstance(getString(R.string.new_password_identity_verification_message),
                        ValidationMode.EMAIL,
                        false,
                        !hasStarted);
        flowStep += 1;
        fragmentHistory.add(newFragment);
        showFragment(newFragment);
    }

    /**
     * Called by {@link IdentifierCollectFragment} when the phone code has been sent
     */
    @Override
    public void onPhoneValidationCodeSent(IdentifierCollectFragment identifierCollectFragment) {
        LOGGER.debug("Sent phone validation code");
        // Stored separately from emailIdentifier so both identifiers stay available for the rest
        // of the flow.
        phoneIdentifier = identifierCollectFragment.identifier;
        IdentifierValidationFragment newFragment = IdentifierValidationFragment.newInstance(phoneIdentifier, ValidationMode.PHONE);
        flowStep += 1;
        fragmentHistory.add(newFragment);
        showFragment(newFragment);
    }
}
