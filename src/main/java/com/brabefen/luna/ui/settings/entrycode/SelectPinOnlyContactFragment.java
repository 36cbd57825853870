/*
 * Collects the person who will receive an entry code, either from a typed first and last name or
 * from a phone contact. The resulting User is stored on a ManageEntryCodeViewModel shared at
 * activity scope, and the screen then navigates to the PIN list. onCreateView does all the wiring:
 * editor actions and text watchers on the name fields, and a click chain that shows a rationale
 * dialog, asks for the contacts permission and opens the system picker. It also sets up LiveData
 * observers that keep the title and houseId current. The picker's answer comes back through
 * onActivityResult, which reads the contact's name and mobile number and validates the number.
 * Neither path navigates when the house has no owned locks.
 */
package com.brabefen.luna.ui.settings.entrycode;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.brabefen.luna.R;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.databinding.FragmentSelectPinContactBinding;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.RxPermissions;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import dagger.hilt.android.AndroidEntryPoint;

import hilt.injection.HiltSelectPinOnlyContactFragment;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class SelectPinOnlyContactFragment extends HiltSelectPinOnlyContactFragment {
    public final static Logger logger = LoggerFactory.getLogger(SelectPinOnlyContactFragment.class);
    /**
     * Request code for the contact picker; onActivityResult ignores results that carry any other
     * code.
     */
    public final int REQUEST_CODE = 43774;
    /**
     * Obtained from the activity's ViewModelProvider in onCreateView, so it is shared with other
     * fragments of the same activity and is null before that call.
     */
    public ManageEntryCodeViewModel viewModel;
    public FragmentSelectPinContactBinding binding;

    /**
     * Set by the house observer. It stays null until the house LiveData first emits, and is passed
     * to phone validation as it stands.
     */
    public String houseId;
    /**
     * Used only in onActivityResult; it returns the number that is stored on the created user and
     * signals rejection by throwing.
     */
    @Inject public InviteePhoneNumberValidationUseCase inviteePhoneNumberValidationUseCase;

    public static SelectPinOnlyContactFragment newInstance() {
        return new SelectPinOnlyContactFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view returned by the base call is discarded; the binding root created below is what
        // this method returns.
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentSelectPinContactBinding.inflate(inflater, container, false);
        final List<User> users = User.getAll();
        Collections.sort(users, User.NAME_COMPARATOR);

        logger.debug("We are not collecting phone number this time, showing the name field");
        binding.selectContactCollectNameContainer.getRoot().setVisibility(View.VISIBLE);

        binding.selectContactCollectNameContainer.userNameFirstNameField.setOnEditorActionListener((v, actionId, event) -> focusLastNameOnAction(v, actionId, event));
        binding.selectContactCollectNameContainer.userNameLastNameField.setOnEditorActionListener((v, actionId, event) -> onLastNameEditorAction(v, actionId, event));

        // Sets the button state before the watchers are added, so an empty form starts disabled;
        // after that, each edit updates the state through the watchers.
        updateContinueButtonState();
        addNameTextWatchers();

        viewModel = new ViewModelProvider(requireActivity()).get(ManageEntryCodeViewModel.class);

        // On each tap, the chain runs the rationale dialog and then the permission request. A
        // cancel produces an empty Maybe, so nothing reaches onChooseContactAllowed for that tap.
        // The subscription is disposed at ON_DESTROY, and errors are only logged.
        Rx.clickRx(binding.getRoot().findViewById(R.id.select_contact_choose_contact_button))
                .flatMapMaybe(this::requestContactPermissionDialog)
                .flatMapMaybe(this::requestContactPermission)
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onChooseContactAllowed, SelectPinOnlyContactFragment::logChooseContactError);

        // Both observers use the view lifecycle, so updates stop once the view is destroyed, even
        // if the fragment itself lives on.
        viewModel.getCredentialTypeLive().observe(getViewLifecycleOwner(),this::updateTitle);
        viewModel.getHouse().observe(getViewLifecycleOwner(),this::setHouseIdFromHouse);

        binding.pinCodeContinue.setOnClickListener(this::onContinueClicked);

        return binding.getRoot();
    }

    /**
     * DONE, NEXT, or an Enter or numpad Enter key-down moves focus to the last-name field.
     * Returning true consumes the event; any other action is left to the default handling.
     */
    private boolean focusLastNameOnAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            binding.selectContactCollectNameContainer.userNameLastNameField.requestFocus();
            return true;
        }

        return false;
    }

    /**
     * Accepts the same keys as the first-name field, hides the keyboard and runs continueClick.
     * Because continueClick does its own emptiness check, this works even while the button is
     * disabled.
     */
    public final boolean onLastNameEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_DONE ||
                actionId == EditorInfo.IME_ACTION_NEXT ||
                (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN
                        && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        || keyEvent.getKeyCode() == KeyEvent.KEYCODE_NUMPAD_ENTER))) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.getRoot().getWindowToken(), 0);
            continueClick();
            return true;
        }

        return false;
    }

    /**
     * When READ_CONTACTS is already granted, it emits POSITIVE straight away, so the user goes
     * directly to the permission step and the picker. Otherwise, firstElement keeps only the first
     * button pressed in the dialog.
     */
    public final MaybeSource<DialogAction> requestContactPermissionDialog(Boolean unused) throws Exception {
        // If we already have permissions, skip the dialog and emit the positive (Grant Access) dialog's click
        if (RxPermissions.isGranted(requireContext(), Manifest.permission.READ_CONTACTS)) {
            return Maybe.just(DialogAction.POSITIVE);
        }
        return new RxMaterialDialogBuilder(requireActivity())
                .title(R.string.contact_access)
                .content(R.string.phone_contact_permission)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel)
                .observeButtonAction()
                .map(SelectPinOnlyContactFragment::extractDialogAction)
                .firstElement();
    }

    /**
     * Discards the dialog from the pair and keeps only which button was pressed.
     */
    public static DialogAction extractDialogAction(Pair<MaterialDialog, DialogAction> pair) throws Exception {
        return pair.second;
    }

    /**
     * Only the positive button leads to the runtime permission request; any other button gives
     * Maybe.empty, which ends this tap's chain without an error.
     */
    public final MaybeSource<Boolean> requestContactPermission(DialogAction dialogAction) throws Exception {
        if (dialogAction == DialogAction.POSITIVE) {
            return new RxPermissions(requireContext(), Maybe.just(false), this::showPermissionDeniedDialog)
                    .requestPermissions(Manifest.permission.READ_CONTACTS);
        }
        return Maybe.empty();
    }

    /**
     * Runs for each value the permission step emits.
     */
    private void onChooseContactAllowed(Boolean isGranted) throws Exception {
        launchContactPicker();
    }

    public static void logChooseContactError(Throwable throwable) throws Exception {
        logger.error("Error: ", throwable);
    }

    /**
     * Offers a route to the device settings screen through openAppSettings; cancelling just closes
     * the dialog.
     */
    public void showPermissionDeniedDialog() {
        new MaterialDialog.Builder(requireContext())
                .title(R.string.contacts_access)
                .content(R.string.phone_contact_permission)
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::openAppSettings)
                .show();
    }

    public final void openAppSettings(MaterialDialog dialog, DialogAction which) {
        Intent settingIntents = BrabeFenUtils.getAppAndroidSettingsIntent();
        startActivity(settingIntents);
    }

    /**
     * Picks with the phone content type, and getContactPhoneNumber later looks the number up by
     * the picked URI's last path segment.
     */
    public void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(ContactsContract.Contacts.CONTENT_URI, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, this.REQUEST_CODE);
        // Will return to onActivityResult
    }

    private void onContinueClicked(View view) {
        continueClick();
    }

    /**
     * PIN selects one title; every other value, including null, selects the other.
     */
    public final void updateTitle(CredentialType type) {
        int titleRes =
                (type == CredentialType.PIN) ? R.string.select_pin_contact_title : R.string.select_handle_code_contact_title;
        binding.selectContactTitleMessage.setText(titleRes);
    }

    public final void setHouseIdFromHouse(House house) {
        houseId = house.getHouseID();
    }

    /**
     * Shared failure message for the case where the house has no owned locks.
     */
    public final void showSomethingWentWrongMessage() {
        Lunabar.with(binding.coordinatorLayoutF)
                .message(getString(R.string.error_something_went_wrong))
                .duration(-1)
                .show();
    }

    /**
     * Both name fields must be non-empty; otherwise a prompt is shown and nothing changes. The
     * lock check runs before setUser, so a house without locks leaves the view model untouched on
     * this path.
     */
    public void continueClick() {
        final String firstName = binding.selectContactCollectNameContainer.userNameFirstNameField.getText().toString();
        final String lastName = binding.selectContactCollectNameContainer.userNameLastNameField.getText().toString();

        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(lastName)) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.enter_firstname_lastname)
                    .duration(-1)
                    .show();
        } else {
            if (isHouseLocksEmpty()) {
                showSomethingWentWrongMessage();
                return;
            }
            // sanitizeName returns a pair of ResOrString values. Each one is resolved to a string
            // against this fragment's resources before the User is built.
            android.util.Pair<ResOrString, ResOrString> sanitizedResult = BrabeFenUtils.sanitizeName(
                    binding.selectContactCollectNameContainer.userNameFirstNameField.getText(),
                    binding.selectContactCollectNameContainer.userNameLastNameField.getText());
            logger.debug("Creating user with sanitized name ");

            Resources r = getResources();
            viewModel.setUser(new User(sanitizedResult.first.resolve(r), sanitizedResult.second.resolve(r)));
            // The controller is looked up by the host view id inside the activity, not from this
            // fragment's own view.
            NavController controller = Navigation.findNavController(requireActivity(), R.id.create_pin_host_fragment);
            controller.navigate(R.id.action_selectUser_pinList);
        }
    }

    public final void addNameTextWatchers() {
        // One listener is shared by both fields; only afterTextChanged does anything, and it
        // re-evaluates the button after every edit.
        final TextWatcher listener = new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence charSequence, final int start,
                                          final int count, final int after) {
            }

            @Override
            public void onTextChanged(final CharSequence charSequence, final int start,
                                      final int before, final int count) {
            }

            @Override
            public void afterTextChanged(final Editable editable) {
                updateContinueButtonState();
            }
        };

        binding.selectContactCollectNameContainer.userNameFirstNameField.addTextChangedListener(listener);
        binding.selectContactCollectNameContainer.userNameLastNameField.addTextChangedListener(listener);
    }

    public final void updateContinueButtonState() {
        // The button is enabled only while both fields hold at least one character.
        binding.pinCodeContinue.setEnabled(!TextUtils.isEmpty(binding.selectContactCollectNameContainer.userNameFirstNameField.getText()) &&
                !TextUtils.isEmpty(binding.selectContactCollectNameContainer.userNameLastNameField.getText()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both values start empty; a cancelled result or a different request code leaves the
        // method without doing anything.
        String fullName = "";
        String sanitizedPhoneNumber = "";

        if (resultCode == Activity.RESULT_OK && requestCode == this.REQUEST_CODE) {
            Uri contact = data.getData();
            // The number is read first. An empty number already shows its own message, and the
            // check below then shows a second one.
            sanitizedPhoneNumber = getContactPhoneNumber(contact);
            fullName = getContactDisplayName(contact);

            if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(sanitizedPhoneNumber)) {
                Lunabar.with(binding.coordinatorLayoutF)
                        .message(R.string.select_contact_missing_fields)
                        .duration(0)
                        .show();
                return;
            }

            logger.info("User wants to invite via phone number");
            try {
                // The use case's return value replaces the raw number. Its format and already-used
                // exceptions each show a message and stop here.
                sanitizedPhoneNumber = inviteePhoneNumberValidationUseCase.invoke(houseId, sanitizedPhoneNumber, null);
            } catch (InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberFormatException e) {
                Lunabar.with(binding.coordinatorLayoutF)
                        .message(getString(R.string.contact_phone_invalid, getString(R.string.this_contact)))
                        .duration(0)
                        .show();

                return;
            } catch (InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberUsedByAnotherUserException e) {
                // Prompt the phone number is being used by other user
                Lunabar.with(binding.coordinatorLayoutF)
                        .message(getString(R.string.phone_already_used_by_user, e.getUser().fullName()))
                        .show();

                return;
            } catch (Exception ex) {
                // Any other failure is only logged at debug, so the screen stays where it is and
                // shows no message.
                logger.debug("Error validating phone number", ex);
                return;
            }

            // Now get the first and last name
            int spaceIndex = fullName.indexOf(" ");
            User createdUser;
            if (spaceIndex == -1) {
                createdUser = new User(fullName, "");
            } else {
                String firstName = fullName.substring(0, spaceIndex);
                String lastName = fullName.substring(spaceIndex + 1);
                createdUser = new User(firstName,lastName);
            }

            createdUser.setPhoneNumber(sanitizedPhoneNumber);

            viewModel.setUser(createdUser);

            // On this path, the user has already been stored on the view model when the lock check
            // stops navigation.
            if (isHouseLocksEmpty()) {
                showSomethingWentWrongMessage();
                return;
            }

            NavController controller = Navigation.findNavController(requireActivity(), R.id.create_pin_host_fragment);
            controller.navigate(R.id.action_selectUser_pinList);
        }
    }

    /**
     * Returns true for a missing house, a null lock list or an empty one, and logs an error in
     * each case.
     */
    public final boolean isHouseLocksEmpty() {
        House house = viewModel.getHouse().getValue();
        if (house == null || house.ownedLocks() == null || house.ownedLocks().isEmpty()) {
            logger.error("House Locks are empty, stop processing");
            return true;
        }
        return false;
    }

    /**
     * Queries the picked URI itself. It falls back to column 0 when DISPLAY_NAME is not among the
     * columns, and returns null when the cursor has no row.
     */
    private String getContactDisplayName(Uri contact) {
        String contactName = null;
        Cursor cursor = requireActivity().getContentResolver().query(contact, null, null, null, null);
        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            contactName = cursor.getString(columnIndex < 0 ? 0 : columnIndex);
        }
        cursor.close();
        logger.debug("Contact Name: ");
        return contactName;
    }

    /**
     * Matches the phone row whose _ID equals the picked URI's last path segment and whose type is
     * mobile. A contact without a matching mobile row gives an empty string and a message.
     */
    private String getContactPhoneNumber(Uri contact) {
        String displayName = "";
        logger.trace("Got a contact result: ");

        String[] whereArgs = new String[]{String.valueOf(contact.getLastPathSegment()), String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)};
        Cursor cursor = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone._ID + " = ? and " + ContactsContract.CommonDataKinds.Phone.TYPE + " = ?", whereArgs, null);
        int dataIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        if (cursor.moveToFirst()) {
            displayName = cursor.getString(dataIndex);
            logger.debug("Got phone: NUMBER ");
        } else {
            logger.warn("No results");
        }
        cursor.close();

        if (TextUtils.isEmpty(displayName)) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.no_phone_number_for_contact)
                    .duration(0)
                    .show();
        }

        return displayName;
    }
}
