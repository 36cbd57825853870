/*
 * Shows stored users that have an ID, phone and email, leaving out the current user and sorting by
 * name, and offers three ways to pick an invitee: tap a listed user, pick a device contact, or
 * create a new contact. Every path sets selectedUser and emits it on selectedContactProcessor,
 * which callers read through selectedContact(). Requests to show another fragment go out through
 * displayFragmentSignal(). The device-contact path runs from a button click through a permission
 * dialog and request to the contact picker, and then to onActivityResult, which reads the phone
 * and name, validates the phone and builds a User. newInstance puts the house key into the
 * arguments that onCreate reads.
 */
package com.brabefen.luna.ui.settings;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.brabefen.luna.R;
import com.brabefen.luna.databinding.CellGuestListV2UserBinding;
import com.brabefen.luna.databinding.FragmentSelectContactBinding;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.model.intermediary.UserData_Table;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberFormatException;
import com.brabefen.luna.ui.settings.usecase.InviteePhoneNumberValidationUseCase.Companion.InviteePhoneNumberValidationException.PhoneNumberUsedByAnotherUserException;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.KtExtensionsKt;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.RxPermissions;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.sql.language.Select;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Flowable;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class SelectContactFragment extends SelectContactFragmentBase {

    public static final Logger logger = LoggerFactory.getLogger(SelectContactFragment.class);

    @Inject
    public InviteePhoneNumberValidationUseCase inviteePhoneNumberValidationUseCase;

    /**
     * Matches the single case in onActivityResult; results carrying any other code are ignored.
     */
    public final int JUST_SOME_RANDOM_REQUEST_CODE = 43774;

    /**
     * Looked up in the host activity in onCreateView and stays null if that view is missing;
     * getContactPhoneNumber checks it before showing a message.
     */
    public CoordinatorLayout coordinatorLayout;

    /**
     * A hot processor with no replay: subscribers see only selections made after they subscribe.
     */
    public final PublishProcessor<User> selectedContactProcessor = PublishProcessor.create();
    public final PublishSubject<Fragment> displayFragmentSubject = PublishSubject.create();

    /**
     * Last user chosen by list tap, contact creation or device contact, replaced on each
     * selection.
     */
    public User selectedUser;

    /**
     * Null when the fragment has no arguments; passed to CreateNewContactFragment and to the phone
     * validation use case.
     */
    public String houseExtrasKey;

    public class ContactAdapter extends ArrayAdapter<User> {

        public ArrayList<User> contacts;

        public ContactAdapter(Context context, int rowLayoutId, List<User> contactList) {
            super(context, rowLayoutId, contactList);
            // The list is cast to ArrayList, so passing any other List type throws
            // ClassCastException; getItem and getCount read this same list.
            this.contacts = (ArrayList<User>) contactList;
        }

        @Override
        public User getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public int getCount() {
            return contacts.size();
        }

        @NonNull
        @Override
        public View getView(final int position, View rowView, @NonNull ViewGroup parent) {
            CellGuestListV2UserBinding selectContactCellBinding;

            // New rows are made non-clickable and non-focusable so the row does not take taps
            // itself and the list's item click listener receives them; recycled rows are re-bound
            // instead.
            if (rowView == null) {
                LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                selectContactCellBinding = CellGuestListV2UserBinding.inflate(inflater, parent, false);
                rowView = selectContactCellBinding.getRoot();
                rowView.setClickable(false);
                rowView.setFocusable(false);
                rowView.setFocusableInTouchMode(false);
            } else {
                selectContactCellBinding = CellGuestListV2UserBinding.bind(rowView);
            }

            // userScheduleInfo is reused here to show the contact's formatted phone number.
            KtExtensionsKt.show(selectContactCellBinding.userScheduleInfo);

            User currentUser = getItem(position);

            // Loads the thumbnail cropped to a circle with a cross-fade, and shows the blank
            // profile drawable if loading fails.
            Glide.with(selectContactCellBinding.getRoot().getContext())
                    .load(currentUser.getThumbnailUrl())
                    .error(R.drawable.ic_blank_profile)
                    .apply(RequestOptions.circleCropTransform())
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(selectContactCellBinding.userImage);

            selectContactCellBinding.userName.setText(currentUser.fullName());

            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber parsedPhoneNumber;

            // Parses with US as the default region, so a number without a leading + country code
            // is read as a US number, while one with a + keeps its own code; it is then shown in
            // international format.
            try {
                final String CLIENT_NUMBER_REGION = "US";
                parsedPhoneNumber = phoneUtil.parse(currentUser.getPhoneNumber(), CLIENT_NUMBER_REGION);
                selectContactCellBinding.userScheduleInfo.setText(phoneUtil.format(parsedPhoneNumber, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL));
            } catch (Exception e) {
                logger.warn("Failed to parse phone number for a contact at pos={}", position);
                // On any parse or format failure the stored number is shown exactly as stored.
                selectContactCellBinding.userScheduleInfo.setText(currentUser.getPhoneNumber());
            }

            return rowView;
        }
    }

    public SelectContactFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        if (args != null) {
            houseExtrasKey = args.getString("com.brabefen.house_extras_key");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base result is discarded; only the root of the new binding is returned.
        super.onCreateView(inflater, container, savedInstanceState);

        FragmentSelectContactBinding binding = FragmentSelectContactBinding.inflate(inflater, container, false);

        coordinatorLayout = requireActivity().findViewById(R.id.coordinatorLayout_a);

        Select select = SQLite.select();

        // Runs synchronously while the view is being created; rows missing any one of the three
        // fields are excluded.
        List<UserData> rawUsers =
                select
                        .from(UserData.class)
                        .where(UserData_Table.userID.isNotNull())
                        .and(UserData_Table.phone.isNotNull())
                        .and(UserData_Table.email.isNotNull())
                        .queryList();

        List<User> users = new ArrayList<>(rawUsers.size());
        for (UserData rawUser : rawUsers) {
            users.add(new User(rawUser));
        }
        // remove uses equals and drops the first match; if no element equals the current user, the
        // list is unchanged.
        users.remove(User.currentUser());

        Collections.sort(users, User.NAME_COMPARATOR);

        // users is an ArrayList, which satisfies the cast in ContactAdapter.
        ContactAdapter contactAdapter = new ContactAdapter(getActivity(), R.layout.cell_guest_list_v2_user, users);

        binding.selectContactAugContactsList.setAdapter(contactAdapter);
        binding.selectContactAugContactsList.setOnItemClickListener((contactAdapterView, view, position, id) ->
                onContactItemClick(contactAdapter, contactAdapterView, view, position, id));

        // Per click: checkContactPermission emits POSITIVE at once if READ_CONTACTS is granted,
        // otherwise it shows a dialog and emits the first button pressed. requestContactPermission
        // requests the permission only for POSITIVE; for any other action it completes empty,
        // ending that click's chain. Any emission then opens the picker. The subscription ends at
        // ON_DESTROY, and an error ends it early, after which clicks are no longer handled.
        Rx.clickRx(binding.selectContactChooseContactButton)
                .flatMapMaybe(this::checkContactPermission)
                .flatMapMaybe(this::requestContactPermission)
                .as(Rx.autoDispose(SelectContactFragment.this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onPermissionResult, SelectContactFragment::onError);

        binding.selectContactNewContactButton.setOnClickListener(this::onNewContactClicked);

        return binding.getRoot();
    }

    /**
     * The click value is ignored; firstElement takes only the first button press from the dialog.
     */
    public final MaybeSource<DialogAction> checkContactPermission(Boolean clicked) throws Exception {
        if (RxPermissions.isGranted(requireContext(), Manifest.permission.READ_CONTACTS)) {
            return Maybe.just(DialogAction.POSITIVE);
        }
        RxMaterialDialogBuilder builder = new RxMaterialDialogBuilder(requireActivity())
                .title(R.string.contact_access)
                .content(R.string.phone_contact_permission)
                .positiveText(R.string.grant_access)
                .negativeText(R.string.all_cancel);

        return builder.observeButtonAction()
                .map(i -> extractDialogAction(i))
                .firstElement();
    }

    public final MaybeSource<Boolean> requestContactPermission(DialogAction action) throws Exception {
        if (action == DialogAction.POSITIVE) {
            return new RxPermissions(requireContext(), Maybe.just(Boolean.FALSE), this::showPermissionRationale).requestPermissions(Manifest.permission.READ_CONTACTS);
        }
        return Maybe.empty();
    }

    /**
     * The emitted value is not inspected, so any emission launches the picker.
     */
    private void onPermissionResult(Boolean result) throws Exception {
        launchContactPicker();
    }

    public static void onError(Throwable throwable) throws Exception {
        logger.error("Error: ", throwable);
    }

    @SuppressWarnings("UnusedParameters")
    public final void onContactItemClick(ContactAdapter contactAdapter, AdapterView parent, View view, int position, long id) {
        // The position indexes the adapter's own list, which holds the sorted users.
        User user = contactAdapter.getItem(position);
        selectedUser = user;
        selectedContactProcessor.onNext(user);
    }

    private void onNewContactClicked(View view) {
        // The new fragment is sent to displayFragmentSignal subscribers first; its created user
        // then reaches onUserCreated until this fragment's ON_DESTROY.
        CreateNewContactFragment newContactFragment = CreateNewContactFragment.newInstance(houseExtrasKey);
        emitDisplayFragment(newContactFragment);

        newContactFragment.createdUserSignal()
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(this::onUserCreated, Throwable::printStackTrace);
    }

    public final void onUserCreated(User user) throws Exception {
        selectedUser = user;
        selectedContactProcessor.onNext(user);
    }

    private void emitDisplayFragment(Fragment fragment) {
        displayFragmentSubject.onNext(fragment);
    }

    /**
     * Takes the pair's second element as the button action and ignores the first; the cast fails
     * if the second element is of another type.
     */
    public static DialogAction extractDialogAction(Pair pair) throws Exception {
        return (DialogAction) pair.second;
    }

    /**
     * Method to call when the permissions for contact access are denied.
     * This displays a dialog that asks the user to go to device settings and enable the permissions.
     */
    public void showPermissionRationale() {
        new MaterialDialog.Builder(requireContext())
                .title(requireContext().getString(R.string.request_contact_access_title))
                .content(requireContext().getString(R.string.request_contact_access_body))
                .positiveText(R.string.open_device_settings)
                .negativeText(R.string.all_cancel)
                .onPositive(this::openAppSettings)
                .show();
    }

    /**
     * Launches the app details settings screen.
     */
    public final void openAppSettings(MaterialDialog dialog, DialogAction which) {
        startActivity(BrabeFenUtils.getAppAndroidSettingsIntent());
    }

    /**
     * The array named projection is passed as selection arguments, filling "_id = ?" with the
     * URI's last path segment and TYPE with TYPE_MOBILE, so only a matching mobile row is read.
     * For example, a URI ending in /42 gives the arguments "42" and "2". If no row matches, an
     * empty string is returned after showing a message.
     */
    public final String getContactPhoneNumber(Uri contactUri) {
        logger.trace("Got a contact result: ");

        String contactNumber = "";

        String[] projection = new String[]{
                String.valueOf(contactUri.getLastPathSegment()),
                String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
        };

        Cursor cCont = getActivity().getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, "_id = ?" + " and " + ContactsContract.CommonDataKinds.Phone.TYPE + " = ?", projection, null);

        // The column index is taken before moving to the first row, and it is used only if a row
        // exists.
        int dataIdx = cCont.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

        if (cCont.moveToFirst()) {
            contactNumber = cCont.getString(dataIdx);
            logger.debug("Got phone: ");
        } else {
            logger.warn("No results");
        }
        cCont.close();

        // The message is shown only when the layout was found; the empty string is still returned
        // to the caller.
        if (contactNumber.isEmpty()) {
            if (coordinatorLayout != null) {
                Lunabar.with(coordinatorLayout)
                        .message(R.string.no_phone_number_for_contact)
                        .duration(0)
                        .show();
            }
        }

        return contactNumber;
    }

    /**
     * Reads DISPLAY_NAME from the first row of the picked contact, or returns null when the query
     * has no rows.
     */
    public final String getContactName(Uri contactUri) {
        String name = null;
        Cursor cursor = getActivity().getContentResolver().query(contactUri, null, null, null, null);

        if (cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            // A missing column gives -1, which falls back to column 0; for example, -1 becomes 0.
            int index = (columnIndex < 0) ? 0 : columnIndex;
            name = cursor.getString(index);
        }

        cursor.close();
        logger.debug("Contact Name: ");

        return name;
    }

    public void launchContactPicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
        // setType clears the data URI given to the constructor, so the pick is driven by the phone
        // content type; the result comes back to onActivityResult under
        // JUST_SOME_RANDOM_REQUEST_CODE.
        intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        startActivityForResult(intent, JUST_SOME_RANDOM_REQUEST_CODE);
    }

    public Observable<Fragment> displayFragmentSignal() {
        // hide() gives callers a read-only view, so only this fragment can push fragments.
        return displayFragmentSubject.hide();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Canceled or failed picks, and any other request codes, fall through with no effect.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case (JUST_SOME_RANDOM_REQUEST_CODE):
                    Uri contactUri = data.getData();
                    String phone = getContactPhoneNumber(contactUri);
                    String name = getContactName(contactUri);

                    // A missing name stops here; a missing phone (an empty string) is left for the
                    // use case to reject.
                    if (name == null) {
                        Lunabar.with(coordinatorLayout)
                                .message(R.string.select_contact_missing_fields)
                                .duration(0)
                                .show();
                        return;
                    }
                    logger.info("User wants to invite name via phone number ");

                    String validatedPhoneNumber;

                    try {
                        // Format and already-used errors show a message and stop, while any other
                        // exception is logged at debug level and the selection is dropped without
                        // a message.
                        validatedPhoneNumber = inviteePhoneNumberValidationUseCase.invoke(houseExtrasKey, phone, null);
                    } catch (PhoneNumberFormatException pe) {
                        Lunabar.with(coordinatorLayout)
                                .message(getString(R.string.contact_phone_invalid, getString(R.string.this_contact)))
                                .duration(0)
                                .show();
                        return;
                    } catch (PhoneNumberUsedByAnotherUserException te) {
                        Lunabar.with(coordinatorLayout)
                                .message(getString(R.string.phone_already_used_by_user, te.getUser().fullName()))
                                .show();
                        return;
                    } catch (Exception e) {
                        logger.debug("Error validating phone number", e);
                        return;
                    }

                    // Despite its name, this is the first space: "First Middle Last" splits into
                    // firstName "First" and lastName "Middle Last", and a name with no space goes
                    // entirely into the first name.
                    int lastSpace = name.indexOf(" ");

                    if (lastSpace == -1) {
                        selectedUser = new User(name, "");
                    } else {
                        String firstName = name.substring(0, lastSpace);
                        String lastName = name.substring(lastSpace + 1);
                        selectedUser = new User(firstName, lastName);
                    }
                    // Stores the number returned by the use case, not the raw number read from the
                    // contact.
                    selectedUser.setPhoneNumber(validatedPhoneNumber);
                    selectedContactProcessor.onNext(selectedUser);
                    break;
            }
        }
    }

    public Flowable<User> selectedContact() {
        return selectedContactProcessor.hide();
    }

    /**
     * Stores the key under the same argument name that onCreate reads back.
     */
    public static SelectContactFragment newInstance(String houseExtrasKey) {
        SelectContactFragment selectContactFragment = new SelectContactFragment();
        Bundle args = new Bundle(1);
        args.putString("com.brabefen.house_extras_key", houseExtrasKey);
        selectContactFragment.setArguments(args);
        return selectContactFragment;
    }
}
