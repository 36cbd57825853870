/*
 * Collects an email address or phone number for the forgot-password flow, asks the backend to send
 * a validation code to it, and on success tells the hosting activity through
 * OnValidationCodeSentListener. newInstance sets the options, onCreate restores them from the
 * arguments, and onCreateView builds the views, the phone formatter and the listeners. Continue
 * and the return key go through validatePhone, which picks the email or phone send by
 * validationMode; the retry actions call the matching send method directly. Phone sends are
 * rate-limited locally through the activity-scoped ForgotPasswordViewModel. In login flow each
 * send first runs a login call whose access token is stored in LunaConfig.
 */
package com.brabefen.luna.ui.firstRun.forgotPasswordFlow;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentForgotPasswordCollectIdentifierBinding;
import com.brabefen.luna.model.captcha.RecaptchaExecuteAction;
import com.brabefen.luna.model.captcha.RecaptchaHelper;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.FlavorUtilsKt;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.phone.Country;
import com.brabefen.luna.utils.phone.CountryPicker;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.ForgotPasswordViewModel;
import com.brabefen.luna.viewmodel.ForgotPasswordViewModelFactory;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;


import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

@AndroidEntryPoint
@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
public class IdentifierCollectFragment extends Hilt_IdentifierCollectFragment {

    public static final Logger LOG = LoggerFactory.getLogger(IdentifierCollectFragment.class);

    private static final String ARG_PROMPT = "prompt";
    private static final String ARG_VALIDATION_MODE = "validationMode";
    private static final String ARG_SWITCH_MODE_ENABLED = "switchModeEnabled";
    private static final String ARG_LOGIN_FLOW = "loginFlow";

    /**
     * Starts as EMAIL, is replaced from the arguments in onCreate, and is flipped by
     * switchForgotPasswordMode; it decides which send validatePhone runs.
     */
    public ValidationMode validationMode = ValidationMode.EMAIL;
    public boolean switchModeEnabled = true;
    public boolean loginFlow = false;

    /**
     * Set in onAttach and cleared in onDetach; it receives the "code sent" callbacks that move the
     * flow forward.
     */
    public OnValidationCodeSentListener listener;
    public String prompt;
    /**
     * The email as typed, or the phone number as "+" plus country code plus national number; the
     * view model's rate-limit records are keyed by this value.
     */
    public String identifier;
    /**
     * Created in onCreateView and disposed in onDestroyView; only phone-send subscriptions are
     * added to it.
     */
    public CompositeDisposable disposables;
    public FragmentForgotPasswordCollectIdentifierBinding binding;
    public ForgotPasswordViewModel viewModel;

    /**
     * Region used both to parse and to format phone input; onCreateView replaces this default with
     * the device locale's country, and the country picker replaces it again.
     */
    public String countryCode = "US";

    /**
     * Passed into every sendPhoneValidation call together with the FORGET_PASSWORD action.
     */
    @Inject
    public RecaptchaHelper recaptchaHelper;

    /**
     * Required interface for hosting activities
     */
    public interface OnValidationCodeSentListener {
        /**
         * Called after a successful phone send, after the local rate-limit shortcut, and after an
         * HTTP 429 reply.
         */
        void onPhoneValidationCodeSent(IdentifierCollectFragment fragment);
        /**
         * Called after a successful email send.
         */
        void onEmailValidationCodeSent(IdentifierCollectFragment fragment);
    }

    public IdentifierCollectFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment IdentifierCollectFragment.
     */
    public static IdentifierCollectFragment newInstance(String prompt, ValidationMode validationMode, boolean switchModeEnabled, boolean loginFlow) {
        // The options are assigned to fields and also kept in the arguments Bundle so they
        // survive recreation.
        IdentifierCollectFragment fragment = new IdentifierCollectFragment();
        fragment.prompt = prompt;
        fragment.validationMode = validationMode;
        fragment.switchModeEnabled = switchModeEnabled;
        fragment.loginFlow = loginFlow;
        Bundle args = new Bundle();
        args.putString(ARG_PROMPT, prompt);
        args.putSerializable(ARG_VALIDATION_MODE, validationMode);
        args.putBoolean(ARG_SWITCH_MODE_ENABLED, switchModeEnabled);
        args.putBoolean(ARG_LOGIN_FLOW, loginFlow);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // If the arguments lack a key, the booleans fall back to switch mode enabled and login
        // flow off.
        Bundle args = getArguments();
        if (args != null) {
            prompt = args.getString(ARG_PROMPT);
            validationMode = (ValidationMode) args.getSerializable(ARG_VALIDATION_MODE);
            switchModeEnabled = args.getBoolean(ARG_SWITCH_MODE_ENABLED, true);
            loginFlow = args.getBoolean(ARG_LOGIN_FLOW, false);
        }
    }

    @Override
    public void onAttach(final @NonNull Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement the listener fails here, when the fragment is
            // attached.
            listener = (OnValidationCodeSentListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A fresh container is needed on each view creation because onDestroyView disposes the
        // previous one and sets it to null.
        disposables = new CompositeDisposable();
        viewModel = new ViewModelProvider(requireActivity(), new ForgotPasswordViewModelFactory())
                .get(ForgotPasswordViewModel.class);
        // Inflated with attachToRoot false; the root is returned at the end of this method.
        binding = FragmentForgotPasswordCollectIdentifierBinding.inflate(inflater, container, false);

        // Default the country to the device locale
        countryCode = BrabeFenUtils.getLocaleDefaultCountry(requireContext());
        binding.signupFlowPhoneContainerCountryCodeText.setText(countryCode);
        binding.signupFlowPhoneContainerPhoneEntry.setHint(BrabeFenUtils.getFormattedExampleFromCountryCode(countryCode));
        binding.signupFlowMobileNumberPrompt.setText(prompt);

        binding.signupFlowPhoneContainerPhoneEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {

                // Inputs of zero or one character are left as typed; formatting starts once there
                // are two characters.
                if (s.length() > 1) {
                    // Reformat the entered number for the selected country
                    try {
                        // The second element of the returned pair is the display form of the
                        // number; a NumberParseException is only logged, and the text stays as
                        // typed.
                        String num = BrabeFenUtilsKt.parseAndFormatInputPhoneNumber(s.toString(), countryCode).getSecond();
                        // setText runs this watcher again, and this comparison stops the rewrite
                        // once the field already holds the formatted text.
                        if (!binding.signupFlowPhoneContainerPhoneEntry.getText().toString().equals(num)) {
                            binding.signupFlowPhoneContainerPhoneEntry.setText(num);
                            // Puts the cursor at the end, because replacing the text would
                            // otherwise move it.
                            binding.signupFlowPhoneContainerPhoneEntry.setSelection(num.length());
                        } else {
                            binding.signupFlowPhoneContainerPhoneEntry.setSelection(binding.signupFlowPhoneContainerPhoneEntry.getText().length());
                        }
                    } catch (NumberParseException e) {
                        LOG.error("Error parsing phone number", e);
                    }
                }
            }
        });

        binding.signupFlowPhoneContainerCountryCodeContainer.setOnClickListener(this::showCountryPicker);

        // One listener is shared by both entries, since validatePhone chooses the send by mode and
        // not by which field fired.
        TextView.OnEditorActionListener returnKeyEventListener = this::onEditorAction;

        // Allow attempting to send the phone validation code via return key
        binding.signupFlowPhoneContainerPhoneEntry.setOnEditorActionListener(returnKeyEventListener);
        binding.signupFlowEmailEntry.setOnEditorActionListener(returnKeyEventListener);

        // Set the respective UI elements according to the initial validation mode
        if (validationMode == ValidationMode.EMAIL) {
            binding.signupFlowSwitchMode.setText(getString(R.string.forgot_password_verify_with_phone));
            binding.signupFlowPhoneContainer.setVisibility(View.INVISIBLE);
            binding.signupFlowEmailEntry.setVisibility(View.VISIBLE);
        }
        // Only one of these two blocks runs for a given mode; any other value leaves the layout's
        // default visibility unchanged.
        if (validationMode == ValidationMode.PHONE) {
            binding.signupFlowSwitchMode.setText(getString(R.string.forgot_password_verify_with_email));
            binding.signupFlowPhoneContainer.setVisibility(View.VISIBLE);
            binding.signupFlowEmailEntry.setVisibility(View.INVISIBLE);
        }

        // The China build hides the mode switch whatever switchModeEnabled says.
        if (FlavorUtilsKt.isChinaApp()) {
            binding.signupFlowSwitchMode.setVisibility(View.GONE);
        } else {
            if (switchModeEnabled) {
                binding.signupFlowSwitchMode.setVisibility(View.VISIBLE);
            } else {
                binding.signupFlowSwitchMode.setVisibility(View.GONE);
            }
        }

        // Despite the button's name, the click goes through validatePhone and so sends an email
        // code while in EMAIL mode.
        binding.signupFlowPhoneCollectionContinue.setOnClickListener(this::onPhoneContinueClicked);

        binding.signupFlowSwitchMode.setOnClickListener(this::onSwitchModeClicked);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels pending phone sends so that their callbacks cannot reach the old
        // binding; setting it to null lets the next onCreateView start a new container.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * method to initiate sending email code
     */
    public void sendEmailValidationCode() {
        // Hidden again by onEmailSent or onEmailError.
        binding.identifierCollectSpinner.setVisibility(View.VISIBLE);
        this.identifier = binding.signupFlowEmailEntry.getText().toString();

        Single<BrabeFenAPIClient.SendValResponse> sendRequest;
        if (loginFlow) {
            sendRequest = BrabeFenAPIClient.loginWithEmail(identifier, "")
                    .flatMap(response -> {
                        // The login token is written to the config before sendValidationEmail is
                        // started.
                        LunaConfig.getConfig().setAccessToken(response.accessToken);
                        return BrabeFenAPIClient.sendValidationEmail(identifier);
                    });
        } else {
            sendRequest = BrabeFenAPIClient.sendValidationEmail(identifier);
        }
        // Results come back on the main thread because both callbacks touch views; this
        // subscription is not added to disposables.
        sendRequest
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe(this::onEmailSent, this::onEmailError);
    }

    /**
     * method to initiate sending phone code to the number from the text entry field
     */
    public void sendPhoneValidationCode() {
        binding.identifierCollectSpinner.setVisibility(View.VISIBLE);
        String phoneNumberStringToValidate = binding.signupFlowPhoneContainerPhoneEntry.getText().toString();

        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();

        try {
            // countryCode is the default region for numbers typed without a "+" prefix; a parse
            // failure goes to the catch below.
            Phonenumber.PhoneNumber phoneNumber = phoneUtil.parse(phoneNumberStringToValidate, countryCode);
            if (!BrabeFenUtils.isLikelyValidPhoneNumber(phoneNumber)) {
                // Throwing here sends an unlikely number to the same catch, and so to the same
                // invalid-phone message, as a parse failure.
                throw new Exception("Phone number is invalid");
            }

            // For example, "(415) 555-0132" parsed with "US" gives country code 1 and national
            // number 4155550132, so identifier becomes "+14155550132".
            String phoneNumberConstructed = "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
            this.identifier = phoneNumberConstructed;

            // The phone/validation api is only called once 60 seconds have passed for this number;
            // before that only the local timestamp is updated
            long elapsedTime = viewModel.getElapsedTime(identifier);
            // TimeUnit.SECONDS.toSeconds(60L) is just 60. An elapsed value of 60 sends a real
            // request; 59 takes the local path.
            if (elapsedTime >= TimeUnit.SECONDS.toSeconds(60L)) {
                subscribeToSend(buildSendRequest());
            } else {
                // Only the local timestamp is refreshed. The empty response then reaches
                // onPhoneSent, so the host moves on without a network call.
                viewModel.updateFrequentOperationLocal(identifier);
                subscribeToSend(Single.just(new BrabeFenAPIClient.SendValResponse())); // Call the "onPhoneSent" method directly to jump to next page
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            LOG.error("Error validating phone number", ex);
            // The spinner is hidden here because no subscription was made, so neither onPhoneSent
            // nor onPhoneError will run.
            binding.identifierCollectSpinner.setVisibility(View.GONE);
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(getString(R.string.signup_invalid_phone))
                    .duration(0)
                    .show();
        }
    }

    /**
     * Builds the phone send without subscribing; subscribeToSend runs it. In login flow, a login
     * with the phone number comes first and its token is stored before sendPhoneValidation starts.
     */
    public final Single<BrabeFenAPIClient.SendValResponse> buildSendRequest() {
        Single<BrabeFenAPIClient.SendValResponse> sendReq;

        if (loginFlow) {
            // handleLoginError sits before flatMap, so it changes only login errors; errors from
            // sendPhoneValidation pass through unchanged.
            sendReq = BrabeFenAPIClient.loginWithPhone(identifier, "")
                    .onErrorResumeNext(this::handleLoginError)
                    .flatMap(response -> {
                        LunaConfig.getConfig().setAccessToken(response.accessToken);
                        return BrabeFenAPIClient.sendPhoneValidation(identifier, false, false,
                                recaptchaHelper, RecaptchaExecuteAction.FORGET_PASSWORD);
                    });
        } else {
            sendReq = BrabeFenAPIClient.sendPhoneValidation(identifier, false, false,
                    recaptchaHelper, RecaptchaExecuteAction.FORGET_PASSWORD);
        }

        // The timestamp and countdown are recorded only after a real send succeeds; the local
        // shortcut in sendPhoneValidationCode never reaches this.
        return sendReq.doOnSuccess(this::recordSendSuccess);
    }

    /**
     * Whether the error is an HTTP 403 (forbidden) response.
     */
    public final boolean isForbiddenError(Throwable throwable) {
        // Any other exception type, or any other HTTP status, gives false.
        return throwable instanceof HttpException && ((HttpException) throwable).code() == HttpURLConnection.HTTP_FORBIDDEN;
    }

    /**
     * A 403 from the login call is replaced by an IllegalStateException. handleSendCodeError then
     * takes its last branch and shows the retry message instead of "phone not registered". Other
     * login errors are passed on unchanged.
     */
    public final SingleSource<BrabeFenAPIClient.LoginResponse> handleLoginError(Throwable throwable) throws Exception {
        if (isForbiddenError(throwable)) {
            return Single.error(new IllegalStateException("'session' api is 403, not 'validation/phone', " +
                    "we don't need to pop up 'This phone number is not registered' error"));
        }

        return Single.error(throwable);
    }

    public final void recordSendSuccess(BrabeFenAPIClient.SendValResponse response) throws Exception {
        // Both records are keyed by identifier, which is what getElapsedTime checks on the next
        // attempt.
        viewModel.updateFrequentOperationLocal(identifier);
        viewModel.saveCountdownTime(identifier);
    }

    /**
     * method to resend phone code, called by ui retry button
     */
    public final void retryPhoneValidation(View view) {
        sendPhoneValidationCode();
    }

    /**
     * UI listener for country picker
     */
    public final void onCountrySelected(final CountryPicker picker, final Country country) {
        LOG.trace("User selected country");
        // The field is set before showCountry runs, because showCountry reads countryCode and not
        // the country argument; text already typed is reformatted only at the next edit.
        countryCode = country.getCode();
        BrabeFenUtils.runOnUiThread(getActivity(), () -> showCountry(country));
        picker.dismiss();
    }

    /**
     * start the country picker
     */
    private void showCountryPicker(View view) {
        final CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_country), false);
        picker.setListener((final Country country) -> this.onCountrySelected(picker, country));
        picker.show(getChildFragmentManager(), "COUNTRY_PICKER");
    }

    /**
     * sets the page to show the current country
     */
    private void showCountry(final Country country) {
        // Shows the code from the countryCode field, which onCountrySelected has just updated.
        this.binding.signupFlowPhoneContainerCountryCodeText.setText(countryCode);
        this.binding.signupFlowPhoneContainerPhoneEntry.setHint(country.getFormattedExample());
    }

    /**
     * Sends the validation code when the done, next or enter action is triggered
     */
    public final boolean onEditorAction(final TextView v, final int actionId, final KeyEvent event) {
        // Matches the Done and Next IME actions, or an Enter key press on ACTION_DOWN only, so the
        // key-up event of the same press does not send a second time.
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT ||
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {

            validatePhone();

            // Returning true consumes the action; any other action returns false and goes on to
            // default handling.
            return true;
        }
        return false;
    }

    public final void onSwitchModeClicked(final View view) {
        switchForgotPasswordMode();
    }

    /**
     * Does nothing; it is the OK action of the connection-error message.
     */
    public static void dismissError(View view) {
    }

    public final void onPhoneSent(final BrabeFenAPIClient.SendValResponse response) throws Exception {
        disposables.dispose();
        // The host is told before the spinner is hidden.
        listener.onPhoneValidationCodeSent(this);
        binding.identifierCollectSpinner.setVisibility(View.GONE);
    }

    public final void onPhoneError(final Throwable throwable) throws Exception {
        LOG.error("Error sending validation code to phone", throwable);
        binding.identifierCollectSpinner.setVisibility(View.GONE);
        handleSendCodeError(throwable);
    }

    private void handleSendCodeError(final Throwable throwable) {
        // A 429 reply counts as "code already sent": rate-limit data is refreshed from the API and
        // the host is moved to code entry anyway.
        if (throwable instanceof HttpException && ((HttpException) throwable).code() == 429) {
            viewModel.updateFrequentOperationFromAPI();
            disposables.dispose();
            listener.onPhoneValidationCodeSent(this);
        } else if (this.isForbiddenError(throwable)) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.identifierfragment_phone_not_registered)
                    .show();
        } else {
            // Any other failure offers a retry, which calls sendPhoneValidationCode again.
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.identifierfragment_error_sending_code)
                    .action(getString(R.string.all_retry), this::retryPhoneValidation)
                    .show();
        }
    }

    public final void onEmailError(final Throwable throwable) throws Exception {
        LOG.error("Error sending validation code to email", throwable);
        binding.identifierCollectSpinner.setVisibility(View.GONE);
        // Timeouts and unknown hosts show a connection message with OK; every other failure is
        // shown as an invalid email with a retry action.
        if (throwable instanceof SocketTimeoutException || throwable instanceof UnknownHostException) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.internet_connection_error)
                    .duration(0)
                    .action(getString(R.string.all_ok), IdentifierCollectFragment::dismissError)
                    .show();
        } else {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.email_not_valid)
                    .duration(0)
                    .action(getString(R.string.all_retry), this::retryEmailValidation)
                    .show();
        }
    }

    public final void retryEmailValidation(View view) {
        sendEmailValidationCode();
    }

    public final void onEmailSent(final BrabeFenAPIClient.SendValResponse response) throws Exception {
        // The response token is stored only when it is non-empty and no user ID is set yet in the
        // config.
        if (!TextUtils.isEmpty(response.accessToken)) {
            if (LunaConfig.getConfig().getCurrentUserID() == null) {
                LunaConfig.getConfig().setAccessToken(response.accessToken);
            }
        }

        listener.onEmailValidationCodeSent(this);
        binding.identifierCollectSpinner.setVisibility(View.GONE);
    }

    public final void subscribeToSend(Single<BrabeFenAPIClient.SendValResponse> single) {
        // Adding the subscription to the container lets onDestroyView cancel a phone send that is
        // still in flight.
        disposables.add(
                single
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onPhoneSent, this::onPhoneError)
        );
    }

    // Send the validation code for the current validation mode
    public void validatePhone() {
        // Sends by the current mode, so one handler serves the phone entry, the email entry and
        // the continue button.
        switch (validationMode) {
            case PHONE:
                sendPhoneValidationCode();
                break;
            case EMAIL:
                sendEmailValidationCode();
                break;
            default:
                break;
        }
    }


    public void switchForgotPasswordMode() {
        // Each branch sets the mode and the visibility of both entries together, mirroring the
        // initial setup in onCreateView.
        switch (validationMode) {
            case PHONE:
                validationMode = ValidationMode.EMAIL;
                binding.signupFlowSwitchMode.setText(getString(R.string.forgot_password_verify_with_phone));
                binding.signupFlowPhoneContainer.setVisibility(View.INVISIBLE);
                binding.signupFlowEmailEntry.setVisibility(View.VISIBLE);
                break;
            case EMAIL:
                validationMode = ValidationMode.PHONE;
                binding.signupFlowSwitchMode.setText(getString(R.string.forgot_password_verify_with_email));
                binding.signupFlowPhoneContainer.setVisibility(View.VISIBLE);
                binding.signupFlowEmailEntry.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
        }
    }

    public final void onPhoneContinueClicked(final View view) {
        validatePhone();
    }
}
