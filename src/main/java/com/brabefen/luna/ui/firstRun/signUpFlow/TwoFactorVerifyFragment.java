/*
 * Runs the signup code-entry screen in one of two modes, chosen in onCreate from the navigation
 * arguments: email mode when an email argument is present, phone mode otherwise. A complete pin
 * goes through onPinEntered to validateEmailCode or validatePhoneCode. An accepted email code
 * stores its access token, then resendPhoneCode sends an SMS to the signed-up user's phone and
 * navigates back to this screen. An accepted phone code hands its token to the activity-scoped
 * UserSignupViewModel. Phone resends use a 60-second cooldown whose start time
 * verifyPhoneViewModel keeps per phone number, and an optional email auto-verification poll is
 * cancelled in onPause and onDestroyView and restarted in onResume.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.CycleInterpolator;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentSignupTwofactorBinding;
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
import com.brabefen.luna.viewmodel.RegistrationVerifyPhoneViewModel;
import com.brabefen.luna.viewmodel.RegistrationVerifyPhoneViewModelFactory;
import com.brabefen.luna.viewmodel.UserSignupViewModel;
import com.afollestad.materialdialogs.MaterialDialog;

import app.hilt.HiltTwoFactorVerifyFragment;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class TwoFactorVerifyFragment extends HiltTwoFactorVerifyFragment {

    public static final Logger logger = LoggerFactory.getLogger(TwoFactorVerifyFragment.class);

    public FragmentSignupTwofactorBinding binding;

    /*
    Signup data info
     */
    public String phone;
    /**
     * onCreate sets exactly one of phone and email and nulls the other; later methods choose the
     * email or phone path by testing whichever of them is empty.
     */
    public String email;

    /**
     * Filled by setUser from the observed UserSignupViewModel user; the email-mode follow-up steps
     * read its phone number, and resendPhoneCode returns early while it is null.
     */
    public User user;

    public UserSignupViewModel userSignupViewModel;

    @Inject
    public IncomingSMSRetriever smsRetriever;

    @Inject
    public IdentifierValidationRepository identifierValidationRepository;

    @Inject
    public RecaptchaHelper recaptchaHelper;

    /**
     * Holds the email auto-verification poll and the SMS request that follows a verified poll; a
     * disposed CompositeDisposable disposes anything added to it, so startEmailAutoVerification
     * creates a new one each time.
     */
    public CompositeDisposable autoVerifyDisposable;

    /**
     * Created in onCreate and disposed only in onDestroy; holds the SMS send started by
     * resendPhoneCode after an accepted email code.
     */
    public CompositeDisposable resendDisposable;

    public MaterialDialog emailSentDialog;

    public RegistrationVerifyPhoneViewModel verifyPhoneViewModel;

    /**
     * Created only in phone mode in onCreateView, and used only by onFrequentOperationChanged,
     * whose observer is also registered only in phone mode.
     */
    public FrequentOperationDialogHelper frequentOperationDialogHelper;

    /**
     * True while an email poll should be running; onResume restarts the poll only when it is set,
     * and cancelAutoVerification disposes only when it is set, so cancel before clearing it.
     */
    public boolean autoVerifying = false;

    /**
     * The running resend cooldown timer; startCountdown cancels the previous one first, so at most
     * one timer runs at a time.
     */
    public CountDownTimer countDownTimer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resendDisposable = new CompositeDisposable();
        // Scoped to the activity, not this fragment, so the saved send times and rate-limit state
        // are still there when the screen navigates to itself.
        verifyPhoneViewModel = new ViewModelProvider(requireActivity(), new RegistrationVerifyPhoneViewModelFactory()).get(RegistrationVerifyPhoneViewModel.class);
        TwoFactorVerifyFragmentArgs args = TwoFactorVerifyFragmentArgs.fromBundle(getArguments());
        if(args.getEmail() != null) {
            email = args.getEmail();
            phone = null;
            // When the feature switch is on, polling starts at once in email mode, and
            // autoVerifying is set so that onResume restarts it after any pause.
            if (BrabeFenUtils.emailAutoVerfication()) {
                startEmailAutoVerification();
                autoVerifying = true;
            }
        } else {
            phone = args.getPhone();
            email = null;
        }

        // Observed with the fragment as owner, so user updates arrive for the fragment's whole
        // life, not only while its view exists.
        userSignupViewModel = ViewModelProviders.of(requireActivity()).get(UserSignupViewModel.class);
        userSignupViewModel.observeUser().observe(this, this::setUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentSignupTwofactorBinding.inflate(inflater, container, false);
        // Email mode hides every resend control except the no-code link, which resends the email
        // through resendCode; phone mode shows the SMS, WhatsApp and voice resend options instead.
        if(!TextUtils.isEmpty(email)) {
            binding.signupTwofactorText.setText(R.string.signup_twofactor_email_message);
            binding.signupTwofactorNocode.setText(R.string.signup_twofactor_email_nocode);
            binding.signupTwofactorCounter.setImageResource(R.drawable.ic_wifi_one);
            binding.signupTwofactorInstructions.setText(R.string.signup_twofactor_instr_email);
            binding.resendContainer.setVisibility(View.GONE);
            binding.signupTwofactorNocode.setVisibility(View.VISIBLE);
            binding.sendVoiceText.setVisibility(View.GONE);
            binding.orText.setVisibility(View.GONE);
            binding.notReceiveAnySms.setVisibility(View.GONE);
        } else {
            binding.signupTwofactorText.setText(R.string.signup_twofactor_text);
            binding.signupTwofactorCounter.setImageResource(R.drawable.ic_wifi_two);
            binding.signupTwofactorInstructions.setText(R.string.signup_twofactor_phone_tip);
            binding.resendContainer.setVisibility(View.VISIBLE);
            binding.signupTwofactorNocode.setVisibility(View.GONE);
            binding.notReceiveAnySms.setVisibility(View.VISIBLE);
            binding.resendByWhatsapp.setVisibility(View.VISIBLE);
            binding.orText.setVisibility(View.VISIBLE);
            binding.sendVoiceText.setVisibility(View.VISIBLE);
            binding.resendButton.setOnClickListener(this::onResendClick);
            binding.resendByWhatsapp.setOnClickListener(this::onResendWhatsappClick);
            binding.sendVoiceText.setOnClickListener(v -> onSendVoiceClick(v));
            frequentOperationDialogHelper = new FrequentOperationDialogHelper(requireContext(), this);
            // Seconds since the last code was sent to this number, as kept by the view model;
            // TimeUnit.SECONDS.toSeconds(60) is just 60. At 60 or more the cooldown is over;
            // otherwise the countdown resumes with the time left, e.g. 20 elapsed gives a
            // 40-second countdown.
            long elapsedTime = verifyPhoneViewModel.getElapsedTime(phone);
            if(elapsedTime >= TimeUnit.SECONDS.toSeconds(60)) {
                binding.countdownTime.setVisibility(View.GONE);
            } else {
                binding.countdownTime.setVisibility(View.VISIBLE);
                startCountdown(elapsedTime);
            }
            verifyPhoneViewModel.getShowFrequentOperationLiveData().observe(getViewLifecycleOwner(),this::onFrequentOperationChanged);
        }
        binding.signupTwofactorPin.requestFocus();
        // Every entered pin goes to onPinEntered, which chooses the email or phone check.
        binding.signupTwofactorPin.setOnPinEnteredListener((s) -> onPinEntered(s));
        logger.error("onCreate");
        binding.signupTwofactorNocode.setOnClickListener(v -> onNotReceivedClick(v));
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The resend subscription outlives the view and is disposed only here, together with the
        // fragment; the null stops a second dispose.
        if(resendDisposable != null) {
            resendDisposable.dispose();
            resendDisposable = null;
        }
        frequentOperationDialogHelper = null;
        // Stops the cooldown timer so its tick and finish callbacks no longer write to the binding
        // once the fragment is gone.
        cancelCountdown();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // The poll is disposed along with the view; the email-sent dialog is dismissed so it is
        // not left showing, and onEmailSent builds a new one when needed.
        cancelAutoVerification();
        if(emailSentDialog != null) {
            emailSentDialog.dismiss();
            emailSentDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // Pausing stops the poll but leaves autoVerifying set, so onResume can start it again.
        cancelAutoVerification();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        //restart the email auto-verification check when the screen comes back
        if(autoVerifying && BrabeFenUtils.emailAutoVerfication()) {
            // Cancelling first disposes any poll still running, so two polls never run together.
            cancelAutoVerification();
            startEmailAutoVerification();
        }
        // In phone mode only. doOnSuccess fills the pin as soon as an SMS code arrives, and the
        // one-second delay only postpones the debug log. delay moves work off the main thread, so
        // a second observeOn is needed. Auto-disposing at ON_PAUSE matches this new subscription
        // on each resume.
        if(TextUtils.isEmpty(email)) {
            //auto-fill the pin from an incoming SMS
            smsRetriever.observeSmsReceiver(requireActivity())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSuccess((s) -> setPinText(s))
                    .delay(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(this, Lifecycle.Event.ON_PAUSE))
                    .subscribe((s) -> logSmsReceived(s), (Throwable throwable) -> logSmsRetrieverError(throwable));
        }
    }

    public static void logSmsRetrieverError(Throwable error) throws Exception {
        logger.error("Error while waiting for SMS retriever:", error);
    }

    /**
     * Logs only that a code arrived, never the message text.
     */
    public static void logSmsReceived(String s) throws Exception {
        logger.debug("sms entered by sms observer");
    }

    /**
     * Writes through binding, so it must run on the main thread while the view exists; the SMS
     * chain switches to the main thread before calling it.
     */
    public final void setPinText(String s) throws Exception {
        binding.signupTwofactorPin.setText(s);
    }

    @VisibleForTesting
    public void startEmailAutoVerification() {
        autoVerifyDisposable = new CompositeDisposable();
        // The repository call checks the email's verification status with retries; its AuResult is
        // delivered on the main thread to onAutoVerificationResult.
        autoVerifyDisposable.add(identifierValidationRepository.rxCheckAutoVerificationAndRetry(VerificationModel.EMAIL, email)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe((result) -> onAutoVerificationResult(result))
        );
    }

    /**
     * On Success the value is cast to AutoVerificationEmail. When it reports verified, its access
     * token is saved and an SMS code is requested for the user's phone, and the screen then
     * navigates back to itself whether that request succeeds or fails. A Failure holding
     * EmailExpiredException shows a dialog that cannot be cancelled; any other failure is only
     * logged.
     */
    public final void onAutoVerificationResult(AuResult result) throws Exception {
        if(result instanceof AuResult.Success) {
            AutoVerificationEmail autoVerificationEmailModel = (AutoVerificationEmail) ((AuResult.Success) result).getValue();
            if(autoVerificationEmailModel.getVerified()) {
                LunaConfig.getConfig().setAccessToken(autoVerificationEmailModel.getAccessToken());
                // Added to the same container, so pausing or leaving the view also cancels this
                // request.
                autoVerifyDisposable.add(BrabeFenAPIClient.sendPhoneValidation(user.getPhoneNumber(), false, false, recaptchaHelper, RecaptchaExecuteAction.SIGNUP)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPhoneVerifySuccess, this::onPhoneVerifyError));

            } else {
                logger.error("can not verified authenticate");
            }
        } else {
            logger.error("check verification error: " + ((AuResult.Failure) result).getError().getMessage());
            if(((AuResult.Failure) result).getError() instanceof EmailExpiredException) {
                new MaterialDialog.Builder(getActivity())
                        .content(R.string.email_expired)
                        .cancelable(false)
                        .positiveText(R.string.all_ok)
                        .show();
            } else {
                logger.error("unknown exception");
            }

        }
    }

    /**
     * Records the send for the cooldown and rate-limit state, stores the new access token, then
     * navigates to this screen with the user's phone number.
     */
    public final void onPhoneVerifySuccess(BrabeFenAPIClient.SendValResponse response) throws Exception {
        verifyPhoneViewModel.updateFrequentOperationFromLocal(user.getPhoneNumber());
        verifyPhoneViewModel.saveCountdownTime(user.getPhoneNumber());
        LunaConfig.getConfig().setAccessToken(response.accessToken);
        setProgressVisible(false);
        Navigation.findNavController(binding.signupTwofactorPin)
                .navigate(TwoFactorVerifyFragmentDirections
                        .actionTwofactorToSelf(user.getPhoneNumber(), null));
    }

    /**
     * Moves on to the same destination as on success, but stores no token and no send time.
     */
    public final void onPhoneVerifyError(Throwable throwable) throws Exception {
        setProgressVisible(false);
        Navigation.findNavController(binding.signupTwofactorPin)
                .navigate(TwoFactorVerifyFragmentDirections
                        .actionTwofactorToSelf(user.getPhoneNumber(), null));
    }

    /**
     * Does nothing unless autoVerifying is set, so callers that clear the flag must call this
     * first, as onPinEntered and sendEmailValidation do.
     */
    private void cancelAutoVerification() {
        if(autoVerifyDisposable != null && autoVerifying) {
            autoVerifyDisposable.dispose();
        }
    }

    /**
     * The token from the accepted email code is stored first, then the flow moves on to the phone
     * step through resendPhoneCode.
     */
    public final void onEmailValidated(BrabeFenAPIClient.LoginResponse loginResponse) throws Exception {
        LunaConfig.getConfig().setAccessToken(loginResponse.accessToken);
        resendPhoneCode();
    }

    public final void onEmailValidationError(String validationCode, Throwable error) throws Exception {
        logger.error("Error while validating email", error);
        // Network errors hide progress and are reported. Other errors shake and clear the
        // pin unless the fragment is detached.
        if(error instanceof IOException) {
            //report the network issue so the code can be entered again
            cancelAutoVerification();
            setProgressVisible(false);
            userSignupViewModel.updateError(error);
        } else {
            if (BrabeFenUtils.isFragmentDetached(this)) {
                return;
            }
            setProgressVisible(false);
            showInvalidPin();
        }
    }

    /**
     * Shakes the pin field: translationXBy 15 driven by a CycleInterpolator of 5 gives five
     * back-and-forth swings over 750 ms. The field is cleared only when the animation ends.
     */
    public void showInvalidPin() {
        logger.warn("User input invalid pin ");
        binding.signupTwofactorPin.animate()
            .translationXBy(15f)
            .setInterpolator(new CycleInterpolator(5f))
            .setDuration(750)
            .setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    binding.signupTwofactorPin.clearText();
                }
            })
            .start();
    }

    /**
     * In email mode a typed code takes over from auto-verification: the poll is disposed before
     * the flag is cleared, because cancelAutoVerification checks the flag.
     */
    public final void onPinEntered(String validationCode) {
        if(TextUtils.isEmpty(email)) {
            validatePhoneCode(validationCode);
        } else {
            cancelAutoVerification();
            autoVerifying = false;
            validateEmailCode(validationCode);
        }
    }

    public final void onNotReceivedClick(View v) {
        resendCode();
    }

    /**
     * This will resend the code that was initially chosen by the user.
     * If there's no phone number, the validation email is sent again.
     * If there's a phone number entered, this will resend the code via text.
     */
    public void resendCode() {
        if(TextUtils.isEmpty(phone)) {
            sendEmailValidation();
        } else {
            sendPhoneCode(false, false);
        }
    }

    private void onResendClick(View v) {
        sendPhoneCode(false, false);
    }

    private void onResendWhatsappClick(View v) {
        sendPhoneCode(false, true);
    }

    private void onSendVoiceClick(View v) {
        sendPhoneCode(true, false);
    }

    /**
     * Disables all resend controls until the request ends. On success, onPhoneCodeSent starts a
     * fresh 60-second countdown whose onFinish enables them again; on failure,
     * onSendPhoneCodeError enables them at once.
     */
    public final void sendPhoneCode(boolean voiceCall, boolean viaWhatsapp) {
        setProgressVisible(true);
        setResendButtonsEnabled(false);
        // Auto-disposed at ON_DESTROY, so a send still running when the fragment is destroyed
        // never reaches its callbacks.
        BrabeFenAPIClient.sendPhoneValidation(phone, voiceCall, viaWhatsapp, recaptchaHelper, RecaptchaExecuteAction.SIGNUP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> onPhoneCodeSent(voiceCall, viaWhatsapp, response),
                        this::onSendPhoneCodeError);
    }

    /**
     * Stores the send time under the user's phone number, then restarts the countdown with zero
     * elapsed, which is a full 60 seconds.
     */
    public final void onPhoneCodeSent(boolean isPhoneCall, boolean viaWhatsapp, BrabeFenAPIClient.SendValResponse response) throws Exception {
        verifyPhoneViewModel.saveCountdownTime(user.getPhoneNumber());
        binding.countdownTime.setVisibility(View.VISIBLE);
        startCountdown(0L);
        setProgressVisible(false);
        showCodeSentMessage(isPhoneCall, viaWhatsapp);
    }

    public final void onSendPhoneCodeError(Throwable error) {
        setResendButtonsEnabled(true);
        // HTTP 429 (Too Many Requests): the view model refreshes the rate-limit state from the
        // API, and the method hides progress and returns without reporting the error.
        if (error instanceof HttpException && ((HttpException) error).code() == 429) {
            verifyPhoneViewModel.updateFrequentOperationFromAPI();
            setProgressVisible(false);
            return;
        }
        setProgressVisible(false);
        // Any other failure goes to the shared view model to be reported.
        userSignupViewModel.updateError(error);
    }

    /**
     * Used after an accepted email code. If fewer than 60 seconds have passed since the last send
     * to the user's phone, no new SMS is requested: the rate-limit state is refreshed locally and
     * the screen navigates straight on. For example, 45 seconds elapsed skips the send, while 60
     * or more sends a new code.
     */
    public final void resendPhoneCode() {
        if(user == null) {
            logger.error("user is null");
            return;
        }
        long elapsedTime = verifyPhoneViewModel.getElapsedTime(user.getPhoneNumber());
        if (elapsedTime < TimeUnit.SECONDS.toSeconds(60)) {
            verifyPhoneViewModel.updateFrequentOperationFromLocal(user.getPhoneNumber());
            setProgressVisible(false);
            Navigation.findNavController(binding.signupTwofactorPin)
                    .navigate(TwoFactorVerifyFragmentDirections
                            .actionTwofactorToSelf(user.getPhoneNumber(), null));
            return;
        }
        // Held in resendDisposable rather than auto-disposed, so it is cancelled only in
        // onDestroy.
        resendDisposable.add(BrabeFenAPIClient.sendPhoneValidation(user.getPhoneNumber(), false, false, recaptchaHelper, RecaptchaExecuteAction.SIGNUP)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResendPhoneSuccess, this::onResendPhoneError));
    }

    public final void onResendPhoneSuccess(BrabeFenAPIClient.SendValResponse response) throws Exception {
        verifyPhoneViewModel.updateFrequentOperationFromLocal(user.getPhoneNumber());
        verifyPhoneViewModel.saveCountdownTime(user.getPhoneNumber());
        LunaConfig.getConfig().setAccessToken(response.accessToken);
        setProgressVisible(false);
        Navigation.findNavController(binding.signupTwofactorPin)
                .navigate(TwoFactorVerifyFragmentDirections
                        .actionTwofactorToSelf(user.getPhoneNumber(), null));
    }

    /**
     * A 429 refreshes the rate-limit state from the API; every failure still navigates to the same
     * destination as success, without a new token or send time.
     */
    private void onResendPhoneError(Throwable error) {
        if(error instanceof HttpException && ((HttpException) error).code() == 429) {
            verifyPhoneViewModel.updateFrequentOperationFromAPI();
        }
        setProgressVisible(false);
        Navigation.findNavController(binding.signupTwofactorPin)
                .navigate(TwoFactorVerifyFragmentDirections
                        .actionTwofactorToSelf(user.getPhoneNumber(), null));
    }

    /**
     * Does not navigate; the token is only passed on through UserSignupViewModel.
     */
    public final void onPhoneValidated(BrabeFenAPIClient.LoginResponse response) throws Exception {
        setProgressVisible(false);
        userSignupViewModel.setAccessToken(response.accessToken);
    }

    /**
     * Any error other than an IOException is taken as a wrong code, and the pin is shaken and
     * cleared.
     */
    public final void onPhoneValidationError(String validationCode, Throwable error) throws Exception {
        logger.error("Error while validating phone", error);
        if(error instanceof IOException) {
            //report the network issue so the code can be entered again
            setProgressVisible(false);
            userSignupViewModel.updateError(error);
        } else {
            setProgressVisible(false);
            showInvalidPin();
        }
    }

    public final void setUser(User user) {
        this.user = user;
    }

    /**
     * Hides progress first. A token in the response is stored, and auto-verification started, only
     * when no user ID is configured yet. The sent dialog is built once and reused for later
     * resends until onDestroyView dismisses it.
     */
    public final void onEmailSent(BrabeFenAPIClient.SendValResponse response) throws Exception {
        setProgressVisible(false);
        if(!TextUtils.isEmpty(response.accessToken)) {
            if(LunaConfig.getConfig().getCurrentUserID() == null) {
                LunaConfig.getConfig().setAccessToken(response.accessToken);
                if (BrabeFenUtils.emailAutoVerfication()) {
                    startEmailAutoVerification();
                    autoVerifying = true;
                }
            }
        }
        if(emailSentDialog == null) {
            emailSentDialog = createEmailSentDialog();
        }
        emailSentDialog.show();
    }

    /**
     * Built against the activity, with the email address filled into the description string.
     */
    public final MaterialDialog createEmailSentDialog() {
        return new MaterialDialog.Builder(requireActivity())
                .title(R.string.email_code_send)
                .content(getString(R.string.email_code_send_description, email))
                .positiveText(R.string.all_ok)
                .build();
    }

    public final void onEmailSendError(Throwable error) throws Exception {
        setProgressVisible(false);
        userSignupViewModel.updateError(error);
    }

    /**
     * Stops any running poll before clearing autoVerifying, because cancelAutoVerification checks
     * the flag; onEmailSent may start a fresh poll.
     */
    public final void sendEmailValidation() {
        setProgressVisible(true);
        cancelAutoVerification();
        autoVerifying = false;
        BrabeFenAPIClient.sendValidationEmail(email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe((response) -> onEmailSent(response),
                        (throwable) -> onEmailSendError(throwable));
    }

    /**
     * Chooses the snackbar text: a voice call wins over WhatsApp, and the plain SMS message is
     * used when both flags are false.
     */
    public final void showCodeSentMessage(boolean isPhoneCall, boolean viaWhatsapp) {
        int stringId = R.string.phonevalidate_code_sent;
        if(isPhoneCall) {
            stringId = R.string.phonevalidate_voice_code_sent;
        } else if (viaWhatsapp) {
            stringId = R.string.verification_code_sent;
        }
        Lunabar.with(binding.coordinatorLayout)
                .message(stringId)
                .show();
    }

    /**
     * Switches the four resend controls together: off at the start of each send and countdown, and
     * on after a failed send or when the countdown finishes.
     */
    public final void setResendButtonsEnabled(boolean enabled) {
        if(enabled) {
            binding.resendButton.setEnabled(true);
            binding.sendVoiceText.setEnabled(true);
            binding.resendByWhatsapp.setEnabled(true);
            binding.notReceiveAnySms.setEnabled(true);
        } else {
            binding.resendButton.setEnabled(false);
            binding.sendVoiceText.setEnabled(false);
            binding.resendByWhatsapp.setEnabled(false);
            binding.notReceiveAnySms.setEnabled(false);
        }
    }

    /**
     * Only true shows the too-frequent-operation dialog; false does nothing, so this observer
     * never dismisses the dialog.
     */
    public final void onFrequentOperationChanged(Boolean aBoolean) {
        if(aBoolean) {
            frequentOperationDialogHelper.showFrequentOperationDialog();
        }
    }

    public final void validateEmailCode(String validationCode) {
        setProgressVisible(true);
        // Auto-disposed at ON_DESTROY; success continues with onEmailValidated, and failure goes
        // to onEmailValidationError.
        BrabeFenAPIClient.validateEmail(email, validationCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> onEmailValidated(response),
                        (throwable) -> onEmailValidationError(validationCode, throwable));
    }

    public final void validatePhoneCode(String validationCode) {
        setProgressVisible(true);
        // Uses the phone field, which is set only in phone mode.
        BrabeFenAPIClient.validatePhone(phone, validationCode).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe((response) -> onPhoneValidated(response),
                        (throwable) -> onPhoneValidationError(validationCode, throwable));
    }

    public final void setProgressVisible(boolean visible) {
        if(visible) {
            binding.progressBar.setVisibility(View.VISIBLE);
        } else {
            binding.progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Counts down what is left of the 60-second cooldown, ticking once per second. For example,
     * elapsedTime 20 gives 60 - 20 = 40 seconds, or 40000 ms. The resend controls stay disabled
     * until onFinish.
     */
    private void startCountdown(Long elapsedTime) {
        cancelCountdown();
        long millisInFuture = TimeUnit.SECONDS.toMillis(60 - elapsedTime);
        countDownTimer = new CountDownTimer(millisInFuture, TimeUnit.SECONDS.toMillis(1)) {
            @Override
            public void onTick(long millisUntilFinished) {
                // toSeconds truncates, so 39500 ms shows as 39s.
                String time = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)+"s";
                binding.countdownTime.setText(time);
            }

            @Override
            public void onFinish() {
                setResendButtonsEnabled(true);
                binding.countdownTime.setVisibility(View.GONE);
            }
        };
        setResendButtonsEnabled(false);
        countDownTimer.start();
    }

    /**
     * Does nothing when no timer exists; clearing the field lets both startCountdown and onDestroy
     * call this.
     */
    private void cancelCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
