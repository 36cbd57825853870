/*
 * Runs the password sign-in screen, where the user enters a phone number or an email address plus
 * a password, and also hosts a third-party login path. Button taps and keyboard actions lead to
 * signIn, which checks the identifier, calls the phone or email login API on an IO thread, and
 * folds the response and the follow-up EULA status into a Triple. handleSignInResult turns that
 * Triple into navigation, and onSignInFailure shows dialogs or a toast on errors. Third-party
 * results arrive as view states observed in setupThirdPartyAuth. When isChinaApp() is true, each
 * sign-in trigger first requires the privacy checkbox to be ticked.
 */
package com.brabefen.luna.ui.firstRun;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.ActivityLoginPageBinding;
import com.brabefen.luna.model.FcmTokenInfo;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.onboard.SetupOnboardHelper;
import com.brabefen.luna.scheduled.WorkRequestSubmitter;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.system.notifications.TokenRegistrationWorker;
import com.brabefen.luna.ui.firstRun.forgotPasswordFlow.ForgotPasswordActivity;
import com.brabefen.luna.ui.firstRun.thirdparty.CredentialValidateV2Activity;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthException;
import com.brabefen.luna.ui.firstRun.thirdparty.ThirdPartyAccountAuthResponseListener;
import com.brabefen.luna.ui.firstRun.thirdparty.model.LoginType;
import com.brabefen.luna.ui.firstRun.thirdparty.viewmodel.ThirdPartyAccountAuthViewModel;
import com.brabefen.luna.ui.main.eula.EulaActivity;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.startup.FirstTimeSetupActivity;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.FlavorUtilsKt;
import com.brabefen.luna.utils.LunaIntents;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.utils.phone.Country;
import com.brabefen.luna.utils.phone.CountryPicker;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelException;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.Phonenumber;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.inject.Inject;

import kotlin.Pair;
import kotlin.Triple;
import kotlin.Unit;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import app.ui.base.HiltLoginBase;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import retrofit2.HttpException;

/**
 *
 * Class representing the login screen,
 * allows general email and phone number
 * sign-in
 */

@Deprecated(since = "Starting from version 2024.11.0, please use the file located in \"com.brabefen.luna.onboard\" for related features.")
@AndroidEntryPoint
public class LoginActivity extends HiltLoginBase implements ThirdPartyAccountAuthResponseListener {

    public ActivityLoginPageBinding binding;

    /**
     * Chooses which identifier signIn reads and which login API it calls: the parsed phoneNumber
     * with loginWithPhone, or the email field text with loginWithEmail.
     */
    public enum LoginMode {
        EMAIL,
        PHONE
    }

    public static final LunaBus BUS = LunaBus.getInstance();
    public static final Logger LOGGER = LoggerFactory.getLogger(LoginActivity.class);

    /**
     * Starts in PHONE mode and is flipped only by toggleCredentialMode, which also swaps the
     * visible input container.
     */
    public LoginMode loginMode = LoginMode.PHONE;
    /**
     * Holds a region code, not a dialing code. onCreate replaces it with the locale default, the
     * country picker updates it, and onPhoneTextChanged uses it to parse what the user types.
     */
    public String countryCode = "US";
    /**
     * Updated on each phone text change and read by signIn to build the identifier. If parsing
     * throws, it keeps its previous value.
     */
    public Phonenumber.PhoneNumber phoneNumber = new Phonenumber.PhoneNumber();
    /**
     * Built lazily the first time it is needed, reused after that, and dismissed and cleared in
     * onDestroy, as are the other two dialogs.
     */
    public MaterialDialog loginForbiddenDialog;
    public MaterialDialog tooManyRequestsDialog;
    public MaterialDialog needPhoneDialog;
    /**
     * Shared with LoginPrivacyAlertCV. showPrivacyPrompt sets it to true and dismissPrivacyPrompt
     * sets it back to false.
     */
    public final MutableStateFlow<Boolean> privacyAccepted = StateFlowKt.MutableStateFlow(false);

    @Inject
    public SetupOnboardHelper setupOnboardHelper;

    @Inject
    public BrandedUrlCreator brandedUrlCreator;

    /**
     * One listener is shared by the submit, forgot-password and lost-phone containers and
     * dispatches on the view id. Any other id is ignored.
     */
    public final View.OnClickListener loginButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.login_submit_button_container) {
                // This gate repeats the disabled submit button from initPrivacyText, so a click
                // cannot sign in before the checkbox is ticked.
                if (FlavorUtilsKt.isChinaApp() && !binding.privacyPolicyCheckBox.isChecked()) {
                    showPrivacyPrompt();
                } else {
                    signIn();
                }
            } else if (id == R.id.login_forgot_pass_container) {
                startForgotPasswordActivity();
            } else if (id == R.id.login_lost_phone_container) {
                startLostPhoneFlow();
            }
        }
    };

    public ThirdPartyAccountAuthViewModel thirdPartyAuthViewModel;

    @SuppressWarnings("RedundantCast")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityLoginPageBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Runs before the rest of the setup so that the view model and its state observer exist
        // before any third-party button can be tapped.
        setupThirdPartyAuth();

        Toolbar toolbar = findViewById(R.id.header_toolbar);
        toolbar.setTitle(R.string.login_sign_in);
        setSupportActionBar(toolbar);

        // Always the up to arrow back.
        toolbar.setNavigationOnClickListener(v -> onPerformBackPress());

        // The header receives the status bar height as top padding, as done in applyTopInset.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.login_header), LoginActivity::applyTopInset);

        countryCode = BrabeFenUtils.getLocaleDefaultCountry(this);
        binding.loginPhoneContainerCountryCodeText.setText(countryCode);

        // The hint shows an example number for the current region, and the country picker replaces
        // it when the region changes.
        binding.loginPhoneContainerPhoneEntry.setHint(BrabeFenUtils.getFormattedExampleFromCountryCode(countryCode));

        binding.loginSwitchCredential.setOnClickListener(view -> toggleCredentialMode(view));

        binding.loginPhoneContainerCountryCodeContainer.setOnClickListener(view -> showCountryPicker(LoginActivity.this, view));

        // The phone field and the email field share one editor handler, which only moves focus to
        // the password field. Only the password field's action submits.
        binding.loginPhoneContainerPhoneEntry.setOnEditorActionListener(this::onEmailEditorAction);

        binding.loginEmailInner.setOnEditorActionListener(this::onEmailEditorAction);

        binding.loginPasswordField.setOnEditorActionListener(this::onPasswordEditorAction);

        // The focus listener that recolours the phone underline is attached only when this flavor
        // check passes.
        if (BrabeFenUtils.isYaleHomeFlavor()) {
            binding.loginPhoneContainerPhoneEntry.setOnFocusChangeListener(this::onPhoneFocusChanged);
        }

        binding.loginSubmitButtonContainer.setOnClickListener(loginButtonClickListener);
        binding.loginForgotPassContainer.setOnClickListener(loginButtonClickListener);
        binding.loginLostPhoneContainer.setOnClickListener(loginButtonClickListener);

        // Each edit re-parses and reformats the number through onPhoneTextChanged, which keeps
        // phoneNumber in step with the field.
        binding.loginPhoneContainerPhoneEntry.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onPhoneTextChanged(s);

            }
        });

        binding.loginEmailInner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Typing in the email field clears any validation error that signIn set on its
            // container.
            @Override
            public void afterTextChanged(Editable s) {
                clearEmailError();
            }
        });

        LoginPrivacyAlertCV loginPrivacyAlertCV = new LoginPrivacyAlertCV();
        loginPrivacyAlertCV.invoke(binding.permissionComposeView, privacyAccepted, this::dismissPrivacyPrompt);
        binding.ivWechatLogin.setOnClickListener(this::onWechatLoginClick);
        initPrivacyText();

    }

    /**
     * When isChinaApp() is true, the agreement text with three branded links and the privacy
     * checkbox are shown, and submit starts disabled until the box is ticked. In other flavors
     * both views are hidden and submit stays enabled.
     */
    private void initPrivacyText() {
        if (FlavorUtilsKt.isChinaApp()) {
            binding.loginEula.setVisibility(View.VISIBLE);
            binding.privacyPolicyCheckBox.setVisibility(View.VISIBLE);
            final String privacyAgreement = getString(R.string.eula_setup_agreement_policy_v2,
                brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY),
                brandedUrlCreator.getBrandedUri(Urls.TERM_OF_SERVICE),
                brandedUrlCreator.getBrandedUri(Urls.EULA));
            // The resource string holds HTML anchors, and LinkMovementMethod below makes them
            // tappable inside the TextView.
            binding.loginEula.setText(HtmlCompat.fromHtml(privacyAgreement, HtmlCompat.FROM_HTML_MODE_LEGACY));
            binding.loginEula.setClickable(true);
            binding.loginEula.setMovementMethod(LinkMovementMethod.getInstance());
            binding.loginSubmitButtonContainer.setEnabled(false);
            binding.privacyPolicyCheckBox.setOnCheckedChangeListener(this::onPrivacyCheckedChanged);
        } else {
            binding.loginEula.setVisibility(View.GONE);
            binding.privacyPolicyCheckBox.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering here and registering in onResume keeps the bus subscription limited to the
        // time the screen is in the foreground.
        BUS.unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        BUS.register(this);
    }

    /**
     * Enables or disables submit to match the checkbox. The listener is attached only in the
     * isChinaApp() branch of initPrivacyText.
     */
    public final void onPrivacyCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        binding.loginSubmitButtonContainer.setEnabled(isChecked);
    }

    /**
     * Validates the identifier for the current mode, and on failure sets a field error and returns
     * without any network call. On success it emits a Triple of (signed in, flag, marketing
     * opt-in) to handleSignInResult, where the flag means EULA approval is needed when signed in
     * and a rejected password when not.
     */
    @SuppressLint("AutoDispose")
    public void signIn() {
        String identifier;

        if (loginMode == LoginMode.PHONE) {

            // If it is phone entry, we enforce phone entry validation first.
            if (BrabeFenUtils.isLikelyValidPhoneNumber(phoneNumber)) {
                // Builds an E.164-style string from the parsed parts, for example country code 1
                // and national number 4155550123 give "+14155550123".
                identifier = "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
            } else {
                binding.loginPhoneContainerPhoneEntry.setError(getString(R.string.enter_valid_phone));
                return;
            }
        } else {
            identifier = binding.loginEmailInner.getText().toString();
            if (TextUtils.isEmpty(identifier) || !BrabeFenUtils.isValidEmail(identifier)) {
                binding.loginEmail.setError(getString(R.string.login_enter_valid_email_address));
                return;
            }
        }

        final String password = binding.loginPasswordField.getText().toString();

        LOGGER.debug("User signing in with identifier");
        binding.loginSpinner.setVisibility(View.VISIBLE);
        // Clears any earlier token and user before the request, so no previous session stays set
        // while this login runs.
        LunaConfig.getConfig().setAccessToken(null);
        User.setCurrentUser(null);

        Single<BrabeFenAPIClient.LoginResponse> loginResponseSingle = loginMode == LoginMode.EMAIL ?
                BrabeFenAPIClient.loginWithEmail(identifier, password) :
                BrabeFenAPIClient.loginWithPhone(identifier, password);

        loginResponseSingle
                .map(loginResponse -> {
                    // Stores the returned token before flatMap below issues the EULA status
                    // request.
                    LunaConfig.getConfig().setAccessToken(loginResponse.accessToken);
                    return loginResponse;
                })
                .flatMap(loginResponse -> {
                    // Three outcomes: fully validated gives a Triple from loadEulaStatus with
                    // first=true; vPassword false gives (false, true, false), a bad password;
                    // anything else gives (false, false, false), further credential checks.
                    if (loginResponse.isFullyValidated()) {
                        User.setCurrentUser(new User(loginResponse));
                        // UI updates
                        runOnUiThread(this::hideSpinner);
                        BrabeFenUtils.fullyValidated();
                        return loadEulaStatus();
                    }

                    if (!loginResponse.vPassword) {
                        return Single.just(new Triple<>(false, true, false));
                    }
                    // Further credential validation required
                    return Single.just(new Triple<>(false, false, false));
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(result -> handleSignInResult(identifier, result),
                        this::onSignInFailure);
    }

    public final void hideSpinner() {
        binding.loginSpinner.setVisibility(View.INVISIBLE);
    }

    /**
     * Hides the spinner and puts the message on the password container rather than on the
     * identifier field.
     */
    public final void showPasswordError(@StringRes int resid)  {
        binding.loginSpinner.setVisibility(View.INVISIBLE);
        binding.loginPasswordContainer.setError(getString(resid));
    }

    /**
     * Any failure of the EULA call is turned by fallbackEulaStatus into (true, false, false), so a
     * failed EULA check still completes sign-in without showing the EULA screen.
     */
    public static Single<Triple<Boolean, Boolean, Boolean>> loadEulaStatus() {
        return BrabeFenAPIClient.getEulaStatus()
          .map(LoginActivity::mapEulaStatus)
          .onErrorResumeNext(LoginActivity::fallbackEulaStatus);
    }

    /**
     * A null body or an approved EULA both give (true, false, false). An unapproved EULA gives
     * (true, true, x), where x is true only if the optional list contains "marketing".
     */
    public static Triple<Boolean, Boolean, Boolean> mapEulaStatus(BrabeFenAPIClient.Eula eula) throws Exception {
        if (eula == null) {
            LOGGER.debug("Eula status api empty body");
            return new Triple<>(true, false, false);
        }
        if (!eula.approved) {
            LOGGER.debug("Eula status is not approved");
            return new Triple<>(true, true,
                    Arrays.asList(eula.optional).contains("marketing"));
        }
        LOGGER.debug("Eula status has been approved, don't need to do anything");
        return new Triple<>(true, false, false);
    }

    public static SingleSource<Triple<Boolean, Boolean, Boolean>> fallbackEulaStatus(Throwable error) throws Exception {
        LOGGER.error("Eula status failed, the error is {}", error.toString());
        return Single.just(new Triple<>(true, false, false));
    }

    /**
     * With first=true it rebuilds the task as Keychain, then first-time setup, then the EULA
     * screen when second is true, so the user lands on the last one and Back steps down the stack.
     * It then queues FCM token registration, finishes this screen and logs the event. With
     * first=false, second=true shows a password error for the current mode; otherwise it opens
     * CredentialValidateActivity with the mode and identifier and finishes.
     */
    public final void handleSignInResult(String identifier, Triple result) throws Exception {
        if ((boolean) result.getFirst()) {
            if ((boolean) result.getSecond()) {
                // NEW_TASK with CLEAR_TASK on the bottom intent removes the existing task, so the
                // login screens are not left below Keychain.
                TaskStackBuilder.create(this)
                  .addNextIntent(KeychainActivity.createIntent(this,
                    Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                  .addNextIntent(FirstTimeSetupActivity.createIntent(this))
                  .addNextIntent(EulaActivity.createIntent(this, false,
                          (boolean) result.getThird(),
                          false, true))
                  .startActivities();
            } else {
                TaskStackBuilder.create(this)
                  .addNextIntent(KeychainActivity.createIntent(this,
                     Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK))
                  .addNextIntent(FirstTimeSetupActivity.createIntent(this))
                  .startActivities();
            }

            // submit FCM
            WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(
                  new FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)));


            finish();
            new LunaEvent("signUp").putMethod("Password Only").putSuccess(true).logThis();
        } else {
            if ((boolean) result.getSecond()) {
                // Failed login for some reason
                @StringRes int messageId = loginMode == LoginMode.PHONE ?
                        R.string.login_bad_phone_password:
                        R.string.login_bad_email_pass;
                runOnUiThread(() -> showPasswordError(messageId));
            } else {
                // credential validation required
                startActivity(CredentialValidateActivity.createIntent(this,
                        loginMode,
                        identifier));
                finish();
            }
        }
    }

    /**
     * Hides the spinner on the UI thread, then lets handleHttpError show a dialog for HTTP 429 or
     * 403. Any other error, including non-HTTP failures, gets a generic toast.
     */
    public final void onSignInFailure(Throwable error) throws Exception {
        LOGGER.error("Error signing in", error);
        BrabeFenUtils.runOnUiThread(this,
                () -> {
                    binding.loginSpinner.setVisibility(View.GONE);
                    if (!handleHttpError(error)) {
                        Toast.makeText(this, R.string.loginactivity_error_signin, Toast.LENGTH_SHORT).show();
                    }
                } );
    }

    public void clearEmailError() {
        binding.loginEmail.setError(null);
    }

    /**
     * Parses the text with the current countryCode, stores the parsed number, and writes the
     * formatted text back once there are at least two characters in phone mode.
     */
    public void onPhoneTextChanged(Editable s) {
        try {
            Pair<Phonenumber.PhoneNumber, String> result = BrabeFenUtilsKt.parseAndFormatInputPhoneNumber(s.toString(), countryCode);
            phoneNumber = result.getFirst();

            String number = result.getSecond();

            if (s.length() > 1 && loginMode == LoginMode.PHONE) {
                // setText fires this watcher again, but on that pass the text already equals the
                // formatted value, so only the cursor moves and the loop stops.
                if (!binding.loginPhoneContainerPhoneEntry.getText().toString().equals(number)) {
                    binding.loginPhoneContainerPhoneEntry.setText(number);
                    binding.loginPhoneContainerPhoneEntry.setSelection(number.length());
                } else {
                    binding.loginPhoneContainerPhoneEntry.setSelection(binding.loginPhoneContainerPhoneEntry.getText().length());
                }
            }
        } catch (Exception e) {
            // A parse failure is expected while a number is half typed and is logged as a warning.
            // Any other exception is logged as an error. Neither is rethrown.
            if (e instanceof NumberParseException) {
                LOGGER.warn("NumberParseException was thrown: ", e);
            } else {
                LOGGER.error("error setting formatted number!", e);
            }
        }
    }

    public void startForgotPasswordActivity() {
        // Clears the session before leaving, as signIn does, so the password reset flow starts
        // without a stale token or user. startLostPhoneFlow does the same before opening its
        // branded link.
        LunaConfig.getConfig().setAccessToken(null);
        User.setCurrentUser(null);
        startActivity(new Intent(this, ForgotPasswordActivity.class));
    }

    public void startLostPhoneFlow() {
        LOGGER.info("User clicked the 'Lost Phone' button");
        LunaConfig.getConfig().setAccessToken(null);
        User.setCurrentUser(null);

        final Intent intent = brandedUrlCreator.getBrandedIntent(Urls.LOST_PHONE);
        startActivity(intent);
    }

    public final void showCountryPicker(Context context, View view) {
        CountryPicker picker = CountryPicker.newInstance(getString(R.string.select_country), false);
        List<Country> countries = new ArrayList<>(CountryPicker.getAllCountries(context, false));
        countries.sort(Comparator.comparing(Country::getName));

        // Changing the region does not re-parse the text already typed. The new countryCode is
        // used on the next text change.
        picker.setListener(country -> {

            LOGGER.info("SignUp: User selected country");

            countryCode = country.getCode();
            BrabeFenUtils.runOnUiThread(this, () -> {
                binding.loginPhoneContainerCountryCodeText.setText(countryCode);
                binding.loginPhoneContainerPhoneEntry.setHint(country.getFormattedExample());
            });

            picker.dismiss();
        });
        picker.show(getSupportFragmentManager(), "COUNTRY_PICKER");
    }

    /**
     * The dialog is built once and reused. The isShowing check stops repeated 429 errors from
     * opening it again while it is already visible, and cancelable(false) means only the OK button
     * closes it.
     */
    public final void showTooManyRequestsDialog() {
        if (tooManyRequestsDialog == null) {
            tooManyRequestsDialog = new MaterialDialog.Builder(this)
              .theme(Theme.DARK)
              .title(R.string.login_failed_dialog_title)
              .content(getString(R.string.login_too_many_requests_dialog_content))
              .positiveText(R.string.all_ok)
              .cancelable(false)
              .build();
        }

        if (!tooManyRequestsDialog.isShowing()) {
            tooManyRequestsDialog.show();
        }
    }

    public final void showForbiddenDialog() {
        if (loginForbiddenDialog == null) {
            loginForbiddenDialog = new MaterialDialog.Builder(this)
                    .theme(Theme.DARK)
                    .title(R.string.login_failed_dialog_title)
                    .content(getString(R.string.login_forbidden_dialog_content))
                    .positiveText(R.string.all_ok)
                    .cancelable(false)
                    .build();
        }
        if (!loginForbiddenDialog.isShowing()) {
            loginForbiddenDialog.show();
        }
    }

    /**
     * Treats IME Done, IME Next, or a hardware Enter or numpad Enter key-down as "go to password".
     * Soft-keyboard actions arrive with a null event, which the null check allows for. Returns
     * true only when it handled the action.
     */
    public final boolean onEmailEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            binding.loginPasswordField.requestFocus();
            handled = true;
        }
        return handled;
    }

    /**
     * Uses the same triggers as the identifier field, but submits, applying the same privacy gate
     * as the submit button.
     */
    public final boolean onPasswordEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        if (actionId == EditorInfo.IME_ACTION_DONE
                || actionId == EditorInfo.IME_ACTION_NEXT
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            if (FlavorUtilsKt.isChinaApp() && !binding.privacyPolicyCheckBox.isChecked()) {
                showPrivacyPrompt();
            } else {
                signIn();
            }
            handled = true;
        }
        return handled;
    }

    /**
     * Returns Unit so it can be passed as a Kotlin no-argument callback to LoginPrivacyAlertCV.
     */
    public final Unit dismissPrivacyPrompt() {
        privacyAccepted.setValue(false);
        return Unit.INSTANCE;
    }

    public final void showPrivacyPrompt() {
        privacyAccepted.setValue(true);
    }

    /**
     * Returns true only when it showed a dialog for HTTP 429 or 403, so the caller knows to skip
     * its generic toast.
     */
    public final boolean handleHttpError(Throwable e) {
        if (e instanceof HttpException) {
            final HttpException httpException = (HttpException) e;
            switch (httpException.code()) {
                case 429:
                    showTooManyRequestsDialog();
                    return true;
                case 403:
                    showForbiddenDialog();
                    return true;
            }
        }
        return false;
    }

    /**
     * Registers this screen with the view model under the class simple name. onDestroy unregisters
     * with the same arguments, and view states are observed for this screen's lifecycle.
     */
    public final void setupThirdPartyAuth() {
        thirdPartyAuthViewModel = new ViewModelProvider(this).get(ThirdPartyAccountAuthViewModel.class);
        thirdPartyAuthViewModel.registerThirdPartyAccount(
            this,
            LoginActivity.class.getSimpleName(),
            LoginActivity.this);
        thirdPartyAuthViewModel.getViewState().observe(this, this::onViewModelResult);
    }

    /**
     * Routes each view model result by its type. A result of any other type is ignored.
     */
    public final void onViewModelResult(ViewModelResult<ThirdPartyAccountAuthViewModel.ViewState> result) {
        if (result instanceof ViewModelResult.Success) {
            onThirdPartyStateChanged(((ViewModelResult.Success<ThirdPartyAccountAuthViewModel.ViewState>) result).getValue());
        } else if (result instanceof ViewModelResult.Failure) {
            onThirdPartyAuthFailed(((ViewModelResult.Failure) result).getError());
        } else if (result instanceof ViewModelResult.Processing) {
            onThirdPartyProcessing((ViewModelResult.Processing<ThirdPartyAccountAuthViewModel.ViewState>) result);
        }
    }

    public final void onThirdPartyAuthFailed(ViewModelException exception) {
        LOGGER.error("third party account auth failed", exception);
        binding.loginSpinner.setVisibility(View.GONE);
    }

    public final void onThirdPartyProcessing(ViewModelResult.Processing<ThirdPartyAccountAuthViewModel.ViewState> processingResult) {
        LOGGER.debug("third party account auth is processing, the tag is {}", processingResult.getTag());
        // The spinner is shown only for processing results tagged "loginV2". Other tags are only
        // logged.
        if (processingResult.getTag() == "loginV2") {
            binding.loginSpinner.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows or hides the third-party button; shows the lazily built "not registered" dialog; opens
     * two-factor validation with the locale's default country; or clears the stack to Keychain and
     * queues FCM registration. Every branch except the button update hides the spinner.
     */
    public final void onThirdPartyStateChanged(ThirdPartyAccountAuthViewModel.ViewState state) {
        LOGGER.debug("third party account auth successfully, the view state is {}", state);
        if (state instanceof ThirdPartyAccountAuthViewModel.ViewState.WechatSupportedState) {
            binding.ivWechatLogin.setVisibility(((ThirdPartyAccountAuthViewModel.ViewState.WechatSupportedState) state).isSupported() ? View.VISIBLE : View.GONE);
            binding.ivWechatLogin.setImageResource(R.drawable.ic_third_party_wechat);
        } else if (state instanceof ThirdPartyAccountAuthViewModel.ViewState.NeedProvidePhone) {
            binding.loginSpinner.setVisibility(View.GONE);
            if (needPhoneDialog == null) {
                needPhoneDialog = new MaterialDialog.Builder(LoginActivity.this)
                        .title(R.string.all_error)
                        .content(R.string.account_not_register)
                        .positiveText(R.string.all_ok)
                        .onPositive(this::onNeedPhoneConfirmed)
                        .build();
            }
            if (!needPhoneDialog.isShowing()) {
                needPhoneDialog.show();
            }
        } else if (state instanceof ThirdPartyAccountAuthViewModel.ViewState.Need2FaValidate) {
            binding.loginSpinner.setVisibility(View.GONE);
            // No identifier is passed, only the login type and the locale's default region.
            startActivity(CredentialValidateV2Activity.getIntent(this, ((ThirdPartyAccountAuthViewModel.ViewState.Need2FaValidate) state).getLoginType(),
                    null, BrabeFenUtils.getLocaleDefaultCountry(this)));
        } else if (state instanceof ThirdPartyAccountAuthViewModel.ViewState.LoginSuccess) {
            binding.loginSpinner.setVisibility(View.GONE);
            LunaIntents.INSTANCE.clearStackAndStartKeychainActivity(this);
            // submit FCM
            WorkRequestSubmitter.submit(TokenRegistrationWorker.createRequest(
                  new FcmTokenInfo(null, TokenRegistrationWorker.DEBUG_FCM.SIGN_IN)));
        } else {
            binding.loginSpinner.setVisibility(View.GONE);
        }
    }

    /**
     * Dismisses the dialog, then observes the intent produced by
     * clearActivityStackToOnBoardingIntent. LoginIntentObserver starts that intent and finishes
     * this screen.
     */
    public final void onNeedPhoneConfirmed(MaterialDialog dialog, DialogAction which) {
        dialog.dismiss();
        LunaIntents.clearActivityStackToOnBoardingIntent(this, setupOnboardHelper)
                .observe(this, new LoginIntentObserver(this));
    }

    @Override
    public void onThirdPartyAccountResponse(LoginType type, @NonNull String code) {
        LOGGER.debug("loginType {}, receive the code from third party", type);
        thirdPartyAuthViewModel.polyAuthLogin(type, code);
    }

    @Override
    public void onWechatAuthError(ThirdPartyAccountAuthException exception) {
        LOGGER.debug("User want to login by wechat, auth failed");
    }


    public final void onPhoneFocusChanged(View v, boolean hasFocus) {
        if (hasFocus) {
            binding.loginPhoneContainerBottom.setBackgroundColor(getResources().getColor(
              com.assaabloy.yale.R.color.theme_luna_edit_text_color_control_activated, null));
        } else {
            binding.loginPhoneContainerBottom.setBackgroundColor(getResources().getColor(
              com.assaabloy.yale.R.color.theme_luna_edit_text_color_control_normal, null));
        }
    }

    /**
     * Applies the same privacy gate as password sign-in before starting the third-party account
     * binding.
     */
    private void onWechatLoginClick(View view) {
        if (FlavorUtilsKt.isChinaApp() && !binding.privacyPolicyCheckBox.isChecked()) {
            showPrivacyPrompt();
        } else {
            thirdPartyAuthViewModel.bindWechatAccount(this, LoginActivity.class.getSimpleName());
        }
    }

    /**
     * The switch label names the mode it will switch to next: in EMAIL mode it offers the phone
     * number, and in PHONE mode it offers email.
     */
    private void toggleCredentialMode(View view) {
        switch(loginMode) {
            case PHONE:
                loginMode = LoginMode.EMAIL;
                binding.loginSwitchCredential.setText(getString(R.string.use_phone_number_instead));
                binding.loginSwitchCredential.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_phone, 0, 0, 0);
                BrabeFenUtils.animateOut(binding.loginPhoneContainer);
                BrabeFenUtils.animateIn(binding.loginEmail);
                break;
            case EMAIL:
                loginMode = LoginMode.PHONE;
                binding.loginSwitchCredential.setText(getString(R.string.use_email_instead));
                binding.loginSwitchCredential.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_email, 0, 0, 0);
                BrabeFenUtils.animateOut(binding.loginEmail);
                BrabeFenUtils.animateIn(binding.loginPhoneContainer);
                break;
        }
    }

    /**
     * Applies the system bar top inset as top padding and returns CONSUMED, so views below the
     * header do not receive these insets.
     */
    public static WindowInsetsCompat applyTopInset(View view, WindowInsetsCompat insets) {
        view.setPadding(0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).top, 0, 0);
        return WindowInsetsCompat.CONSUMED;
    }

    @Override
    public void onDestroy() {
        // Dismissing the dialogs before the window goes away avoids leaking their windows.
        // Clearing the fields lets them be garbage collected.
        if (loginForbiddenDialog != null) {
            loginForbiddenDialog.dismiss();
            loginForbiddenDialog = null;
        }
        if (tooManyRequestsDialog != null) {
            tooManyRequestsDialog.dismiss();
            tooManyRequestsDialog = null;
        }
        if (needPhoneDialog != null) {
            needPhoneDialog.dismiss();
            needPhoneDialog = null;
        }
        thirdPartyAuthViewModel.unRegisterThirdPartyAccount(this,
                LoginActivity.class.getSimpleName(),
                LoginActivity.this);
        super.onDestroy();
    }
}
