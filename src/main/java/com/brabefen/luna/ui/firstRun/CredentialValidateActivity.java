/*
 * Runs the screen where the user types the six-digit code sent to a phone number or email address
 * and, once the server accepts it, sends the user on to the main screens. The mode and credential
 * come from the intent built by createIntent. Sending, submitting and resending run as Rx chains
 * on the io scheduler and report back on the main thread. In phone mode a 60-second countdown,
 * restored through the view model, keeps the resend button disabled. In email mode a successful
 * resend can start repeated auto-verification checks, which are stopped in onPause and restarted
 * in onResume. HTTP failures arrive as bus events while the screen is resumed.
 */
package com.brabefen.luna.ui.firstRun;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.widget.Toast;

import androidx.annotation.VisibleForTesting;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.databinding.ActivityCredentialValidateBinding;
import com.brabefen.luna.model.FcmTokenInfo;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.VerificationModel;
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction;
import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.AutoVerificationEmail;
import com.brabefen.luna.repository.EmailExpiredException;
import com.brabefen.luna.repository.IdentifierValidationRepository;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.IncomingSMSRetriever;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.notifications.TokenRegistrationWorker;
import com.brabefen.luna.system.sharedPreferences.CountdownEncryptSharedPreferences;
import com.brabefen.luna.ui.dialogHelper.FrequentOperationDialogHelper;
import com.brabefen.luna.ui.main.eula.EulaActivity;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.busEvents.HttpEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.CredentialValidateViewModel;
import com.brabefen.luna.viewmodel.CredentialValidateViewModelFactory;
import com.afollestad.materialdialogs.MaterialDialog;
import com.squareup.otto.Subscribe;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import kotlin.Triple;

import app.ui.base.HiltCredentialValidateBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class CredentialValidateActivity extends HiltCredentialValidateBase {
    public static final Logger logger = LoggerFactory.getLogger(CredentialValidateActivity.class);
    /**
     * This activity registers on the shared bus in onResume and unregisters in onPause, so
     * httpEventHappened only receives events while the screen is in the foreground.
     */
    public static final LunaBus bus = LunaBus.getInstance();


    /**
     * Intent extra key for the phone number or email address being verified; onCreate reads it
     * back and passes it to every send and validate call.
     */
    public static final String EXTRA_CREDENTIAL = "credentialValidate.cred";

    /**
     * Writes the two extras that onCreate reads without a null check, so the activity expects to
     * be started through this method.
     */
    public static Intent createIntent(final Context context, final LoginActivity.LoginMode mode, final String cred) {
        return new Intent(context, CredentialValidateActivity.class)
                .putExtra("credentialValidate.mode", mode)
                .putExtra(EXTRA_CREDENTIAL, cred);
    }

    @Inject
    public IncomingSMSRetriever smsRetriever;
    @Inject
    public RecaptchaHelper recaptchaHelper;
    @Inject
    public IdentifierValidationRepository identifierValidationRepository;
    /**
     * View binding created in onCreate; every UI update in this class goes through it.
     */
    public ActivityCredentialValidateBinding binding;

    /**
     * Decides on every call whether the phone or email endpoints are used, and which setup,
     * lifecycle and resend steps run.
     */
    public LoginActivity.LoginMode loginMode;
    public String credential;

    /**
     * Holds at most one timer, because startCountdown cancels the previous one before creating a
     * new one.
     */
    public CountDownTimer countdownTimer;
    /**
     * Only created in phone mode with a non-null credential, so it stays null in email mode;
     * showResendError checks for that.
     */
    public CredentialValidateViewModel viewModel;
    /**
     * Created in the same branch as viewModel, and dropped in onDestroy.
     */
    public FrequentOperationDialogHelper frequentOperationDialogHelper;

    /**
     * Holds only the email auto-verification subscription; it is null until startAutoVerification
     * first runs.
     */
    public CompositeDisposable disposables;
    /**
     * Set after a successful email resend starts auto-verification, so onResume knows to restart
     * the checks that onPause disposed.
     */
    public boolean autoVerificationStarted = false;

    private void handleNavigationClick(View view) {
        onPerformBackPress();
    }

    /**
     * Shared by the submit and resend buttons, and dispatches by comparing the clicked view with
     * each binding view.
     */
    public final View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view == binding.credentialValidateSubmitButtonContainer) {
                submitCode();
            } else if (view == binding.credentialValidateResendButtonContainer) {
                resendCode();
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityCredentialValidateBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Initialised before the view model is built in the phone branch below.
        CountdownEncryptSharedPreferences.init(this);
        final Toolbar toolbar = findViewById(R.id.header_toolbar);
        toolbar.setTitle(R.string.login_sign_in);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this::handleNavigationClick);

        // Throws if the intent has no extras, so callers must supply both keys written by
        // createIntent.
        final Bundle extras = getIntent().getExtras();
        loginMode = (LoginActivity.LoginMode) extras.getSerializable("credentialValidate.mode");
        credential = extras.getString(EXTRA_CREDENTIAL);

        if (loginMode == LoginActivity.LoginMode.PHONE) {
            if (credential != null) {
                // set up dialog helper
                frequentOperationDialogHelper = new FrequentOperationDialogHelper(this, this);

                // update frequent operation dialog and timer
                viewModel = new ViewModelProvider(this, new CredentialValidateViewModelFactory(credential)).get(CredentialValidateViewModel.class);
                // The elapsed value is later passed straight to startCountdown, which subtracts it
                // from 60 seconds.
                final long time = viewModel.getElapsedTime();
                // Compares against 60, since converting 60 seconds to seconds leaves it unchanged.
                // Once the previous 60-second wait has passed, no countdown is shown and a new
                // code is sent right away.
                if (time >= TimeUnit.SECONDS.toSeconds(60)) {
                    binding.credentialCountdown.setVisibility(View.GONE);
                    // to send sms automatically
                    AndroidSchedulers.mainThread().scheduleDirect(this::resendCode, 100, TimeUnit.MILLISECONDS);
                } else {
                    // Still inside the wait window: restore the frequent-operation state and
                    // resume the timer for the time left. An elapsed value of 20 gives
                    // startCountdown(20), which runs for 40 seconds.
                    viewModel.updateFrequentOperationFromLocal();
                    binding.credentialCountdown.setVisibility(View.VISIBLE);
                    startCountdown(time);
                }

                // When the LiveData reports true, onFrequentOperationChanged shows the
                // too-many-requests dialog; this ties the dialog to the view model's state.
                viewModel.getShowFrequentOperationLiveData().observe(this, this::onFrequentOperationChanged);
            }
        } else {
            // Email mode has no countdown and always sends a fresh code when the screen opens,
            // using the same 100 ms post as above.
            binding.credentialCountdown.setVisibility(View.GONE);
            AndroidSchedulers.mainThread().scheduleDirect(this::resendCode, 100, TimeUnit.MILLISECONDS);
        }

        binding.credentialValidateCredField.setText(credential);
        // A completed PIN entry submits straight away, the same as tapping the submit button.
        binding.credentialValidateTextfield.setOnPinEnteredListener(this::onPinEntered);
        binding.credentialValidateSubmitButtonContainer.setOnClickListener(onClickListener);
        binding.credentialValidateResendButtonContainer.setOnClickListener(onClickListener);
    }

    /**
     * Cancelling the timer stops onTick and onFinish from touching the binding after the activity
     * is destroyed.
     */
    @Override
    public void onDestroy() {
        cancelCountdown();
        frequentOperationDialogHelper = null;
        super.onDestroy();
    }

    /**
     * In email mode the auto-verification checks stop while the screen is not visible; onResume
     * restarts them if they had been started.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (loginMode == LoginActivity.LoginMode.EMAIL) {
            disposeSubscriptions();
        }
        bus.unregister(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts only the checks begun by a successful resend, and only while the email
        // auto-verification switch is on.
        if (loginMode == LoginActivity.LoginMode.EMAIL && autoVerificationStarted && BrabeFenUtils.emailAutoVerfication()) {
            startAutoVerification();
        }
        if (loginMode == LoginActivity.LoginMode.PHONE) {
            logger.debug("Registering SMS receiver");
            // Listens for an incoming verification SMS. The code is put into the PIN field as soon
            // as it arrives, and onSmsReceived runs one second later. The subscription is disposed
            // at ON_PAUSE, which is why it is set up again on every resume.
            smsRetriever.observeSmsReceiver(this)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess(this::setPinText)
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_PAUSE))
                    .subscribe(s -> {
                        onSmsReceived(s);
                    }, e -> {
                        onSmsError(e);
                    });
        }
        bus.register(this);
    }

    /**
     * Only logs, because doOnSuccess in the onResume chain has already filled the PIN field.
     */
    public static void onSmsReceived(String sms) throws Exception {
        // the pin was already set in doOnSuccess
        logger.debug("sms entered by sms observer");
    }

    public static void onSmsError(Throwable throwable) throws Exception {
        logger.error("Error while waiting for SMS retriever:", throwable);
    }

    /**
     * Fills the PIN field with the code received by the SMS listener.
     */
    public final void setPinText(String code) throws Exception {
        binding.credentialValidateTextfield.setText(code);
    }

    /**
     * Validates the typed code against the server. Any email auto-verification in progress is
     * stopped first, so the two paths cannot both complete the login.
     */
    public void submitCode() {
        disposeSubscriptions();
        binding.credentialValidateSpinner.setVisibility(View.VISIBLE);

        final String code = binding.credentialValidateTextfield.getText().toString();
        // A code that is not exactly six characters never reaches the server. The shake animation
        // in showInvalidPinError later clears the field and hides the spinner shown just above.
        if (code.length() != 6) {
            showInvalidPinError();
            Lunabar.with(binding.coordinatorLayout)
                    .message(R.string.verification_code_incorrect_length)
                    .duration(0)
                    .show();
            return;
        }
        // Validates the code, stores the returned access token, then checks whether the login is
        // complete. doFinally hides the spinner on success and on error alike. The Triple reaches
        // onSubmitResult, and errors go to the shared API error handler.
        Single.just(loginMode)
                .flatMap(mode -> validateCode(code, mode))
                .map(CredentialValidateActivity::storeAccessToken)
                .flatMap(CredentialValidateActivity::validateLoginResponse)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(this::hideSpinner)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onSubmitResult, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
    }

    /**
     * Sends the stored credential together with the typed code to the endpoint for the current
     * mode.
     */
    public final SingleSource<BrabeFenAPIClient.LoginResponse> validateCode(String code, LoginActivity.LoginMode mode) throws Exception {
        return mode == LoginActivity.LoginMode.PHONE ?
                BrabeFenAPIClient.validatePhone(credential, code) :
                BrabeFenAPIClient.validateEmail(credential, code);
    }

    /**
     * Stores the token for every response, whether or not it is fully validated, and then passes
     * the response on unchanged.
     */
    public static BrabeFenAPIClient.LoginResponse storeAccessToken(BrabeFenAPIClient.LoginResponse loginResponse) throws Exception {
        LunaConfig.getConfig().setAccessToken(loginResponse.accessToken);
        return loginResponse;
    }

    /**
     * A fully validated response sets the current user and continues with the EULA status lookup.
     * Any other response yields (false, false, false), which onSubmitResult treats as a login that
     * still needs the other credential.
     */
    public static SingleSource<Triple<Boolean, Boolean, Boolean>> validateLoginResponse(BrabeFenAPIClient.LoginResponse loginResponse) throws Exception {
        if (loginResponse.isFullyValidated()) {
            User.setCurrentUser(new User(loginResponse));
            return LoginActivity.loadEulaStatus();
        } else {
            return Single.just(new Triple<>(false, false, false));
        }
    }

    /**
     * Runs from doFinally in submitCode.
     */
    public final void hideSpinner() throws Exception {
        binding.credentialValidateSpinner.setVisibility(View.GONE);
    }

    /**
     * The first value means authenticated; the second and third are passed on as needLinking and
     * needAcceptEula. On false, the user must still verify the other identifier.
     */
    public final void onSubmitResult(Triple<Boolean, Boolean, Boolean> loadEulaResult) throws Exception {
        if (loadEulaResult.getFirst()) {
            onAuthenticated(loadEulaResult.getSecond(), loadEulaResult.getThird());
        } else {
            // The next mode is the opposite of the current one: a phone login continues with the
            // current user's email, and an email login with their phone number.
            LoginActivity.LoginMode newLoginMode = loginMode == LoginActivity.LoginMode.PHONE ? LoginActivity.LoginMode.EMAIL : LoginActivity.LoginMode.PHONE;
            final String newCredential = newLoginMode == LoginActivity.LoginMode.PHONE ? User.currentUser().getPhoneNumber() : User.currentUser().getEmail();
            Single.just(newLoginMode)
                    .flatMap(mode -> sendValidation(newCredential, mode))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(response -> {
                        onValidationSent(newLoginMode, newCredential, response);
                    }, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        }
    }

    /**
     * Sends a new code to the given credential for the given mode. Unlike sendValidationCode, it
     * does not use this screen's own credential.
     */
    public final SingleSource<BrabeFenAPIClient.SendValResponse> sendValidation(String credential, LoginActivity.LoginMode mode) throws Exception {
        return mode == LoginActivity.LoginMode.PHONE ?
                BrabeFenAPIClient.sendPhoneValidation(credential,false,false,
                        recaptchaHelper, RecaptchaExecuteAction.LOGIN) :
                BrabeFenAPIClient.sendValidationEmail(credential);
    }

    /**
     * Replaces this screen with a new instance set up for the other mode and credential.
     */
    public final void onValidationSent(LoginActivity.LoginMode newLoginMode, String newCredential, final BrabeFenAPIClient.SendValResponse response) throws Exception {
        // store new token only if validating email
        if (newLoginMode == LoginActivity.LoginMode.EMAIL &&
                !TextUtils.isEmpty(response.accessToken) &&
                LunaConfig.getConfig().getCurrentUserID() == null) {
            LunaConfig.getConfig().setAccessToken(response.accessToken);
        }
        // finish() after startActivity leaves only the new verification screen on the back stack.
        startActivity(CredentialValidateActivity.createIntent(this, newLoginMode, newCredential));
        finish();
    }

    /**
     * Maps an auto-verification result to the same Triple that validateLoginResponse produces. A
     * verified success stores the token, sets the current user and loads the EULA status. A
     * success that is not yet verified, or an unknown result type, yields (false, false, false).
     */
    public static SingleSource<Triple<Boolean, Boolean, Boolean>> checkAutoVerificationResult(AuResult result) throws Exception {
        if (result instanceof AuResult.Success) {
            AutoVerificationEmail verificationEmail = (AutoVerificationEmail)((AuResult.Success) result).getValue();
            if (verificationEmail.getVerified()) {
                LunaConfig.getConfig().setAccessToken(verificationEmail.getAccessToken());
                User.setCurrentUser(new User(verificationEmail.getLoginResponse()));
                return LoginActivity.loadEulaStatus();
            } else {
                logger.info("verified result failure");
                return Single.just(new Triple<>(false, false, false));
            }
        } else if (result instanceof AuResult.Failure) {
            logger.error("check verification error: "+ ((AuResult.Failure) result).getError().getMessage());
            // A failure becomes an Rx error, so it reaches onAutoVerifyError instead of
            // onAutoVerifyResult.
            return Single.error(((AuResult.Failure) result).getError());
        } else {
            logger.error("check verification response not match type");
            return Single.just(new Triple<>(false, false, false));
        }
    }

    /**
     * Sends a new code to the current credential. In email mode any running auto-verification is
     * stopped first, because a successful resend starts a new one.
     */
    public void resendCode() {
        if (loginMode == LoginActivity.LoginMode.EMAIL) {
            disposeSubscriptions();
        } else {
            // In phone mode the button stays disabled until the countdown finishes or
            // showResendError enables it again.
            binding.credentialValidateResendButtonContainer.setEnabled(false);
        }
        logger.debug("Resend code to credential");
        binding.credentialValidateSpinner.setVisibility(View.VISIBLE);

        Single.just(loginMode)
                .flatMap(this::sendValidationCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onResendSuccess, this::onResendError);
    }

    /**
     * Picks the phone or email send endpoint for this screen's credential; phone sends also go
     * through reCAPTCHA with the login action.
     */
    public final SingleSource<BrabeFenAPIClient.SendValResponse> sendValidationCode(LoginActivity.LoginMode mode) throws Exception {
        return mode == LoginActivity.LoginMode.PHONE ?
                BrabeFenAPIClient.sendPhoneValidation(credential,false, false,
                        recaptchaHelper, RecaptchaExecuteAction.LOGIN) :
                BrabeFenAPIClient.sendValidationEmail(credential);
    }

    /**
     * In email mode, handles the token returned with the new code. In phone mode, records the send
     * time and starts a full countdown. The spinner is then hidden and a code-sent message shown.
     */
    public final void onResendSuccess(BrabeFenAPIClient.SendValResponse response) throws Exception {
        if (loginMode == LoginActivity.LoginMode.EMAIL) {
            // store new token only if validating email
            if (!TextUtils.isEmpty(response.accessToken) &&
                    LunaConfig.getConfig().getCurrentUserID() == null) {
                LunaConfig.getConfig().setAccessToken(response.accessToken);

                // after new verification code sent, start the new access token verification process
                if (BrabeFenUtils.emailAutoVerfication()) {
                    startAutoVerification();
                    // Set after starting, so onResume restarts the checks whenever the screen
                    // comes back after a pause.
                    autoVerificationStarted = true;
                }

            }
        } else {
            // Saves the send time first, so a recreated screen can compute the elapsed time used
            // in onCreate.
            viewModel.saveCountdownTime();
            binding.credentialCountdown.setVisibility(View.VISIBLE);
            // Passing 0 gives the full 60 seconds: 60 - 0 = 60, which is 60,000 ms.
            startCountdown(0L);
        }
        binding.credentialValidateSpinner.setVisibility(View.INVISIBLE);
        Lunabar.with(binding.coordinatorLayout)
                .message(R.string.phonevalidate_code_sent)
                .duration(0)
                .show();
    }

    public final void onResendError(Throwable throwable) throws Exception {
        logger.warn("Error resending validation code", throwable);
        showResendError(throwable);
    }

    /**
     * Polls the repository until the emailed link is confirmed, then hands the outcome to
     * onAutoVerifyResult or onAutoVerifyError.
     */
    @VisibleForTesting
    public void startAutoVerification() {
        // A new container on every start, because disposeSubscriptions disposes the old one and a
        // disposed CompositeDisposable cancels anything added to it afterwards.
        disposables = new CompositeDisposable();
        disposables.add(
            identifierValidationRepository.rxCheckAutoVerificationAndRetry(VerificationModel.EMAIL, credential)
                    .flatMap(CredentialValidateActivity::checkAutoVerificationResult)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAutoVerifyResult, this::onAutoVerifyError)
        );
    }

    /**
     * Stops polling on any result. Only a true first value moves on to onAuthenticated; otherwise
     * the failure is just logged.
     */
    public final void onAutoVerifyResult(Triple<Boolean, Boolean, Boolean> loadEulaResult) throws Exception {
        disposeSubscriptions();
        if (loadEulaResult.getFirst()) {
            onAuthenticated(loadEulaResult.getSecond(), loadEulaResult.getThird());
        } else {
            logger.error("can not verified authenticate");
        }
    }

    public final void onAutoVerifyError(Throwable throwable) throws Exception {
        disposeSubscriptions();
        // An expired link gets a dialog that can only be closed with OK; all other errors are only
        // logged.
        if (throwable instanceof EmailExpiredException) {
            new MaterialDialog.Builder(this)
                    .content(R.string.email_expired)
                    .cancelable(false)
                    .positiveText(R.string.all_ok)
                    .show();
        } else {
            logger.error("unknown exception");
        }
    }

    /**
     * Null check needed because disposables exists only after startAutoVerification has run once.
     */
    public final void disposeSubscriptions() {
        if (disposables != null) {
            disposables.dispose();
        }
    }

    /**
     * The argument is subtracted from 60 and the result converted from seconds to milliseconds,
     * ticking once per second. For example, 45 gives 15,000 ms.
     */
    public final void startCountdown(Long sofarMillis) {
        cancelCountdown();
        long millis = TimeUnit.SECONDS.toMillis(60 - (sofarMillis));
        countdownTimer = new CountDownTimer(millis, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 14,999 ms left shows as "14s".
                String formatTime = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) + "s";
                binding.credentialCountdown.setText(formatTime);
            }

            @Override
            public void onFinish() {
                // The only place a finished countdown enables resending again.
                binding.credentialValidateResendButtonContainer.setEnabled(true);
                binding.credentialCountdown.setVisibility(View.GONE);
            }
        };
        // Disabled before the timer starts, so resending is blocked for the whole countdown.
        binding.credentialValidateResendButtonContainer.setEnabled(false);
        countdownTimer.start();
    }

    /**
     * Handles when a verification code entered is not valid
     */
    public void showInvalidPinError() {
        // Used both for a wrong-length code and from showResendError. The field moves up to 15 px
        // each way over five cycles in 750 ms and ends back at its starting offset.
        logger.warn("User entered an invalid pin");
        // shake the pin field
        binding.credentialValidateTextfield
                .animate()
                .translationXBy(15)
                .setInterpolator(new CycleInterpolator(5))
                .setDuration(750)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animator) {
                        super.onAnimationEnd(animator);
                        if (binding != null) {
                            // Clearing after the shake empties the field for another try and hides
                            // the spinner shown by submitCode or resendCode.
                            binding.credentialValidateTextfield.clearText();
                            binding.credentialValidateSpinner.setVisibility(View.GONE);
                        }
                    }
                })
                .start();
    }

    /**
     * Setting the field to null makes repeated calls, such as the one in onDestroy, do nothing.
     */
    public final void cancelCountdown() {
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * Handles when a send validation code call encountered a failure
     *
     * @param throwable Throwable instance sent from the failed request
     */
    public final void showResendError(final Throwable throwable) {
        binding.credentialValidateSpinner.setVisibility(View.INVISIBLE);
        // Enables the button that resendCode disabled in phone mode, so the user can try again at
        // once.
        binding.credentialValidateResendButtonContainer.setEnabled(true);
        showInvalidPinError();

        // HTTP 429 means too many requests; the frequent-operation flow is used instead of a
        // snackbar. viewModel is null in email mode, so email 429 errors fall through to the
        // snackbar with its resend action.
        if (viewModel != null && throwable instanceof retrofit2.HttpException &&
                (((retrofit2.HttpException) throwable).code() == 429)) {
            // There were too many frequent requests,
            // shows frequent operation dialog
            viewModel.updateFrequentOperationFromAPI();
        } else {
            // For all other errors, use SnackBar
            Lunabar.with(binding.coordinatorLayout)
                    .message(R.string.phonevalidate_failed_to_send)
                    .duration(0)
                    .action(getString(R.string.all_resend), this::onResendClicked)
                    .show();
        }
    }

    public final void onResendClicked(View view) {
        resendCode();
    }

    @Subscribe
    public void httpEventHappened(HttpEvent httpEvent) {
        binding.credentialValidateSpinner.setVisibility(View.GONE);
        if (httpEvent.statusCode == 409) {
            binding.credentialValidateSpinner.setVisibility(View.INVISIBLE);
            Lunabar.with(binding.coordinatorLayout)
                    .message(getString(R.string.validate_incorrect_code))
                    .duration(0)
                    .show();
        } else {
            if (Prefs.getShowToast()) {
                Toast.makeText(this, getString(R.string.http_error_generic) + httpEvent.statusCode + ":" + httpEvent.response.message(), Toast.LENGTH_SHORT).show();
            }
            logger.error("Http error: {}: {}", httpEvent.statusCode, httpEvent.response.message());
        }
    }

    /**
     * frequentOperationDialogHelper is set in the same branch that registers this observer, and
     * LiveData stops delivering once the activity is destroyed.
     */
    public final void onFrequentOperationChanged(Boolean shouldShow) {
        if (shouldShow) {
            // show dialog
            frequentOperationDialogHelper.showFrequentOperationDialog();
        }
    }

    public final void onPinEntered(String s) {
        submitCode();
    }

    /**
     * Logs a successful login event named after the mode and marks validation complete before
     * leaving this screen.
     */
    public final void onAuthenticated(boolean needLinking, boolean needAcceptEula) {
        logger.info("User is fully authenticated");
        new LunaEvent("login")
                .putMethod(BrabeFenUtils.capitalizeString(loginMode.name()) + " Validation")
                .putSuccess(true)
                .logThis();

        BrabeFenUtils.fullyValidated();
        // Builds a back stack of keychain, first-time setup and EULA screens that replaces the
        // current task; startActivities shows the EULA screen on top.
        if (needLinking) {
            logger.info("we need show private policy for now");
            final TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(this);
            taskStackBuilder.addNextIntent(KeychainActivity.createIntent(this, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            taskStackBuilder.addNextIntent(FirstTimeSetupActivity.createIntent(this));
            taskStackBuilder.addNextIntent(EulaActivity.createIntent(this, false, needAcceptEula, false, true));
            taskStackBuilder.startActivities();
        } else {
            // Without linking, the app goes straight to the keychain screen. The token
            // registration is queued as background work, and finishAffinity removes this screen
            // and the login screens below it.
            startActivity(KeychainActivity.createIntent(this, Intent.FLAG_ACTIVITY_NEW_TASK, Intent.FLAG_ACTIVITY_TASK_ON_HOME));

            // Register the user's FCM token
            WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(new FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.VALIDATE_CREDS)));
            finishAffinity();
        }
    }
}
