/*
 * Runs a multi-screen flow that invites a contact to the devices of one house and then sends the
 * invitation. On creation it resolves the house, shows the contact screen, and zips refreshed
 * lock, doorbell, window-actuator and alarm data with the chosen contact into one master device
 * list. After PIN-only users are loaded for each lock, it seeds per-device access levels, rules
 * and security areas, and then opens the access-control screen, whose signals replace those maps.
 * A stack of screen tags follows the fragment navigation and sets the action-bar title, icon and
 * right-button action. Sending builds one invitation per device, and the invitations view model's
 * processing, failure and success states drive the progress dialog, the error dialogs and closing
 * the screen.
 */
package com.brabefen.luna.ui.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ViewModelProvider;

import com.brabefen.luna.R;
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
import com.brabefen.luna.alarms.model.SecurityArea;
import com.brabefen.luna.databinding.ActivityInvitePersonBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.ui.main.keychain.KeychainActivity;
import com.brabefen.luna.ui.settings.accessManagement.invitations.InvitationsViewModel;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity;
import com.brabefen.luna.ui.settings.enrollment.view.ModuleEnrollmentActivity.Companion.Source;
import com.brabefen.luna.ui.setup.SetupLockFlow400Series;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.accessManagement.AccessManagementHelper;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.viewmodel.ViewModelResult;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;
import com.quabevan.model.manageduser.AccessLevel;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.collect.ArrayListMultimap;

import dagger.hilt.android.AndroidEntryPoint;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.reactivestreams.Publisher;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@AndroidEntryPoint
public class InvitePersonToLockActivity extends InvitePersonToLockActivityBase {

    public static final Logger logger = LoggerFactory.getLogger(InvitePersonToLockActivity.class);

    /**
     * Tags pushed onto backStack to name the visible screen; getActionBarTitle, getActionBarIcon
     * and getActionBarClickListener switch on these values.
     */
    private static final String FRAGMENT_BACK_STACK_ACCESS_LEVEL = "accessLevel";
    private static final String FRAGMENT_BACK_STACK_ALARM_SECURITY_AREAS = "alarmAreasAccess";
    private static final String FRAGMENT_BACK_STACK_MOBILE_NUMBER = "mobileNumber";
    private static final String FRAGMENT_BACK_STACK_ACCESS_SCHEDULE = "accessSchedule";
    private static final String FRAGMENT_BACK_STACK_SELECT_CONTACT = "selectContact";
    private static final String FRAGMENT_BACK_STACK_ACCESS_CONTROL = "accessControl";
    /**
     * Bottom entry is the contact-screen tag and the top names the visible screen.
     * onPerformBackPress never pops below one entry, and the stack is saved in onSaveInstanceState
     * and restored in onCreate.
     */
    public final Stack<String> backStack = new Stack<>();

    /**
     * The invitee: set by createPermissionLists from the zipped contact and again by
     * onUserSelected; sendInvitation reads its name and identifier.
     */
    public User user;
    /**
     * Master device list built in createPermissionLists; it stays null until the zip in onCreate
     * emits, so loadCredentialsForUser, prepareAccessLevels, onUserSelected and sendInvitation
     * depend on that emission having happened.
     */
    public List<AAEDevice> devices;
    public ArrayListMultimap<String,Doorbell> pairedDoorbells;

    @Nullable
    public MaterialDialog progressDialog;
    /**
     * Created lazily by getDoneClickListener so the same listener instance is reused every time
     * the send button is re-enabled.
     */
    public View.OnClickListener doneClickListener;
    public InvitationsViewModel invitationsViewModel;

    public ActivityInvitePersonBinding binding;

    public House house;

    /**
     * Per-device choices read by sendInvitation; prepareAccessLevels seeds them and each
     * access-control signal replaces a whole map rather than merging into it.
     */
    public Map<AAEDevice, AccessLevelFragment.AccessLevel> accessLevels;
    public Map<AAEDevice, Rule> rules;
    public Map<AAEDevice, SecurityArea> securityAreas;

    /**
     * Holds the module-setup subscriptions started in startModuleSetup; disposed in onDestroy.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * The injected repositories feed refreshed doorbell, window-actuator and alarm data into the
     * zip in onCreate.
     */
    @Inject
    public DoorbellRepository doorbellRepository;

    @Inject
    public WindowActuatorSystemRepository windowActuatorSystemRepository;

    @Inject
    public AlarmRepositoryImpl alarmRepository;

    public ManageEntryCodeViewModel entryCodeViewModel;

    /**
     * PIN-only credential users per lock, filled by collectPinUsers during loadCredentialsForUser
     * and read by prepareAccessLevels; a lock with no entry is treated as an empty list.
     */
    public HashMap<Lock, List<EntryCodeUser>> pinUsersByLock = new HashMap<>();


    /**
     * isLock and asLock serve as method references in the stream that picks locks out of devices
     * in loadCredentialsForUser.
     */
    public static boolean isLock(AAEDevice d) {
        return d instanceof Lock;
    }

    public static Lock asLock(AAEDevice d) {
        return (Lock) d;
    }

    /**
     * Reducer for loadCredentialsForUser: it ignores both emitted values and returns firstUser, so
     * the one-emission-per-lock stream collapses to the given user.
     */
    public static User selectFirstUser(User firstUser, User lastUser, User x) throws Exception {
        return firstUser;
    }


    private void onBackClicked(View view) {
        onPerformBackPress();
    }

    /**
     * Error handler for the chosen-user chain in onCreate; it only logs, and the subscription ends
     * after the error.
     */
    public static void logLoadError(Throwable e) throws Exception {
        logger.error("Error loading the user and locks for invite flow", e);

    }

    /**
     * Filter for the refreshed locks: only locks owned by the signed-in user are offered for the
     * invitation.
     */
    public static boolean isCurrentUserOwner(Lock l) throws Exception {
        return User.currentUser().isOwnerForLock(l);
    }


    /**
     * Identity function that lets flattenAsFlowable turn the refreshed lock list into a stream of
     * single locks.
     */
    public static Iterable<Lock> toIterable(List<Lock> it) throws Exception {
        return it;
    }

    /**
     * Done on the security-area and schedule screens only navigates back; no data is read in this
     * handler or in onScheduleDoneClicked.
     */
    private void onAreaDoneClicked(View view) {
        onPerformBackPress();
    }

    private void onScheduleDoneClicked(View view) {
        onPerformBackPress();
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding has to exist before any action-bar or snackbar update further down.
        binding = ActivityInvitePersonBinding.inflate(getLayoutInflater());
        View view = binding.getRoot();
        setContentView(view);

        // The intent extra takes precedence over saved state; with neither present, houseID stays
        // null.
        String houseID = null;
        if (getIntent().hasExtra("com.brabefen.house_extras_key")) {
            houseID = getIntent().getStringExtra("com.brabefen.house_extras_key");
        } else if (savedInstanceState != null) {
            houseID = savedInstanceState.getString("com.brabefen.house_extras_key");
        }

        house = User.currentUser().getHouse(houseID);

        if (house == null) {
            logger.error("No House Found for ID: " + ".");
        } else {
            logger.debug("User started invite flow for house ");
        }

        // Nothing below can run without a house, so the flow returns to the keychain screen and
        // ends here.
        if (house == null) {
            logger.error("Need a house to continue. Fatal Error");
            Intent intent = new Intent(this, KeychainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
            return;
        }

        // The entry-code view model signals Wi-Fi and Z-Wave actions for a lock, which lead to
        // startModuleSetup and startModuleEnrollment.
        entryCodeViewModel = new ViewModelProvider(this).get(ManageEntryCodeViewModel.class);
        entryCodeViewModel.setHouse(house);

        entryCodeViewModel.getConnectToWifiAction().observe(this, this::onConnectWifiAction);
        entryCodeViewModel.getCheckZwaveSettingAction().observe(this, this::onZwaveSettingAction);

        binding.invitePersonActionBarButton.setOnClickListener(this::onBackClicked);

        // The contact screen is added rather than replaced and is not put on the back stack, so it
        // stays the root screen; the matching tag is pushed right after, or the saved tags are restored.
        SelectContactFragment restoredContactFragment = savedInstanceState == null ? null
                : (SelectContactFragment) getSupportFragmentManager().findFragmentByTag(FRAGMENT_BACK_STACK_SELECT_CONTACT);
        // Tags saved by onSaveInstanceState in bottom-to-top order.
        ArrayList<String> savedTags = savedInstanceState == null ? null
                : savedInstanceState.getStringArrayList("com.brabefen.invite_back_stack_key");
        final SelectContactFragment selectContactFragment = restoredContactFragment != null
                ? restoredContactFragment : SelectContactFragment.newInstance(houseID);

        // Only a fresh contact fragment is added; after recreation the fragment manager already
        // holds the earlier one under the same tag.
        if (restoredContactFragment == null) {
            FragmentTransaction selectContactFragmentTransaction = getSupportFragmentManager().beginTransaction();
            selectContactFragmentTransaction.add(R.id.invite_person_fragment_layout, selectContactFragment, FRAGMENT_BACK_STACK_SELECT_CONTACT);
            selectContactFragmentTransaction.commit();
        }

        // On restore, the top saved tag is the visible screen, so the action bar is rebuilt from
        // it. For example, saved [selectContact, accessControl] gives the invite-settings title,
        // the send icon and the done listener.
        if (savedTags != null && !savedTags.isEmpty()) {
            backStack.addAll(savedTags);
            String currentPage = backStack.peek();
            binding.invitePersonActionBarTitle.setText(getActionBarTitle(currentPage));
            binding.invitePersonActionBarRightButton.setImageDrawable(getActionBarIcon(currentPage));
            binding.invitePersonActionBarRightButton.setOnClickListener(getActionBarClickListener(currentPage));
        } else {
            backStack.push(FRAGMENT_BACK_STACK_SELECT_CONTACT);
        }

        // When the contact screen asks for another screen, it is shown as the mobile-number step.
        selectContactFragment.displayFragmentSignal().as(Rx.autoDispose(this))
                .subscribe(this::showMobileNumberFragment, Throwable::printStackTrace);

        // zip pairs the n-th items of each source. Each device source is a single value, so only
        // the first selected contact is combined with the device data; createPermissionLists
        // builds the master list from that combination.
        Flowable<User> chosenUserFlowable = Flowable.zip(
                house.refreshLockInfo()
                        .flattenAsFlowable(InvitePersonToLockActivity::toIterable)
                        .filter(InvitePersonToLockActivity::isCurrentUserOwner)
                        .toList()
                        .toFlowable(),

                doorbellRepository
                        .updateDoorbellsOfHouse(house)
                        .toFlowable(),

                windowActuatorSystemRepository
                        .updateWASystemsOfHouse(house)
                        .toFlowable(),

                alarmRepository
                        .updateAlarmInfoOfHouse(house)
                        .toFlowable(),

                selectContactFragment.selectedContact(),

                this::createPermissionLists);


        Consumer<User> selectedUserAction = this::onUserSelected;
        // Emptied before loadCredentialsForUser refills it for each lock.
        pinUsersByLock.clear();
        // The order is: load PIN users per lock, seed the access maps on the thread that emits,
        // then switch to the main thread to open the access-control screen. The subscription is
        // disposed at ON_DESTROY.
        chosenUserFlowable
                .flatMap(this::loadCredentialsForUser)
                .doOnNext(u -> prepareAccessLevels(selectContactFragment, selectedUserAction, u))
                .observeOn(AndroidSchedulers.mainThread())
                .as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                .subscribe(selectedUserAction, InvitePersonToLockActivity::logLoadError);

        // Invitation state changes drive the progress dialog, the error dialogs and closing the
        // activity.
        invitationsViewModel = new ViewModelProvider(this).get(InvitationsViewModel.class);
        invitationsViewModel.getInvitationStateLiveData().observe(this, this::onInvitationStateChanged);
    }

    /**
     * Fetches the lock's PIN-only credential users, records them in pinUsersByLock and emits the
     * invitee unchanged.
     */
    public final ObservableSource<User> loadPinUsers(User u, Lock l) throws Exception {
        return l.getOnlyKeyCodeUsers(CredentialType.PIN).map(pinUsers -> this.collectPinUsers(l, u, pinUsers)).toObservable();
    }

    /**
     * Fetches PIN users for every lock concurrently through flatMap and reduces all emissions to
     * the single user u. With no locks it emits u directly, because reduce on an empty stream
     * yields an empty Maybe and nothing would reach prepareAccessLevels.
     */
    public final Publisher<User> loadCredentialsForUser(User u) throws Exception {
        List<Lock> locks = devices.stream()
                .filter(InvitePersonToLockActivity::isLock)
                .map(InvitePersonToLockActivity::asLock)
                .collect(Collectors.toList());

        if (locks.isEmpty()) {
            return Single.just(u).toFlowable();
        }
        return Observable.fromIterable(locks)
                       .flatMap(l -> loadPinUsers(u, l))
                       .reduce((x, y) -> selectFirstUser(u, x, y))
                       .toFlowable();
    }

    /**
     * Side-effect step: stores the lock's PIN users and returns the user so the stream keeps
     * carrying the invitee.
     */
    public final User collectPinUsers(Lock lock, User user, List<EntryCodeUser> pinUsers) throws Exception {
        pinUsersByLock.put(lock, pinUsers);
        return user;
    }

    /**
     * Seeds each device's access level and first rule from the invitee's existing permissions,
     * using the field user set in createPermissionLists, so the access-control screen opens with
     * current values.
     */
    public final void prepareAccessLevels(SelectContactFragment selectContactFragment, Consumer<User> selectedUserAction, User chosenUser) throws Exception {
        rules = new HashMap<>(devices.size());
        accessLevels = new HashMap<>(devices.size());
        securityAreas = new HashMap<>();

        for (int i = 0; i < devices.size(); i++) {
            AAEDevice d = devices.get(i);
            // Window-actuator systems: an owner gets OWNER and anyone else GUEST; only the
            // invitee's first rule is kept, or null when there are none.
            if (d.isWindowActuatorSystem()) {
                WindowActuatorSystem was = d.getAsWindowActuatorSystem();
                if (was.hasOwner(user)) {
                    accessLevels.put(d, AccessLevelFragment.AccessLevel.OWNER);
                } else {
                    accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                }
                List<Rule> rules = was.getRulesForUser(user);
                this.rules.put(d, rules.isEmpty() ? null : rules.get(0));
            } else if(d.isAlarmHub()) {
                // Alarm hubs are looked up by the invitee's user ID in stored credentials:
                // superuser gives OWNER, guest gives GUEST, any other record gives NONE, no record
                // gives NONE, and a contact without a user ID gives GUEST.
                if (user.getUserID()!=null) {
                    CredentialsResponse credentialsResponse = alarmRepository.getAlarmUserCredentialsFromDb(d.getAsAlarmHub().getAlarmId(), user.getUserID());
                    if (credentialsResponse!=null) {
                        if (credentialsResponse.isSuperuser()) {
                            accessLevels.put(d, AccessLevelFragment.AccessLevel.OWNER);
                        }else if (credentialsResponse.isGuest()){
                            accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                        }else{
                            accessLevels.put(d, AccessLevelFragment.AccessLevel.NONE);
                        }
                        if (credentialsResponse.getAreaArm().isEmpty()){
                            securityAreas.put(d, null);
                        } else {
                            securityAreas.put(d, null);
                        }
                    } else {
                        accessLevels.put(d, AccessLevelFragment.AccessLevel.NONE);
                        this.rules.put(d, null);
                    }
                } else {
                    accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                    this.rules.put(d, null);
                    this.securityAreas.put(d, null);
                }

            } else if (d.isLock()) {
                // Locks are checked in order: owner, then guest, then credential-only membership
                // among the lock's PIN-only users (PIN_ONLY), and anything else falls back to
                // GUEST.
                Lock lock = d.getAsLock();

                if (user.isOwnerForLock(lock)) {
                    accessLevels.put(d, AccessLevelFragment.AccessLevel.OWNER);
                } else  if (user.isGuestForLock(lock)){
                    accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                } else {
                    List<EntryCodeUser> pinOnly = pinUsersByLock.getOrDefault(lock, Collections.emptyList());
                    if (user.isCredentialsOnlyForLock(lock, pinOnly)) {
                        accessLevels.put(d, AccessLevelFragment.AccessLevel.PIN_ONLY);
                    } else {
                        accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                    }

                }



                // Only the first of the invitee's rules for this lock is stored, or null when the
                // list is empty.
                List<Rule> rules = lock.getRulesForUser(user);
                this.rules.put(d, rules.isEmpty() ? null : rules.get(0));

            } else {
                // Any device that is not a window-actuator system, alarm hub or lock is handled as
                // a doorbell. No rule entry is stored for it, so sendInvitation reads a null rule.
                Doorbell b = d.getAsDoorbell();
                if (b.isOwnerOrInvited(user)) {
                    this.accessLevels.put(d, AccessLevelFragment.AccessLevel.OWNER);
                } else {
                    this.accessLevels.put(d, AccessLevelFragment.AccessLevel.GUEST);
                }
            }
        }

        // Contacts from the fragment's selectedContact stream are also routed to onUserSelected on
        // the main thread, using the device list and maps built here.
        selectContactFragment.selectedContact()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(selectedUserAction, Throwable::printStackTrace);
    }



    /**
     * Processing shows the dialog and detaches the send button so a second tap does nothing.
     * Failure maps the error code to a dialog or snackbar and then reattaches the send listener.
     * Success finishes the flow, and any other result type throws.
     */
    public final void onInvitationStateChanged(ViewModelResult result) {
       if (result instanceof ViewModelResult.Processing) {
           showProgressDialog();
           binding.invitePersonActionBarRightButton.setOnClickListener(null);
       } else if (result instanceof ViewModelResult.Failure) {
            dismissProgressDialog();
            int code = ((ViewModelResult.Failure) result).getSuplErrCode();
            // Code 1 gives the no-access dialog, 2 already-has-access, 3 cannot-add-self, and 4, 5
            // or any unlisted code the generic failure snackbar; unlisted codes are also logged.
            switch (code) {
                case 2:
                    showAlreadyHasAccessDialog();
                    break;
                case 3:
                    showCantAddSelfDialog();
                    break;
                case 1:
                    showNoAccessDialog();
                    break;
                case 4:
                case 5:
                    showInviteFailed();
                    break;
                default: {
                    String msg = String.format(Locale.US, "Error Code (%d) no handled", code);
                    logger.error(msg);
                    showInviteFailed();
                }
            }
            binding.invitePersonActionBarRightButton.setOnClickListener(getDoneClickListener());
        } else if (result instanceof ViewModelResult.Success) {
            dismissProgressDialog();
            onInviteSent();
        } else {
           throw new IllegalStateException(String.format("Unknown result '%s'", result));
        }
    }

    /**
     * replace together with addToBackStack lets a later back press pop back to the contact screen.
     * The pushed tag keeps backStack aligned, and the right button is cleared because this step
     * has no action.
     */
    public final void showMobileNumberFragment(Fragment fragment) throws Exception {
        FragmentTransaction selectFragmentTransaction = getSupportFragmentManager().beginTransaction();
        selectFragmentTransaction.replace(R.id.invite_person_fragment_layout, fragment);
        selectFragmentTransaction.addToBackStack(null);
        selectFragmentTransaction.commit();
        backStack.push(FRAGMENT_BACK_STACK_MOBILE_NUMBER);

        binding.invitePersonActionBarRightButton.setOnClickListener(null);
        binding.invitePersonActionBarRightButton.setImageDrawable(null);
        binding.invitePersonActionBarTitle.setText(getActionBarTitle(FRAGMENT_BACK_STACK_MOBILE_NUMBER));
    }


    /**
     * Zip combiner: runs once, when every source has emitted. It stores the master device list and
     * the paired-doorbell map, then returns the contact unchanged so the stream carries the
     * invitee.
     */
    public final User createPermissionLists(List<Lock> locks,
                                       List<Doorbell> doorbells,
                                       List<WindowActuatorSystem> wasAreaList,
                                       List alarmList,
                                       User chosenUser) throws Exception {
        AccessManagementHelper permissionsListHelper = BrabeFenUtils.createPermissionsManagementLists(locks, doorbells, wasAreaList, alarmList, true);
        this.devices = permissionsListHelper.getMasterList();
        this.pairedDoorbells = permissionsListHelper.getPairedDoorbellMap();
        user = chosenUser;
        return chosenUser;
    }

    /**
     * Sets the title, done icon and done action before the replace and pushes the matching tag. A
     * fragment of any other type is still shown but pushes no tag and leaves the action bar
     * unchanged.
     */
    public final void showAccessFragment(Fragment fragment) throws Exception {

        if (fragment instanceof AccessLevelFragment) {
            binding.invitePersonActionBarTitle.setText(getString(R.string.access_level));
            AccessLevelFragment accessLevelFragment = (AccessLevelFragment) fragment;
            // The fragment receives a BackPressRunnable, so its done listener can navigate back
            // through onPerformBackPress once it has handled its own state.
            binding.invitePersonActionBarRightButton.setOnClickListener(accessLevelFragment.actionBarDoneListener(new BackPressRunnable(this)));
            binding.invitePersonActionBarRightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_18dp));
            backStack.push(FRAGMENT_BACK_STACK_ACCESS_LEVEL);

        } else if (fragment instanceof ChooseUserAlarmSecurityAreaFragment) {
            binding.invitePersonActionBarRightButton.setOnClickListener(this::onAreaDoneClicked);
            binding.invitePersonActionBarTitle.setText(getString(R.string.key_fob_security_area_access_title));
            binding.invitePersonActionBarRightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_18dp));
            backStack.push(FRAGMENT_BACK_STACK_ALARM_SECURITY_AREAS);
        } else if (fragment instanceof AccessScheduleFragment) {
            binding.invitePersonActionBarRightButton.setOnClickListener(this::onScheduleDoneClicked);
            binding.invitePersonActionBarTitle.setText(getString(R.string.access_schedule_title));
            binding.invitePersonActionBarRightButton.setImageDrawable(getResources().getDrawable(R.drawable.ic_done_black_18dp));
            backStack.push(FRAGMENT_BACK_STACK_ACCESS_SCHEDULE);
        }

        FragmentTransaction selectFragmentTransaction = getSupportFragmentManager().beginTransaction();
        selectFragmentTransaction.replace(R.id.invite_person_fragment_layout, fragment);
        selectFragmentTransaction.addToBackStack(null);
        selectFragmentTransaction.commit();
    }

    public final void onInviteClicked(View view) {
        sendInvitation();
    }

    /**
     * Confirming this dialog, or the cannot-add-self dialog, closes the whole invite flow.
     */
    public final void onAlreadyHasAccessOk(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        finish();
    }

    public final void onCannotAddSelfOk(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        finish();
    }

    /**
     * With at least one device, it opens the access-control screen with the send button and
     * subscribes to its navigation signal and its three selection signals. With no devices, it
     * shows a message and the activity finishes.
     */
    public final void onUserSelected(User selectedUser) throws Exception {
        this.user = selectedUser;
        logger.info("selectedUserAction masterlist: " + devices.toString());
        if (devices.size() > 0) {
            AccessControlFragment accessControlFragment = AccessControlFragment.newInstance(this.user, house.getHouseID(), true);
            FragmentTransaction transaction =  getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.invite_person_fragment_layout, accessControlFragment);
            transaction.addToBackStack(null);
            transaction.commit();
            backStack.push(FRAGMENT_BACK_STACK_ACCESS_CONTROL);
            binding.invitePersonActionBarTitle.setText(getActionBarTitle(FRAGMENT_BACK_STACK_ACCESS_CONTROL));

            Drawable actionBarDrawable = getResources().getDrawable(R.drawable.ic_send_black_24dp);
            binding.invitePersonActionBarRightButton.setImageDrawable(actionBarDrawable);
            binding.invitePersonActionBarRightButton.setOnClickListener(getDoneClickListener());

            accessControlFragment.displayFragmentSignal().as(Rx.autoDispose(this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(this::showAccessFragment, Throwable::printStackTrace);
            accessControlFragment.accessLevelTypeSignal().as(Rx. autoDispose(this))
                    .subscribe(this::onAccessLevelsSelected, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
            accessControlFragment.accessRuleSignal().as(Rx. autoDispose(this))
                    .subscribe(this::onRulesSelected, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
            accessControlFragment.accessSecurityAreaSignal().as(Rx. autoDispose(this))
                    .subscribe(this::onSecurityAreasSelected, BrabeFenAPIClient.DEFAULT_SUBSCRIBE_ERROR);
        } else {
            runOnUiThread(this::showNoDevicesMessage);
        }
    }

    /**
     * Replaces the whole map, so the level sendInvitation reads for each device is whatever the
     * access-control screen last emitted.
     */
    public final void onAccessLevelsSelected(Map<AAEDevice, AccessLevelFragment.AccessLevel> value) throws Exception {
        accessLevels = value;
        logger.debug("User wants to invite an invitee as a {}", value);
    }

    public final void onRulesSelected(Map<AAEDevice, Rule> value) throws Exception {
        rules = value;
        logger.debug("User wants to set rule {} on invitee", value);
    }

    public final void onSecurityAreasSelected(Map<AAEDevice, SecurityArea> value) throws Exception {
        securityAreas = value;
        logger.debug("User updated security area {} on invitee", value);
    }

    /**
     * Builds one invitation per device. A missing or null level becomes NONE, a missing rule
     * passes null, and a device without its own security area falls back to the view model's
     * selected alarm area.
     */
    public final void sendInvitation(){
        InvitationsViewModel.InvitationsCommand.Builder builder = new InvitationsViewModel.InvitationsCommand.Builder( user.fullName());

        for (AAEDevice d: devices) {

            // Example: PIN_ONLY chosen on screen becomes KEYPAD_ONLY here, and a device absent
            // from accessLevels maps to null and then to NONE.
            AccessLevel superlockAccessLevel = toAccessLevel(accessLevels.get(d));
            if (superlockAccessLevel == null) {
                superlockAccessLevel = AccessLevel.NONE;
            }

            InvitationsViewModel.Invitation i = new InvitationsViewModel.Invitation(d,
                    superlockAccessLevel,
                    rules.get(d),
                    securityAreas.get(d)!=null?securityAreas.get(d):invitationsViewModel.getSelectedAlarmSecurityArea());
            builder.add(i);
        }

        // Without an email or phone identifier, no request is made and the failure snackbar is
        // shown instead.
        String emailOrPhoneNumber = user.getBestIdentifier();

        if (emailOrPhoneNumber == null) {
            logger.warn("User has no id");
            showInviteFailed();
            return;
        }

        this.invitationsViewModel.doInvite(house.getHouseID(), emailOrPhoneNumber, builder.build());


    }

    public final View.OnClickListener getDoneClickListener(){
        if(doneClickListener == null) {
            doneClickListener = this::onInviteClicked;
        }
        return doneClickListener;
    }

    public final void showAlreadyHasAccessDialog() {
        Resources r = getResources();
        new AlertDialog.Builder(this)
                .setTitle(r.getString(R.string.user_already_has_access))
                .setMessage(r.getString(R.string.user_already_has_access_disclaimer))
                .setNeutralButton(R.string.all_ok, this::onAlreadyHasAccessOk)
                .show();
    }

    public final void showCantAddSelfDialog() {
        Resources r = getResources();
        new AlertDialog.Builder(this)
                .setTitle(r.getString(R.string.error))
                .setMessage(r.getString(R.string.cant_add_yourself_disclaimer))
                .setNeutralButton(R.string.all_ok, this::onCannotAddSelfOk)
                .show();
    }

    /**
     * The dialog is indeterminate and cannot be cancelled, so it stays up until a Failure or
     * Success result dismisses it.
     */
    public final void showProgressDialog() {
        if(progressDialog == null) {
            progressDialog = new MaterialDialog.Builder(this)
                    .content(R.string.sending_invite)
                    .progress(true, 100)
                    .cancelable(false)
                    .build();
            progressDialog.show();
        }
    }

    public final void showInviteFailed() {
        Lunabar.with(binding.coordinatorLayoutA).message(R.string.invite_failed).show();
    }

    public final void dismissProgressDialog() {
        if (progressDialog != null){
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Pressing OK attaches the send listener to the right button again.
     */
    public final void showNoAccessDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.no_access_given)
                .content(R.string.invite_no_access_to_device)
                .positiveText(R.string.all_ok)
                .callback(new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        super.onPositive(dialog);
                            binding.invitePersonActionBarRightButton.setOnClickListener(getDoneClickListener());
                    }
                })
                .build()
                .show();
    }

    /**
     * Zero-duration snackbar, and the activity finishes immediately after showing it.
     */
    public final void showNoDevicesMessage() {
        Lunabar.with(binding.coordinatorLayoutA).message("No devices available. Please select a different house")
                .duration(0).show();
        finish();
    }

    /**
     * Reached from the Success branch after the dialog has already been dismissed; the second
     * dismiss does nothing because the field is already null.
     */
    public final void onInviteSent() {
        this.dismissProgressDialog();
        Lunabar.with(binding.coordinatorLayoutA).message(R.string.invite_sent).show();

        // Wait 500ms and close this activity.
        AndroidSchedulers.mainThread().scheduleDirect(this::finish, 500, TimeUnit.MILLISECONDS);
    }

    @Override
    public void onDestroy() {
        // Dismissing first keeps the dialog from outliving its window, and disposing ends any
        // module-setup flow still running.
        this.dismissProgressDialog();
        this.disposables.dispose();
        super.onDestroy();

    }

    @Override
    public void onPerformBackPress() {
        if(backStack.size() > 1) {
            String current = backStack.pop();
            String returnPage = backStack.peek();

            if(returnPage != null) {
                binding.invitePersonActionBarTitle.setText(getActionBarTitle(returnPage));
                binding.invitePersonActionBarRightButton.setImageDrawable(getActionBarIcon(returnPage));
                binding.invitePersonActionBarRightButton.setOnClickListener(getActionBarClickListener(returnPage));
            }
        }
        super.onPerformBackPress();
    }

    @Override
    public void onSaveInstanceState (Bundle outState) {
        outState.putString("com.brabefen.house_extras_key", house.getHouseID());
        // A Stack iterates from bottom to top, so the copy keeps the order that addAll in onCreate
        // relies on when it restores the stack.
        outState.putStringArrayList("com.brabefen.invite_back_stack_key", new ArrayList<>(backStack));
        super.onSaveInstanceState(outState);
    }

    /**
     * Maps a screen tag to its title; an unknown tag gets a capitalized fallback text.
     */
    public final String getActionBarTitle(String screen) {
        String result = "";

        switch (screen) {
            case FRAGMENT_BACK_STACK_ACCESS_LEVEL:
                result = getString(R.string.access_level);
                break;
            case FRAGMENT_BACK_STACK_ALARM_SECURITY_AREAS:
                result = getString(R.string.key_fob_security_area_access_title);
                break;
            case FRAGMENT_BACK_STACK_MOBILE_NUMBER:
                result = getString(R.string.mobile_number_title);
                break;
            case FRAGMENT_BACK_STACK_ACCESS_SCHEDULE:
                result = getString(R.string.access_schedule_title);
                break;
            case FRAGMENT_BACK_STACK_SELECT_CONTACT:
                result = getString(R.string.invite_title);
                break;
            case FRAGMENT_BACK_STACK_ACCESS_CONTROL:
                result = getString(R.string.invite_settings_title);
                break;
            default:
                result = BrabeFenUtils.capitalizeString("keyhaven");
        }

        return result;
    }

    /**
     * Sub-screens get the done icon and access control gets the send icon; the contact and
     * mobile-number screens get null, which clears the button image.
     */
    public final Drawable getActionBarIcon(String screen) {
        switch (screen) {
            case FRAGMENT_BACK_STACK_ACCESS_LEVEL:
            case FRAGMENT_BACK_STACK_ALARM_SECURITY_AREAS:
            case FRAGMENT_BACK_STACK_ACCESS_SCHEDULE:
                return getResources().getDrawable(R.drawable.ic_done_black_18dp);
            case FRAGMENT_BACK_STACK_ACCESS_CONTROL:
                return getResources().getDrawable(R.drawable.ic_send_black_24dp);
            default:
                break;
        }
        return null;
    }

    /**
     * Only access control gets a listener; every other tag returns null, which removes the
     * button's click handler.
     */
    public final View.OnClickListener getActionBarClickListener(String screen) {
        View.OnClickListener clickListener = null;

        switch (screen) {
            case FRAGMENT_BACK_STACK_ACCESS_CONTROL:
                clickListener = getDoneClickListener();
        }

        return clickListener;
    }

    @Nullable
    public final AccessLevel toAccessLevel(AccessLevelFragment.AccessLevel level) {
        if (level == null) {
            return null;
        }

        switch (level) {
            case NONE:
                return AccessLevel.NONE;
            case GUEST:
                return AccessLevel.GUEST;
            case OWNER:
                return AccessLevel.OWNER;
            case PIN_ONLY:
                return AccessLevel.KEYPAD_ONLY;
            case RFID_ONLY:
                return AccessLevel.RFID_ONLY;
            case FINGERPRINT_ONLY:
                return AccessLevel.FINGERPRINT_ONLY;
            case FACE_ONLY:
                return AccessLevel.FACE_ONLY;
            default:
                throw new IllegalArgumentException(String.format("Access Level %s is not known", level));
        }
    }


    /**
     * Completion and error handlers for the module-setup flow; they only log.
     */
    public static void logWifiSuccess() throws Exception {
        logger.info("connect wifi successful");
    }

    public static void logWifiFailure(Throwable err) throws Exception {
        logger.error("connect wifi fail " + err);

    }


    /**
     * Navigates back one screen, starts the 400-series module setup for the lock, and keeps its
     * subscription in disposables so onDestroy can end it.
     */
    public final void startModuleSetup(Lock lock) {
        // Navigate back
        onPerformBackPress();

        SetupLockFlow400Series setup = new SetupLockFlow400Series(this,
                                                                  lock.getID(),
                                                                  lock.getModuleSerialNumber(),
                                                                  lock.getSerial(),
                                                                  lock.hasBridge());

        Disposable disposable = setup.start400SeriesModuleFlow()
                .flatMapCompletable(x -> InvitePersonToLockActivity.completeModuleSetup(x))
                .subscribe(InvitePersonToLockActivity::logWifiSuccess, InvitePersonToLockActivity::logWifiFailure);
        disposables.add(disposable);
    }

    /**
     * Discards the pair emitted by the setup flow and completes at once, so the flow's completion
     * depends only on that emission.
     */
    public static CompletableSource completeModuleSetup(Pair<?, ?> x) throws Exception {
        return Completable.complete();
    }

    /**
     * Launches module enrollment for the lock with the access-schedule source and finishes this
     * activity, so the invite flow does not resume.
     */
    public final void startModuleEnrollment(Lock lock) {
        startActivity(ModuleEnrollmentActivity.newInstance(this, Source.ACCESS_SCHEDULE, lock.getID()));
        finish();
    }

    /**
     * Observer for the entry-code view model's Wi-Fi action; onZwaveSettingAction does the same
     * for the Z-Wave setting action and leads to enrollment.
     */
    public final void onConnectWifiAction(Lock lock) {
        startModuleSetup(lock);
    }

    public final void onZwaveSettingAction(Lock lock) {
        startModuleEnrollment(lock);
    }
}
