/*
 * Shows and edits one user's access to every device of a house: locks, paired doorbells, window
 * actuator systems (plain or hub-based) and alarm hubs, each as a row in a RecyclerView. The house
 * arrives through HouseViewModel's LiveData, and onHouseResource merges the user's rules and calls
 * reloadDevices, which builds the device lists and fetches each lock's credentials on an io
 * thread. After that fetch ends, populateAccessLevels fills the shared accessLevels, accessRules
 * and lockRules maps and setupAdapter rebuilds the list. Row view holders read and write those
 * maps and report edits through PublishProcessor streams exposed by the *Signal methods, while
 * screens to open go out through displayFragmentSignal. lockRules keeps the rule as first loaded
 * and accessRules the edited one, so comparing them shows an unsaved schedule change.
 */
package com.brabefen.luna.ui.settings;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.util.Pair;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabefen.luna.R;
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.alarms.data.dto.AlarmAccessSchedule;
import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
import com.brabefen.luna.alarms.devices.ChooseSecurityAreaViewModel;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.alarms.model.SecurityArea;
import com.brabefen.luna.ble2.ManagedLockConnection;
import com.brabefen.luna.commons.ResOrString;
import com.brabefen.luna.commons.libextensions.CheckedLiveResult;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.databinding.CellAccessSettingsRemoveBinding;
import com.brabefen.luna.databinding.CellAlarmAccessSettingBinding;
import com.brabefen.luna.databinding.CellDoorbellAccessSettingsBinding;
import com.brabefen.luna.databinding.CellLockAccessSettingsBinding;
import com.brabefen.luna.databinding.CellOmniHubAccessSettingBinding;
import com.brabefen.luna.databinding.CellWindowsystemAccessSettingBinding;
import com.brabefen.luna.databinding.FragmentAccessControlBinding;
import com.brabefen.luna.model.AAEDevice;
import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Invitation;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.credential.CreateUnverifiedUsersResponse;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.entrycode.EntryCodeState;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.entrycode.UnverifiedEntryCodeUser;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.livedata.Resource;
import com.brabefen.luna.model.livedata.Status;
import com.brabefen.luna.model.schedule.EntryCodeSchedule;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.main.house.HouseViewModel;
import com.brabefen.luna.ui.main.house.HouseViewModelFactory;
import com.brabefen.luna.ui.settings.accessManagement.multicredential.AccessCredentialListActivity;
import com.brabefen.luna.ui.settings.credentials.RegisterCredentialForUserActivity;
import com.brabefen.luna.ui.settings.credentials.UnregisterCredentialActivity;
import com.brabefen.luna.ui.settings.entrycode.ManagePinCodeFragment;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.LocaleUtils;
import com.brabefen.luna.utils.accessManagement.AccessManagementHelper;
import com.brabefen.luna.utils.libextensions.Lunabar;
import com.brabefen.luna.utils.rx.Rx;
import com.brabefen.luna.utils.rx.rxmaterialdialog.RxMaterialDialogBuilder;
import com.brabefen.luna.utils.theme.LunaThemed;
import com.brabefen.luna.viewmodel.ManageEntryCodeViewModel;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.StackingBehavior;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.common.collect.ArrayListMultimap;
import com.google.gson.JsonObject;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.lifecycle.HiltViewModelExtensions;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

import org.joda.time.DateTimeZone;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import rx_activity_result2.Result;
import rx_activity_result2.RxActivityResult;

/**
 * Hilt injects lockRepository and alarmRepository into this fragment before its lifecycle
 * callbacks run, so the row holders and populateAccessLevels can read the repositories without
 * null checks.
 */
@AndroidEntryPoint
public class AccessControlFragment extends AccessControlFragmentBase {
    /**
     * newInstance puts at most four entries into the bundle: the parcelled user info (invite mode
     * only), the user ID, the house ID and the invite flag.
     */
    public static final int DEFAULT_BUNDLE_CAPACITY = 4;  // Initial capacity of the arguments bundle
    /**
     * Shared by the static result handlers of the nested view holders, which reach it through
     * getLogger.
     */
    public static final Logger logger = LoggerFactory.getLogger(AccessControlFragment.class);

    /**
     * Set from each data-carrying house emission in onHouseResource; setupAdapter and the
     * remove-user dialog read it, so both need a house to have arrived first.
     */
    public House house;
    /**
     * Read from the arguments in onCreate and passed to the HouseViewModel factory, so it must be
     * set before onViewCreated builds the view model.
     */
    public String houseId;
    /**
     * The user whose access is shown; set by newInstance, then replaced in onCreate from the
     * arguments and, after recreation, in onCreateView from the saved ID.
     */
    public User user;

    /**
     * True when access is being granted to someone being invited: reloadDevices then lists only
     * devices the house marks as owned, and unmatched locks default to GUEST instead of NONE.
     */
    public boolean inviteMode;
    public FragmentAccessControlBinding binding;

    @Inject
    public LockRepository lockRepository;

    @Inject
    public AlarmRepositoryImpl alarmRepository;

    /**
     * Carries screens that rows ask to show. A PublishProcessor delivers only to subscribers
     * present at emission time, so a fragment emitted before anyone subscribes to
     * displayFragmentSignal is dropped.
     */
    public final PublishProcessor<Fragment> eventFragmentSubject = PublishProcessor.create();
    /**
     * Per-lock credential list used to display PINs and to apply schedules. addCredential keeps at
     * most one entry per credential type, while onPinCodesLoaded replaces whole lists. Keys are
     * Lock objects, so lookups depend on Lock equality.
     */
    public final Map<Lock, List<Credential>> credentialsForLock = new HashMap<>();
    /**
     * Emits the whole accessLevels map after each level change, not a delta; subscribers must read
     * every entry.
     */
    public final PublishProcessor<Map<AAEDevice, AccessLevelFragment.AccessLevel>> eventAccessLevelSubject = PublishProcessor.create();
    /**
     * Emits securityAreas after an alarm hub rule is chosen.
     */
    public final PublishProcessor<Map<AAEDevice, SecurityArea>> eventSecurityAreaSubject = PublishProcessor.create();
    /**
     * Emits the whole accessRules map whenever a lock, window system or alarm hub rule is chosen.
     */
    public final PublishProcessor<Map<AAEDevice, Rule>> eventAccessRuleSubject = PublishProcessor.create();
    /**
     * Emits credentialsForLock after PIN codes load from the view model or after a chosen schedule
     * is written into a lock's credentials.
     */
    public final PublishProcessor<Map<Lock, List<Credential>>> eventPinChangedSubject = PublishProcessor.create();

    /**
     * Shut down in onDestroy together with the disposables.
     */
    public final ManagedLockConnection lockConnection = new ManagedLockConnection();

    /**
     * Holds the credential fetch and the picker and activity-result subscriptions; onDestroy
     * disposes it, and after that a CompositeDisposable disposes anything added to it at once.
     */
    protected CompositeDisposable compositeDisposable = new CompositeDisposable();
    public CoordinatorLayout coordinatorLayout;

    /**
     * For each lock, users who hold only a PIN there, rebuilt by storeCredentialsForLock;
     * populateAccessLevels and LockViewHolder.bind test the edited user against it to pick
     * PIN_ONLY.
     */
    public final HashMap<Lock, List<EntryCodeUser>> pinUsers = new HashMap<>();
    /**
     * Same as pinUsers for inside-door PIN-only users, giving INSIDE_DOOR_PIN_ONLY.
     */
    public final HashMap<Lock, List<EntryCodeUser>> inHandlePinUsers = new HashMap<>();
    /**
     * Same as pinUsers for RFID-only users, giving RFID_ONLY.
     */
    public final HashMap<Lock, List<EntryCodeUser>> rfidUsers = new HashMap<>();
    /**
     * Same as pinUsers for fingerprint-only users, giving FINGERPRINT_ONLY.
     */
    public final HashMap<Lock, List<EntryCodeUser>> fingerprintUsers = new HashMap<>();

    /**
     * The edited user's own credential of each type on each lock, as picked from the fetched list
     * by storeCredentialsForLock; an entry may hold null when the user has none of that type.
     */
    public final HashMap<Lock, Credential> pinCredentials = new HashMap<>();
    public final HashMap<Lock, Credential> inHandlePinCredentials = new HashMap<>();
    public final HashMap<Lock, Credential> rfidCredentials = new HashMap<>();
    /**
     * Fingerprint credentials are kept as a list; the first one's schedule stands for the level's
     * schedule and any LOADED or DELETING one counts as registered.
     */
    public final HashMap<Lock, List<Credential>> fingerprintCredentials = new HashMap<>();
    public final HashMap<Lock, Credential> faceCredentials = new HashMap<>();
    /**
     * Palm credentials are kept as a list, read the same way as fingerprints.
     */
    public final HashMap<Lock, List<Credential>> palmCredentials = new HashMap<>();
    /**
     * Counted as a registered fingerprint when its state is LOADED or DELETING.
     */
    public final HashMap<Lock, Credential> associatedPinCredentials = new HashMap<>();


    /**
     * Created once in reloadDevices when still null, which is also how onHouseResource detects the
     * first load; filled by populateAccessLevels and changed by row edits.
     */
    public Map<AAEDevice, AccessLevelFragment.AccessLevel> accessLevels;
    /**
     * Schedule each device had when first loaded; never changed by edits, so it is the baseline
     * that Rule.rulesEqual compares accessRules against.
     */
    public Map<AAEDevice, Rule> lockRules;
    /**
     * Edited schedule per device; a null value or missing key is shown as always.
     */
    public Map<AAEDevice, Rule> accessRules;
    /**
     * Security area chosen per alarm hub, recorded when an alarm hub rule is selected.
     */
    public Map<AAEDevice, SecurityArea> securityAreas;
    /**
     * Activity-scoped, so it is shared with the schedule and PIN screens this fragment opens;
     * rules and users passed through it come back through its LiveData observed in
     * onHouseResource.
     */
    public ManageEntryCodeViewModel manageEntryCodeViewModel;
    /**
     * Activity-scoped, holding a single selected security area shared by every alarm hub row.
     */
    public ChooseSecurityAreaViewModel chooseSecurityAreaViewModel;
    /**
     * Replaced by a new instance on each setupAdapter call; null until the first one.
     */
    public AccessControlAdapter adapter;
    /**
     * Devices shown as rows; masterList holds every device considered for access, and
     * deviceListMap maps a lock ID to the doorbells paired with it.
     */
    public List<AAEDevice> displayList;
    public List<AAEDevice> masterList;
    public ArrayListMultimap<String, Doorbell> deviceListMap;

    /**
     * Opens the screen for an existing user, not in invite mode.
     */
    public static AccessControlFragment newInstance(User u, String houseId) {
        return newInstance(u, houseId, false);
    }

    /**
     * Only in invite mode is the user's info parcelled, because onCreate rebuilds an invited user
     * from it instead of loading one by ID. Setting the user field directly lasts only until
     * onCreate overwrites it from the arguments.
     */
    public static AccessControlFragment newInstance(User u, String houseId, boolean inviteMode) {
        AccessControlFragment fragment = new AccessControlFragment();

        Bundle args = new Bundle(DEFAULT_BUNDLE_CAPACITY);
        if(inviteMode) {
            args.putParcelable("extra.userinfo", u.toUserInfo());
        }
        args.putString("com.brabefen.user_extras_key", u.getUserID());
        args.putString("com.brabefen.house_extras_key", houseId);
        args.putBoolean("extra.invitemode", inviteMode);
        fragment.setArguments(args);
        fragment.user = u;
        return fragment;
    }

    /**
     * hide() wraps the processor so callers can subscribe but cannot cast it back and emit.
     */
    public Flowable<Fragment> displayFragmentSignal() {
        return eventFragmentSubject.hide();
    }

    public Flowable<Map<AAEDevice, AccessLevelFragment.AccessLevel>> accessLevelTypeSignal() {
        return eventAccessLevelSubject.hide();
    }

    public Flowable<Map<AAEDevice, Rule>> accessRuleSignal() {
        return eventAccessRuleSubject.hide();
    }

    public Flowable<Map<AAEDevice, SecurityArea>> accessSecurityAreaSignal() {
        return eventSecurityAreaSubject.hide();
    }

    /**
     * Row holders call this to request a screen; nothing opens unless something is subscribed to
     * displayFragmentSignal.
     */
    public final void emitFragment(Fragment fragment) {
        eventFragmentSubject.onNext(fragment);
    }

    /**
     * ArrayListMultimap.get returns an empty list for an unknown key, so callers can loop over the
     * result without a null check once deviceListMap is set.
     */
    public List<Doorbell> getDoorbells(String lockId) {
        return deviceListMap.get(lockId);
    }

    /**
     * Fills accessLevels, accessRules and lockRules once per screen. If accessLevels already has
     * entries it returns, so later reloads keep row edits and a second call after the early one in
     * reloadDevices does nothing. It must run after storeCredentialsForLock, because the
     * credential-only user maps and the user's credentials decide lock levels and schedules.
     */
    public final void populateAccessLevels() {
        if(!accessLevels.isEmpty()) {
            return;
        }

        int count = masterList.size();
        for (int i = 0; i < count; i++) {
            AAEDevice device = masterList.get(i);

            // Lock levels are tried in order: owner, guest, then credential-only for PIN,
            // inside-door PIN, RFID and fingerprint, then the invite default, then pending
            // invitations. A user who is neither owner nor guest but appears in pinUsers for the
            // lock ends as PIN_ONLY.
            if (device.isLock()) {
                final Lock lock = device.getAsLock();
                if (user.isOwnerForLock(lock)) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                } else if (user.isGuestForLock(lock)) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                } else if (user.isCredentialsOnlyForLock(lock, pinUsers.getOrDefault(lock, Collections.emptyList()))) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.PIN_ONLY);
                } else if (user.isCredentialsOnlyForLock(lock, inHandlePinUsers.getOrDefault(lock, Collections.emptyList()))) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.INSIDE_DOOR_PIN_ONLY);
                } else if (user.isCredentialsOnlyForLock(lock, rfidUsers.getOrDefault(lock, Collections.emptyList()))) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.RFID_ONLY);
                } else if (user.isCredentialsOnlyForLock(lock, fingerprintUsers.getOrDefault(lock, Collections.emptyList()))) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY);
                } else if (inviteMode) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                } else {
                    // A pending invitation of guest type gives GUEST; any other invitation,
                    // including a missing invitation object, gives OWNER.
                    if (user.isInvitedToLock(lock)) {
                        Invitation inviteInfo = lock.getInvitation(user);
                        if (inviteInfo != null && inviteInfo.type.equals(UserAccessLevel.GUEST.getLevel())) {
                            accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                        } else {
                            accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                        }
                    } else {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.NONE);
                    }
                }
                AccessLevelFragment.AccessLevel level = accessLevels.get(device);
                if (level == null) {
                    continue;
                }
                // Whatever copyCredential returns for the user's PIN and inside-door PIN goes into
                // credentialsForLock through addCredential, replacing any earlier entry of the
                // same type, so the lock's list holds at most one of each.
                Credential pinCandidate = pinCredentials.get(lock);
                Credential inHandleCandidate = inHandlePinCredentials.get(lock);

                if (pinCandidate != null) {
                    addCredential(lock, Credential.Companion.copyCredential(pinCandidate));
                }
                if (inHandleCandidate != null) {
                    addCredential(lock, Credential.Companion.copyCredential(inHandleCandidate));
                }

                // For credential-only levels the schedule comes from the credential itself,
                // converted to a Rule in the lock's timezone, and both maps get the same rule so
                // nothing counts as edited at first.
                if (level == AccessLevelFragment.AccessLevel.PIN_ONLY && pinCandidate != null) {

                    Rule ownerRule = pinCandidate.getSchedule().toRule(lock.getLockTimezone());
                    accessRules.put(lock, ownerRule);
                    lockRules.put(lock, ownerRule);
                } else if (level == AccessLevelFragment.AccessLevel.INSIDE_DOOR_PIN_ONLY && inHandleCandidate != null) {

                    Rule ownerRule = inHandleCandidate.getSchedule().toRule(lock.getLockTimezone());
                    accessRules.put(lock, ownerRule);
                    lockRules.put(lock, ownerRule);
                } else if (level == AccessLevelFragment.AccessLevel.RFID_ONLY) {

                    // For RFID_ONLY the schedule is read from the user's RFID credential; a
                    // credential with no schedule gives a null rule, shown as always.
                    Credential rfidCandidate = rfidCredentials.getOrDefault(lock, null);

                    if (rfidCandidate.getSchedule() != null) {
                        Rule ownerRule = rfidCandidate.getSchedule().toRule(lock.getLockTimezone());
                        accessRules.put(lock, ownerRule);
                        lockRules.put(lock, ownerRule);
                    } else {
                        accessRules.put(device, null);
                        lockRules.put(device, null);
                    }
                } else if (level == AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY) {
                    // The first fingerprint credential's schedule stands for the user's schedule;
                    // no list, an empty list or no schedule all store null rules.
                    List<Credential> fingerprints = fingerprintCredentials.getOrDefault(lock, null);
                    EntryCodeSchedule schedule = null;

                    if (fingerprints != null && !fingerprints.isEmpty()) {
                        schedule = fingerprints.get(0).getSchedule();
                    }

                    if (schedule != null) {
                        Rule ownerRule = schedule.toRule(lock.getLockTimezone());
                        accessRules.put(lock, ownerRule);
                        lockRules.put(lock, ownerRule);
                    } else {
                        accessRules.put(device, null);
                        lockRules.put(device, null);
                    }
                } else if (level == AccessLevelFragment.AccessLevel.PALM_ONLY) {
                    // Same pattern as fingerprints, reading the first palm credential.
                    List<Credential> palms = palmCredentials.getOrDefault(lock, null);
                    EntryCodeSchedule schedule = null;

                    if (palms != null && !palms.isEmpty()) {
                        schedule = palms.get(0).getSchedule();
                    }

                    if (schedule != null) {
                        Rule ownerRule = schedule.toRule(lock.getLockTimezone());
                        accessRules.put(lock, ownerRule);
                        lockRules.put(lock, ownerRule);
                    } else {
                        accessRules.put(device, null);
                        lockRules.put(device, null);
                    }
                } else {
                    // Owners, guests, invitees and users with no access take the first rule the
                    // lock holds for them; with no rules the value is null, meaning always.
                    List<Rule> rulesForUser = lock.getRulesForUser(user);
                    if (rulesForUser != null && !rulesForUser.isEmpty()) {
                        accessRules.put(device, rulesForUser.get(0));
                        lockRules.put(device, rulesForUser.get(0));
                    } else {
                        accessRules.put(device, null);
                        lockRules.put(device, null);
                    }
                }
            } else if (device.isWindowActuatorSystem()) {
                WindowActuatorSystem windowSystem = device.getAsWindowActuatorSystem();
                if (windowSystem.supportOmniHub()) {
                    if (windowSystem.hasOwner(user)) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                    } else if (windowSystem.hasGuest(user)) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                    } else if (inviteMode) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                    } else {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.NONE);
                    }

                } else {
                    if (windowSystem.hasOwner(user)) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                    } else if (windowSystem.hasGuest(user) || inviteMode) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                    } else {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.NONE);
                    }
                }
                // Emits the map as it stands in the middle of the loop, so devices after this one
                // may still be missing from it.
                eventAccessLevelSubject.onNext(accessLevels);
                List<Rule> rulesForUser = windowSystem.getRulesForUser(user);
                if (!rulesForUser.isEmpty()) {
                    accessRules.put(device, rulesForUser.get(0));
                    lockRules.put(device, rulesForUser.get(0));
                } else {
                    accessRules.put(device, null);
                    lockRules.put(device, null);
                }
            } else if (device.isAlarmHub()) {
                // Without a user ID the user gets GUEST with no rule, since the stored alarm
                // credentials are looked up by user ID.
                if (user.getUserID() != null) {
                    // Reads alarm credentials from the local database synchronously, and
                    // blockingGet below waits for the security areas on the calling thread, which
                    // is the main thread when called from onCredentialsLoaded.
                    CredentialsResponse alarmUserCredentials = alarmRepository.getAlarmUserCredentialsFromDb(device.getAsAlarmHub().getAlarmId(), user.getUserID());
                    // No stored alarm credentials means NONE. A credential that is neither
                    // superuser nor guest puts no level, and the alarm row then returns early from
                    // bind.
                    if (alarmUserCredentials == null) {
                        accessLevels.put(device, AccessLevelFragment.AccessLevel.NONE);
                    } else {
                        AlarmAccessSchedule alarmAccessSchedule = alarmRepository.getAlarmUserAccessScheduleFromDb(alarmUserCredentials.getCredentialId());
                        List<SecurityArea> filteredSecurityAreas = alarmRepository.getAlarmHubSecurityAreasRx(device.getID()).blockingGet();

                        if (alarmUserCredentials.isSuperuser()) {
                            accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                        } else if (alarmUserCredentials.isGuest()) {
                            accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                        }

                        // An empty area list or one starting with ALL_AREAS clears the shared
                        // selection, shown as all areas. Otherwise the area whose ID equals the
                        // first entry is selected; for areas [A1, A2] and first entry A2, A2 is
                        // selected, and with no match the earlier selection stays.
                        if (alarmUserCredentials.getAreaArm().isEmpty()) {
                            chooseSecurityAreaViewModel.setSelectedSecurityArea(null);
                        } else if (!alarmUserCredentials.getAreaArm().isEmpty() && !alarmUserCredentials.getAreaArm().get(0).equals("ALL_AREAS")) {
                            if (!filteredSecurityAreas.isEmpty()) {
                                for (int j = 0; j < filteredSecurityAreas.size(); j++) {
                                    if (alarmUserCredentials.getAreaArm().get(0).equals(filteredSecurityAreas.get(j).getAreaId())) {
                                        chooseSecurityAreaViewModel.setSelectedSecurityArea(filteredSecurityAreas.get(j));
                                    }
                                }
                            }
                        } else {
                            chooseSecurityAreaViewModel.setSelectedSecurityArea(null);
                        }

                        // A missing schedule or one of type ALWAYS stores null; anything else is
                        // parsed into a Rule with the hub's timezone.
                        if (alarmAccessSchedule != null) {
                            if (alarmAccessSchedule.getAccessType().equals(AlarmAccessSchedule.AccessRule.ALWAYS.getValue())) {
                                accessRules.put(device, null);
                                lockRules.put(device, null);
                            } else {
                                Rule mRule = Rule.parse(alarmAccessSchedule, device.getAsAlarmHub().getTimezoneData(), "AlarmRule");
                                accessRules.put(device, mRule);
                                lockRules.put(device, mRule);
                            }
                        } else {
                            accessRules.put(device, null);
                            lockRules.put(device, null);
                        }
                    }
                } else {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.GUEST);
                    accessRules.put(device, null);
                    lockRules.put(device, null);
                }
            } else if (device.isDoorbell()) {
                // Doorbell levels set here can be replaced later, because LockViewHolder.bind sets
                // each paired doorbell from its lock's level.
                if (device.getAsDoorbell().isOwnerOrInvited(user)) {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.OWNER);
                } else {
                    accessLevels.put(device, AccessLevelFragment.AccessLevel.NONE);
                }
            } else {
                // Other device types get no level, so row code that reads accessLevels sees null
                // for them.
                logger.error("Access control: unrecognized device type");
            }
        }
    }

    /**
     * A multimap reports a key only while it has at least one value, so this is true only for
     * locks with a paired doorbell.
     */
    public boolean hasDoorbells(String lockId) {
        return deviceListMap.containsKey(lockId);
    }

    /**
     * The map step runs storeCredentialsForLock on whatever thread the Single emits on, so the
     * per-lock maps are written off the main thread; the list passes through unchanged for toList.
     */
    public final SingleSource<List> fetchCredentials(Lock lock) throws Exception {
        return lock.getAllCredentials().map(list -> storeCredentialsForLock(lock, list));
    }

    /**
     * Replaces the first credential of the same type, if any, and appends the new one. With list
     * [PIN a, RF b], adding PIN c gives [RF b, PIN c]; a lock with no list gets a new ArrayList
     * holding only the credential.
     */
    public final void addCredential(Lock lock, Credential credential) {
        List<Credential> currentList = credentialsForLock.get(lock);

        if(currentList != null) {
            Credential addedCred = null;
            // Replace an existing credential of the same type, if any.
            for(Credential cred : currentList) {
                if(cred.getType() == credential.getType()) {
                    addedCred = cred;
                    break;
                }
            }

            if(addedCred != null) {
                currentList.remove(addedCred);
            }
            currentList.add(credential);
        }
        else {
            List<Credential> newList = new ArrayList<>(ListUtils.asList(credential));
            credentialsForLock.put(lock, newList);
        }
    }

    /**
     * Splits one lock's fetched credentials two ways: users who hold only one credential type, and
     * the edited user's own credential of each type. Put replaces the previous entry for the lock,
     * so a second fetch overwrites, not merges.
     */
    public final List storeCredentialsForLock(Lock lock, List credentials) throws Exception {
        pinUsers.put(lock, lock.getEntryCodeOnlyEntryCodeUsersByType(CredentialType.PIN, credentials));
        inHandlePinUsers.put(lock, lock.getEntryCodeOnlyEntryCodeUsersByType(CredentialType.INSIDE_DOOR_PIN, credentials));
        rfidUsers.put(lock, lock.getEntryCodeOnlyEntryCodeUsersByType(CredentialType.RF, credentials));
        fingerprintUsers.put(lock, lock.getEntryCodeOnlyEntryCodeUsersByType(CredentialType.FINGER, credentials));

        pinCredentials.put(lock, user.getCredentialByType(CredentialType.PIN, credentials));
        inHandlePinCredentials.put(lock, user.getCredentialByType(CredentialType.INSIDE_DOOR_PIN, credentials));
        rfidCredentials.put(lock, user.getCredentialByType(CredentialType.RF, credentials));
        fingerprintCredentials.put(lock, user.getCredentialListByType(CredentialType.FINGER, credentials));
        faceCredentials.put(lock, user.getCredentialByType(CredentialType.FACE, credentials));
        palmCredentials.put(lock, user.getCredentialListByType(CredentialType.PALM, credentials));
        associatedPinCredentials.put(lock, user.getCredentialByType(CredentialType.ASSOCIATED_PIN, credentials));
        return credentials;
    }

    /**
     * The per-lock data already sits in the maps filled by storeCredentialsForLock, so result is
     * not read here.
     */
    public final void onCredentialsLoaded(List result) throws Exception {
        logger.debug("lock get credentials success");

        populateAccessLevels();

        setupAdapter();
        adapter.notifyDataSetChanged();
    }

    /**
     * The error path also builds the list so the screen still shows. Because one failing lock ends
     * the toList, locks fetched later may have no map entries and are treated as having no
     * credentials.
     */
    public final void onCredentialsError(Throwable error) throws Exception {
        logger.error("lock get credentials error:{}", error.toString());

        populateAccessLevels();

        setupAdapter();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the method returns early and leaves user and houseId unset.
        Bundle args = getArguments();

        if(args == null) {
            logger.error("Missing arguments for Access Control fragment");
            return;
        }

        inviteMode = args.getBoolean("extra.invitemode");

        // An invited user is rebuilt from the parcelled info; otherwise the user is loaded from
        // the database by ID, replacing what newInstance set.
        if(inviteMode) {
            user = new User((User.UserInfo)args.getParcelable("extra.userinfo"));
        }
        else {
            user = User.getFromDB(args.getString("com.brabefen.user_extras_key"));
        }

        // A missing house ID is only logged; createHouseViewModel then passes null to the factory.
        houseId = args.getString("com.brabefen.house_extras_key", null);

        if(houseId == null) {
            logger.error("Missing house ID for Guest List fragment");
        }
    }

    /**
     * Kept in a field so the same observer instance is registered for the house LiveData.
     */
    public final Observer<Resource<House>> houseObserver = this::onHouseResource;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // After recreation the user is loaded again from the database by the ID saved in
        // onSaveInstanceState, replacing the one set in onCreate, including in invite mode.
        if(savedInstanceState != null && savedInstanceState.containsKey("com.brabefen.user_extras_key")) {
            user = User.getFromDB(savedInstanceState.getString("com.brabefen.user_extras_key"));
        }
        binding = FragmentAccessControlBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }


    @Override
    public void onDestroy() {
        // The lock connection and every subscription held in compositeDisposable end before the
        // fragment is destroyed, so no late callback touches the views.
        lockConnection.shutdownNow();
        compositeDisposable.dispose();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The house ID is taken from the first lock, doorbell or window system in masterList;
        // alarm hubs are skipped, and with none of those the key is left unset.
        if(masterList != null && !masterList.isEmpty()) {
            int count = masterList.size();
            for(int i = 0; i < count; i++) {
                AAEDevice device = masterList.get(i);
                if (device.isLock()) {
                    outState.putString("com.brabefen.house_extras_key", device.getAsLock().getHouseID());
                    break;
                } else if (device.isDoorbell()) {
                    outState.putString("com.brabefen.house_extras_key", device.getAsDoorbell().getHouseID());
                    break;
                }
                else if(device.isWindowActuatorSystem()) {
                    outState.putString("com.brabefen.house_extras_key", device.getAsWindowActuatorSystem().getHouseId());
                    break;
                }
            }
        }
        // Saved so onCreateView can reload the user after recreation.
        outState.putString("com.brabefen.user_extras_key", user.getUserID());

        super.onSaveInstanceState(outState);
    }

    /**
     * Reads both name fields from the dialog's custom view; both must be non-empty, otherwise a
     * bar message asks for them, skipped when the fragment is detached.
     */
    public final void onNameEntered(Lock lock, MaterialDialog dialog,  DialogAction which) {
        View v = dialog.getCustomView();
        EditText firstNameText = v.findViewById(R.id.user_name_first_name_field);
        EditText lastNameText = v.findViewById(R.id.user_name_last_name_field);

        final String newFirstName = firstNameText.getText().toString();
        final String newLastName = lastNameText.getText().toString();

        logger.debug("User wants to change the name");

        if(TextUtils.isEmpty(newFirstName) || TextUtils.isEmpty(newLastName)) {
            if(BrabeFenUtils.isFragmentDetached(this)) {
                return;
            }
            Lunabar.with(coordinatorLayout).message(R.string.enter_firstname_lastname).duration(0).show();
            return;
        }

        // The subscription is auto-disposed with the fragment's lifecycle, and on success the user
        // object and header text take the new names.
        BrabeFenAPIClient.setUnverifiedUserName(user, newFirstName, newLastName, lock).observeOn(AndroidSchedulers.mainThread()).as(Rx.autoDispose(this)).subscribe(
                resp -> onNameUpdated(newFirstName, newLastName, resp),
                error -> logNameChangeError(error));
    }

    /**
     * The name can change only if every lock's level is NONE, PIN_ONLY, RFID_ONLY or
     * FINGERPRINT_ONLY and the user owns or is invited to no doorbell. A lock with no level, GUEST
     * or INSIDE_DOOR_PIN_ONLY blocks it: levels [PIN_ONLY, GUEST] show no dialog.
     */
    public void onUserNameClicked() {
        boolean changeName = true;

        if(masterList == null) {
            logger.warn("masterList not yet initialized");
            return;
        }

        int count = masterList.size();

        Lock validLock = null;

        for(int i = 0; i < count; i++) {
            AAEDevice device = masterList.get(i);
            if (device.isLock()) {
                final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(device);

                if (accessLevel != AccessLevelFragment.AccessLevel.NONE && accessLevel != AccessLevelFragment.AccessLevel.PIN_ONLY &&
                        accessLevel != AccessLevelFragment.AccessLevel.RFID_ONLY &&
                        accessLevel != AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY) {
                    logger.debug("User is not pin-only, cannot change their name");
                    changeName = false;
                    break;
                }
                else if(validLock == null){
                    validLock = device.getAsLock();
                }
            }
            else if (device.isDoorbell()) {
                final Doorbell doorbell = device.getAsDoorbell();

                if(doorbell.isOwnerOrInvited(user)) {
                    logger.debug("User has non-PIN devices - cannot change their name");
                    changeName = false;
                    break;
                }
            }
        }

        if(changeName) {
            final Lock targetLock = validLock;
            new MaterialDialog.Builder(requireActivity())
                    .title(R.string.name)
                    .customView(R.layout.user_name_popup, false)
                    .positiveText(R.string.all_save)
                    .backgroundColor(Color.WHITE)
                    .negativeText(R.string.all_cancel)
                    .onPositive((dialog, which) -> onNameEntered(targetLock,dialog, which))
                    .build().show();
        }
        // else, do nothing. Changing name is not allowed.
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The bar messages are shown in the activity's coordinator layout, so the activity layout
        // must contain that view.
        coordinatorLayout = requireActivity().findViewById(R.id.coordinatorLayout_a);
        // The HouseViewModel is activity-scoped and created through a Hilt creation callback that
        // passes houseId to the factory, so houseId must be set before this runs.
        houseViewModel = new ViewModelProvider(requireActivity().getViewModelStore(), requireActivity().getDefaultViewModelProviderFactory(),
                HiltViewModelExtensions.withCreationCallback(requireActivity().getDefaultViewModelCreationExtras(),
                        (HouseViewModelFactory houseViewModelFactory) -> createHouseViewModel(houseViewModelFactory))).get(HouseViewModel.class);
        // Registered before the view models below are fetched, which works because LiveData
        // delivers only once the view lifecycle is at least STARTED, after onViewCreated returns.
        houseViewModel.getHouseLiveData().observe(getViewLifecycleOwner(), houseObserver);

        manageEntryCodeViewModel = new ViewModelProvider(requireActivity()).get(ManageEntryCodeViewModel.class);
        chooseSecurityAreaViewModel = new ViewModelProvider(requireActivity()).get(ChooseSecurityAreaViewModel.class);

        // The check is on the picture URL while the thumbnail URL is what gets loaded, cropped to
        // a circle.
        if(user.getPictureUrl() != null) {
            Glide.with(this).load(user.getThumbnailUrl())
                    .apply(RequestOptions.circleCropTransform())
                    .transition(new DrawableTransitionOptions().crossFade())
                    .into(binding.accessControlUserIcon);
        }
        binding.accessControlUserPhone.setText(user.getInternationalFormattedPhoneNumber());
        binding.accessControlUserName.setText(user.fullName());
        // Tapping the name runs the rules in onUserNameClicked.
        binding.accessControlUserName.setOnClickListener(this::onUserNameFieldClicked);
    }

    /**
     * putAll replaces each lock's whole list with the loaded one; the adapter is null before the
     * first setupAdapter, so the refresh is skipped then.
     */
    private void onPinCodesLoaded(Map<Lock, List<Credential>> credentialsByLock) {
        this.credentialsForLock.putAll(credentialsByLock);
        eventPinChangedSubject.onNext(credentialsForLock);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public Flowable<Map<Lock, List<Credential>>> pinChangeSignal() {
        return eventPinChangedSubject.hide();
    }

    /**
     * The chosen rule goes only into accessRules, leaving lockRules as the baseline so the change
     * counts as unsaved. On locks with RTC or access schedules every credential in the lock's list
     * takes the new schedule in place before the list is re-emitted.
     */
    public final void onLockRuleSelected(Pair<Lock, Rule> result) {
        Lock lock = result.first;
        Rule rule = result.second;

        accessRules.put(lock, rule);

        logger.debug("User has selected to give access with rule");

        eventAccessRuleSubject.onNext(accessRules);
        if (lock.supportsRTC() || lock.isAccessScheduleAllowed()) {
            if (credentialsForLock.containsKey(lock)) {
                List<Credential> creds = credentialsForLock.get(lock);

                if (creds != null) {
                    creds.forEach(credential -> applyScheduleToCredential(rule, credential));
                }
                eventPinChangedSubject.onNext(credentialsForLock);
            }
        }
        // Rebinds just this lock's row, then may ask whether a guest without RTC should keep the
        // schedule.
        if(adapter != null) {
            adapter.notifyItemChanged(displayList.indexOf(lock));
            adapter.promptScheduleChange(lock);
        } else {
            logger.error("adapter was null in observing entryCodeViewModel.getLockRule() ");
        }
    }

    /**
     * Writes a new EntryCodeSchedule built from the rule into the credential, so objects inside
     * credentialsForLock change directly.
     */
    public static void applyScheduleToCredential(Rule rule, Credential credential) {
        EntryCodeSchedule schedule = new EntryCodeSchedule(rule);
        credential.setSchedule(schedule);
    }

    /**
     * Records the rule for the window system and rebinds its row so the schedule text updates.
     */
    public final void onWindowSystemRuleSelected(Pair<WindowActuatorSystem, Rule> result) {
        WindowActuatorSystem system = result.first;
        Rule rule = result.second;

        accessRules.put(system, rule);
        logger.debug("User has selected to give access with rule");

        eventAccessRuleSubject.onNext(accessRules);

        adapter.notifyItemChanged(displayList.indexOf(system));
    }

    /**
     * Records the rule together with the security area selected at that moment in
     * chooseSecurityAreaViewModel, then emits both maps.
     */
    public final void onAlarmHubRuleSelected(Pair<AlarmHub, Rule> result) {
        AlarmHub alarmHub = result.first;
        Rule rule = result.second;

        accessRules.put(alarmHub, rule);
        securityAreas.put(alarmHub, chooseSecurityAreaViewModel.getSelectedSecurityArea());
        logger.debug("User has selected to give access with rule");

        eventAccessRuleSubject.onNext(accessRules);

        adapter.notifyItemChanged(displayList.indexOf(alarmHub));

        eventSecurityAreaSubject.onNext(securityAreas);
    }

    public final void setupAdapter() {
        // Self-removal is offered only outside invite mode, when the edited user is the signed-in
        // user and that user is not the house's calculated owner; it adds a trailing remove row.
        boolean canRemoveSelf = !inviteMode &&
                user.equals(User.currentUser()) &&
                !house.isCalculatedOwner(User.currentUser());
        adapter = new AccessControlAdapter(canRemoveSelf);
        // The RecyclerView outlives adapter swaps, so the divider is added only when none exists,
        // preventing stacked dividers on each rebuild.
        if (binding.accessControlLockList.getItemDecorationCount() == 0) {
            binding.accessControlLockList.addItemDecoration(LunaThemed.INSTANCE.newListItemDivider(requireContext(), null, null, 5));
        }
        binding.accessControlLockList.setLayoutManager(new LinearLayoutManager(getActivity()));
        binding.accessControlLockList.setAdapter(adapter);
    }

    /**
     * Clears the per-lock user and credential maps before a new fetch, but not credentialsForLock
     * or accessLevels, so edits and loaded PINs survive a reload.
     */
    public final void clearMaps() {
        pinUsers.clear();
        rfidUsers.clear();
        fingerprintUsers.clear();
        inHandlePinUsers.clear();
        pinCredentials.clear();
        inHandlePinCredentials.clear();
        rfidCredentials.clear();
        fingerprintCredentials.clear();
        faceCredentials.clear();
        palmCredentials.clear();
        associatedPinCredentials.clear();
    }

    /**
     * Rebuilds the device lists from the current house and starts a fresh credential fetch for
     * every lock.
     */
    public final void reloadDevices() {
        List<Lock> tempLockList = null;
        List<Doorbell> tempDoorbellList = null;
        List<WindowActuatorSystem> tempWaList = null;
        List<AlarmHub> tempAlarmList = null;
        if(house != null) {
            // Doorbells are listed only in invite mode or when the user is not credential-only for
            // the house.
            if(user != null && (inviteMode || !user.isCredentialOnlyForHouse(house))) {
                tempDoorbellList = house.houseDoorbells();
            }
            house.refreshLockInfo();
            // In invite mode only owned locks, window systems and alarm hubs are listed; otherwise
            // all of the house's.
            if(inviteMode) {
                tempLockList = house.ownedLocks();
                tempWaList = house.ownedWaSystems();
                tempAlarmList = house.ownedAlarmHubs();
            }
            else {
                tempLockList = house.houseLocks();
                tempWaList = house.houseWaSystems();
                tempAlarmList = house.houseAlarms();
            }
        }

        // Any list the house did not give becomes empty, so the helper never receives null.
        if (tempLockList == null){
            tempLockList = Collections.emptyList();
        }
        if(tempDoorbellList == null) {
            tempDoorbellList = new ArrayList<>();
        }
        if(tempWaList == null) {
            tempWaList = new ArrayList<>();
        }
        if (tempAlarmList == null) {
            tempAlarmList = new ArrayList<>();
        }
        final List<Lock> lockList = tempLockList;
        final List<Doorbell> doorbellList = tempDoorbellList;
        final List<WindowActuatorSystem> wsList = tempWaList;
        final List<AlarmHub> alarmList = tempAlarmList;
        AccessManagementHelper managementHelper = BrabeFenUtils.createPermissionsManagementLists(lockList, doorbellList, wsList, alarmList, true);
        masterList = managementHelper.getMasterList();
        displayList = managementHelper.getDisplayList();
        deviceListMap = managementHelper.getPairedDoorbellMap();
        // The maps are created only on the first load, sized from the device counts; later reloads
        // keep them.
        if(accessLevels == null) {
            accessLevels = new HashMap<>(masterList.size());
            accessRules = new HashMap<>(lockList.size());
            lockRules = new HashMap<>(lockList.size());
            securityAreas = new HashMap<>(alarmList.size());
        }

        // With no locks the list is shown at once; the fetch below still completes with an empty
        // list and calls onCredentialsLoaded, where populateAccessLevels returns early and the
        // adapter is rebuilt again.
        if(lockList.isEmpty()) {
            populateAccessLevels();
            setupAdapter();
            adapter.notifyDataSetChanged();
        }

        clearMaps();

        // Only locks go through fetchCredentials, the results are collected into one list on an io
        // thread and delivered on the main thread. One failing lock sends the whole chain to
        // onCredentialsError.
        compositeDisposable.add(
                Observable.fromIterable(masterList)
                        .filter(AccessControlFragment::isLock)
                        .cast(Lock.class)
                        .flatMapSingle(this::fetchCredentials)
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onCredentialsLoaded, this::onCredentialsError));
    }

    public static Logger getLogger() {
        return logger;
    }

    /**
     * Used as a filter predicate, hence the declared Exception.
     */
    public static boolean isLock(AAEDevice lockable) throws Exception {
        return lockable instanceof Lock;
    }


    /**
     * Maps displayList to rows and, when canRemoveSelf is true, adds one remove row after the last
     * device.
     */
    public class AccessControlAdapter extends RecyclerView.Adapter<DeviceViewHolder> {
        public final boolean canRemoveSelf;
        public AccessControlAdapter(boolean canRemoveSelf) {
            super();
            this.canRemoveSelf = canRemoveSelf;
        }

        /**
         * Asks whether to switch to always access only for lock rows at GUEST on locks without RTC
         * that have a rule and where the user has a PIN or inside-door PIN. Choosing the positive
         * button drops the edited rule; the negative names the schedule kind being kept.
         */
        public void promptScheduleChange(@NonNull AAEDevice updatedAAEDevice) {
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(updatedAAEDevice);
            if (accessLevel == null) {
                return;
            }
            if (updatedAAEDevice.isLock()) {
                boolean prompt = accessLevel == AccessLevelFragment.AccessLevel.GUEST && !(updatedAAEDevice.getAsLock().supportsRTC())
                        && accessRules.get(updatedAAEDevice) != null && hasAnyCredentialUsers(updatedAAEDevice);
                if (prompt) {
                    // The prompt condition already ensures a non-null rule, so this only decides
                    // between the recurring and temporary wording.
                    boolean isRecurringRule = accessRules.containsKey(updatedAAEDevice)
                            && accessRules.get(updatedAAEDevice).getType() == Rule.Type.RECURRING;

                    MaterialDialog dialog = new MaterialDialog.Builder(getActivity())
                            .title(R.string.change_access_schedule)
                            .content(R.string.check_access_schedule_and_pin_content)
                            .stackingBehavior(StackingBehavior.ALWAYS)
                            .btnStackedGravity(GravityEnum.START)
                            .positiveText(R.string.change_to_always_guest)
                            .negativeText(getString(R.string.keep_access_schedule,
                                    isRecurringRule
                                            ? getString(R.string.access_schedule_recurring)
                                            : getString(R.string.access_schedule_temporary)))
                            .neutralText(R.string.all_cancel)
                            .onPositive((dialog1, which) -> clearRuleFor(updatedAAEDevice, dialog1, which))
                            .build();
                    // Posted to the UI thread because the call can come from the picker's
                    // completion, which is not moved to the main thread.
                    BrabeFenUtils.runOnUiThread(getActivity(), () -> {
                        dialog.show();
                    });
                }
            }
        }

        /**
         * Checks only the edited user's own PIN and inside-door PIN on this lock.
         */
        public final boolean hasAnyCredentialUsers(AAEDevice updatedAAEDevice) {
            final Lock lock = updatedAAEDevice.getAsLock();
            return pinCredentials.get(lock) != null || inHandlePinCredentials.get(lock) != null;
        }

        /**
         * Removing the edited rule makes the lock show always on rebind, while lockRules still
         * holds the old rule, so the change counts as unsaved.
         */
        public final void clearRuleFor(AAEDevice updatedAAEDevice, MaterialDialog dialog, DialogAction which) {
            accessRules.remove(updatedAAEDevice);
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            int viewType = getItemViewType(position);
            // The remove row binds null since it has no device.
            if(viewType == R.layout.cell_access_settings_remove && canRemoveSelf) {
                holder.bind(null);
            }
            else {
                holder.bind(displayList.get(position));
            }
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(ViewGroup parent, @LayoutRes int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
            DeviceViewHolder holder;

            switch(viewType) {
                case R.layout.cell_access_settings_remove:
                    holder = new RemoveUserViewHolder(CellAccessSettingsRemoveBinding.bind(v));
                    break;
                case R.layout.cell_doorbell_access_settings:
                    holder = new DoorbellViewHolder(CellDoorbellAccessSettingsBinding.bind(v));
                    break;
                case R.layout.cell_lock_access_settings:
                    holder = new LockViewHolder(CellLockAccessSettingsBinding.bind(v));
                    break;
                case R.layout.cell_omni_hub_access_setting:
                    holder = new OmniHubViewHolder(CellOmniHubAccessSettingBinding.bind(v));
                    break;
                case R.layout.cell_windowsystem_access_setting:
                    holder = new WindowSystemViewHolder(CellWindowsystemAccessSettingBinding.bind(v));
                    break;
                default:
                case R.layout.cell_alarm_access_setting:
                    holder = new AlarmHubViewHolder(CellAlarmAccessSettingBinding.bind(v));
                    break;
            }
            return holder;
        }

        @Override
        public void onViewRecycled(@NonNull DeviceViewHolder holder) {
            super.onViewRecycled(holder);
            if(holder instanceof DoorbellViewHolder) {
                ((DoorbellViewHolder) holder).binding.cellAccessControlDoorbellSwitch.setOnCheckedChangeListener(null);
            }
        }

        @Override
        public int getItemCount() {
            return displayList.size() + (canRemoveSelf ? 1 : 0); // The +1 is for the "remove yourself" button at the bottom of the list
        }

        @Override
        @LayoutRes
        public int getItemViewType(int position) {
            // With canRemoveSelf the position one past the last device is the remove row.
            if(canRemoveSelf && position == displayList.size()) {
                return R.layout.cell_access_settings_remove;
            }
            AAEDevice device = displayList.get(position);
            if(device.isLock()) {
                return R.layout.cell_lock_access_settings;
            }
            else if(device.isDoorbell()) {
                return R.layout.cell_doorbell_access_settings;
            }
            else if(device.isWindowActuatorSystem()) {

                if(device.getAsWindowActuatorSystem().supportOmniHub()) {
                    return R.layout.cell_omni_hub_access_setting;
                }
                return R.layout.cell_windowsystem_access_setting;
            }
            else if (device.isAlarmHub()) {
                return R.layout.cell_alarm_access_setting;
            }
            // Devices of no known type fall back to the base value of 0.
            return super.getItemViewType(position);
        }
    }

    /**
     * Each row type implements bind; only the remove row receives null.
     */
    public abstract class DeviceViewHolder extends RecyclerView.ViewHolder {

        public DeviceViewHolder(View v) { super(v); }
        public abstract void bind(AAEDevice device);
    }

    public class AlarmHubViewHolder extends DeviceViewHolder {

        public CellAlarmAccessSettingBinding binding;
        public AlarmHub alarmHub;

        public AlarmHubViewHolder(@NonNull CellAlarmAccessSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            // Listeners are set once here because they read the alarmHub field, which bind
            // updates.
            binding.cellAccessControlAccessLevelLayout.setOnClickListener(this::onAccessLevelClicked);
            binding.cellAccessControlAccessScheduleLayout.setOnClickListener(this::onScheduleClicked);
            binding.cellAccessControlAccessSecurityAreas.setOnClickListener(this::onSecurityAreasClicked);
        }

        private void onAccessLevelClicked(View v) {
            openAccessLevelPicker();
        }

        @Override
        public void bind(AAEDevice device) {
            this.alarmHub = device.getAsAlarmHub();
            // A hub with no name shows a default alarm name string.
            if(this.alarmHub.getName() == null || this.alarmHub.getName().isEmpty()) {

                binding.cellAccessControlAlarmHubName.setText(getString(R.string.device_name_yale_alarm));
            }
            else {
            binding.cellAccessControlAlarmHubName.setText(device.getName());
            }
            binding.cellAccessControlAccessLevelLayout.setEnabled(true);
            binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
            binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);

            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(alarmHub);
            // With no level the texts from an earlier binding of this recycled view stay.
            if (accessLevel == null) {
                return;
            }

            switch (accessLevel) {
                case OWNER:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));

                    // Binding an owner or NONE row clears the shared security area selection in
                    // the view model.
                    chooseSecurityAreaViewModel.updateSelectedSecurityArea(null);
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                    binding.cellAccessControlAccessSecurityAreas.setEnabled(false);
                    break;
                case GUEST:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_guest);
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    // The edited rule wins; if none is set and the user has a non-superuser alarm
                    // credential, the rule is parsed again from the stored schedule, and an ALWAYS
                    // or missing schedule stays null.
                    Rule guestRule = accessRules.get(alarmHub);
                    CredentialsResponse credential;
                    if (user.getUserID() != null) {
                        credential = alarmRepository.getAlarmUserCredentialsFromDb(this.alarmHub.getAlarmId(), user.getUserID());
                        if (credential != null) {
                            AlarmAccessSchedule accessSchedule = alarmRepository.getAlarmUserAccessScheduleFromDb(credential.getCredentialId());
                            if (!credential.isSuperuser()) {
                                if (guestRule == null) {
                                    if (accessSchedule != null && !accessSchedule.getAccessType().equals(AlarmAccessSchedule.AccessRule.ALWAYS.getValue())) {
                                        guestRule = Rule.parse(accessSchedule.getAsScheduleRule(), this.alarmHub.getTimezoneData(), "");
                                    } else {
                                        guestRule = null;
                                    }

                                }
                            }

                        }
                    }
                    binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(this.alarmHub, guestRule, User.currentUser().getAugLocale()).resolve(getResources()));
                    // The area shown comes from the single shared selection, with no selection
                    // shown as all.
                    if (chooseSecurityAreaViewModel.getSelectedSecurityArea() != null) {
                        binding.cellAccessControlAccessSecurityAreasValue.setText(chooseSecurityAreaViewModel.getSelectedSecurityArea().getName());
                    } else {
                        binding.cellAccessControlAccessSecurityAreasValue.setText(R.string.all);
                    }
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                    binding.cellAccessControlAccessSecurityAreas.setEnabled(true);
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));

                    chooseSecurityAreaViewModel.updateSelectedSecurityArea(null);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    binding.cellAccessControlAccessSecurityAreas.setVisibility(View.GONE);
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                    binding.cellAccessControlAccessSecurityAreas.setEnabled(false);
                    break;

                default:
                    break;
            }

        }

        public final void onScheduleClicked(View v) {
            openScheduleEditor();
        }

        public final void onSecurityAreasClicked(View v) {
            openSecurityAreaPicker();
        }


        /**
         * Stores the picked level for the hub and updates the row text without rebinding.
         */
        public final void onAccessLevelChanged(AccessLevelFragment.AccessLevel result) throws Exception {
            // Save response
            accessLevels.put(this.alarmHub, result);

            switch (result) {
                case OWNER:
                    accessRules.remove(this.alarmHub);
                    // Picking OWNER drops the edited rule and pushes a null rule through the view
                    // model, whose observer records it in onAlarmHubRuleSelected along with the
                    // current area.
                    manageEntryCodeViewModel.setAlarmRule(Pair.create(this.alarmHub, null));
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleValue.setText(R.string.access_schedule_value_always);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    break;
                case GUEST:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_guest_value).toUpperCase());
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    break;
            }

            eventAccessLevelSubject.onNext(accessLevels);
        }

        public void openAccessLevelPicker() {
            // Each open adds another subscription to compositeDisposable, and those stay until
            // onDestroy.
            final AccessLevelFragment fragment = AccessLevelFragment.newInstance(user, alarmHub, accessLevels.get(alarmHub));
            emitFragment(fragment);

            compositeDisposable.add(fragment.accessLevelTypeSignal()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAccessLevelChanged, Throwable::printStackTrace));
        }

        /**
         * Owners only get a message; guests get the schedule screen, which reads the current rule
         * from the view model set just before it opens.
         */
        public void openScheduleEditor() {
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(alarmHub);

            if (accessLevel == AccessLevelFragment.AccessLevel.OWNER) {
                // Owners have always access
                if (BrabeFenUtils.isFragmentDetached(AccessControlFragment.this)) {
                    return;
                }
                Lunabar.with(coordinatorLayout).message(R.string.owners_have_always_access).show();
            } else if (accessLevel == AccessLevelFragment.AccessLevel.GUEST) {
                final AccessScheduleFragment fragment = new AccessScheduleFragment();
                manageEntryCodeViewModel.setAlarmRule(Pair.create(this.alarmHub, accessRules.get(this.alarmHub)));
                emitFragment(fragment);
            }
        }

        /**
         * The picked area is read later from chooseSecurityAreaViewModel when a rule is selected
         * and when the row binds.
         */
        public void openSecurityAreaPicker() {
            ChooseUserAlarmSecurityAreaFragment fragment = ChooseUserAlarmSecurityAreaFragment.newInstance(this.alarmHub.getAlarmId());
            emitFragment(fragment);
        }

    }

    public class OmniHubViewHolder extends DeviceViewHolder {
        public WindowActuatorSystem windowSystem;
        public CellOmniHubAccessSettingBinding binding;

        public OmniHubViewHolder(@NonNull CellOmniHubAccessSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(AAEDevice device) {
            windowSystem = device.getAsWindowActuatorSystem();
            binding.cellAccessControlOmniHubName.setText(windowSystem.getName());
            binding.cellAccessControlAccessLevelLayout.setEnabled(true);
            binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
            binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);

            // All levels set for window systems are OWNER, GUEST or NONE, which the cases below
            // cover.
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(windowSystem);

            switch(accessLevel) {
                case OWNER:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                    break;
                case GUEST:
                    // In invite mode a GUEST hub-based system is displayed as no access with the
                    // schedule hidden.
                    if (inviteMode) {
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                        binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                        break;
                    }
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_guest);
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    List<Rule> rules = windowSystem.getRulesForUser(user);
                    Rule rule = accessRules.get(windowSystem);
                    // Without an edited rule, and when the signed-in user does not own the system,
                    // the user's first stored rule is shown.
                    if(!windowSystem.hasOwner(User.currentUser()) && rule == null) {
                        rule = rules.isEmpty() ? null : rules.get(0);
                    }
                    binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(windowSystem, rule, User.currentUser().getAugLocale()).resolve(getResources()));
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
            // Set on each bind because the listener acts on the windowSystem field this bind just
            // updated.
            binding.cellAccessControlAccessLevelLayout.setOnClickListener(this::onAccessLevelClicked);
        }

        public final void onAccessLevelClicked(View v) {
            openAccessLevelPicker();
        }

        /**
         * OWNER drops the edited rule and pushes a null rule through the view model; the level is
         * stored before emitting the map.
         */
        public final void onAccessLevelChanged(AccessLevelFragment.AccessLevel result) throws Exception {
            getLogger().info("Access level changed to {}", result);
            switch (result) {
                case OWNER:
                    accessLevels.put(this.windowSystem, AccessLevelFragment.AccessLevel.OWNER);
                    accessRules.remove(this.windowSystem);
                    manageEntryCodeViewModel.setWindowSystemRule(Pair.create(this.windowSystem, null));
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleValue.setText(R.string.access_schedule_value_always);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    break;
                case GUEST:
                case NONE:
                    // Both choices are stored as guest level
                    accessLevels.put(this.windowSystem, AccessLevelFragment.AccessLevel.GUEST);
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    break;
                default:
                    accessLevels.put(this.windowSystem, result);
                    break;
            }

            eventAccessLevelSubject.onNext(accessLevels);
        }

        /**
         * Each open adds another subscription to compositeDisposable, kept until onDestroy.
         */
        public void openAccessLevelPicker() {
            final AccessLevelFragment fragment = AccessLevelFragment.newInstance(user, windowSystem, accessLevels.get(windowSystem));
            emitFragment(fragment);

            compositeDisposable.add(fragment.accessLevelTypeSignal()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAccessLevelChanged, Throwable::printStackTrace));
        }
    }

    /**
     * Plain window system row with an editable schedule; unlike the hub-based row, NONE keeps the
     * schedule row visible but disabled.
     */
    public class WindowSystemViewHolder extends DeviceViewHolder {
        public CellWindowsystemAccessSettingBinding binding;
        public WindowActuatorSystem windowSystem;

        public WindowSystemViewHolder(@NonNull CellWindowsystemAccessSettingBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        private void onAccessLevelClicked(View v) {
            openAccessLevelPicker();
        }

        public final void onScheduleClicked(View v) {
            openScheduleEditor();
        }

        @Override
        public void bind(AAEDevice device) {
            windowSystem = device.getAsWindowActuatorSystem();
            binding.cellAccessControlWindowSystemName.setText(windowSystem.getName());
            binding.cellAccessControlAccessLevelLayout.setEnabled(true);
            binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
            binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);

            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(windowSystem);

            switch(accessLevel) {
                case OWNER:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                    break;
                case GUEST:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_guest);
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    List<Rule> rules = windowSystem.getRulesForUser(user);
                    Rule rule = accessRules.get(windowSystem);
                    // Same fallback as the hub-based row: the first stored rule is shown when
                    // nothing was edited and the signed-in user is not an owner.
                    if(!windowSystem.hasOwner(User.currentUser()) && rule == null) {
                        rule = rules.isEmpty() ? null : rules.get(0);
                    }
                    binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(windowSystem, rule, User.currentUser().getAugLocale()).resolve(getResources()));
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                    binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                    break;
            }
            binding.cellAccessControlAccessLevelLayout.setOnClickListener(this::onAccessLevelClicked);
            binding.cellAccessControlAccessScheduleLayout.setOnClickListener(this::onScheduleClicked);
        }

        /**
         * Stores the picked level, then updates texts; OWNER also clears the rule through the view
         * model.
         */
        public final void onAccessLevelChanged(AccessLevelFragment.AccessLevel result) throws Exception {
            // Save response
            accessLevels.put(this.windowSystem, result);
            switch (result) {
                case OWNER:
                    accessRules.remove(this.windowSystem);
                    manageEntryCodeViewModel.setWindowSystemRule(Pair.create(this.windowSystem, null));
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleValue.setText(R.string.access_schedule_value_always);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    break;
                case GUEST:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_guest_value).toUpperCase());
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    break;
            }

            eventAccessLevelSubject.onNext(accessLevels);
        }

        public void openAccessLevelPicker() {
            final AccessLevelFragment fragment = AccessLevelFragment.newInstance(user, windowSystem, accessLevels.get(windowSystem));
            emitFragment(fragment);

            compositeDisposable.add(fragment.accessLevelTypeSignal()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onAccessLevelChanged, Throwable::printStackTrace));
        }

        /**
         * Guests get the schedule screen seeded with the current rule through the view model;
         * owners get a message unless the fragment is detached; NONE does nothing.
         */
        public void openScheduleEditor() {
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(windowSystem);

            if (accessLevel == AccessLevelFragment.AccessLevel.OWNER) {
                // Owners have always access
                if (BrabeFenUtils.isFragmentDetached(AccessControlFragment.this)) {
                    return;
                }
                Lunabar.with(coordinatorLayout).message(R.string.owners_have_always_access).show();
            } else if (accessLevel == AccessLevelFragment.AccessLevel.GUEST) {
                final AccessScheduleFragment fragment = new AccessScheduleFragment();
                manageEntryCodeViewModel.setWindowSystemRule(Pair.create(this.windowSystem, accessRules.get(this.windowSystem)));
                emitFragment(fragment);
            }
        }
    }

    public class DoorbellViewHolder extends DeviceViewHolder {
        public CellDoorbellAccessSettingsBinding binding;
        public Doorbell doorbell;

        public DoorbellViewHolder(@NonNull CellDoorbellAccessSettingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The switch writes OWNER when on and NONE when off, then emits the whole level map.
         */
        public final void onSwitchToggled(CompoundButton cb, boolean checked) { setDoorbellAccess(checked); }

        @Override
        public void bind(AAEDevice device) {
            this.doorbell = device.getAsDoorbell();
            // A single-row list hides the name; with the remove row present the count is 2, so the
            // name shows.
            if(adapter.getItemCount() == 1) {
                binding.cellAccessControlDoorbellName.setVisibility(View.GONE);
            }
            else {
                binding.cellAccessControlDoorbellName.setText(doorbell.getName());
            }
            // The switch is set before the listener, so this setChecked does not itself record a
            // change.
            binding.cellAccessControlDoorbellSwitch.setChecked(accessLevels.get(device) == AccessLevelFragment.AccessLevel.OWNER);
            binding.cellAccessControlDoorbellSwitch.setOnCheckedChangeListener(this::onSwitchToggled);
        }

        public void setDoorbellAccess(boolean enabled) {
            if(enabled) {
                accessLevels.put(this.doorbell, AccessLevelFragment.AccessLevel.OWNER);
            }
            else {
                accessLevels.put(this.doorbell, AccessLevelFragment.AccessLevel.NONE);
            }

            eventAccessLevelSubject.onNext(accessLevels);
        }
    }

    public class LockViewHolder extends DeviceViewHolder {

        public Lock lock;
        public CellLockAccessSettingsBinding binding;

        public LockViewHolder(@NonNull CellLockAccessSettingsBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        /**
         * The static result mappers turn an activity result into true only for RESULT_OK; they run
         * on the io thread in the activity-result chains.
         */
        public static Boolean isFingerprintUnregisterOk(Result result) throws Exception {
            return result.resultCode() == Activity.RESULT_OK;
        }

        public static void logFingerprintRemoveError(Throwable error) throws Exception {
            logger.error("error when try to remove finger print to this user ");
        }

        public static Boolean isFingerprintRegisterOk(Result result) throws Exception {
            return result.resultCode() == Activity.RESULT_OK;
        }

        public static void logFingerprintCreateError(Throwable error) throws Exception {
            logger.error("error when try to create finger print to this user ");
        }

        public static void onFingerprintNoteConfirmed(MaterialDialog dialog, DialogAction which) {

        }

        /**
         * After a successful removal, a user who was fingerprint-only on this lock is deleted as a
         * credential-only user and the activity finishes; in every successful case the list is
         * refreshed.
         */
        public final void onFingerprintRemoved(Boolean result) throws Exception {
            if (result) {
                if (accessLevels.get(lock) == AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY) {
                    lockRepository.deleteCredentialOnlyUser(user);
                    requireActivity().finish();
                }
                adapter.notifyDataSetChanged();
            }
        }

        public final void onFingerprintRegistered(Boolean result) throws Exception {
            if (result) {
                adapter.notifyDataSetChanged();
            }
        }

        public static Boolean isRfidUnregisterOk(Result result) throws Exception {
            return result.resultCode() == Activity.RESULT_OK;
        }

        public static void logRfidRemoveError(Throwable error) throws Exception {
            logger.error("error when try to remove rfid card to this user ");
        }

        public static Boolean isRfidRegisterOk(Result result) throws Exception {
            return result.resultCode() == Activity.RESULT_OK;
        }

        public static void logRfidCreateError(Throwable error) throws Exception {
            logger.error("error when try to create rfid card to this user ");
        }

        public static void onRfidNoteConfirmed(MaterialDialog dialog, DialogAction which) {

        }

        /**
         * Same as fingerprint removal for RFID-only users.
         */
        public final void onRfidRemoved(Boolean result) throws Exception {
            if (result) {
                if (accessLevels.get(lock) == AccessLevelFragment.AccessLevel.RFID_ONLY) {
                    lockRepository.deleteCredentialOnlyUser(user);
                    requireActivity().finish();
                }
                adapter.notifyDataSetChanged();
            }
        }

        public final void onRfidRegistered(Boolean result) throws Exception {
            if (result) {
                adapter.notifyDataSetChanged();
            }
        }

        public static void onPalmNoteConfirmed(MaterialDialog dialog, DialogAction which) {

        }

        /**
         * Uses the device's default timezone, not the lock's, when turning the credential schedule
         * into a rule.
         */
        public final void showInsideDoorSchedule(Credential inHandleCredential) {
            binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, inHandleCredential.getSchedule().toRule(DateTimeZone.getDefault()), User.currentUser().getAugLocale()).resolve(getResources()));
        }

        public final void showPinSchedule(Credential pinCredential) {
            binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, pinCredential.getSchedule().toRule(DateTimeZone.getDefault()), User.currentUser().getAugLocale()).resolve(getResources()));
        }


        @Override
        public void bind(AAEDevice device) {

            this.lock = device.getAsLock();


            // Getting the count includes the remove row, so the lock name is hidden only when this
            // lock is the only item.
            if (adapter.getItemCount() == 1) {
                binding.cellAccessControlLockName.setVisibility(View.GONE);
            } else {
                binding.cellAccessControlLockName.setText(lock.getName());
            }

            // The user's credentials for this lock; they are null or absent when the fetch has not
            // finished or failed.
            final Credential rfidCredential = rfidCredentials.get(lock);
            final List<Credential> fingerprintCredentialList = fingerprintCredentials.get(lock);
            final List<Credential> palmCredentialList = palmCredentials.get(lock);

            binding.notificationText.setVisibility(View.GONE);

            final boolean rtcSupported = device.getAsLock().supportsRTC();
            binding.cellAccessControlAccessLevelLayout.setEnabled(true);

            // Layout branches are checked in order: invite, PIN-only, inside-door-PIN-only,
            // RFID-only, fingerprint-only, credential-only for the house, then normal. The invite
            // branch leaves the face and palm containers as an earlier binding set them.
            if (inviteMode) {
                // User is getting invited, show the normal UI for this cell.
                getLogger().debug("This is an invite flow, showing the normal UI.");
                binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
                binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);

                if (hasDoorbells(lock.getID())) {
                    binding.cellAccessControlCameras.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlCameras.setVisibility(View.GONE);
                }
            } else if (user.isCredentialsOnlyForLock(lock, pinUsers.getOrDefault(lock, Collections.emptyList()))) {
                // This user is a PIN-only user for this lock, show the simplified pin-only ui for this cell.
                getLogger().debug("User {} is a pin-only user for {}, showing the PIN only UI for this cell.",
                        BrabeFenUtils.idLogHash(user.getUserID()),
                        BrabeFenUtils.idLogHash(lock.getID()));

                binding.cellAccessControlAccessLevelLayout.setVisibility(View.GONE);
                // The schedule row shows only on locks with RTC.
                binding.cellAccessControlAccessScheduleLayout.setVisibility(rtcSupported ? View.VISIBLE : View.GONE);
                binding.cellAccessControlPinCodeContainer.setVisibility(View.VISIBLE);
                binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                binding.cellAccessControlFaceContainer.setVisibility(View.GONE);
                binding.cellAccessControlPalmContainer.setVisibility(View.GONE);

                binding.cellAccessControlCameras.setVisibility(View.GONE);
            } else if (user.isCredentialsOnlyForLock(lock, inHandlePinUsers.getOrDefault(lock, Collections.emptyList()))) {
                // This user is an inside-door-PIN-only user for this lock, show the simplified handle-code-only ui for this cell.
                getLogger().debug("User {} is a inside-door-pin-only user for {}, showing the HANDLE CODE only UI for this cell.",
                        BrabeFenUtils.idLogHash(user.getUserID()),
                        BrabeFenUtils.idLogHash(lock.getID()));

                binding.cellAccessControlAccessLevelLayout.setVisibility(View.GONE);
                binding.cellAccessControlAccessScheduleLayout.setVisibility(rtcSupported ? View.VISIBLE : View.GONE);
                binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlHandleCodeContainer.setVisibility(View.VISIBLE);
                binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                binding.cellAccessControlFaceContainer.setVisibility(View.GONE);
                binding.cellAccessControlPalmContainer.setVisibility(View.GONE);

                binding.cellAccessControlCameras.setVisibility(View.GONE);
            } else if (user.isCredentialsOnlyForLock(lock, rfidUsers.getOrDefault(lock, Collections.emptyList()))) {
                // This user is a RFID-only user for this lock, show the simplified rfid-only ui for this cell.
                getLogger().debug("User {} is a rfid-only user for {}, showing the rfid only UI for this cell.",
                        BrabeFenUtils.idLogHash(user.getUserID()),
                        BrabeFenUtils.idLogHash(lock.getID()));

                binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
                binding.cellAccessControlAccessLevelLayout.setEnabled(false);
                binding.cellAccessControlAccessScheduleLayout.setVisibility(rtcSupported ? View.VISIBLE : View.GONE);
                binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlRfidContainer.setVisibility(View.VISIBLE);
                // RFID-only users also get the fingerprint container here; the RFID_ONLY case
                // further down hides it again.
                binding.cellAccessControlFingerPrintContainer.setVisibility(View.VISIBLE);
                binding.cellAccessControlFaceContainer.setVisibility(View.GONE);
                binding.cellAccessControlPalmContainer.setVisibility(View.GONE);

                binding.cellAccessControlCameras.setVisibility(View.GONE);
            } else if (user.isCredentialsOnlyForLock(lock, fingerprintUsers.getOrDefault(lock, Collections.emptyList()))) {
                // This user is a FINGER-PRINT-only user for this lock, show the simplified fingerprint-only ui for this cell.
                getLogger().debug("User {} is a fingerprint-only user for {}, showing the fingerprint only UI for this cell.",
                        BrabeFenUtils.idLogHash(user.getUserID()),
                        BrabeFenUtils.idLogHash(lock.getID()));

                binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
                binding.cellAccessControlAccessLevelLayout.setEnabled(false);
                binding.cellAccessControlAccessScheduleLayout.setVisibility(rtcSupported ? View.VISIBLE : View.GONE);
                binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                binding.cellAccessControlFingerPrintContainer.setVisibility(View.VISIBLE);
                binding.cellAccessControlFaceContainer.setVisibility(View.GONE);
                binding.cellAccessControlPalmContainer.setVisibility(View.GONE);

                binding.cellAccessControlCameras.setVisibility(View.GONE);
            } else if (user.isCredentialOnlyForHouse(User.currentUser().getHouse(lock.getHouseID()))) {
                getLogger().debug("User is a credential-only user for this house, only showing the credential field");


                // Credential-only users get no "access level" and "cameras" fields.
                binding.cellAccessControlAccessLevelLayout.setVisibility(View.GONE);
                binding.cellAccessControlCameras.setVisibility(View.GONE);
                // A lock with no PIN, RFID, fingerprint or inside-door PIN support shows nothing,
                // not even its name.
                if (!lock.supportsEntryCodes() && !lock.supportsRFID() && !lock.supportsFingerPrint() && !lock.supportsInsideDoorPinCredentials()) {
                    getLogger().debug("This lock has no keypad, though. Not showing anything.");
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    binding.cellAccessControlLockName.setVisibility(View.GONE);

                    binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                    binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                    binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                    binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                } else {
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(rtcSupported ? View.VISIBLE : View.GONE);

                    // Several blocks write the schedule text in turn: RFID, fingerprint, PIN, then
                    // inside-door PIN; the last present one wins, and the level switch below may
                    // write it again.
                    if (lock.supportsRFID() && rfidCredential != null) {
                        binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, rfidCredential.getSchedule().toRule(DateTimeZone.getDefault()), User.currentUser().getAugLocale()).resolve(getResources()));
                        binding.cellAccessControlRfidContainer.setVisibility(View.VISIBLE);
                    } else {
                        binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                    }

                    if (lock.supportsFingerPrint() && fingerprintCredentialList != null && !fingerprintCredentialList.isEmpty()) {
                        binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, fingerprintCredentialList.get(0).getSchedule().toRule(DateTimeZone.getDefault()), User.currentUser().getAugLocale()).resolve(getResources()));
                        binding.cellAccessControlFingerPrintContainer.setVisibility(View.VISIBLE);
                    } else {
                        binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                    }

                    final List<Credential> credentialList = credentialsForLock.get(lock);
                    if (lock.supportsEntryCodes()) {
                        if (rtcSupported && credentialList != null) {
                            credentialList.stream().filter(AccessControlFragment.LockViewHolder::isPinType).findFirst().ifPresent(this::showPinSchedule);
                        }
                        binding.cellAccessControlPinCodeContainer.setVisibility(View.VISIBLE);
                    }
                    if (lock.supportsInsideDoorPinCredentials()) {
                        if (rtcSupported && credentialList != null) {
                            credentialList.stream().filter(AccessControlFragment.LockViewHolder::isInsideDoorPinType).findFirst().ifPresent(this::showInsideDoorSchedule);
                        }
                        binding.cellAccessControlHandleCodeContainer.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                getLogger().debug("User {} is a normal user for {}, showing the normal UI", BrabeFenUtils.idLogHash(user.getUserID()), BrabeFenUtils.idLogHash(lock.getID()));

                binding.cellAccessControlAccessLevelLayout.setVisibility(View.VISIBLE);
                binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);

                // The notification text shows when the edited user is not the signed-in user.
                if(!user.isCurrentUser()) {
                    binding.notificationText.setVisibility(View.VISIBLE);
                }

                if (lock.supportsEntryCodes() && !inviteMode) {
                    binding.cellAccessControlPinCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlPinCodeContainer.setVisibility(View.GONE);
                }
                if (lock.supportsInsideDoorPinCredentials() && !inviteMode) {
                    binding.cellAccessControlHandleCodeContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlHandleCodeContainer.setVisibility(View.GONE);
                }
                // RFID, fingerprint, face and palm rows are also hidden for users who are
                // invitations.
                if (lock.supportsRFID() && !inviteMode && !user.isInvitation()) {
                    binding.cellAccessControlRfidContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                }
                if ((lock.supportsFingerPrint() || lock.supportsPandoraExternalFingerprintCredential()) && !inviteMode && !user.isInvitation()) {
                    binding.cellAccessControlFingerPrintContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                }
                if (lock.supportsFace() && !inviteMode && !user.isInvitation()) {
                    binding.cellAccessControlFaceContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlFaceContainer.setVisibility(View.GONE);
                }
                if (lock.supportsPalm() && !inviteMode && !user.isInvitation()) {
                    binding.cellAccessControlPalmContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlPalmContainer.setVisibility(View.GONE);
                }
                if (hasDoorbells(lock.getID())) {
                    binding.cellAccessControlCameras.setVisibility(View.VISIBLE);
                } else {
                    binding.cellAccessControlCameras.setVisibility(View.GONE);
                }
            }

            // Bind values to buttons
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(lock);

            // Sets the level label and schedule text; a missing level leaves what the branches
            // above set.
            if (accessLevel != null) {
                switch (accessLevel) {
                    case OWNER:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                        binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                        binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                        break;
                    case GUEST:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_guest);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                        List<Rule> rules = lock.getRulesForUser(user);
                        // Without an edited rule, and when the signed-in user does not own the
                        // lock, the user's first stored rule is shown; if that is empty too the
                        // text is always.
                        Rule rule = accessRules.get(lock);
                        if(!User.currentUser().isOwnerForLock(lock) && rule == null) {
                            rule = rules.isEmpty() ? null : rules.get(0);
                        }
                        binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, rule, User.currentUser().getAugLocale()).resolve(getResources()));
                        // On locks without per-user schedules a guest's schedule can be edited
                        // only if the user has no RFID credential.
                        if (lock.supportsSchedulePerUser()) {
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                        } else {
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(rfidCredential == null);
                        }
                        break;
                    case NONE:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                        binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                        break;
                    case PIN_ONLY:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_pin_only);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                        binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, accessRules.get(lock), User.currentUser().getAugLocale()).resolve(getResources()));
                        binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                        break;
                    case INSIDE_DOOR_PIN_ONLY:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_inside_door_pin_only);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.access_schedule));
                        binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, accessRules.get(lock), User.currentUser().getAugLocale()).resolve(getResources()));
                        binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                        break;
                    case RFID_ONLY:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.user_type_RFID);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.contactless_access));
                        // RFID and fingerprint schedules are editable only with per-user
                        // schedules; otherwise they show always and the row is disabled.
                        if (lock.supportsSchedulePerUser()) {
                            binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, accessRules.get(lock), User.currentUser().getAugLocale()).resolve(getResources()));
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                        } else {
                            binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                        }
                        binding.cellAccessControlFingerPrintContainer.setVisibility(View.GONE);
                        break;
                    case FINGERPRINT_ONLY:
                        binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.access_level_finger_print_access);
                        binding.cellAccessControlAccessScheduleTitle.setText(getString(R.string.fingerprint_access));
                        if (lock.supportsSchedulePerUser()) {
                            binding.cellAccessControlAccessScheduleValue.setText(describeSchedule(lock, accessRules.get(lock), User.currentUser().getAugLocale()).resolve(getResources()));
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(true);
                        } else {
                            binding.cellAccessControlAccessScheduleValue.setText(getString(R.string.access_schedule_value_always));
                            binding.cellAccessControlAccessScheduleLayout.setEnabled(false);
                        }
                        binding.cellAccessControlRfidContainer.setVisibility(View.GONE);
                        break;
                }
            }

            // The PIN shown comes from credentialsForLock, not pinCredentials, so PIN codes loaded
            // through the view model are reflected.
            final List<Credential> creds = credentialsForLock.get(lock);
            if (lock.supportsEntryCodes()) {
                final Credential finalPinCredential;

                if (creds != null) {
                    finalPinCredential = creds.stream().filter(AccessControlFragment.LockViewHolder::isPinCredential).findFirst().orElse(null);
                } else {
                    finalPinCredential = null;
                }

                if (finalPinCredential != null) {
                    String pinNumber;
                    String pinStateText;
                    switch (finalPinCredential.getState()) {
                        case CREATED:
                        case UPDATING:
                            pinNumber = finalPinCredential.getPin();
                            pinStateText = getString(R.string.access_control_state_pending);
                            break;
                        case DELETING:
                            pinNumber = finalPinCredential.getPin();
                            pinStateText = getString(R.string.access_control_state_pending_delete);
                            break;
                        case DISABLED:
                        case DISABLING:
                            pinNumber = getString(R.string.access_control_state_pending_disabled);
                            pinStateText = null;
                            break;
                        case LOADED:
                        default:
                            pinNumber = finalPinCredential.getPin();
                            pinStateText = null;
                    }

                    // Only DELETING, DISABLED and DISABLING show the PIN as off with no tap
                    // action; every other state shows the hidden-PIN placeholder and opens the
                    // editor.
                    if (finalPinCredential.getState() != EntryCodeState.DELETING &&
                            finalPinCredential.getState() != EntryCodeState.DISABLED &&
                            finalPinCredential.getState() != EntryCodeState.DISABLING) {

                        binding.cellAccessControlPinCodeValue.setText(getString(R.string.access_control_pin_code_hidden));
                        bindCredentialClick(binding.cellAccessControlPinCodeContainer, finalPinCredential, CredentialType.PIN);
                    } else {
                        binding.cellAccessControlPinCodeValue.setText(R.string.access_control_pin_code_off);
                        clearClickListener(binding.cellAccessControlPinCodeContainer);
                    }
                } else if (User.currentUser().isGuestForLock(lock)) {
                    binding.cellAccessControlPinCodeValue.setText(R.string.access_control_pin_code_off);
                    clearClickListener(binding.cellAccessControlPinCodeContainer);
                } else {
                    binding.cellAccessControlPinCodeValue.setText(R.string.tap_to_set);
                    bindCredentialClick(binding.cellAccessControlPinCodeContainer, null, CredentialType.PIN);
                }
            }
            if (lock.supportsInsideDoorPinCredentials()) {
                final Credential finalInHandleCredential;
                if (creds != null) {
                    finalInHandleCredential = creds.stream().filter(AccessControlFragment.LockViewHolder::isInsideDoorPinCredential).findFirst().orElse(null);
                } else {
                    finalInHandleCredential = null;
                }
                String inHandleCode;
                String inHandleStateText;
                // A present inside-door PIN shows the hidden placeholder and is tappable in every
                // state, unlike the PIN row.
                if (finalInHandleCredential != null) {
                    switch (finalInHandleCredential.getState()) {
                        case CREATED:
                        case UPDATING:
                            inHandleCode = finalInHandleCredential.getPin();
                            inHandleStateText = getString(R.string.access_control_state_pending);
                            break;
                        case DELETING:
                            inHandleCode = finalInHandleCredential.getPin();
                            inHandleStateText = getString(R.string.access_control_state_pending_delete);
                            break;
                        case DISABLING:
                        case DISABLED:
                            inHandleCode = getString(R.string.access_control_state_pending_disabled);
                            inHandleStateText = null;
                            break;
                        case LOADED:
                        default:
                            inHandleCode = finalInHandleCredential.getPin();
                            inHandleStateText = null;
                    }
                    binding.cellAccessCellHandleCodeValue.setText(getString(R.string.access_control_pin_code_hidden));
                    bindCredentialClick(binding.cellAccessControlHandleCodeContainer, finalInHandleCredential, CredentialType.INSIDE_DOOR_PIN);
                } else if (User.currentUser().isGuestForLock(lock)) {
                    binding.cellAccessCellHandleCodeValue.setText(R.string.access_control_pin_code_off);
                    clearClickListener(binding.cellAccessControlHandleCodeContainer);
                } else {
                    binding.cellAccessCellHandleCodeValue.setText(R.string.tap_to_set);
                    bindCredentialClick(binding.cellAccessControlHandleCodeContainer, null, CredentialType.INSIDE_DOOR_PIN);
                }

            }
            if (lock.supportsRFID()) {
                // LOADED and DELETING count as registered. The boolean tag is read back by
                // openRfidSettings, and it is set false on locks without RFID so that read never
                // finds null.
                if (rfidCredential != null && (rfidCredential.getState() == EntryCodeState.LOADED || rfidCredential.getState() == EntryCodeState.DELETING)) {
                    binding.cellAccessControlRfidValue.setText(R.string.state_registered);
                    binding.cellAccessControlRfidValue.setTag(R.id.cell_access_control_rfid_value, true);
                } else {
                    binding.cellAccessControlRfidValue.setText(R.string.state_not_registered);
                    binding.cellAccessControlRfidValue.setTag(R.id.cell_access_control_rfid_value, false);
                }
            } else {
                binding.cellAccessControlRfidValue.setTag(R.id.cell_access_control_rfid_value, false);
            }
            // Registered when any fingerprint credential or the associated PIN is LOADED or
            // DELETING.
            if (lock.supportsFingerPrint() || lock.supportsPandoraExternalFingerprintCredential()) {
                boolean hasRegisterMulti = false;
                final List<Credential> fingerprintCredentialListValues = fingerprintCredentials.getOrDefault(lock, Collections.emptyList());
                for (Credential fingerprintCredential : fingerprintCredentialListValues) {
                    EntryCodeState state = fingerprintCredential.getState();
                    if (state == EntryCodeState.LOADED || state == EntryCodeState.DELETING) {
                        hasRegisterMulti = true;
                        break;
                    }
                }

                boolean hasRegisterSingle = false;
                Credential associatedPinCredential = associatedPinCredentials.get(lock);
                if (associatedPinCredential != null && (associatedPinCredential.getState() == EntryCodeState.LOADED || associatedPinCredential.getState() == EntryCodeState.DELETING)) {
                    hasRegisterSingle = true;
                }

                if (hasRegisterMulti || hasRegisterSingle) {
                    binding.cellAccessControlFingerPrintValue.setText(R.string.state_registered);
                } else {
                    binding.cellAccessControlFingerPrintValue.setText(R.string.state_not_registered);
                }
            }
            if (lock.supportsFace()) {
                Credential faceCredential = faceCredentials.get(lock);
                if (faceCredential != null && (faceCredential.getState() == EntryCodeState.LOADED || faceCredential.getState() == EntryCodeState.DELETING)) {
                    binding.cellAccessControlFaceValue.setText(R.string.state_registered);
                } else {
                    binding.cellAccessControlFaceValue.setText(R.string.state_not_registered);
                }
            }
            if (lock.supportsPalm()) {
                boolean hasRegistered = false;
                for (Credential palmCredential : palmCredentials.getOrDefault(lock, Collections.emptyList())) {
                    EntryCodeState state = palmCredential.getState();
                    if (state == EntryCodeState.LOADED || state == EntryCodeState.DELETING) {
                        hasRegistered = true;
                        break;
                    }
                }
                if (hasRegistered) {
                    binding.cellAccessControlPalmValue.setText(R.string.state_registered);
                } else {
                    binding.cellAccessControlPalmValue.setText(R.string.state_not_registered);
                }
            }


            // Paired doorbells follow the lock on each bind: OWNER when the lock is OWNER, NONE
            // otherwise, replacing any earlier camera toggle.
            AccessLevelFragment.AccessLevel doorbellAccess = AccessLevelFragment.AccessLevel.NONE;
            AccessLevelFragment.AccessLevel lockAccessLevel = accessLevels.get(lock);
            if(lockAccessLevel == AccessLevelFragment.AccessLevel.OWNER) {
                doorbellAccess = AccessLevelFragment.AccessLevel.OWNER;
            }

            for (final Doorbell doorbell : getDoorbells(lock.getID())) {
                accessLevels.put(doorbell, doorbellAccess);
            }

            // The nested camera adapter reads and changes the same accessLevels map and reports
            // toggles through onCameraAccessChanged.
            binding.cellAccessControlCameras.setAdapter(new CameraAccessControlAdapter(lock, getDoorbells(lock.getID()), accessLevels, this::onCameraAccessChanged));

            // Listeners are set on every bind because they act on the lock field this bind just
            // updated.
            binding.cellAccessControlAccessLevelLayout.setOnClickListener(this::onAccessLevelClicked);
            binding.cellAccessControlAccessScheduleLayout.setOnClickListener(this::onScheduleClicked);
            binding.cellAccessControlFingerPrintContainer.setOnClickListener(this::onFingerprintClicked);
            binding.cellAccessControlRfidContainer.setOnClickListener(this::onRfidClicked);
            binding.cellAccessControlFaceContainer.setOnClickListener(this::onFaceClicked);
            binding.cellAccessControlPalmContainer.setOnClickListener(this::onPalmClicked);
        }

        public final void clearClickListener(LinearLayout view) {
            view.setOnClickListener(null);
        }

        /**
         * The listener captures the credential present at bind time; a null credential opens the
         * editor in create mode.
         */
        public final void bindCredentialClick(LinearLayout view, Credential credential, CredentialType type) {
            view.setOnClickListener(v -> onCredentialClicked(credential, type, v));
        }

        public static boolean isPinType(Credential credential) {
            return credential.getType() == CredentialType.PIN;
        }

        public static boolean isInsideDoorPinType(Credential credential) {
            return credential.getType() == CredentialType.INSIDE_DOOR_PIN;
        }

        public static boolean isPinCredential(Credential credential) {
            return credential.getType() == CredentialType.PIN;
        }

        public static boolean isInsideDoorPinCredential(Credential credential) {
            return credential.getType() == CredentialType.INSIDE_DOOR_PIN;
        }

        /**
         * Returns null only to satisfy the callback's Void result; the toggle is stored and the
         * whole map emitted.
         */
        public final Void onCameraAccessChanged(Doorbell doorbell, Boolean enabled) {
            final AccessLevelFragment.AccessLevel result = enabled ? AccessLevelFragment.AccessLevel.OWNER : AccessLevelFragment.AccessLevel.NONE;
            // Change access level of doorbell
            accessLevels.put(doorbell, result);
            eventAccessLevelSubject.onNext(accessLevels);
            return null;
        }

        public final void onAccessLevelClicked(View v) {
            openAccessLevelPicker();
        }

        public final void onScheduleClicked(View v) {
            openScheduleEditor();
        }

        public final void onFingerprintClicked(View v) {
            openFingerprintSettings();
        }

        public final void onRfidClicked(View v) {
            openRfidSettings();
        }

        public final void onFaceClicked(View v) {
            logFaceUnsupported();
        }

        public final void onPalmClicked(View v) {
            openPalmSettings();
        }

        /**
         * Runs when the picker's stream completes, possibly off the main thread, which is why
         * promptScheduleChange posts its dialog to the UI thread.
         */
        public final void onAccessLevelFlowDone() throws Exception {
            adapter.promptScheduleChange(lock);
        }

        /**
         * Stores the level, updates the row texts and sets the paired doorbells: OWNER gives them
         * OWNER, GUEST and NONE give them NONE.
         */
        public final void onAccessLevelSelected(AccessLevelFragment.AccessLevel result) throws Exception {
            // Save response
            accessLevels.put(lock, result);

            final List<Doorbell> locksDoorbells = getDoorbells(lock.getID());

            switch (result) {
                case OWNER:
                    accessRules.remove(lock);
                    // Picking OWNER pushes a null rule through the view model, whose observer
                    // records it in onLockRuleSelected.
                    manageEntryCodeViewModel.setLockRule(Pair.create(lock, null));
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_owner).toUpperCase());
                    binding.cellAccessControlAccessScheduleValue.setText(R.string.access_schedule_value_always);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    binding.cellAccessControlCameras.setEnabled(true);

                    for(final Doorbell doorbell : locksDoorbells) {
                        accessLevels.put(doorbell, AccessLevelFragment.AccessLevel.OWNER);
                    }
                    break;
                case GUEST:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(getString(R.string.access_level_guest_value).toUpperCase());
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.VISIBLE);
                    binding.cellAccessControlCameras.setEnabled(false);

                    for(final Doorbell doorbell : locksDoorbells) {
                        accessLevels.put(doorbell, AccessLevelFragment.AccessLevel.NONE);
                    }
                    break;
                case NONE:
                    binding.cellAccessControlAccessLevelLevelTextview.setText(R.string.acccess_level_none);
                    binding.cellAccessControlAccessScheduleLayout.setVisibility(View.GONE);
                    binding.cellAccessControlCameras.setEnabled(false);

                    for(final Doorbell doorbell : locksDoorbells) {
                        accessLevels.put(doorbell, AccessLevelFragment.AccessLevel.NONE);
                    }
                    break;
            }

            // Refresh the nested camera list
            binding.cellAccessControlCameras.getAdapter().notifyDataSetChanged();

            eventAccessLevelSubject.onNext(accessLevels);
        }

        public void openAccessLevelPicker() {
            final AccessLevelFragment fragment = AccessLevelFragment.newInstance(user, lock, accessLevels.get(lock));
            emitFragment(fragment);

            // This subscription is auto-disposed at ON_DESTROY instead of going into
            // compositeDisposable. doOnComplete sits before observeOn, so the completion callback
            // runs on the picker's thread.
            fragment.accessLevelTypeSignal()
                    .doOnComplete(this::onAccessLevelFlowDone)
                    .observeOn(AndroidSchedulers.mainThread())
                    .as(Rx.autoDispose(AccessControlFragment.this, Lifecycle.Event.ON_DESTROY))
                    .subscribe(this::onAccessLevelSelected, Throwable::printStackTrace);
        }

        public final void onCredentialClicked(@Nullable Credential credential, CredentialType type, View v) {
            // Starts as the edited user and is replaced only in the edge case below.
            User appropriateUser = user;

            // Edge case!
            if (credentialsForLock.get(lock) != null && user.isInvitation() && credential != null) {
                // If this user is an invited user, but there's already a pin user with this same phone number, modify
                // that guy and act like they're the original user instead of this fake guy that was just created.
                getLogger().debug("User is an invited user, but they have a pin from a pin-only user that has the same phone number. Modifying that user.");
                appropriateUser = new User(credential.getUser());
            }

            // A user with no ID or who is still an invitation first becomes an unverified
            // entry-code user on the server, built from the edited user and the credential type in
            // the view model; a blocking progress dialog covers the call.
            if (appropriateUser.getUserID() == null || appropriateUser.isInvitation()) {
                getLogger().debug("This is an invited user without a code, creating a pin only user for this guy.");

                MaterialDialog waitDialog = new MaterialDialog.Builder(requireActivity())
                        .progress(true, 100)
                        .content(R.string.loading)
                        .cancelable(false)
                        .build();

                waitDialog.show();

                // Invited users without codes need to be made into their own users somehow
                BrabeFenAPIClient.createUnverifiedEntryCodeUser(UnverifiedEntryCodeUser.from(user), lock, manageEntryCodeViewModel.getCredentialType())
                        .observeOn(AndroidSchedulers.mainThread())
                        .as(Rx.autoDispose(AccessControlFragment.this, Lifecycle.Event.ON_DESTROY))
                        .subscribe(response -> onUnverifiedUserCreated(waitDialog, response), error -> onUnverifiedUserError(waitDialog, error));

                return;
            } else {
                getLogger().debug("This is a regular user, move on.");
            }

            // The PIN screen reads the user from the shared view model, so it must be set before
            // the screen opens.
            manageEntryCodeViewModel.setUser(appropriateUser);

            // The second argument is true when there is no credential, so the screen creates one
            // instead of editing.
            final ManagePinCodeFragment fragment = ManagePinCodeFragment.newInstance(lock, credential == null, false, type);
            emitFragment(fragment);
        }

        public final void onUnverifiedUserError(MaterialDialog waitDialog, Throwable throwable) throws Exception {
            getLogger().error("Error", throwable);
            waitDialog.dismiss();
            Lunabar.with(coordinatorLayout).message(R.string.error_pin_user_creating).duration(0).show();
        }

        /**
         * Builds a minimal user from the server response and opens the PIN screen in create mode
         * for it.
         */
        public final void onUnverifiedUserCreated(MaterialDialog waitDialog, CreateUnverifiedUsersResponse response) throws Exception {
            waitDialog.dismiss();

            getLogger().debug("Created PIN User for invited user");
            final User createdUser = new User();

            createdUser.setFirstName(response.getFirstName());
            createdUser.setLastName(response.getLastName());
            createdUser.setUserID(response.getUserId());

            manageEntryCodeViewModel.setUser(createdUser);

            final ManagePinCodeFragment fragment = ManagePinCodeFragment.newInstance(lock, true, false, manageEntryCodeViewModel.getCredentialType());
            emitFragment(fragment);
        }

        public void logFaceUnsupported() {
            getLogger().debug("user click face container, but we don't implement the function");
        }

        /**
         * A signed-in user who does not own the lock can only open the credential list, and only
         * when a fingerprint is registered. For owners, an unsaved schedule change with nothing
         * registered shows a warning, a lock without per-user schedules but with a rule shows a
         * note, the multiple-fingerprint feature opens the list, and otherwise the unregister or
         * register screen opens.
         */
        public void openFingerprintSettings() {
            final List<Credential> fingerprintCredentialList = fingerprintCredentials.getOrDefault(lock, Collections.emptyList());
            boolean hasRegister = false;

            for (Credential fingerprintCredential : fingerprintCredentialList) {
                EntryCodeState state = fingerprintCredential.getState();
                if (state == EntryCodeState.LOADED || state == EntryCodeState.DELETING) {
                    hasRegister = true;
                    break;
                }
            }
            if (!User.currentUser().isOwnerForLock(lock)) {
                if (hasRegister) {
                    startActivity(AccessCredentialListActivity.getIntent(requireContext(), lock.getID(), user.getUserID(), CredentialType.FINGER));
                }
                return;
            }
            // With lockRules null and accessRules holding a new rule, the rules differ, so with no
            // registered fingerprint the unsaved-changes dialog appears.
            if (!Rule.rulesEqual(lockRules.get(lock), accessRules.get(lock), true) && !hasRegister) {

                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.unsaved_changes)
                        .content(getString(R.string.you_changed_permission_for_user, user.firstName))
                        .positiveText(R.string.review)
                        .build()
                        .show();
            } else if (!lock.supportsSchedulePerUser() && lockRules.get(lock) != null) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.schedule_for_credential_note)
                        .content(R.string.fingerprint_need_schedule_change)
                        .positiveText(R.string.all_ok)
                        .onPositive(AccessControlFragment.LockViewHolder::onFingerprintNoteConfirmed)
                        .show();
            } else if (AppFeaturesModel.isMultipleFingerprintEnabled()) {
                startActivity(AccessCredentialListActivity.getIntent(requireContext(), lock.getID(), user.getUserID(), CredentialType.FINGER));
            } else if (hasRegister) {
                // The unregister screen runs as an activity; its result is mapped to a boolean on
                // io and handled on the main thread.
                compositeDisposable.add(RxActivityResult.on(AccessControlFragment.this)
                        .startIntent(UnregisterCredentialActivity.getIntent(requireActivity(), lock.getID(), user.getUserID(), CredentialType.FINGER))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(AccessControlFragment.LockViewHolder::isFingerprintUnregisterOk)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFingerprintRemoved, AccessControlFragment.LockViewHolder::logFingerprintRemoveError));
            } else {
                compositeDisposable.add(RxActivityResult.on(AccessControlFragment.this)
                        .startIntent(RegisterCredentialForUserActivity.getIntent(requireActivity(), lock.getID(), user.getUserID(), CredentialType.FINGER, false))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(AccessControlFragment.LockViewHolder::isFingerprintRegisterOk)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onFingerprintRegistered, AccessControlFragment.LockViewHolder::logFingerprintCreateError));
            }
        }

        /**
         * Same ladder as fingerprints without the list option; signed-in users who do not own the
         * lock get nothing.
         */
        public void openRfidSettings() {
            if (!User.currentUser().isOwnerForLock(lock)) {
                return;
            }

            // Reads the registered flag that bind stored as the view tag.
            final boolean hasRegister = (Boolean) binding.cellAccessControlRfidValue.getTag(R.id.cell_access_control_rfid_value);

            if (!Rule.rulesEqual(lockRules.get(lock), accessRules.get(lock), true) && !hasRegister) {

                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.unsaved_changes)
                        .content(getString(R.string.you_changed_permission_for_user, user.firstName))
                        .positiveText(R.string.review)
                        .build()
                        .show();
            } else if (!lock.supportsSchedulePerUser() && lockRules.get(lock) != null) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.schedule_for_credential_note)
                        .content(R.string.rfid_need_schedule_change)
                        .positiveText(R.string.all_ok)
                        .onPositive(AccessControlFragment.LockViewHolder::onRfidNoteConfirmed)
                        .show();
            } else if (hasRegister) {
                compositeDisposable.add(RxActivityResult.on(AccessControlFragment.this)
                        .startIntent(UnregisterCredentialActivity.getIntent(requireActivity(), lock.getID(), user.getUserID(), CredentialType.RF))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(AccessControlFragment.LockViewHolder::isRfidUnregisterOk)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRfidRemoved, AccessControlFragment.LockViewHolder::logRfidRemoveError));
            } else {
                compositeDisposable.add(RxActivityResult.on(AccessControlFragment.this)
                        .startIntent(RegisterCredentialForUserActivity.getIntent(requireActivity(), lock.getID(), user.getUserID(), CredentialType.RF, false))
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(Schedulers.io())
                        .map(AccessControlFragment.LockViewHolder::isRfidRegisterOk)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onRfidRegistered, AccessControlFragment.LockViewHolder::logRfidCreateError));
            }
        }

        /**
         * Same checks as fingerprints, but owners who pass them always go to the palm credential
         * list.
         */
        public void openPalmSettings() {
            final List<Credential> palmCredentialList = palmCredentials.getOrDefault(lock, Collections.emptyList());
            boolean hasRegister = false;

            for (Credential palmCredential : palmCredentialList) {
                EntryCodeState state = palmCredential.getState();
                if (state == EntryCodeState.LOADED || state == EntryCodeState.DELETING) {
                    hasRegister = true;
                    break;
                }
            }
            if (!User.currentUser().isOwnerForLock(lock)) {
                if (hasRegister) {
                    startActivity(AccessCredentialListActivity.getIntent(requireContext(), lock.getID(), user.getUserID(), CredentialType.PALM));
                }
                return;
            }
            if (!Rule.rulesEqual(lockRules.get(lock), accessRules.get(lock), true) && !hasRegister) {

                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.unsaved_changes)
                        .content(getString(R.string.you_changed_permission_for_user, user.firstName))
                        .positiveText(R.string.review)
                        .build()
                        .show();
            } else if (!lock.supportsSchedulePerUser() && lockRules.get(lock) != null) {
                new MaterialDialog.Builder(requireActivity())
                        .title(R.string.schedule_for_credential_note)
                        .content(R.string.palm_need_schedule_change)
                        .positiveText(R.string.all_ok)
                        .onPositive(AccessControlFragment.LockViewHolder::onPalmNoteConfirmed)
                        .show();
            } else {
                startActivity(AccessCredentialListActivity.getIntent(requireContext(), lock.getID(), user.getUserID(), CredentialType.PALM));
            }
        }

        public void openScheduleEditor() {
            // Before opening, the current rule is pushed into the view model so the schedule
            // screen starts from it; the choice returns through getLockRule to onLockRuleSelected.
            final AccessLevelFragment.AccessLevel accessLevel = accessLevels.get(lock);

            // Every other level, including NONE and null, ends in the owners
            // message.
            if (accessLevel == AccessLevelFragment.AccessLevel.GUEST ||
                    accessLevel == AccessLevelFragment.AccessLevel.PIN_ONLY || accessLevel == AccessLevelFragment.AccessLevel.RFID_ONLY ||
                    accessLevel == AccessLevelFragment.AccessLevel.INSIDE_DOOR_PIN_ONLY ||
                    accessLevel == AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY) {
                if (accessLevel == AccessLevelFragment.AccessLevel.RFID_ONLY || accessLevel == AccessLevelFragment.AccessLevel.FINGERPRINT_ONLY) {
                    // RFID card and fingerprint have no schedule unless the lock supports per-user schedules.
                    if (!lock.supportsSchedulePerUser()) {
                        return;
                    }
                }

                final AccessScheduleFragment fragment = new AccessScheduleFragment();
                manageEntryCodeViewModel.setLockRule(Pair.create(lock, accessRules.get(lock)));
                emitFragment(fragment);
            } else if (!BrabeFenUtils.isFragmentDetached(AccessControlFragment.this)) {
                // Owners have always access
                Lunabar.with(coordinatorLayout).message(R.string.owners_have_always_access).show();
            }
        }
    }


    /**
     * Trailing row that lets the signed-in user remove themselves from the house.
     */
    public class RemoveUserViewHolder extends DeviceViewHolder {

        public CellAccessSettingsRemoveBinding binding;

        public RemoveUserViewHolder(@NonNull CellAccessSettingsRemoveBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        @Override
        public void bind(@Nullable AAEDevice nontypemodel) {
            // The activity is captured at bind time and later passed to the removal helper.
            FragmentActivity ctx = getActivity();
            binding.cellAccessSettingsRemove.setOnClickListener(v -> onRemoveClicked(nontypemodel, ctx, v));
        }

        public final void onRemoveClicked(AAEDevice nontypemodel, FragmentActivity ctx, View v) {
            showRemoveDialog(nontypemodel, ctx);
        }

        public final void onRemoveSucceeded(MaterialDialog dialog) throws Exception {
            dialog.dismiss();
            // A successful removal closes the whole activity.
            getActivity().finish();
        }

        public static void logRemoveError(MaterialDialog dialog, Throwable throwable) throws Exception {
            getLogger().error("Error while removing user: {}", throwable);
            dialog.dismiss();
        }

        /**
         * Shows the progress dialog and removes the signed-in user from every device in
         * masterList; on error the dialog is dismissed and the screen stays.
         */
        public final void performRemoval(MaterialDialog dialog, FragmentActivity requireActivity, MaterialDialog md, DialogAction action) {
            dialog.show();
            compositeDisposable.add(BrabeFenUtils.removeUserFromAllDevices(AccessControlFragment.this.getLifecycle(), requireActivity, User.currentUser(), house, masterList)
                    .subscribe(() -> onRemoveSucceeded(dialog), error -> logRemoveError(dialog, error)));
        }

        public final void showRemoveDialog(@Nullable AAEDevice nontypemodel, FragmentActivity ctx) {
            // The progress dialog names the user and the house, so house must be set.
            final MaterialDialog removeProgressDialog = new MaterialDialog.Builder(requireContext())
                    .title(getString(R.string.removing_user_from, user.firstName, house.getName()))
                    .content(R.string.all_one_moment)
                    .progress(true, 100)
                    .progressIndeterminateStyle(true)
                    .build();

            new RxMaterialDialogBuilder(ctx)
                    .title(R.string.remove_yourself)
                    .content(R.string.remove_yourself_content)
                    .positiveText(R.string.remove_me)
                    .negativeText(R.string.all_cancel)
                    .onPositive((md, action) -> performRemoval(removeProgressDialog, ctx, md, action))
            .show();
        }
    }

    public final void onUserNameFieldClicked(View view) {
        onUserNameClicked();
    }

    /**
     * Passes houseId to the factory, so onCreate must have read it first.
     */
    public final ViewModel createHouseViewModel(HouseViewModelFactory houseViewModelFactory) {
        return houseViewModelFactory.create(houseId);
    }

    /**
     * Every emission that carries data merges rules again and reloads devices. The view model
     * observers are registered on the first one only.
     */
    public final void onHouseResource(Resource<House> houseResourceData) {
        if(houseResourceData.data != null) {
            house = houseResourceData.data;

            logger.debug("HouseResourceData={}", BrabeFenUtils.idLogHash(house.getHouseID()));

            // Checked before reloadDevices, which creates accessLevels on the first load.
            boolean firstLoad = accessLevels == null;
            mergeUserRules(user, house);
            reloadDevices();

            if (firstLoad) {
                // Observers use the fragment's lifecycle and are registered only on the first
                // load, because each observe call with a new method reference would add another
                // observer and repeat every update.
                manageEntryCodeViewModel.getPinCodes().observe(this, new CheckedLiveResult.LiveResultObserver<>(this::onPinCodesLoaded));
                manageEntryCodeViewModel.getLockRule().observe(this, this::onLockRuleSelected);
                manageEntryCodeViewModel.getWindowSystemRule().observe(this, this::onWindowSystemRuleSelected);
                manageEntryCodeViewModel.getAlarmHubRule().observe(this, this::onAlarmHubRuleSelected);
            }
        }
        // An error status is logged even when data came with it.
        if(houseResourceData.status == Status.ERROR) {
            logger.error(houseResourceData.message);
        }
    }

    /**
     * Updates the local user and the header once the server has accepted the new name.
     */
    public final void onNameUpdated(String newFirstName, String newLastName, JsonObject resp) throws Exception {
        user.setFirstName(newFirstName);
        user.setLastName(newLastName);
        binding.accessControlUserName.setText(user.fullName());
    }

    public static void logNameChangeError(Throwable throwable) throws Exception {
        logger.error("Error changing user name", throwable);
    }

    /**
     * Finds the edited user in the first lock that lists them, copies identity and rules from that
     * entry, then stops; rules held only on later locks are not merged here.
     */
    public final void mergeUserRules(User currentUser, House house) {
        for(Lock lock : house.houseLocks()) {
            Set<User> users = lock.getAllUsers();

            boolean found = false;

            for(User user : users) {
                if(TextUtils.equals(currentUser.getUserID(), user.getUserID())) {
                    currentUser.updateIdentityInfo(user);
                    currentUser.addRules(user.getRules());
                    logger.debug("User Rules Updated");
                    found = true;
                    break;
                }
            }

            if(found) {
                break;
            }
        }
    }

    /**
     * Turns a rule into display text for locks, window systems and alarm hubs; any other device
     * gives an empty string and a null rule gives always.
     */
    public final ResOrString describeSchedule(AAEDevice device, @Nullable Rule rule, LocaleUtils.AugLocale augLocale) {
        if(!device.isLock() && !device.isWindowActuatorSystem() && !device.isAlarmHub()) {
            return new ResOrString("");
        }

        if(rule == null) {
            return new ResOrString(R.string.access_schedule_always);
        }

        DateTimeZone timezone = null;

        // Locks resolve the timezone from both the lock and the rule; window systems and alarm
        // hubs use their own.
        if(device.isLock()) {
            timezone = BrabeFenUtils.resolveTimezones(device.getAsLock(), rule);
        }
        else if(device.isWindowActuatorSystem()) {
            timezone = device.getAsWindowActuatorSystem().getTimezone();
        }
        else if(device.isAlarmHub()) {
            timezone = device.getAsAlarmHub().getTimezoneData();
        }

        String daily = getString(R.string.access_daily);

        if(rule.getType() == Rule.Type.ALWAYS) {
            return BrabeFenUtils.getRuleStringForSchedules(new EntryCodeSchedule(null), daily);
        }

        Rule desiredRule;

        // A recurring rule with days is rebuilt with its days in the resolved timezone; any other
        // rule keeps only its start and end.
        if(rule.getType() == Rule.Type.RECURRING && rule.getRecurrenceDays() != null) {
            desiredRule = Rule.create(rule.getStartTime(), rule.getEndTime(), rule.getRecurrenceDays(), timezone);
        }
        else {
            desiredRule = Rule.create(rule.getStartTime(), rule.getEndTime(), timezone);
        }

        EntryCodeSchedule schedule = new EntryCodeSchedule(desiredRule);

        // Alarm hub schedules are described without the times.
        if (device.isAlarmHub()) {
            return BrabeFenUtils.getRuleStringForSchedulesWithoutTime(schedule, daily);
        }
        return BrabeFenUtils.getRuleStringForSchedules(schedule, daily);
    }

    /**
     * Set in onViewCreated through the Hilt creation callback.
     */
    public HouseViewModel houseViewModel;
}
