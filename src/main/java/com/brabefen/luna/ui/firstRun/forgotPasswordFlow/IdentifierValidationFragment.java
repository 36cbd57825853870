/*
 * Runs the code-entry step of a password-reset flow for one identifier, which is either an email
 * address or a phone number, as chosen by ValidationMode. It can send or resend a code, submit the
 * typed code, store the access token from a successful response, and tell the host activity
 * through OnIdentifierValidatedFragment which state was reached. In phone mode an activity-scoped
 * ForgotPasswordViewModel holds a 60-second resend cooldown and turns HTTP 429 replies into a
 * frequent-operation dialog. In email mode a repository poll can finish verification without a
 * typed code; its subscription lives in disposables, and the other requests are auto-disposed on
 * destroy. onAttach, onCreate and onCreateView must run before any handler, because they set the
 * listener, the mode and the view fields that the handlers use.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentIdentifierValidateBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.VerificationModel;
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction;
import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.AutoVerificationEmail;
import com.brabefen.luna.repository.EmailExpiredException;
import com.brabefen.luna.repository.IdentifierValidationRepository;
import com.brabefen.luna.system.IncomingSMSRetriever;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.dialogHelper.FrequentOperationDialogHelper;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.ForgotPasswordViewModel;
import com.brabefen.luna.viewmodel.ForgotPasswordViewModelFactory;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class IdentifierValidationFragment extends Hilt_IdentifierValidationFragment {
    public static final Logger LOG = LoggerFactory.getLogger(IdentifierValidationFragment.class);
    private static final String ARG_IDENTIFIER = "identifier";
    private static final String ARG_MODE = "mode";

    /**
     * Set by newInstance and restored in onCreate; every switch in resendCode and
     * submitCurrentMode branches on it, and switching on a null enum throws NullPointerException.
     */
    public ValidationMode validationMode;

    public EditText codeField;
    public TextView emailValue;
    public TextView mobileNumberSentCode;
    public ProgressBar progressSpinner;
    /**
     * Shown in emailValue, sent with every request, and used as the key for the phone cooldown
     * state in the view model.
     */
    public String identifier;
    @Inject
    public IncomingSMSRetriever smsRetriever;
    @Inject
    public IdentifierValidationRepository identifierValidationRepository;
    @Inject
    public RecaptchaHelper recaptchaHelper;

    /**
     * The host activity, cast in onAttach and cleared in onDetach.
     */
    public OnIdentifierValidatedFragment listener;
    public CoordinatorLayout coordinatorLayout;
    /**
     * Null whenever no cooldown is running; cancelCountdown relies on this.
     */
    public CountDownTimer countdownTimer;
    public TextView countdownTime;
    public TextView resendCodeButton;
    /**
     * Holds only the auto-verification subscription, so disposing it stops email polling and
     * leaves the other requests untouched.
     */
    public CompositeDisposable disposables;
    /**
     * Phone mode only; taken from the activity's ViewModelProvider, so it outlives this fragment's
     * view.
     */
    public ForgotPasswordViewModel viewModel;
    /**
     * Phone mode only, and cleared in onDestroy.
     */
    public FrequentOperationDialogHelper dialogHelper;

    /**
     * Factory method, use this factory method to create instances of this fragment using the
     * provided parameters.
     *
     * @return a new instance of fragment IdentifierValidationFragment.
     */
    public static IdentifierValidationFragment newInstance(String identifier, ValidationMode mode) {
        // The identifier and mode are also kept in the arguments Bundle, so they survive recreation.
        IdentifierValidationFragment fragment = new IdentifierValidationFragment();
        fragment.identifier = identifier;
        fragment.validationMode = mode;
        Bundle args = new Bundle();
        args.putString(ARG_IDENTIFIER, identifier);
        args.putSerializable(ARG_MODE, mode);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The null check covers the case where auto-verification has never started; after dispose,
     * anything added to the same composite is disposed at once, which is why startAutoVerification
     * creates a new one.
     */
    private void cancelSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    @VisibleForTesting
    public void startAutoVerification() {
        // A fresh composite is needed because the previous one may already be disposed by
        // cancelSubscriptions.
        disposables = new CompositeDisposable();
        // The repository check runs on the io scheduler, and its result comes back on the main
        // thread to onAutoVerificationResult.
        disposables.add(identifierValidationRepository.rxCheckAutoVerificationAndRetry(
                VerificationModel.EMAIL, identifier)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAutoVerificationResult));
    }

    /**
     * Disables the tapped view first so repeated taps can't fire more send requests while this one
     * is pending.
     */
    public final void retryResend(View v) {
        v.setEnabled(false);
        resendCode();
    }

    public final void retrySendCode(View v) {
        v.setEnabled(false);
        resendCode();
    }

    /**
     * Shared by the typed-code and auto-verification email paths: a fully validated response
     * becomes the current user and ends the flow, and otherwise only the email step is reported.
     */
    public final void routeAfterValidation(BrabeFenAPIClient.LoginResponse response) {
        if (response.isFullyValidated()) {
            User.setCurrentUser(new User(response));
            listener.onFullyValidated();
        } else {
            listener.onEmailValidated();
        }
    }

    /**
     * Phone-mode send failure; its retry action goes through retryResend.
     */
    public final void showResendErrorBar() {
        Lunabar.with(coordinatorLayout)
                .message(R.string.identifierfragment_error_sendcode_tryagain)
                .duration(0)
                .action(getString(R.string.retry), this::retryResend)
                .show();
    }

    private void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            // Nulling the field makes a second call a no-op.
            countdownTimer = null;
        }
    }

    /**
     * Re-enables resend and hides the spinner before branching, so the user can try again after
     * either kind of failure.
     */
    private void handleSendPhoneError(Throwable throwable) {
        resendCodeButton.setEnabled(true);
        progressSpinner.setVisibility(View.INVISIBLE);
        // 429: too many requests
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 429) {
            // The view model then drives the frequent-operation dialog through the live data
            // observed in onCreateView, so no error bar is shown.
            viewModel.updateFrequentOperationFromAPI();
            return;
        }
        BrabeFenUtils.runOnUiThread(getActivity(), this::showResendErrorBar);
    }

    /**
     * startSeconds is the part of the 60-second window that has already passed; any earlier timer
     * is cancelled so two never tick into the same label.
     */
    private void startCountdown(Long startSeconds) {
        cancelCountdown();

        // Example: startSeconds 15 gives 45 seconds, which is 45,000 ms, with a tick every 1,000
        // ms.
        final long time = TimeUnit.SECONDS.toMillis(60 - startSeconds);
        final long progressUpdates = TimeUnit.SECONDS.toMillis(1);

        countdownTimer = new CountDownTimer(time, progressUpdates) {

            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so a tick with 44,600 ms left shows "44s".
                String timeText = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s";
                countdownTime.setText(timeText);
            }

            @Override
            public void onFinish() {
                // Ending the countdown is what makes resend available again.
                resendCodeButton.setEnabled(true);
                countdownTime.setVisibility(View.GONE);
            }
        };

        // The button stays disabled until onFinish or a send error re-enables it.
        resendCodeButton.setEnabled(false);
        countdownTimer.start();
    }

    /**
     * Used for every email validation failure, because onEmailValidationError does not inspect the
     * throwable.
     */
    public final void showEmailIncorrectCode() {
        progressSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(coordinatorLayout)
                .message(R.string.validate_incorrect_code)
                .show();
    }

    /**
     * Used for every phone validation failure, whatever the throwable.
     */
    public final void showPhoneIncorrectCode() {
        progressSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(coordinatorLayout)
                .message(R.string.validate_incorrect_code)
                .show();
    }

    public final void onPhoneValidationError(Throwable throwable) throws Exception {
        LOG.error("Error validating phone", throwable);
        // With no activity attached there is nothing to update, so the error is only logged.
        if (getActivity() == null) {
            return;
        }
        BrabeFenUtils.runOnUiThread(getActivity(), this::showPhoneIncorrectCode);
    }

    public final void onPhoneValidationResponse(BrabeFenAPIClient.LoginResponse loginResponse) throws Exception {
        // The token is stored before the listener is called, so the next step already has it.
        LunaConfig.getConfig().setAccessToken(loginResponse.accessToken);
        if(loginResponse.isFullyValidated()){
            User.setCurrentUser(new User(loginResponse));
            listener.onFullyValidated();
        } else {
            listener.onPhoneValidated();
        }
    }

    public final void onEmailValidationError(Throwable throwable) throws Exception {
        LOG.warn("Error validating email", throwable);
        if (getActivity() == null) {
            return;
        }
        BrabeFenUtils.runOnUiThread(getActivity(), this::showEmailIncorrectCode);
    }

    public final void onEmailValidationResponse(BrabeFenAPIClient.LoginResponse loginResponse) throws Exception {
        LunaConfig.getConfig().setAccessToken(loginResponse.accessToken);
        routeAfterValidation(loginResponse);
    }

    /**
     * Subscriptions are cancelled first, so one result ends polling whatever it holds. A verified
     * success stores the token and routes. An EmailExpiredException opens a dialog that can't be
     * cancelled, and every other case is only logged.
     */
    public final void onAutoVerificationResult(AuResult autoVerResult) throws Exception {
        cancelSubscriptions();

        if (autoVerResult instanceof AuResult.Success) {
            // The cast assumes the repository's success value is an AutoVerificationEmail.
            AutoVerificationEmail value = (AutoVerificationEmail) ((AuResult.Success) autoVerResult).getValue();
            if (value.getVerified()) {
                LunaConfig.getConfig().setAccessToken(value.getAccessToken());
                routeAfterValidation(value.getLoginResponse());
            } else {
                LOG.error("can not verified authenticate");
            }
        } else if (autoVerResult instanceof AuResult.Failure) {
            AuResult.Failure failure = (AuResult.Failure) autoVerResult;
            LOG.error("check verification error: " + failure.getError().getMessage());
            Throwable error = failure.getError();
            if (error instanceof EmailExpiredException) {
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.email_expired)
                        .cancelable(false)
                        .positiveText(R.string.all_ok)
                        .show();
            } else {
                LOG.error("unknown exception");
            }
        } else {
            LOG.error("check verification response not match type");
        }
    }

    public final void onSendPhoneCodeError(Throwable throwable) throws Exception {
        LOG.warn("Error sending code.");
        // Returns early when detached, before any view is touched.
        if (getActivity() == null) {
            return;
        }
        handleSendPhoneError(throwable);
    }

    /**
     * Email-mode send failure; its retry action goes through retrySendCode.
     */
    public final void showSendCodeErrorBar() {
        progressSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(coordinatorLayout)
                .message(R.string.identifierfragment_error_sendcode_tryagain)
                .duration(-1)
                .action(getString(R.string.identifierfragment_retry), this::retrySendCode)
                .show();
    }

    public final void onSendEmailCodeError(Throwable throwable) throws Exception {
        LOG.warn("Error sending code.");
        if (getActivity() == null) {
            return;
        }
        BrabeFenUtils.runOnUiThread(getActivity(), this::showSendCodeErrorBar);
    }

    public final void onPhoneCodeSent(BrabeFenAPIClient.SendValResponse sendValResponse) throws Exception {
        // Hands the identifier to the view model so that onCreateView can later read the elapsed
        // time through getElapsedTime and resume the cooldown.
        viewModel.saveCountdownTime(identifier);
        countdownTime.setVisibility(View.VISIBLE);
        // A fresh send starts the full 60-second window.
        startCountdown(0L);
        progressSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(coordinatorLayout)
                .message(R.string.identifierfragment_code_sent)
                .show();
    }

    public final void onEmailCodeSent(BrabeFenAPIClient.SendValResponse sendValResponse) throws Exception {

        //When sendValResponse includes an access token we are able to auto-verify, but we have to make
        //sure that a user isn't already logged in.
        if (!TextUtils.isEmpty(sendValResponse.accessToken) && LunaConfig.getConfig().getCurrentUserID() == null) {
            LunaConfig.getConfig().setAccessToken(sendValResponse.accessToken);
            if (BrabeFenUtils.emailAutoVerfication()) {
                startAutoVerification();
            }
        }
        // Runs whether or not auto-verification was started.
        progressSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(coordinatorLayout)
                .message(R.string.identifierfragment_code_sent)
                .show();
    }

    /**
     * Static, so it can serve as a method reference in onResume without capturing the fragment.
     */
    public static void onSmsError(Throwable throwable) throws Exception {
        LOG.error("Error while waiting for SMS retreiver:", throwable);
    }

    /**
     * Only logs, because doOnSuccess in onResume has already put the SMS text into the code field.
     */
    public static void onSmsReceived(String sms) throws Exception {
        LOG.debug("sms entered by sms observer");
    }

    /**
     * Runs on the main thread, through doOnSuccess in onResume.
     */
    public final void setCodeText(String sms) throws Exception {
        codeField.setText(sms);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnIdentifierValidatedFragment; otherwise the cast
        // failure is rethrown with the context in the message.
        try {
            listener = (OnIdentifierValidatedFragment) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without the mode key, the values set directly by newInstance on this same instance are
        // kept.
        if (args != null && args.containsKey(ARG_MODE)) {
            identifier = args.getString(ARG_IDENTIFIER);
            validationMode = (ValidationMode) args.getSerializable(ARG_MODE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each view field is bound here before any listener can fire, since every handler reads
        // these fields.
        super.onCreateView(inflater, container, savedInstanceState);
        FragmentIdentifierValidateBinding fragmentIdentifierValidateBinding = FragmentIdentifierValidateBinding.inflate(inflater, container, false);

        fragmentIdentifierValidateBinding.signupFlowValidateEmailCodeContinueButton.setOnClickListener(this::submitCode);
        codeField = fragmentIdentifierValidateBinding.signupFlowEnterEmailCodeField;
        emailValue = fragmentIdentifierValidateBinding.signupFlowEmailValue;
        progressSpinner = fragmentIdentifierValidateBinding.signupFlowEmailValidateSpinner;
        mobileNumberSentCode = fragmentIdentifierValidateBinding.signupFlowMobileNumberSentCode;
        coordinatorLayout = fragmentIdentifierValidateBinding.coordinatorLayoutF;
        countdownTime = fragmentIdentifierValidateBinding.countdownTime;
        resendCodeButton = fragmentIdentifierValidateBinding.resendCodeButton;
        resendCodeButton.setOnClickListener(this::onResendClick);

        // Cooldown, rate limiting and the dialog apply only to phone mode.
        if (validationMode == ValidationMode.PHONE) {
            dialogHelper = new FrequentOperationDialogHelper(requireContext(), this);
            ViewModelProvider viewModelProvider = new ViewModelProvider(requireActivity(), new ForgotPasswordViewModelFactory());
            viewModel = viewModelProvider.get(ForgotPasswordViewModel.class);

            long elapsedTime = viewModel.getElapsedTime(identifier);

            // TimeUnit.SECONDS.toSeconds(60) is just 60. Example: 20 seconds elapsed gives
            // startCountdown(20) and 40 seconds left, while 60 or more hides the label and leaves
            // resend enabled.
            if (elapsedTime >= TimeUnit.SECONDS.toSeconds(60)) {
                countdownTime.setVisibility(View.GONE);
            } else {
                countdownTime.setVisibility(View.VISIBLE);
                startCountdown(elapsedTime);
            }

            // Bound to the view lifecycle, so updates stop when the view is destroyed.
            viewModel.getShowFrequentOperationLiveData().observe(getViewLifecycleOwner(), this::onFrequentOperationChanged);
        } else {
            countdownTime.setVisibility(View.GONE);
        }

        emailValue.setText(identifier);

        codeField.setOnEditorActionListener(this::onEditorAction);

        return fragmentIdentifierValidateBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        dialogHelper = null;
        // Stops the timer so it won't tick into views after teardown, then ends any email polling.
        cancelCountdown();
        cancelSubscriptions();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        // Email polling stops while the fragment is hidden; onResume starts it again.
        cancelSubscriptions();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new poll starts on every resume in email mode.
        if (validationMode == ValidationMode.EMAIL && BrabeFenUtils.emailAutoVerfication()) {
            startAutoVerification();
        }

        // Fill in the code from an incoming SMS; the subscription is disposed again on pause.
        smsRetriever.observeSmsReceiver(requireActivity())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess(this::setCodeText)
                .delay(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_PAUSE))
                .subscribe(IdentifierValidationFragment::onSmsReceived, IdentifierValidationFragment::onSmsError);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Phone sends carry a reCAPTCHA action for password reset and disable the resend button until
     * the countdown or an error re-enables it. Email sends first cancel any polling, because
     * onEmailCodeSent may start a new one. Both results are disposed on destroy.
     */
    public void resendCode() {
        LOG.debug("Resend code to number");

        progressSpinner.setVisibility(View.VISIBLE);

        switch (validationMode) {
            case PHONE:
                resendCodeButton.setEnabled(false);
                BrabeFenAPIClient.sendPhoneValidation(identifier, false, false, recaptchaHelper, RecaptchaExecuteAction.FORGET_PASSWORD)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(this::onPhoneCodeSent, this::onSendPhoneCodeError);
                break;
            case EMAIL:
                cancelSubscriptions();
                BrabeFenAPIClient.sendValidationEmail(identifier)
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(this::onEmailCodeSent, this::onSendEmailCodeError);
                break;
        }
    }

    public void submitCode(View view) {
        submitCurrentMode();
    }

    /**
     * In email mode polling is cancelled before the typed code is sent, so the two paths can't
     * both route the user.
     */
    public final void submitCurrentMode() {
        switch (validationMode) {
            case PHONE:
                submitPhoneValidationCode();
                break;
            case EMAIL:
                cancelSubscriptions();
                submitEmailValidationCode();
                break;
        }
    }

    public void submitEmailValidationCode() {
        // The field text is sent as typed, including when it is empty.
        String validationCode = codeField.getText().toString();

        progressSpinner.setVisibility(View.VISIBLE);
        BrabeFenAPIClient.validateEmail(identifier, validationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onEmailValidationResponse, this::onEmailValidationError);
    }

    public void submitPhoneValidationCode() {
        // The null checks cover a call made before onCreateView has bound the views.
        if (progressSpinner != null) {
            progressSpinner.setVisibility(View.VISIBLE);
        }

        if (codeField != null && codeField.getText() != null) {
            String validationCode = codeField.getText().toString();

            BrabeFenAPIClient.validatePhone(identifier, validationCode)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(this::onPhoneValidationResponse, this::onPhoneValidationError);
        }
    }

    public final void onResendClick(View v) {
        resendCode();
    }

    /**
     * Only true opens the dialog; false is ignored, and dialogHelper exists only in phone mode,
     * where this observer is registered.
     */
    public final void onFrequentOperationChanged(Boolean show) {
        if (show) {
            dialogHelper.showFrequentOperationDialog();
        }
    }

    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Accepts the keyboard's Done or Next action, or Enter on key-down only, so one key press
        // submits once and not also on key-up.
        if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_NEXT)
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
            submitCurrentMode();
            handled = true;
        }
        return handled;
    }

    /**
     * Implemented by the host activity: onFullyValidated ends the flow, and the other two report
     * that only that identifier was confirmed.
     */
    public interface OnIdentifierValidatedFragment {
        void onEmailValidated();

        void onPhoneValidated();

        void onFullyValidated();
    }
}
