/*
 * Collects a first name, last name and phone number, checks them through the injected validation
 * use case, and on success emits a new User with the checked number. newInstance stores the house
 * key in the arguments, and onCreate reads it back into houseExtrasKey. onCreateView builds the
 * binding and wires the send button, so the click handler relies on the view having been created
 * first. The current user's country is read once for the shown dialling prefix and again for
 * validation, so both use the same region.
 */
package com.brabefen.luna.ui.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.FragmentCreateContactBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberFormatException;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberUsedByAnotherUserException;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import dagger.hilt.android.AndroidEntryPoint;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Screen for inviting someone who is not in the phone's contacts: first name, last name and a
 * phone number in the current user's country. SelectContactFragment shows it from its "new
 * contact" row and takes the user emitted by createdUserSignal() as its selection.
 */
@AndroidEntryPoint
public class CreateNewContactFragment extends CreateNewContactFragmentBase {

    public static final Logger logger = LoggerFactory.getLogger(CreateNewContactFragment.class);

    @Inject
    public InviteePhoneNumberValidationUseCase inviteePhoneNumberValidationUseCase;

    /**
     * A PublishSubject sends each user only to observers subscribed at that moment. A user created
     * while nobody listens is not replayed.
     */
    public final PublishSubject<User> createdUserSubject = PublishSubject.create();

    public FragmentCreateContactBinding binding;

    public String houseExtrasKey;

    public CreateNewContactFragment() {
    }

    /**
     * The key travels in the fragment's arguments, so it survives the fragment being recreated by
     * the system.
     */
    public static CreateNewContactFragment newInstance(String houseExtrasKey) {
        CreateNewContactFragment createNewContactFragment = new CreateNewContactFragment();
        Bundle args = new Bundle(1);
        args.putString("com.brabefen.house_extras_key", houseExtrasKey);
        createNewContactFragment.setArguments(args);
        return createNewContactFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        // Without arguments houseExtrasKey stays null, and that null is what the validation use
        // case receives.
        if (args != null) {
            houseExtrasKey = args.getString("com.brabefen.house_extras_key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        binding = FragmentCreateContactBinding.inflate(inflater, container, false);

        // libphonenumber maps the region to its calling code. For a user whose locale country is
        // "US" the prefix reads "+1".
        int countryCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(userCountry());
        binding.createContactPhoneContainerCountryCodeText.setText("+" + countryCode);
        // The binding must exist before this listener can fire, which is why it is assigned just
        // above.
        binding.sendInviteButton.setOnClickListener(this::onSendClicked);

        return binding.getRoot();
    }

    public Observable<User> createdUserSignal() {
        // hide() hands out a plain Observable, so callers can subscribe but cannot push users into
        // the subject.
        return createdUserSubject.hide();
    }

    public static String userCountry() {
        // Reads the country from the current user's locale, not the device's.
        return User.currentUser().getAugLocale().toLocale().getCountry();
    }

    private void onSendClicked(View view) {
        // Inputs are trimmed first, so "  Ann " is stored as "Ann" and a field of only spaces
        // counts as empty.
        String firstName = binding.createContactUserFirstName.getText().toString().trim();
        String lastName = binding.createContactUserLastName.getText().toString().trim();
        String phone = binding.createContactPhoneContainerPhoneEntry.getText().toString().trim();

        // Only the first name and the phone number are required. An empty last name passes through
        // to the new User.
        if (TextUtils.isEmpty(firstName) || TextUtils.isEmpty(phone)) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(R.string.select_contact_missing_fields)
                    .duration(0)
                    .show();
            return;
        }

        String validatedPhoneNumber;

        try {
            // The use case returns the number in the form stored on the user. Its typed exceptions
            // pick the message that is shown below.
            validatedPhoneNumber = inviteePhoneNumberValidationUseCase.invoke(houseExtrasKey, phone, userCountry());
        } catch (PhoneNumberFormatException pe) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(getString(R.string.contact_phone_invalid, getString(R.string.this_contact)))
                    .duration(0)
                    .show();
            return;
        } catch (PhoneNumberUsedByAnotherUserException te) {
            Lunabar.with(binding.coordinatorLayoutF)
                    .message(getString(R.string.phone_already_used_by_user, te.getUser().fullName()))
                    .show();
            return;
        } catch (Exception e) {
            // Any other failure is only logged. Nothing is shown and no user is emitted.
            logger.debug("Error validating phone number", e);
            return;
        }

        // The User is built only after validation succeeds, and it carries the validated number,
        // not the raw input.
        User user = new User(firstName, lastName);
        user.setPhoneNumber(validatedPhoneNumber);
        createdUserSubject.onNext(user);
    }
}
