package com.brabefen.luna.ui.settings.entrycode;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.libextensions.CheckedLiveResult;
import com.brabefen.luna.databinding.FragmentPinCodeManagementBinding;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.capability.LockCapabilities;
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.system.authentication.AuthenticationError;
import com.brabefen.luna.system.authentication.AuthenticationOperation;
import com.brabefen.luna.system.authentication.Authenticator;
import com.brabefen.luna.system.authentication.PendingAuthenticationOperation;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.LockExtensionsKt;
import com.brabefen.luna.utils.PinCodeUtilKt;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.viewmodel.LockPolicyViewModel;
import com.brabefen.luna.viewmodel.LockPolicyViewModelFactory;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import hilt.injection.HiltManagePinCodeFragment;
import hilt.injection.SingletonListUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class ManagePinCodeFragment extends HiltManagePinCodeFragment {
    public static final Logger LOG = LoggerFactory.getLogger(ManagePinCodeFragment.class);

    private static final int PIN_LENGTH_MIN = 5;


    public FragmentPinCodeManagementBinding binding;
    public LockPolicyViewModel lockPolicyViewModel;

    public User user;
    @Inject
    public LockRepository lockRepository;
    public Lock lock;
    public CredentialType credentialType;
    public boolean inviteFlow; /** Flag for invite user flow. */
    public boolean entryCodeOnlyInviteFlow; /** Flag for just entry code invite user flow. */
    public ManageEntryCodeViewModel entryCodeViewModel;
    public Credential credential;
    /**
     * Each lock maps to a list holding this fragment's single credential. It is pushed to the
     * shared view model on save, deactivate and reactivate.
     */
    public Map<Lock, List<Credential>> pinCodes = new HashMap<>();
    public boolean isOwner;
    public PendingAuthenticationOperation pendingOperation;
    public CompositeDisposable disposables;
    public Authenticator authenticator;
    public String currentPin = "";
    public boolean entryCodeShown = true;

    // Values kept across saved instance states for the editable pin code field.
    public String originalEntryCodeValue;
    /**
     * Set when an edit is requested while the code is hidden, and reset in onActivityResult.
     */
    public boolean requestingToEditPinCode;

    /**
     * Declared to throw Exception so it fits the Rx error consumer signature.
     */
    public static void logError(Throwable throwable) throws Exception {
        LOG.error("Error", throwable);
    }

    private ViewModel createLockPolicyViewModel(LockPolicyViewModelFactory factory) {
        return factory.create(lock.getID());
    }

    /**
     * Creates a basic instance of this fragment to display entry codes on lock
     * @param lock the lock to display entry codes for
     * @return a fragment create for the given parameters
     */
    public static ManagePinCodeFragment newInstance(@NonNull Lock lock, boolean inviteFlow, boolean entryCodeOnlyInviteFlow, final CredentialType credentialType) {
        ManagePinCodeFragment mpcf = new ManagePinCodeFragment();

        // Only the lock ID is passed, and onCreate reads the lock back from the repository.
        Bundle args = new ManagePinCodeFragmentArgs.Builder(lock.getID())
                .setIsInviteFlow(inviteFlow)
                .setIsEntryCodeOnlyInviteFlow(entryCodeOnlyInviteFlow)
                .setCredentialType(credentialType)
                .build()
                .toBundle();
        mpcf.setArguments(args);

        return mpcf;
    }

    /**
     * Checks the fetched entry codes for conflicts and saves the credential
     * @param keyCodes list of all available entryCode in the lock
     */
    public final void applyFetchedCredentials(List<Credential> keyCodes) {
        // Another user's credential with the same PIN is a conflict; this user's own credentials
        // never are. On an empty list, as passed after a fetch error, no conflict is found and the
        // save goes ahead.
        final Credential conflictingCredential = keyCodes.stream()
                .filter(c -> TextUtils.equals(credential.getPin(), c.getPin())) // Filter those matching the credential PIN code
                .filter(c -> !TextUtils.equals(c.getUser().getUserId(), user.getUserID())) // And that are associated with other users
                .findFirst()
                .orElse(null);

        if (conflictingCredential != null) {
            EntryCodeUser conflictingCredentialUser = conflictingCredential.getUser();
            new MaterialDialog.Builder(getContext())
                    .title(R.string.entry_code_conflict)
                    .content(getString(R.string.entry_code_assigned_to,
                            credential.getPin(),
                            conflictingCredentialUser.getFirstName(),
                            conflictingCredentialUser.getLastName()))
                    .positiveText(R.string.all_ok)
                    .show();
            return;
        }

        // Disabled, disabling, enabling and deleting credentials are reactivated by moving them to LOADED,
        // with no length check and no navigation. Every other state takes the save path.
        switch (credential.getState()) {
            case DISABLED:
            case DISABLING:
            case ENABLING:
            case DELETING:
                credential.updateState(EntryCodeState.LOADED);
                entryCodeViewModel.setPinCodes(pinCodes);
                updateButtonState();
                break;
            default:
                if (checkCodeValidityAndDisplayError()) {
                    credential.setPin(binding.managePinValue.getText().toString());
                    // The entry for this lock is replaced by a list holding only this credential.
                    pinCodes.put(lock, new ArrayList<>(SingletonListUtil.singletonList(credential)));
                    entryCodeViewModel.setPinCodes(pinCodes);
                    try {
                        // Any exception from the navigation call, including one caused by a
                        // detached view, falls back to a back press.
                        Navigation.findNavController(getView()).navigate(R.id.action_createPin_pop_pinList);
                    } catch (Exception ex) {
                        // Fall back to the default back navigation if the navigation fails.
                        requireActivity().getOnBackPressedDispatcher().onBackPressed();
                    }
                }
                break;
        }
    }

    /**
     * Requests a new entry code from the server.
     */
    public final void fetchNewCode() {
        LOG.debug("Fetching new code from the server.");
        CredentialType credentialType = entryCodeViewModel.getCredentialType();
        int titleText = credentialType == CredentialType.PIN ? R.string.generating_entry_code : R.string.generating_handle_code;
        // Show a progress dialog while the code is generated
        MaterialDialog progressDialog = new MaterialDialog.Builder(getActivity())
                .title(titleText).progressIndeterminateStyle(true).progress(true, 100)
                .cancelable(false).show();
        // The invite-only flow creates an unverified user and replaces the credential. Otherwise
        // the server assigns a PIN and slot to the existing credential. The progress dialog cannot
        // be cancelled and is dismissed in doFinally on success, error or disposal at ON_DESTROY.
        if (entryCodeOnlyInviteFlow) {
            BrabeFenAPIClient.createUnverifiedEntryCodeUser(UnverifiedEntryCodeUser.from(user), lock, credentialType)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progressDialog::dismiss)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(x -> onUnverifiedUserCreated(credentialType, x), ManagePinCodeFragment::logError);
        } else {
            // Request a new entry code for the selected lock
            BrabeFenAPIClient.generatePinForLock(lock, user, credentialType)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(progressDialog::dismiss)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onPinGenerated, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        }
    }

    /**
     * Auto-shows the soft keyboard.
     *
     * By invoking requestFocus on the editable field combined with a small 200ms delay on the soft
     * keyboard request, the entry code field automatically goes into edit mode.
     */
    public final void showSoftKeyboard() {
        // Display the soft keyboard for inputting the code
        Context context = getContext();
        if (context != null) {
            binding.managePinValue.requestFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.managePinValue, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Observe changes to the lock's hide entry code policy.
     */
    public final void observeHideEntryCode(String lockID) {
        // Observed with the view lifecycle, so the observer is removed with the view and added
        // again when setupViews runs.
        lockPolicyViewModel.getHideEntryCodeEnabled().observe(getViewLifecycleOwner(), this::onHideEntryCodeChanged);
    }

    /**
     * Hides the entry code button controls.
     */
    public final void hideEntryCodeControls() {
        binding.managePinShowEntryCodeCheckbox.setVisibility(View.GONE);
        binding.managePinShowEntyCodeTextView.setVisibility(View.GONE);
    }

    /**
     * Returns whether current credential type is PIN.
     * @return answer
     */
    public final boolean isPinType() {
        return credentialType == CredentialType.PIN;
    }

    /**
     * Invoked upon receiving a response to creating an unverified entry code user.
     *
     * @param credentialType type of the credential to create
     * @param response       Response from server with the entry code
     */
    public final void onUnverifiedUserCreated(CredentialType credentialType, CreateUnverifiedUsersResponse response) throws Exception {
        this.credential = new Credential(lock.getID(), response, credentialType);
        // The credential is replaced before setText because setText fires afterTextChanged. For an
        // owner, onPINChanged then writes the text into this new credential.
        binding.managePinValue.setText(response.getPin());
    }

    /**
     * Invoked when the server has generated a new pin and slot.
     */
    public final void onPinGenerated(Pair<String, Integer> pair) throws Exception {
        credential.setPin(pair.first);
        credential.setSlot(pair.second);
        // setText fires onPINChanged, which for an owner writes the same value back into the
        // credential and the pinCodes map.
        binding.managePinValue.setText(pair.first);
    }

    /**
     * Update the entry code TextView to show the Hide Entry Code Policy.
     */
    public final void onHideEntryCodeChanged(AuResult<Boolean> result) {
        binding.managePinValue.setText(credential.getPin());
        if (result instanceof AuResult.Success) {
            boolean enabled = ((AuResult.Success<Boolean>) result).getValue();
            // Set before the checkbox changes so that, if the toggle listener is attached and
            // fires, it sees the code as already shown and does not start authentication. The
            // transformation set just below replaces whatever masking the listener applied.
            entryCodeShown = !enabled;
            binding.managePinShowEntryCodeCheckbox.setChecked(!enabled);
            if (enabled) {
                binding.managePinShowEntryCodeCheckbox.setVisibility(View.VISIBLE);
                binding.managePinShowEntyCodeTextView.setVisibility(View.VISIBLE);
                // Mask the entry code
                binding.managePinValue.setTransformationMethod(new PasswordTransformationMethod());
            }
            else {
                // Hide entry code is disabled. Show the entry code in plain text.
                binding.managePinValue.setTransformationMethod(new HideReturnsTransformationMethod());
            }
            updateButtonState();
            binding.managePinValueContainer.setVisibility(View.VISIBLE);

            if (!isPinType()) {
                binding.managePinValueContainer.setHint(R.string.pincode_management_handle_code);
            }
        } else if (result instanceof AuResult.Failure) {
            // If fetching the hide entry code policy failed, hide the entry code by default
            binding.managePinValue.setTransformationMethod(new PasswordTransformationMethod());
            // The value container stays hidden in this case, because only a successful result
            // makes it visible.
            LOG.error("Error Fetching LockPolicy due to " + ((AuResult.Failure) result).getError().getMessage() + " hence hiding pincode to default true");
        }
    }

    /**
     * Checks if the given credential matches the type of credential we're displaying/editing.
     */
    public final boolean matchesCredentialType(Credential credential) {
        return credential.getType() == this.credentialType;
    }

    /**
     * Invoked when the one and only credential is loaded.
     */
    public final void onCredentialLoaded(Bundle savedInstanceState, Credential credential) throws Exception {
        if (credential != null) {
            this.credential = credential;
            restoreState(savedInstanceState);
        }
        updateViewsAfterLoad();
    }

    /**
     * Invoked when the credential fetch fails.
     */
    public final void onCredentialLoadError(Throwable throwable) throws Exception {
        LOG.error("get entry code error:{}", throwable.toString());
        binding.rlLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * Invoked when the credential fetch returns nothing.
     */
    public final void onCredentialLoadEmpty() throws Exception {
        LOG.error("get entry code empty");
        binding.rlLoadingProgress.setVisibility(View.GONE);
    }

    /**
     * Invoked when the auth unavailable dialog is dismissed.
     */
    public final void onAuthUnavailableDismissed(DialogInterface dialog) {
        binding.managePinShowEntryCodeCheckbox.setChecked(false);
    }

    /**
     * Invoked when the operation of fetching all of the entry codes is completed.
     */
    public final void onAllKeyCodesLoaded(List<Credential> keyCodes) throws Exception {
        applyFetchedCredentials(keyCodes);
    }

    /**
     * Invoked when there was an error fetching all of the entry codes.
     */
    public final void onAllKeyCodesError(Throwable throwable) throws Exception {
        applyFetchedCredentials(Collections.emptyList());
    }

    /**
     * Invoked when "Show Entry Code" is toggled.
     */
    public final void onShowEntryCodeToggled(CompoundButton buttonView, boolean isChecked) {
        // Only use biometric mode to re-display the entry code if it's currently hidden
        if (!entryCodeShown && isChecked) {
            launchAuthentication();
        } else {
            binding.managePinValue.setTransformationMethod(new PasswordTransformationMethod());
        }
        entryCodeShown = isChecked;
        if (!isOwner) {
            updateSecureModeTitle();
        }
    }

    /**
     * Loads the user's thumbnail into the image view.
     */
    public final void loadUserThumbnail() {
        if (user != null) {
            Glide.with(this).load(user.getThumbnailUrl())
                    .circleCrop().placeholder(R.drawable.ic_activity_blank)
                    .into(binding.managePinImage);
        }
    }

    /**
     * Restores the entry code display state, updating fields as appropriate.
     */
    public final void restoreState(@Nullable Bundle savedInstanceState) {
        // A null PIN leaves currentPin at its previous value.
        if (credential.getPin() != null) {
            this.currentPin = credential.getPin();
        }

        if (savedInstanceState != null) {
            // The original value survives recreation so that onPINChanged can still tell whether
            // the code was edited.
            originalEntryCodeValue = savedInstanceState.getString("originalEntryCodeValue");
            requestingToEditPinCode = savedInstanceState.getBoolean("requestingToEditPinCode");
        }
        else {
            // With no saved state, the PIN at load time is the baseline for detecting edits.
            originalEntryCodeValue = currentPin;
            requestingToEditPinCode = false;
        }
    }

    /**
     * Updates and configures the views after the credential is loaded in one place.
     */
    public final void updateViewsAfterLoad() {
        binding.rlLoadingProgress.setVisibility(View.GONE);

        // An empty PIN triggers server generation, and the result arrives later through
        // onPinGenerated or onUnverifiedUserCreated.
        if (TextUtils.isEmpty(credential.getPin())) fetchNewCode();
        binding.managePinSave.setEnabled(isOwner);
        binding.managePinDeactivate.setEnabled(isOwner);
        binding.managePinValue.setEnabled(isOwner);

        // Displaying the warning
        if (!isPinType()) {
            binding.managePinValueContainer.setHelperText(getString(R.string.change_your_entry_code_warning));
        }

        // Update the views
        setupViews();
    }

    /**
     * Update the save/reactivate button depending on the current credential state.
     */
    public final void updateButtonState() {
        final boolean isPin = isPinType();
        if (isOwner) {
            // DISABLING also shows the reactivate label here. A tap on it goes to the conflict
            // check and then to applyFetchedCredentials.
            switch (credential.getState()) {
                case DISABLED:
                case DISABLING:
                case DELETING:
                    // Ask if the user wants an entry code
                    final int descriptionRes2 = isPin ? R.string.do_you_want_entry_code_for_username : R.string.do_you_want_handle_code_for_username;
                    binding.managePinTitle.setText(getString(descriptionRes2, user.firstName));
                    binding.managePinSave.setText(R.string.reactivate_entry_code);
                    binding.managePinValue.setEnabled(false);
                    binding.managePinDeactivate.setVisibility(View.GONE);
                    break;
                default:
                    binding.managePinValue.setEnabled(isOwner);
                    if (inviteFlow) {
                        // Ask what the entry code should be
                        final int descriptionRes = isPin ? R.string.what_do_you_want_entry_code_tobe : R.string.what_do_you_want_handle_code_tobe;
                        final int saveButtonRes = isPin ? R.string.pinccode_management_save_entry_code : R.string.pinccode_management_save_handle_code;
                        binding.managePinTitle.setText(getString(descriptionRes, user.firstName));
                        binding.managePinSave.setText(saveButtonRes);
                        binding.managePinDeactivate.setVisibility(View.GONE);
                    } else {
                        final int descriptionRes = isPin ? R.string.do_you_want_to_change_personal_entry_code : R.string.do_you_want_to_change_personal_handle_code;
                        final int saveButtonRes = isPin ? R.string.pincode_management_edit_entry_code : R.string.pincode_management_edit_handle_code;
                        binding.managePinTitle.setText(getString(descriptionRes, user.firstName));
                        binding.managePinSave.setText(saveButtonRes);
                        binding.managePinDeactivate.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        } else {
            binding.managePinValue.setEnabled(false);
            binding.managePinSave.setVisibility(View.GONE);
            binding.managePinDeactivate.setVisibility(View.GONE);
            updateSecureModeTitle();
        }
    }

    /**
     * Prepare views
     */
    public final void setupViews() {
        // The value stays hidden until the hide-entry-code policy result arrives. On a policy
        // failure the container stays hidden.
        binding.managePinValueContainer.setVisibility(View.GONE);
        hideEntryCodeControls();
        updateButtonState();

        // Setup user picture
        loadUserThumbnail();

        // Hide entry code policy
        observeHideEntryCode(lock.getID());

        // Attached after the policy observer is registered. The LiveData observer is not called
        // before the view lifecycle starts, so policy updates to the checkbox reach this listener.
        binding.managePinShowEntryCodeCheckbox.setOnCheckedChangeListener((buttonView, isChecked) -> onShowEntryCodeToggled(buttonView, isChecked));
    }

    /**
     * Refresh the entry code TextView for the user.
     *
     * @param isOwner true where the current user is the owner of the lock.
     */
    public final void refreshPinValue(boolean isOwner) {
        binding.managePinValue.setEnabled(isOwner);
        binding.managePinValue.setText(credential.getPin());
    }

    /**
     * Checks whether the PIN is the correct length and has the correct values
     *
     * @return whether the PIN is valid
     */
    public boolean checkCodeValidityAndDisplayError() {
        if (binding.managePinValue == null) {
            return false;
        }

        // A null text counts as valid, as the method returns true below.
        if (binding.managePinValue.getText() != null) {
            String pin = binding.managePinValue.getText().toString();
            boolean valid = true;
            String error = getResources().getString(R.string.entry_code_invalid);
            if (pin != null) {
                // Check entry code pin length
                kotlin.Pair<Integer, Integer> pinLengthRange = LockExtensionsKt.getPinLengthRange(lock, PIN_LENGTH_MIN);
                // Only the length is checked here, and both bounds are inclusive. With a range of
                // 4 to 8, a three-digit code fails with the range message quoting 4 and 8. With a
                // range of 6 to 6, the single-length message quoting 6 is used.
                if (!(pin.length() >= pinLengthRange.getFirst() && pin.length() <= pinLengthRange.getSecond())) {
                    valid = false;
                    if (!pinLengthRange.getFirst().equals(pinLengthRange.getSecond())) {
                        // The length is a scope (range)
                        error = String.format(getResources().getString(R.string.entry_code_invalid_scope_length), pinLengthRange.getFirst().toString(), pinLengthRange.getSecond().toString());
                    } else {
                        // The length is a number
                        error = String.format(getResources().getString(R.string.entry_code_invalid_length), pinLengthRange.getFirst().toString());
                    }
                }
            } else {
                valid = false;
            }

            // Display error dialog and return false if entry code does not match criteria
            if (!valid) {
                new MaterialDialog.Builder(getActivity())
                        .title(R.string.entry_code_invalid_title)
                        .content(error)
                        .positiveText(R.string.all_ok)
                        .build()
                        .show();

                return false;
            } else {
                LOG.debug("User selected entryCode matches the criteria, setting as the new entryCode.");
            }
        }

        return true;
    }

    /**
     * Update the secure mode title text view content
     */
    public final void updateSecureModeTitle() {
        final boolean isPin = isPinType();
        final int enabled = isPin ? R.string.manage_pin_code_guest_secure_mode_enabled : R.string.manage_handle_code_guest_secure_mode_enabled;
        final int disabled = isPin ? R.string.manage_pin_code_guest_secure_mode_disabled : R.string.manage_handle_code_guest_secure_mode_disabled;

        // The entry code is hidden when the checkbox is visible and unchecked
        binding.managePinTitle.setText(!binding.managePinShowEntryCodeCheckbox.isChecked()
                && binding.managePinShowEntryCodeCheckbox.getVisibility() == View.VISIBLE
                ? getString(enabled) : getString(disabled, lock.getName(), lock.getHouseName()));
    }

    private void launchAuthentication(){
        AuthenticationOperation.ViewPins pinCodesOperation = new AuthenticationOperation.ViewPins();
        // The lock ID and start time are recorded so that onActivityResult can reject a result
        // that does not match this lock and request.
        pendingOperation = new PendingAuthenticationOperation(lock.getID(), pinCodesOperation, System.currentTimeMillis());
        AuResult<Intent> authIntent = authenticator.authenticationIntent(pinCodesOperation);
        if (authIntent instanceof AuResult.Success) {
            // Request code of the authentication flow
            startActivityForResult(((AuResult.Success<Intent>) authIntent).getValue(), 2001);
        } else if (authIntent instanceof AuResult.Failure && ((AuResult.Failure) authIntent).getError() instanceof AuthenticationError.DeviceNotSecure) {
            // Dismissing this prompt unchecks the box, and the listener then masks the code again.
            BrabeFenUtils.showAuthenticationUnavailablePrompt(requireActivity(), pinCodesOperation, this::onAuthUnavailableDismissed);
        }
    }

    /**
     * Method to validate For Handle Code if PIN or pattern used
     *
     * Compares the current pin against the lock's inside door pin pattern.
     *
     * @param currentPin current PIN or pattern
     */
    public void validateHandleCode(String currentPin){
        // Empty input, missing capabilities or an empty pattern return early and leave the error
        // text and the Save button unchanged.
        if (TextUtils.isEmpty(currentPin)) {
            return;
        }

        // Fetch capabilities from the lock
        LockCapabilities lockCapabilities = lock.getCapabilities();
        if (lockCapabilities == null){
            return;
        }

        String pattern = lockCapabilities.getInsideDoorPinRegex();
        if (TextUtils.isEmpty(pattern)) {
            return;
        }

        kotlin.Pair<String, Integer> pair = PinCodeUtilKt.getPinPatternConditions(pattern);
        String validationPattern = pair.getFirst();
        int maxLength = pair.getSecond();

        // Compare currentPin against pattern
        try {
            // Check that pattern matches first
            boolean doesPinMatchesPattern = Pattern.compile(validationPattern).matcher(currentPin).matches();

            // Save needs an exact length match: with maxLength 4, "1234" can be saved. "12" shows
            // no error if it fits the pattern but keeps Save off, and "12345" shows the
            // too-many-digits error.
            boolean pinLengthIsWithinLimit = currentPin.length() == maxLength;

            // Display relevant messages
            if (currentPin.length() > maxLength) {
                // Too many characters
                binding.managePinValueContainer.setError(getString(R.string.pincode_management_too_many_digits_error, String.valueOf(maxLength)));
            } else if (!doesPinMatchesPattern) {
                // The pin does not match the pattern
                binding.managePinValueContainer.setError(getString(R.string.pincode_management_invalid_1_to_4_only_digits_error));
            } else {
                // Clear the error message
                binding.managePinValueContainer.setError(null);
            }

            // If true activate the "Save" button
            boolean activateSave = false;
            if ((doesPinMatchesPattern) && (pinLengthIsWithinLimit)){
                activateSave = true;
            }

            binding.managePinSave.setEnabled(activateSave);

        } catch (PatternSyntaxException ex) {
            // Syntax error in the regular expression
            LOG.error(ex.getMessage());
        }
    }

    @Override
    public void onActivityResult(int request, int resultCode, Intent data) {
        // Returning from the authentication flow for revealing the entry code
        if (request == 2001) {
            if (resultCode == Activity.RESULT_OK) {
                // Unmasks only if the pending operation matches this lock and its timestamp check
                // passes. Otherwise the box is unchecked, as when authentication is cancelled.
                if (pendingOperation != null && pendingOperation.verifyLockAndTimeStamp(lock)) {
                    refreshPinValue(isOwner);
                    updateSecureModeTitle();
                    binding.managePinValue.setTransformationMethod(new HideReturnsTransformationMethod());

                    if (requestingToEditPinCode) {
                        // The 200 ms delay lets the field take focus before the keyboard is
                        // requested.
                        new Handler().postDelayed(this::showSoftKeyboard, 200);
                    }
                } else {
                    binding.managePinShowEntryCodeCheckbox.setChecked(false);
                    updateSecureModeTitle();
                }
            } else {
                binding.managePinShowEntryCodeCheckbox.setChecked(false);
                updateSecureModeTitle();
            }
            // Cleared whatever the result, so a later reveal does not open the keyboard by itself.
            requestingToEditPinCode = false;
        }
        // Cleared for every request code, not only 2001.
        pendingOperation = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ManagePinCodeFragmentArgs args = ManagePinCodeFragmentArgs.fromBundle(getArguments());

        disposables = new CompositeDisposable();

        // The lock must be loaded before the view model is created below, since the creation
        // callback reads lock.getID().
        lock = lockRepository.lockFromDB(args.getLockID());

        inviteFlow = args.getIsInviteFlow();
        entryCodeOnlyInviteFlow = args.getIsEntryCodeOnlyInviteFlow();

        // grab the User object from the shared view model
        entryCodeViewModel = new ViewModelProvider(requireActivity()).get(ManageEntryCodeViewModel.class);
        user = entryCodeViewModel.getUser().getValue();

        // Lock Policy View Model
        lockPolicyViewModel = new ViewModelProvider(getViewModelStore(), getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(
                        getDefaultViewModelCreationExtras(),
                        this::createLockPolicyViewModel
                )).get(LockPolicyViewModel.class);
        isOwner = User.currentUser().isOwnerForLock(lock);

        // Leaving here skips setting credentialType, credential and authenticator. onCreateView
        // then returns no view for the same null user.
        if (user == null) {
            requireActivity().finish();
            return;
        }
        credentialType = args.getCredentialType();
        credential = Credential.Companion.createCredentialForDisplay(lock.getID(), new EntryCodeUser(user), credentialType);

        // The authenticator class is used for Hide Pin Code
        authenticator = new Authenticator(lock);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        binding = FragmentPinCodeManagementBinding.inflate(inflater, container, false);

        if (user == null) {
            return null;
        }
        binding.rlLoadingProgress.setVisibility(View.VISIBLE);

        // If the shared view model already holds codes, they are reused and no fetch is made. A
        // credential of the matching type replaces the display placeholder; otherwise the
        // placeholder stays.
        CheckedLiveResult.LiveResult<Map<Lock, List<Credential>>> liveResult = entryCodeViewModel.getPinCodes().getValue();
        if (liveResult != null) {
            final Map<Lock, List<Credential>> pinCodes = liveResult.get();
            final List<Credential> credentials = pinCodes.get(lock);
            final Credential existingCredential = credentials == null ? null :
                    credentials.stream()
                            .filter(this::matchesCredentialType)
                            .findFirst()
                            .orElse(null);
            if (existingCredential != null) {
                this.credential = existingCredential;
            }
            this.pinCodes.putAll(pinCodes);
            restoreState(savedInstanceState);
            updateViewsAfterLoad();
        } else {
            // Runs on the io scheduler. An empty result or an error only hides the progress view.
            disposables.add(lock.getEntryCode(user, credentialType)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(credential -> onCredentialLoaded(savedInstanceState, credential), this::onCredentialLoadError, this::onCredentialLoadEmpty));
        }

        // Attached after loading starts, so later setText calls, such as the policy result or a
        // generated code, also run onPINChanged.
        binding.managePinValue.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                onPINChanged(s);
            }
        });

        binding.managePinSave.setOnClickListener(this::onSaveClick);
        binding.managePinDeactivate.setOnClickListener(this::onDeactivateButtonClick);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        // The fetch subscriptions in fetchNewCode are not in this container and end at ON_DESTROY
        // through autoDispose.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // Dismiss the keyboard when leaving the fragment
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without a focused view there is no window token, so the keyboard is left as is.
        if (getActivity().getCurrentFocus() != null) {
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
        super.onDestroyView();
    }

    public void onPINChanged(CharSequence s) {
        // Don't do anything for guests
        if (!isOwner) {
            return;
        }
        String newCode = s.toString();

        // If the entry code is hidden then bypass this function
        if (newCode.equals(getString(R.string.access_control_pin_code_hidden))) {
            return;
        }

        // Each owner edit updates the credential and the local map. The shared view model only
        // receives it on save, deactivate or reactivate.
        credential.setPin(newCode);
        currentPin = newCode;
        pinCodes.put(lock, new ArrayList<>(SingletonListUtil.singletonList(credential)));

        if (!isPinType()) {
            validateHandleCode(newCode);
        }

        // Unchanged text puts the edit label back outside the invite flow. Changed text shows the
        // save label, so the next tap runs the conflict check.
        if (TextUtils.equals(originalEntryCodeValue, newCode)) {
            if (!inviteFlow) {
                binding.managePinSave.setText(R.string.pincode_management_edit_entry_code);
                binding.managePinSave.setVisibility(View.VISIBLE);
                updateButtonState();
            } else {
                binding.managePinSave.setText(R.string.save_changes);
                binding.managePinSave.setVisibility(View.VISIBLE);
                binding.managePinDeactivate.setVisibility(View.GONE);
            }
        } else {
            if (inviteFlow) {
                binding.managePinSave.setText(R.string.save_changes);
                binding.managePinSave.setVisibility(View.VISIBLE);
                // updateButtonState runs after the label is set and, for an owner in the default
                // state, replaces it with its own save label.
                updateButtonState();
            } else {
                binding.managePinSave.setText(R.string.pinccode_management_save_entry_code);
                binding.managePinSave.setVisibility(View.VISIBLE);
                binding.managePinDeactivate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("originalEntryCodeValue", originalEntryCodeValue);
        outState.putBoolean("requestingToEditPinCode", requestingToEditPinCode);
    }

    private void onSaveClick(View v) {
        saveFlow(binding.managePinSave);
    }

    private void onDeactivateButtonClick(View view) {
        onDeactivateClick();
    }

    public void saveFlow(TextView button) {
        // The action depends on the button's current label. The edit label means reveal and edit;
        // any other label (save or reactivate) fetches all key codes and runs the conflict check.
        // Label changes in onPINChanged and updateButtonState therefore decide what a tap does.
        if (getString(R.string.pincode_management_edit_entry_code).equals(button.getText().toString())) {
            if (!binding.managePinShowEntryCodeCheckbox.isChecked()) {
                // Checking the box triggers onShowEntryCodeToggled, which starts authentication.
                // The keyboard is then shown from onActivityResult once this flag is seen.
                requestingToEditPinCode = true;
                binding.managePinShowEntryCodeCheckbox.setChecked(true);
            }
            else {
                showSoftKeyboard();
            }
        } else {
            disposables.add(lock.getAllKeyCodes().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAllKeyCodesLoaded, this::onAllKeyCodesError));
        }
    }

    /**
     * Update the Credential on deactivation.
     */
    public void onDeactivateClick() {
        // Only local and shared view model state changes here. The credential is marked DISABLED
        // and published as the only credential for this lock.
        credential.updateState(EntryCodeState.DISABLED);
        pinCodes.put(lock, new ArrayList<>(SingletonListUtil.singletonList(credential)));
        entryCodeViewModel.setPinCodes(pinCodes);
        binding.managePinValue.setEnabled(false);
        updateButtonState();
    }
}
