/*
 * Runs the setup flow chosen by the onboardingType extra as one Rx chain. The signup types go from
 * signup to the key chain; type 102 chains signup, partner setup and a completion step before the
 * key chain; any other type completes at once. When the chain completes, closeSetup finishes the
 * activity, and the subscription is disposed on destroy.
 */
package com.brabefen.luna.ui.setup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;


import com.brabefen.luna.R;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.firstRun.onboarding.OnboardingType;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.utils.rx.Rx;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import javax.inject.Inject;

@AndroidEntryPoint
public class SetupActivity extends Hilt_SetupActivity {

    public static final String KEY_DETERMINATOR_SELECTION = "DeterminatorSelection";

    public final static String HOST_HARDWARE_ID = "hostHardwareID";

    @OnboardingType
    public int onboardingType;

    @Inject
    public SetupStep setupStep;

    @Inject
    public LockRepository lockRepository;

    @Inject
    public DoorbellRepository doorbellRepository;

    @Inject
    public PartnersRepository partnersRepository;

    /**
     * Private, so callers go through createIntentForNewUser; the extra key must match the one read
     * in onCreate.
     */
    private static Intent createIntent(Context context, @OnboardingType int onboardingType) {
        return new Intent(context, SetupActivity.class)
                .putExtra("onboardingType", onboardingType);
    }

    public static Intent createIntentForNewUser(Context context, @OnboardingType int onboardingType) {
        return createIntent(context, onboardingType);
    }

    /**
     * Starts the key chain, then returns an already-completed Completable so the chain moves on at
     * once.
     */
    public final Completable goToKeychain(Context host) {
        startActivity(createKeychainIntent(host));
        return Completable.complete();
    }

    /**
     * Static so it can serve as a method reference in the Maybe chain, where the host is the
     * emitted value.
     */
    public static MaybeSource<Activity> getSignupMaybe(SetupActivity host) throws Exception {
        return SetupFlows.signup(host);
    }

    public final CompletableSource goToKeychainAfterSignup(Activity host) throws Exception {
        return goToKeychain(host);
    }

    public final MaybeSource<Activity> airbnbSetupMaybe(Activity host) throws Exception {
        return SetupFlows.airbnbSetup(host, partnersRepository);
    }

    public static MaybeSource<Activity> getDeviceSetupCompleteMaybe(Activity host) throws Exception {
        return SetupFlows.startSetupStep(
                host,
                R.string.device_setup_checklist_setup_complete_airbnb,
                R.string.device_setup_go_to_my_rental
        );
    }

    public final CompletableSource goToKeychainAfterPartnerSetup(Activity host) throws Exception {
        return goToKeychain(host);
    }

    /**
     * NEW_TASK with CLEAR_TASK removes every activity of the current task, this one included, so
     * the key chain becomes the only screen.
     */
    public static Intent createKeychainIntent(Context host) {
        return new Intent(host, KeychainActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    public final void closeSetup() throws Exception {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        // Runs before the extras check, so the step is reset even when the activity closes
        // straight away.
        setupStep.setStepToOne();

        // Without extras there is no onboarding type, so the activity closes without running a
        // flow.
        if (getIntent().getExtras() == null) {
            finish();
            return;
        }

        // A missing key yields 0, which falls to the default case.
        onboardingType = getIntent().getExtras().getInt("onboardingType");

        Completable setupFlowCompletable = null;
        switch (onboardingType) {
            // Types 101 and 226 run the same signup-then-key-chain flow.
            case 101:
            case 226:
                setupFlowCompletable = SetupFlows.signup(this)
                        .flatMapCompletable(this::goToKeychainAfterSignup);
                break;
            case 102:
                // Each flatMap runs only if the step before it emitted. An empty Maybe skips the
                // later steps and completes the chain, so closeSetup still runs.
                setupFlowCompletable = Maybe.just(this)
                        .flatMap(SetupActivity::getSignupMaybe)
                        .flatMap(this::airbnbSetupMaybe)
                        .flatMap(SetupActivity::getDeviceSetupCompleteMaybe)
                        .flatMapCompletable(this::goToKeychainAfterPartnerSetup);
                break;
            default:
                // nothing to set up, close right away
                setupFlowCompletable = Completable.complete();
                break;
        }

        if (setupFlowCompletable != null) {
            // autoDispose ends the subscription on ON_DESTROY, so closeSetup is not called after
            // the activity is destroyed.
            setupFlowCompletable.as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(this::closeSetup);
        }
    }
}
