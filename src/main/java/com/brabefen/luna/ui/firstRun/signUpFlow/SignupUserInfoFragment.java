/*
 * Collects the sign-up form (first and last name, email, phone with dial code, region, password),
 * checks it, creates the account through the API client and moves on to the photo step.
 * onCreateView fills in a default dial code and country, wires the listeners and subscribes to
 * autofill hints, which onHintData and onHintDataReceived use to prefill the form. The countryCode
 * and country fields are shared by the phone formatter, the two pickers and validate, so anything
 * that sets a country must update them before the phone text changes. validate blocks double
 * submission with the validating flag, which each of its failure paths, onSignupError and
 * onUserCreated reset. The created user is stored in a view model scoped to the activity.
 */
package com.brabefen.luna.ui.firstRun.signUpFlow;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;

import com.brabefen.luna.analytics.LunaEvent;
import com.brabefen.luna.constants.Urls;
import com.brabefen.luna.databinding.FragmentSignupUserinfoBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.network.http.BrandedUrlCreator;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.firstRun.RetainedAutoFillFragment;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.utils.password.PasswordUtils;
import com.brabefen.luna.utils.phone.Country;
import com.brabefen.luna.utils.phone.CountryPicker;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.UserSignupViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.assaabloy.yale.R;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.material.snackbar.Snackbar;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import app.hilt.HiltSignupUserInfoFragment;

/**
 * Hilt fills brandedUrlCreator when the fragment attaches, before the view is built. The other
 * fields are set in onCreate, in onCreateView or by user actions, and they live on the fragment,
 * so they outlast any rebuild of its view.
 */
@AndroidEntryPoint
public class SignupUserInfoFragment extends HiltSignupUserInfoFragment {

    public static final Logger logger = LoggerFactory.getLogger(SignupUserInfoFragment.class);

    /**
     * Region code of the selected dial code. It is the default region for parsing typed numbers,
     * it is shown in the code text, and the dial-code picker preselects it.
     */
    public String countryCode;
    /**
     * Country chosen in either picker or found from an autofill phone number; validate sends its
     * code as the account region in preference to the code text.
     */
    public Country country;
    public FragmentSignupUserinfoBinding binding;
    public UserSignupViewModel userSignupViewModel;
    /**
     * True while a submission runs; validate does nothing while it is set.
     */
    public boolean validating;
    /**
     * Most recently opened picker; showCountryPicker replaces it each time and onCountryPicked
     * dismisses it.
     */
    public CountryPicker countryPicker;
    @Inject public BrandedUrlCreator brandedUrlCreator;
    /**
     * Color resource ids for the password strength bar, picked by updatePasswordStrength.
     */
    public int weakColorRes = R.color.aug_red;
    public int strongColorRes = R.color.aug_green;
    public int mediumColorRes = R.color.flush_orange;

    /**
     * The phone and password keyboards share the submit logic in handleImeAction.
     */
    private boolean onPhoneEditorAction(TextView v, int id, KeyEvent event) {
        return handleImeAction(id, event);
    }

    private void onCountryCodeClicked(View v) {
        showCountryPicker(v.getId());
    }

    /**
     * Prefills the form from an autofill credential; the pair's second value is a separate phone
     * hint. The credential id fills the email field if it contains '@' and is otherwise taken as a
     * phone number, and the hint is used only when the id gave no phone. E.g. an id of
     * "+14155550100" maps to region "US", which selects that country, sets the code and number,
     * and moves focus to the password.
     */
    public final void onHintDataReceived(Pair<AbstractSafeParcelable, String> it) {
        // The cast throws ClassCastException unless the first value is a SignInCredential.
        SignInCredential credential = (SignInCredential) it.first;
        binding.signupUserinfoFirstnameInner.setText(credential.getGivenName());
        binding.signupUserinfoLastnameInner.setText(credential.getFamilyName());

        String possibleEmailOrPhoneNumber = credential.getId();
        String phoneNumber = null;
        if (possibleEmailOrPhoneNumber.contains("@")) {
            binding.signupUserinfoEmailInner.setText(possibleEmailOrPhoneNumber);
        } else {
            phoneNumber = possibleEmailOrPhoneNumber;
        }
        String hintPhoneNumber = it.second;
        if (TextUtils.isEmpty(phoneNumber) && !TextUtils.isEmpty(hintPhoneNumber)) {
            phoneNumber = hintPhoneNumber;
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            String phoneNumberRegion = getRegionCodeForNumber(phoneNumber);
            if (!TextUtils.isEmpty(phoneNumberRegion)) {
                // Codes are compared ignoring case. The first match applies its country and
                // returns; if no country matches, the loop ends and focus stays where it was.
                Iterable<Country> allCountries = CountryPicker.getAllCountries(this.requireContext(), true);
                Iterator<Country> iterator = allCountries.iterator();

                while (iterator.hasNext()) {
                    Country candidate = iterator.next();
                    if (phoneNumberRegion.equalsIgnoreCase(candidate.getCode())) {
                        country = candidate;
                        applyCountry(candidate, phoneNumber);
                        binding.signupUserinfoPassword.requestFocus();
                        return;
                    }
                }
            } else {
                // This branch is reached for any number that getRegionCodeForNumber cannot parse,
                // such as one without a leading '+'.
                logger.error("Error when get the country code from Phone Number: " + phoneNumber);
                binding.signupUserinfoPhoneContainerPhoneEntry.requestFocus();
            }
        } else {
            binding.signupUserinfoPhoneContainerPhoneEntry.requestFocus();
        }
    }

    /**
     * Parses with an empty default region, so only numbers in international form parse, and maps
     * the numeric calling code to its main region. E.g. "+44 20 7946 0000" gives 44 and then "GB".
     * A parse failure is logged and returns null.
     */
    @Nullable
    public final String getRegionCodeForNumber(String number) {

        String regionCode = null;

        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        try {
            String countryCode = phoneNumberUtil.getRegionCodeForCountryCode(phoneNumberUtil.parse(number, "").getCountryCode());
            regionCode = countryCode;
        } catch (NumberParseException e) {

            logger.error("NumberParseException was thrown", e);
        }

        return regionCode;
    }

    /**
     * Tints the line under the phone field with the activated color while it has focus and the
     * normal color otherwise; onCreateView attaches it only in one build flavor.
     */
    public final void onPhoneFocusChanged(View view, boolean hasFocus) {
        binding.phoneBottomLine.setBackgroundColor(
                hasFocus ?
                    getResources().getColor(R.color.theme_luna_edit_text_color_control_activated, null) :
                    getResources().getColor(R.color.theme_luna_edit_text_color_control_normal, null)
        );
    }

    /**
     * Autofill may emit no data; a null pair is logged and dropped instead of being passed on.
     */
    public final void onHintData(Pair it) throws Exception {
        if (it == null) {
            logger.debug("HintData is null, stop processing");
            return;
        }
        onHintDataReceived(it);
    }

    /**
     * Errors from the autofill stream are only logged, and the form can still be filled in by
     * hand.
     */
    public static void onAutofillError(Throwable it) throws Exception {
        logger.error("Error with autofill", it);
    }

    public final boolean onPasswordEditorAction(TextView v, int id, KeyEvent event) {
        return handleImeAction(id, event);
    }

    public final void onRegionClicked(View v) {
        showCountryPicker(v.getId());
    }

    /**
     * Runs after the dial code changes. It shows the new code, switches the hint to that country's
     * example and clears the typed number, which was entered for the old code. The region text
     * reads the country field, so callers set that field first, as onCountryPicked does.
     */
    public final void showCountry(Country it) {
        binding.signupUserinfoPhoneContainerCountryCodeText.setText((CharSequence) countryCode);
        binding.signupUserinfoPhoneContainerPhoneEntry.setHint(it.getFormattedExample());
        binding.signupUserinfoPhoneContainerPhoneEntry.setText("");
        binding.chooseRegion.setText(country.getName());
    }

    public final void updateRegionText() {
        binding.chooseRegion.setText(country.getName());
    }

    /**
     * Acts on a pick according to the id of the view that opened the picker. The region control
     * changes only country; the dial-code control changes country and countryCode and resets the
     * phone entry. UI updates go through runOnUiThread. A pick with any other id is ignored, and
     * the picker stays open.
     */
    public final void onCountryPicked(@IdRes int viewId, Country country) {
        if (viewId == com.brabefen.luna.R.id.choose_region) {
            this.country = country;
            BrabeFenUtils.runOnUiThread(getActivity(), this::updateRegionText);
            countryPicker.dismiss();
        } else if (viewId == com.brabefen.luna.R.id.signup_userinfo_phone_container_country_code_container) {
            this.country = country;
            countryCode = country.getCode();
            BrabeFenUtils.runOnUiThread(getActivity(), () -> showCountry(country));
            countryPicker.dismiss();
        }
    }

    /**
     * Runs on the main thread once the account exists. The user goes into the shared view model.
     * Navigation happens only while the current destination is still this screen, because a
     * NavController rejects an action that its current destination does not define. The picture
     * URL is passed as the photo step's profileUri.
     */
    public final void onUserCreated(View view, User user) throws Exception {
        userSignupViewModel.updateUser(user);
        NavDestination currentDestination = Navigation.findNavController(
                requireActivity(), com.brabefen.luna.R.id.signup_userinfo_next)
                .getCurrentDestination();
        if (currentDestination.getId() == com.brabefen.luna.R.id.signup_user_info) {
            NavController nvc = Navigation.findNavController(view);

            nvc.navigate(
                    SignupUserInfoFragmentDirections.actionUserinfoToPhoto(user.getPictureUrl()));
        } else {
            logger.warn("Unable to navigate to SignUp Collect Photo Step");
        }

        // Cleared after navigating, so the form can be submitted again if the user comes back to
        // this screen.
        validating = false;
    }

    /**
     * Runs inside the request's map, before observeOn. Besides building the user with the server
     * id, it stores the returned access token in the global config.
     */
    public static User toUser(User.UserInfo info, BrabeFenAPIClient.CreateUserResponse response) throws Exception {
        User user = new User(info);
        user.setUserID(response.id);
        LunaConfig.getConfig().setAccessToken(response.accessToken);
        return user;
    }

    /**
     * OK callback of the conflict dialog. It empties every field, sets the dial code back to the
     * default with its example hint, and removes focus from each input.
     */
    public final void resetForm(MaterialDialog dialog, DialogAction action) {
        binding.signupUserinfoFirstnameInner.getText().clear();
        binding.signupUserinfoLastnameInner.getText().clear();
        binding.signupUserinfoPhoneContainerPhoneEntry.getText().clear();
        binding.signupUserinfoPassword.getText().clear();
        binding.signupUserinfoEmailInner.getText().clear();

        countryCode = BrabeFenUtils.getLocaleDefaultCountry(requireContext());
        binding.signupUserinfoPhoneContainerCountryCodeText.setText((CharSequence) countryCode);
        binding.signupUserinfoPhoneContainerPhoneEntry.setHint(BrabeFenUtils.getFormattedExampleFromCountryCode(countryCode));
        binding.signupUserinfoFirstnameInner.clearFocus();
        binding.signupUserinfoLastnameInner.clearFocus();
        binding.signupUserinfoPhoneContainerPhoneEntry.clearFocus();
        binding.signupUserinfoPassword.clearFocus();
        binding.signupUserinfoEmailInner.clearFocus();
        binding.signupUserinfoPhoneContainerCountryCodeText.clearFocus();
    }

    /**
     * Clears validating first so the form can be submitted again. A SignupException shows a
     * non-cancelable dialog with its message, and the dialog's OK resets the form; an error while
     * building the dialog, such as requireActivity throwing after the fragment detaches, is
     * logged. Any other failure shows a try-again snackbar and logs a failed signUp event with the
     * error message.
     */
    public final void onSignupError(Throwable errorException) throws Exception {
        validating = false;
        if (errorException instanceof SignupException) {
            logger.error("Create user failed because of conflict identifier");

            try {
                new MaterialDialog.Builder(this.requireActivity())
                        .title(com.brabefen.luna.R.string.all_error)
                        .content(((SignupException) errorException).getErrorMessage())
                        .positiveText(com.brabefen.luna.R.string.all_ok)
                        .cancelable(false)
                        .onPositive((dialog, which) -> {
                            this.resetForm(dialog, which);
                        }).show();
            } catch (Exception dialogException) {
                logger.error("error during create dialog" + dialogException.getMessage());
            }

        } else {
            logger.error("Create user failed, the other error message is ", errorException);
            Snackbar.make(this.binding.constraintRoot, com.brabefen.luna.R.string.signup_error_try_again, Snackbar.LENGTH_LONG).show();
            new LunaEvent("signUp")
                    .putMethod("SignupUserInfoFragment")
                    .putSuccess(false)
                    .putCustomAttribute("Error", errorException.getLocalizedMessage())
                    .logThis();
        }
    }

    /**
     * Submits on next, on done or on an enter key-down. The EULA view is passed as the view
     * argument, and onUserCreated later finds the NavController from it. Returning true consumes
     * the action.
     */
    public boolean handleImeAction(int actionId, KeyEvent event) {
        // IME_ACTION_NEXT, IME_ACTION_DONE or the enter key (read from the key event)
        if (actionId == 5 || actionId == 6
                || (event != null && event.getAction() == KeyEvent.ACTION_DOWN
                        && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || event.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            validate(binding.signupUserinfoEula);
            return true;
        }
        return false;
    }

    /**
     * While the field is empty, the strength bar is hidden with INVISIBLE, which keeps its layout
     * space. Scores 0 to 2 color it weak, 3 medium and 4 strong, and any other score keeps the
     * previous color. validate only accepts a score of 4 or more.
     */
    public void updatePasswordStrength(CharSequence password) {
        String pwStr = password.toString();
        if (!pwStr.isEmpty()) {
            binding.signupUserinfoPasswordStrengthContainer.setVisibility(View.VISIBLE);
        } else {
            binding.signupUserinfoPasswordStrengthContainer.setVisibility(View.INVISIBLE);
        }

        switch(PasswordUtils.Companion.passwordStrength(pwStr)) {
            case 0:
            case 1:
            case 2:
                binding.signupUserinfoPasswordStrengthColor.setBackgroundColor(requireContext().getColor(weakColorRes));
                break;
            case 3:
                binding.signupUserinfoPasswordStrengthColor.setBackgroundColor(requireContext().getColor(mediumColorRes));
                break;
            case 4:
                binding.signupUserinfoPasswordStrengthColor.setBackgroundColor(requireContext().getColor(strongColorRes));
                break;
        }
    }

    /**
     * Reformats the phone entry as the user types, using countryCode as the default region, and
     * leaves a single character alone. Setting the text fires this watcher again; if the formatted
     * text formats to itself, the second pass only moves the cursor to the end, which stops the
     * repeat. NumberParseException, expected on partial input, is logged as a warning and other
     * errors as errors.
     */
    public void formatPhoneInput(Editable it) {
        if (it.length() > 1) {
            try {
                kotlin.Pair parsed = BrabeFenUtilsKt.parseAndFormatInputPhoneNumber(it.toString(), countryCode);

                String formattedNumber = (String) parsed.getSecond();

                if (!binding.signupUserinfoPhoneContainerPhoneEntry.getText().toString().equals(formattedNumber)) {
                    binding.signupUserinfoPhoneContainerPhoneEntry.setText(formattedNumber);
                    binding.signupUserinfoPhoneContainerPhoneEntry.setSelection(formattedNumber.length());
                } else {
                    binding.signupUserinfoPhoneContainerPhoneEntry.setSelection(binding.signupUserinfoPhoneContainerPhoneEntry.getText().length());
                }
            } catch (Exception e) {
                if (!(e instanceof NumberParseException)) {
                    logger.error("error setting formatted number!", e);
                } else {
                    logger.warn("NumberParseException was thrown: ", e);
                }
            }

        }
    }

    /**
     * Opens a new picker whose listener captures the id of the view that opened it. The region
     * picker hides dial codes and preselects the current country when one is set; the dial-code
     * picker preselects countryCode and shows codes.
     */
    public final void showCountryPicker(final @IdRes int viewId) {
        countryPicker = CountryPicker.newInstance(
                getString(com.brabefen.luna.R.string.select_country_code),
                true);

        countryPicker.setListener((country) -> onCountryPicked(viewId, country));

        countryPicker.show(getChildFragmentManager(), "COUNTRY_PICKER");
        if (viewId == com.brabefen.luna.R.id.choose_region) {
            countryPicker.setShowCountryCode(false);
            if (country != null) {
                countryPicker.setSelectedCountry(country.getCode());
            }
        } else if (viewId == com.brabefen.luna.R.id.signup_userinfo_phone_container_country_code_container) {
            countryPicker.setSelectedCountry(countryCode);
            countryPicker.setShowCountryCode(true);
        }

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so other fragments in the same activity share this view model
        // instance.
        UserSignupViewModel userSignupViewModel = ViewModelProviders.of(this.requireActivity()).get(UserSignupViewModel.class);

        this.userSignupViewModel = userSignupViewModel;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentSignupUserinfoBinding.inflate(inflater, container, false);
        // Defaults apply only while the fields are unset, so a code or country chosen earlier
        // survives when the view is rebuilt.
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = BrabeFenUtils.getLocaleDefaultCountry(requireContext());
        }

        if (country == null) {
            country = BrabeFenUtils.getCountryByCode(requireContext(), countryCode);
        }

        binding.chooseRegion.setText(country.getName());
        binding.signupUserinfoPhoneContainerCountryCodeText.setText((CharSequence) countryCode);
        binding.signupUserinfoPhoneContainerPhoneEntry
                .setHint(BrabeFenUtils.getFormattedExampleFromCountryCode(countryCode));

        if (BrabeFenUtils.isYaleHomeFlavor()) {
            binding.signupUserinfoPhoneContainerPhoneEntry.setOnFocusChangeListener((v, hasFocus) -> {
                this.onPhoneFocusChanged(v, hasFocus);
            });
        }

        // The terms placeholder gets the branded EULA URI and the policy placeholder the privacy
        // policy URI. LinkMovementMethod is needed for the anchors in the HTML to respond to taps.
        binding.signupUserinfoEula.setText(HtmlCompat.fromHtml(
                getString(com.brabefen.luna.R.string.signup_userinfo_eula_policy,
                        brandedUrlCreator.getBrandedUri(Urls.EULA),
                        brandedUrlCreator.getBrandedUri(Urls.PRIVACY_POLICY)
        ), 0));
        binding.signupUserinfoEula.setClickable(true);
        binding.signupUserinfoEula.setMovementMethod(LinkMovementMethod.getInstance());

        // Receives autofill hints on the main thread, and the subscription is bound to this
        // fragment's lifecycle; each hint goes through onHintData.
        RetainedAutoFillFragment.create(this.getChildFragmentManager())
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this))
                .subscribe((it) -> onHintData(it), (it) -> onAutofillError(it));

        // Each edit refreshes the strength bar.
        binding.signupUserinfoPassword.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            public void afterTextChanged(Editable editable) {
                updatePasswordStrength(editable);
            }
        });

        binding.signupUserinfoPhoneContainerPhoneEntry
                .setOnEditorActionListener((v, actionId, event) -> this.onPhoneEditorAction(v, actionId, event));

        binding.signupUserinfoPassword
                .setOnEditorActionListener((v, actionId, event) -> this.onPasswordEditorAction(v, actionId, event));
        binding.signupUserinfoPhoneContainerCountryCodeContainer
                .setOnClickListener((v) -> onCountryCodeClicked(v));
        binding.chooseRegion.setOnClickListener((v) -> onRegionClicked(v));
        // Each edit reformats the number; formatPhoneInput keeps its own setText from repeating.
        binding.signupUserinfoPhoneContainerPhoneEntry.addTextChangedListener(new TextWatcher() {
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {}
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {}
            public void afterTextChanged(Editable editable) {
                formatPhoneInput(editable);
            }
        });
        binding.signupUserinfoNext.setOnClickListener((v) -> validate(v));
        return binding.getRoot();
    }

    /**
     * Checks names first and reports both name errors at once. It then checks email, phone,
     * password strength and region, stopping at the first failure. On success validating stays set
     * until onUserCreated or onSignupError clears it, so taps during the request are ignored.
     */
    public void validate(View view) {
        if (!validating) {
            validating = true;
            binding.signupUserinfoFirstname.setError((CharSequence) null);
            binding.signupUserinfoLastname.setError((CharSequence) null);
            binding.signupUserinfoPasswordContainer.setError((CharSequence) null);
            binding.signupUserinfoEmail.setError((CharSequence) null);
            String firstName = binding.signupUserinfoFirstnameInner.getText().toString();
            String lastName = binding.signupUserinfoLastnameInner.getText().toString();
            String phone = binding.signupUserinfoPhoneContainerPhoneEntry.getText().toString();
            String passwordStr = binding.signupUserinfoPassword.getText().toString();
            String email = binding.signupUserinfoEmailInner.getText().toString();
            if (!TextUtils.isEmpty(firstName) && !TextUtils.isEmpty(lastName)) {
                if (!BrabeFenUtils.isValidEmail(email)) {
                    binding.signupUserinfoEmail.setError(getString(com.brabefen.luna.R.string.email_not_valid));
                    validating = false;
                    return;
                }

                // Normalized by formatPhoneNumber; null or empty means the number could not be
                // parsed or is not likely valid.
                String informationalPhoneNumber = formatPhoneNumber(phone, countryCode);
                if (TextUtils.isEmpty(informationalPhoneNumber)) {
                    binding.signupUserinfoPhoneContainerPhoneEntry.setError(getString(com.brabefen.luna.R.string.phone_number_not_valid));
                    validating = false;
                    return;
                }

                if (PasswordUtils.Companion.passwordStrength(passwordStr) < 4) {
                    binding.signupUserinfoPassword.setError(getString(com.brabefen.luna.R.string.signup_password_strength_message));
                    validating = false;
                    return;
                }

                User.UserInfo info = new User.UserInfo();
                info.FirstName = firstName;
                info.LastName = lastName;
                info.password = passwordStr;
                info.Email = email;
                info.PhoneNo = informationalPhoneNumber;
                // The region comes from the chosen country. Without one it falls back to the
                // dial-code text, and an empty text gets an empty error and stops the submission.
                if (country != null) {
                    info.region = country.getCode();
                } else {
                    if (binding.signupUserinfoPhoneContainerCountryCodeText.getText().length() == 0) {
                        binding.signupUserinfoPhoneContainerCountryCodeText.setError("");
                        validating = false;
                        return;
                    }

                    info.region = binding.signupUserinfoPhoneContainerCountryCodeText.getText().toString();
                }


                // Indeterminate progress dialog; doFinally dismisses it when the request succeeds,
                // fails or is disposed.
                MaterialDialog dialog = (new MaterialDialog.Builder(this.requireActivity()))
                        .title(this.getString(com.brabefen.luna.R.string.signup_creating_your_account))
                        .progress(true, 0).progressIndeterminateStyle(true).show();
                // The response becomes a User before observeOn; results are then handled on the
                // main thread until ON_DESTROY disposes the subscription.
                BrabeFenAPIClient.createUser(info.FirstName,
                                info.LastName,
                                info.password,
                                info.Email,
                                info.PhoneNo,
                                info.region).map((response) -> {
                            return toUser(info, response);
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(dialog::dismiss)
                        .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                        .subscribe((user) -> this.onUserCreated(view, user), this::onSignupError);
            } else {
                if (TextUtils.isEmpty(firstName)) {
                    binding.signupUserinfoFirstname.setError(getString(com.brabefen.luna.R.string.firstname_empty));
                }

                if (TextUtils.isEmpty(lastName)) {
                    binding.signupUserinfoLastname.setError(getString(com.brabefen.luna.R.string.lastname_empty));
                }

                validating = false;
            }
        }
    }

    /**
     * Updates the countryCode field before the phone text is set, then the displayed code text and
     * region name.
     */
    public final void applyCountry(Country country, String phoneNumber) {
        // This must come first, because setText on the next line fires the phone watcher, and
        // formatPhoneInput parses with countryCode.
        countryCode = country.getCode();
        binding.signupUserinfoPhoneContainerPhoneEntry.setText(phoneNumber);
        binding.signupUserinfoPhoneContainerCountryCodeText.setText(country.getCode());
        binding.chooseRegion.setText(country.getName());
    }

    /**
     * Returns null on any exception or when the number is not judged likely valid; validate treats
     * null as invalid.
     */
    @Nullable
    public static String formatPhoneNumber(String rawInput, String countryCode) {
        try {
            Phonenumber.PhoneNumber phoneNumber = PhoneNumberUtil.getInstance().parse(rawInput, countryCode);
            boolean likelyValidPhoneNumber = BrabeFenUtils.isLikelyValidPhoneNumber(phoneNumber);
            // Builds '+', the calling code and the national number; e.g. calling code 44 and
            // national number 2079460000 give "+442079460000".
            return !likelyValidPhoneNumber ? null : "+" + phoneNumber.getCountryCode() + phoneNumber.getNationalNumber();
        } catch (Exception e) {
            return null;
        }
    }
}
