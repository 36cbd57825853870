package com.brabefen.luna.ui.firstRun;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;
import android.os.Bundle;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.FragmentManager;

import com.brabefen.luna.R;
import com.brabefen.luna.ui.BaseFragment;
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest;
import com.google.android.gms.auth.api.identity.GetSignInIntentRequest;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

import io.reactivex.Maybe;
import io.reactivex.MaybeEmitter;
import io.reactivex.MaybeOnSubscribe;
import io.reactivex.android.MainThreadDisposable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This fragment handles retrieving user credentials via the methods in {@link com.google.android.gms.auth.api.identity}.
 */
public class RetainedAutoFillFragment extends BaseFragment implements MaybeOnSubscribe<Pair<AbstractSafeParcelable, String>> {
    public static final Logger LOGGER = LoggerFactory.getLogger(RetainedAutoFillFragment.class);
    public static final String TAG = RetainedAutoFillFragment.class.getSimpleName();

    public MaybeEmitter<? super Pair<AbstractSafeParcelable, String>> emitter;
    public FragmentManager fragmentManager;
    public SignInCredential signInCredential;

    /**
     * Both launchers are registered as field initializers because registerForActivityResult must
     * be called before the fragment is created.
     */
    public final ActivityResultLauncher<IntentSenderRequest> signInLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    RetainedAutoFillFragment.this::handleSignInResult);

    public final ActivityResultLauncher<IntentSenderRequest> phoneHintLauncher =
            registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(),
                    RetainedAutoFillFragment.this::handlePhoneNumberResult);

    /**
     * Peeks at the current {@link FragmentManager} locally allowed to the {@link RetainedAutoFillFragment}
     */
    public static FragmentManager peekManager(RetainedAutoFillFragment retainedAutoFillFragment) {
        return retainedAutoFillFragment.fragmentManager;
    }

    /**
     * Creates a {@link Maybe} that returns a {@link Pair} of {@link AbstractSafeParcelable} and {@link String}
     */
    public static Maybe<Pair<AbstractSafeParcelable, String>> create(final FragmentManager fragmentManager) {
        // fromCallable delays attaching the fragment until subscription, and each subscription
        // attaches a new fragment. flatMap(Maybe::create) then uses that fragment as the
        // MaybeOnSubscribe, so its subscribe() receives the emitter.
        return Maybe.fromCallable(() -> attachToManager(fragmentManager)).flatMap(Maybe::create);
    }

    /**
     * Utility method for attaching the {@link RetainedAutoFillFragment} to the {@link FragmentManager}
     *
     * @param fragmentManager Fragment manager as a local reference
     * @return {@link RetainedAutoFillFragment}
     * @throws Exception Throws Exception if failed to initialize
     */
    public static RetainedAutoFillFragment attachToManager(final FragmentManager fragmentManager) throws Exception {
        RetainedAutoFillFragment retainedAutoFillFragment = new RetainedAutoFillFragment();
        retainedAutoFillFragment.fragmentManager = fragmentManager;
        // The commit runs synchronously so the fragment is attached before subscribe() calls
        // requireActivity(). Allowing state loss avoids an exception if the host state was already
        // saved.
        fragmentManager.beginTransaction()
                .add(retainedAutoFillFragment, TAG)
                .commitNowAllowingStateLoss();

        return retainedAutoFillFragment;
    }

    /**
     * Logs if there was a failure in requesting the sign-in intent
     *
     * @param e Exception thrown
     */
    public static void logFailure(Exception e) {
        LOGGER.error("Failure occurred: Failure getting phone number", e);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the emitter and sign-in credential across configuration
        // changes, so a pending result still reaches the same subscriber.
        setRetainInstance(true);
    }

    /**
     * Subscribe method used for {@link Maybe#subscribe}, and requesting credentials
     *
     * @param emitter {@link MaybeEmitter} for the {@link Pair} of {@link AbstractSafeParcelable} and {@link String}
     * @throws Exception thrown if there was a failure
     */
    @Override
    public void subscribe(MaybeEmitter<Pair<AbstractSafeParcelable, String>> emitter) throws Exception {
        this.emitter = emitter;
        // Cleanup runs on the main thread when the Maybe is disposed, including after onSuccess
        // completes it. If the activity is already gone, nothing is removed and the references are
        // kept.
        emitter.setDisposable(new MainThreadDisposable() {
            @Override
            public void onDispose() {
                Activity activity = getActivity();
                if (activity == null) {
                    LOGGER.error("Error - activity is null!");
                    return;
                }
                peekManager(RetainedAutoFillFragment.this)
                        .beginTransaction().remove(RetainedAutoFillFragment.this)
                        .commitAllowingStateLoss();

                // Dropping the references stops the retained fragment from holding the subscriber
                // and manager after disposal.
                setEmitter(RetainedAutoFillFragment.this, null);
                setManager(RetainedAutoFillFragment.this, null);
            }
        });

        // Called after the disposable is set, so a subscriber that disposes before any result
        // still removes the fragment.
        requestSignIn();
    }

    /**
     * Launches if an intent for launching Activity Result is received successfully.
     *
     * @param pendingIntent is a pending intent to be launched as an Activity Result
     */
    public final void launchSignIn(PendingIntent pendingIntent) {
        try {
            IntentSender intentSender = pendingIntent.getIntentSender();
            signInLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        } catch (Exception e) {
            LOGGER.error("Error occurred in launching Activity result", e);
            emitter.onError(e);
        }
    }

    /**
     * Handles the result of the sign-in request and then requests a phone number hint.
     *
     * @param result result of the sign-in intent, carrying the sign-in credential
     */
    public final void handleSignInResult(ActivityResult result) {
        // With no data, for example a cancelled picker, the Maybe completes without a value.
        if (result.getData() == null) {
            emitter.onComplete();
            return;
        }

        LOGGER.debug("hintSignInCredential: " + result.getData().getDataString());
        try {
            SignInClient signInClient = Identity.getSignInClient(requireActivity());
            // Kept for pairing with the phone number in emitResult. The phone hint is only
            // requested after this succeeds, so the credential is set by the time a result is
            // emitted.
            signInCredential = signInClient.getSignInCredentialFromIntent(result.getData());
            requestPhoneHint();
        } catch (ApiException e) {
            // A credential error is logged and passed to the subscriber.
            LOGGER.error("hintSignInCredential", e);
            emitter.onError(e);
        }
    }

    /**
     * Requests Phone hints. This is part of the sign-in flow.
     */
    public final void requestPhoneHint() {
        GetPhoneNumberHintIntentRequest phoneNumberHintIntentRequest = GetPhoneNumberHintIntentRequest.builder().build();
        final SignInClient signInClient = Identity.getSignInClient(requireActivity());
        signInClient.getPhoneNumberHintIntent(phoneNumberHintIntentRequest).
                addOnSuccessListener(RetainedAutoFillFragment.this::launchPhoneHint).
                addOnFailureListener(RetainedAutoFillFragment.this::onPhoneHintFailure);
    }

    /**
     * Launches the phone number hint intent. If launching fails, the {@link Maybe} is finished with an empty phone number.
     */
    public final void launchPhoneHint(PendingIntent pendingIntent) {
        try {
            IntentSender intentSender = pendingIntent.getIntentSender();
            phoneHintLauncher.launch(new IntentSenderRequest.Builder(intentSender).build());
        } catch (Exception e) {
            LOGGER.error("Error launching: error occurred in launching Activity result");
            // A failed launch still completes the Maybe, with an empty phone number, so the caller
            // keeps the credential.
            emitResult("");
        }
    }

    /**
     * Handles the phone hint result as part of the sign-in
     */
    public final void handlePhoneNumberResult(ActivityResult result) {
        // Missing data completes with an empty phone number, so the caller keeps the credential.
        if (result.getData() == null) {
            emitResult("");
            return;
        }

        LOGGER.debug("hintPhoneNumberResult: " + result.getData().getDataString());
        try {
            final SignInClient signInClient = Identity.getSignInClient(requireActivity());
            String phoneNumber = signInClient.getPhoneNumberFromIntent(result.getData());
            emitResult(phoneNumber);
        } catch (ApiException e) {
            LOGGER.error("getPhoneNumberError", e);
            // A parse failure completes with an empty phone number rather than an error.
            emitResult("");
        }
    }

    /**
     * Requests {@link com.google.android.gms.auth.api.identity.SignInClient#getSignInIntent(GetSignInIntentRequest)}
     */
    public final void requestSignIn() {
        // Asks for a verified phone number, and passes the server client id from resources so the
        // credential is issued for that backend.
        final GetSignInIntentRequest signInRequest = GetSignInIntentRequest.builder()
                .setRequestVerifiedPhoneNumber(true)
                .setServerClientId(getString(R.string.default_web_client_id))
                .build();

        final SignInClient signInClient = Identity.getSignInClient(requireActivity());
        signInClient.getSignInIntent(signInRequest).
                addOnSuccessListener(RetainedAutoFillFragment.this::launchSignIn).
                addOnFailureListener(e -> {
                    logFailure(e);
                    emitter.onError(e);
                });
    }

    /**
     * Logs a failed phone hint request and emits an empty phone number
     */
    public final void onPhoneHintFailure(Exception e) {
        LOGGER.error("Failure occurred: Failure getting phone number", e);
        emitResult("");
    }

    /**
     * Emits the sign in credentials and phone number to the caller of this Fragment
     *
     * @param phoneNumber of the user
     */
    public final void emitResult(String phoneNumber) {
        // The first element is the credential from the sign-in step and the second is the phone
        // number, or "" when the hint step failed.
        Pair<AbstractSafeParcelable, String> results = new Pair<>(signInCredential, phoneNumber);
        emitter.onSuccess(results);
    }

    /**
     * Sets the {@link MaybeEmitter} for the {@link Pair} of {@link AbstractSafeParcelable} and {@link String}
     */
    public static void setEmitter(
            RetainedAutoFillFragment retainedAutoFillFragment,
            MaybeEmitter maybeEmitter) {
        retainedAutoFillFragment.emitter = maybeEmitter;
    }

    /**
     * Sets the {@link FragmentManager} for use in the Fragment's state
     */
    public static void setManager(RetainedAutoFillFragment retainedAutoFillFragment, FragmentManager fragmentManager) {
        retainedAutoFillFragment.fragmentManager = fragmentManager;
    }
}
