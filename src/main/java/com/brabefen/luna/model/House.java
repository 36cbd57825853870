/*
 * Models one home as a Parcelable that keeps its locks, doorbells, window-actuator systems and
 * alarm hubs in maps keyed by device id, alongside guest and owner user maps, an optional Nest
 * link, temperature readings and image data. Constructors fill it from a create or info API
 * response, from stored HouseData by looking each device up in local repositories, or from a
 * Parcel. Every constructor except the Parcel one first runs injection, so the repositories are
 * set before any lookup. Query methods filter devices against User.currentUser() and against alarm
 * credentials read from the alarm repository, and getDoors turns the maps into Door entries.
 * updateHouse, the set*Map methods and refreshLockInfo replace the maps in place, while equals
 * uses the house id alone and deepEquals compares contents.
 */
package com.brabefen.luna.model;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.Injector;
import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.alarms.data.dto.CredentialsResponse;
import com.brabefen.luna.alarms.model.AlarmHub;
import com.brabefen.luna.constants.UserAccessLevel;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.utility.Door;
import com.brabefen.luna.model.workswith.NestStructure;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.BrabeFenUtilsKt;
import com.brabefen.luna.windowactuators.model.HubType;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.model.settings.WindowActuatorHub;
import com.brabefen.luna.windowactuators.repository.WindowActuatorActuatorRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorHubRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorRemoteRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unbescape.html.HtmlEscape;

/**
 * Class containing all information about the 'House'
 */
public class House implements Parcelable {

    /**
     * Shared logger used by deepEquals and setFavoriteLock.
     */
    public static final Logger LOG = LoggerFactory.getLogger(House.class);

    // Key for pushing extras when starting activities
    public final static String EXTRAS_KEY = "com.brabefen.house_extras_key";

    /**
     * Id given to the placeholder house that noneHouse builds.
     */
    public static final String NONE_ID = "none";

    /**
     * Injector fills these in the no-argument constructor; the Parcel constructor does not call
     * it, so they stay null on houses read from a Parcel.
     */
    @Inject HouseRepository houseRepository;
    @Inject LockCapabilitiesRepository lockCapabilitiesRepository;

    @Inject DoorbellRepository doorbellRepository;

    @Inject LockRepository lockRepository;

    @Inject AlarmRepositoryImpl alarmRepository;

    @Inject WindowActuatorActuatorRepository waActuatorRepository;
    @Inject WindowActuatorHubRepository waHubRepository;
    @Inject WindowActuatorSystemRepository waSystemRepository;
    @Inject WindowActuatorRemoteRepository waRemoteRepository;

    /**
     * Device maps keyed by device id. The no-argument constructor starts them empty, but the
     * info-response constructor, updateHouse and the set*Map methods can swap in other maps, which
     * is why the has* checks also test for null.
     */
    private HashMap<String, Doorbell> doorbells;
    private HashMap<String, Lock> locks;
    private HashMap<String, WindowActuatorSystem> waSystems;
    private HashMap<String, AlarmHub> alarms;

    // Guest users of the house
    private HashMap<String, User.UserInfo> users;

    // Users that have access to all devices in a home. Usually the owners
    private HashMap<String, User.UserInfo> superusers;

    /**
     * Identity of the house: equals and hashCode both use only this value.
     */
    private String HouseID;

    /**
     * May hold HTML-escaped text; getName unescapes it and stores the result back here.
     */
    private String HouseName;

    /**
     * Starts true, so a house built only from an id or a create response counts as having the
     * default photo.
     */
    private boolean isDefaultHousePhoto = true;

    @Nullable
    String imageEtag;
    @Nullable
    String imageUrl;

    // The favorite lock of the house
    private String favoriteLockID;

    // Linked Nest structure, null when Nest is not enabled
    private NestStruct nestEnabled;

    // Nest temperature readings
    private NestTemperature[] nestTemp;

    // Formats a temperature in the given scale, without decimals when it is a whole number
    private static String getTemp(NestTemperature nestTemp, boolean celsius) {
        String temp;
        // A whole value such as 21.0 survives the cast to long unchanged and prints as "21"; 21.5
        // fails that test and prints through Double.toString as "21.5".
        if (celsius) {
            // If it's on C
            if ((long) nestTemp.celsius == nestTemp.celsius)
                temp = Integer.toString((int) nestTemp.celsius);
            else
                temp = Double.toString(nestTemp.celsius);
        } else {
            if ((long) nestTemp.farenheit == nestTemp.farenheit)
                temp = Integer.toString((int) nestTemp.farenheit);
            else
                temp = Double.toString(nestTemp.farenheit);
        }
        return temp;
    }

    /** Holds information about a house */
    public House() {
        // Maps start empty so has* checks and getDoors work on a house built only from an id; the
        // user maps stay null until a richer constructor or a getter fills them.
        locks = new HashMap<>();
        waSystems = new HashMap<>();
        doorbells = new HashMap<>();
        alarms = new HashMap<>();
        // Put all the services back in the house container
        Injector.getAppEntryPoint().inject(this);
    }

    public House(String HouseId){
        // this() must run first so the maps exist and the repositories are injected.
        this();
        this.HouseID = HouseId;
    }

    /**
     * Only the id and name come from a create response; devices stay empty and user maps null.
     */
    public House(BrabeFenAPIClient.CreateHouseResponse response) {
        this();
        HouseID = response.HouseID;
        HouseName = response.HouseName;
    }

    public House(BrabeFenAPIClient.HouseInfoResponse houseInfo) {
        this();
        HouseID = houseInfo.HouseID;
        HouseName = houseInfo.HouseName;
        isDefaultHousePhoto = houseInfo.isDefaultHousePhoto;
        imageUrl = houseInfo.getImageUrl();
        imageEtag = houseInfo.getImageEtag();
        // The response's device maps are adopted as returned, replacing the empty maps made by
        // this().
        doorbells = houseInfo.getDoorbells();
        locks = houseInfo.getLocks();
        alarms = houseInfo.getAlarm();
        waSystems = houseInfo.getWaSystems();
        nestEnabled = houseInfo.nestEnabled;
        // We are getting the number of users from the house info and then inserting them directly into a list
        users = new HashMap<>(houseInfo.users.size());
        // Both maps are sized for the full user count because the split between guests and owners
        // is not known yet.
        superusers = new HashMap<>(houseInfo.users.size());

        for (Map.Entry<String, User.UserInfo> user : houseInfo.users.entrySet()) {
            final User.UserInfo userInfo = user.getValue();
            // The map key is written into each UserInfo so the entry carries its own id; this sets
            // the field on the response's own objects.
            userInfo.UserID = user.getKey();
            // Users whose type is neither the guest level nor the owner level are dropped; a null
            // UserType would throw here.
            if (userInfo.UserType.equals(UserAccessLevel.GUEST.getLevel())) {
                users.put(user.getKey(), userInfo);
            } else if (userInfo.UserType.equals(UserAccessLevel.OWNER.getLevel())) {
                superusers.put(user.getKey(), userInfo);
            }
        }
    }

    /**
     * Rebuilds a house from stored HouseData by looking each device id up in its local repository;
     * ids with no stored record are skipped, so the maps can hold fewer entries than the id lists.
     */
    public House(HouseData houseData) {
        this();
        this.HouseID = houseData.getHouseID();
        this.HouseName = houseData.getHouseName();
        this.isDefaultHousePhoto = houseData.isDefaultHousePhoto();
        this.imageUrl = houseData.getPictureUrl();
        this.imageEtag = houseData.getPictureEtag();
        for(String doorbellId: houseData.getDoorbellIDs()) {
            Doorbell doorbell = doorbellRepository.doorbellFromDB(doorbellId);
            if (doorbell != null) this.doorbells.put(doorbellId, doorbell);
        }
        for(String lockId: houseData.getLockIDs()) {
            Lock lock = lockRepository.lockFromDB(lockId);
            if (lock != null) this.locks.put(lockId, lock);
        }
        for(String alarmId: houseData.getAlarmIDs()) {
            AlarmHub hub = alarmRepository.getAlarmFromDb(alarmId);
            if (hub != null) this.alarms.put(alarmId, hub);
        }
        for(String waSystemId: houseData.getWaSystemIds()) {
            WindowActuatorSystem system = waSystemRepository.getSystemFromDb(waSystemId);
            if (system != null) this.waSystems.put(waSystemId, system);
        }

        // A Nest link is made only when a structure id is stored; its name may still be null.
        if (houseData.getNestStructureID() != null) {
            NestStruct enabled = new NestStruct();
            enabled.StructureID = houseData.getNestStructureID();
            enabled.StructureName = houseData.getNestStructureName();
            this.nestEnabled = enabled;
        }

        this.users = new HashMap<>(houseData.getUserIDs().size());
        // Guests are fetched in one batch and keyed by each returned user's id.
        for (User user: new ArrayList<>(User.getFromDB(houseData.getUserIDs()))) {
            this.users.put(user.getUserID(), user.toUserInfo());
        }
        this.superusers = new HashMap<>(houseData.getSuperUserIDs().size());
        for (String userId: houseData.getSuperUserIDs()) {
            User su = User.getFromDB(userId);
            // A superuser missing from storage still gets an entry built from the id alone, so
            // every stored superuser id is kept and hasOwner stays true for it.
            if (su == null) {
                su = new User(userId);
            }
            this.superusers.put(userId, su.toUserInfo());
        }

    }

    /**
     * Placeholder house with id NONE_ID and name "None"; like any id-only house it has no devices
     * and null user maps.
     */
    public static House noneHouse() {
        final House none = new House(NONE_ID);
        none.setName("None");
        return none;
    }

    /**
     * Returns all cameras in a house that the current user owns or is invited to
     *
     * @return the List of cameras
     */
    public List<Doorbell> accessibleCameras() {
        final User current = User.currentUser();
        // Goes through houseDoorbells, so a house with no doorbells yields an empty list; the
        // current user is read once for the whole filter.
        return houseDoorbells().stream().filter(doorbell -> doorbell.isOwnerOrInvited(current)).collect(Collectors.toList());
    }

    /**
     * Get a list of locks that the current user is invited or owner of.
     * @return List of locks or an empty list if none
     */
    public List<Lock> accessibleLocks() {
        // Unlike ownedLocks, guest access also qualifies here, and the result is always a new
        // mutable list.
        List<Lock> accessibleLocks = new ArrayList<>();
        if (hasLocks()) {
            for(Lock lock: locks.values()) {
                if (lock.hasOwner(User.currentUser())||lock.isGuest(User.currentUser())) {
                    accessibleLocks.add(lock);
                }
            }
        }
        return accessibleLocks;
    }

    // Deep equals that compares the id, the name and all device and user maps of both houses
    public boolean deepEquals(@Nullable final House house) {
        // Checks run in a fixed order and stop at the first difference, logging which part
        // differed; image data, the photo flag, Nest state, temperatures and the favorite lock are
        // not compared.
        LOG.debug("start deepEquals");
        if (house == null) {
            LOG.debug("Deep Equals: Other house is null");

            return false;
        }

        if(!HouseID.equals(house.HouseID)) {
            LOG.warn("Deep Equals: House id's are not equal");
            return false;
        }

        if (!this.getName().equals(house.getName())) {
            LOG.debug("Deep Equals: name does not equal");
            return false;
        }

        if (!BrabeFenUtilsKt.deepEquals(locks, house.locks, Lock.class)) {
            LOG.debug("Deep Equals: locks don't equal other locks");
            return false;
        }

        if (!BrabeFenUtilsKt.deepEquals(waSystems, house.waSystems, WindowActuatorSystem.class)) {
            LOG.debug("Deep Equals: waSystems don't equal other waSystems");
            return false;
        }

        if (!BrabeFenUtilsKt.deepEquals(doorbells, house.doorbells, Doorbell.class)) {
            LOG.debug("Deep Equals: doorbells don't equal other doorbells");
            return false;
        }

       if (!BrabeFenUtilsKt.deepEquals(superusers, house.superusers, User.UserInfo.class)) {
           LOG.debug("Deep Equals: superusers don't equal other superusers");
           return false;
       }

        if (!BrabeFenUtilsKt.deepEquals(users, house.users, User.UserInfo.class)) {
            LOG.debug("Deep Equals: users don't equal other users");
            return false;
        }

        if (!BrabeFenUtilsKt.deepEquals(alarms, house.alarms, AlarmHub.class)) {
            LOG.debug("Deep Equals: alarms don't equal other alarms");
            return false;
        }

        LOG.debug("deepEquals successfully");
        return true;
    }

    /**
     * Nothing special such as file descriptors is written, so the contents mask is 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Identity rests on HouseID alone, matching hashCode: two House objects with the same id are
     * equal even when their devices or users differ, so content changes need deepEquals.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (object == null || getClass() != object.getClass()) return false;
        House house = (House) object;
        return Objects.equals(HouseID, house.HouseID);
    }

    /**
     * Merges the superusers and the users into one map
     * @return a combined view of the house's super-users and users
     */
    public Map<String, User> getAllUsers() {
        // Guests go in first and superusers second, so an id present in both maps ends up mapped
        // to its superuser entry.
        final Map<String, User> all = new HashMap<>(getHouseUsers());
        all.putAll(getSuperUsers());
        return all;
    }

    @Nullable
    public Doorbell getDoorbell(@NonNull String doorbellId) {
        // Returns null both when the house has no doorbells and when the id is not among them.
        if(hasDoorbells()) {
            return doorbells.get(doorbellId);
        } else {
            return null;
        }
    }

    /**
     * Builds Door entries in four passes: locks with their doorbells, other owned locks, window
     * systems, then alarm hubs. Example: lock L1, doorbell D1 whose lock id is L1 and doorbell D2
     * whose lock id is not in locks give a Door for D2 alone and a Door for L1 holding [D1]; an
     * owned L2 with no doorbell then gets its own Door. Door arguments run lock, doorbells,
     * keypad, system, hub, alarm hub.
     */
    public ArrayList<Door> getDoors() {
        // Initialize with the full size.
        final ArrayList<Door> doors = new ArrayList<>(locks.size() + doorbells.size() + waSystems.size() + alarms.size());
        // Insert the locks with doorbells, remaining locks without them, actuators, and alarm hubs.
        if (hasDoorbells()) {
            // Groups doorbells by the Lock object they point to, so several doorbells on one lock
            // share a single list and a single Door.
            final HashMap<Lock, ArrayList<Doorbell>> lockDoorbells = new HashMap<>();
            for (final Doorbell doorbell: doorbells.values()) {
                if (doorbell.hasLock() && locks.containsKey(doorbell.getLockId())) {
                    // Put the doorbell on the lock it belongs to
                    ArrayList<Doorbell> doorbellList = lockDoorbells.get(locks.get(doorbell.getLockId()));
                    if (doorbellList == null) doorbellList = new ArrayList<>();
                    doorbellList.add(doorbell);
                    lockDoorbells.put(locks.get(doorbell.getLockId()), doorbellList);
                } else {
                    // Put the doorbell on it's own.
                    doors.add(new Door(doorbell));
                }
            }
            // Locks reached through a doorbell are added without checking whether the current user
            // owns them; the ownership test applies only in the next pass.
            for (final Lock lock: lockDoorbells.keySet()) {
                doors.add(new Door(lock,
                        lockDoorbells.get(lock) != null ? lockDoorbells.get(lock) : Collections.emptyList(),
                        lock.getKeypad(), null, null, null));
            }
        }

        if (hasLocks()) {
            // Filter out any doors that are already ones created with the above doorbell detection.
            final Set<Lock> existing = doors.stream().
                    map(Door::getLock).filter(Objects::nonNull).collect(Collectors.toSet());
            for (final Lock lock: locks.values()) {
                if (!existing.contains(lock) && lock.hasOwner(User.currentUser())) {
                        doors.add(new Door(lock, Collections.emptyList(), lock.getKeypad(),
                                null, null, null));
                }
            }
        }

        if (hasWaSystems()) {
            for (final WindowActuatorSystem system : waSystems.values()) {
                if (system.hasOwner(User.currentUser())) {
                    // An OMNI system can yield two entries: one for its hub when the hub is stored
                    // locally, and one for the system itself only when it has stored actuators or
                    // remotes. Any other hub type always yields one system entry.
                    if (system.getHubType() == HubType.OMNI) {
                        final String systemId = system.getSystemId();
                        final WindowActuatorHub hub = waHubRepository.getHubFromDB(systemId);
                        if (hub != null) {
                            doors.add(new Door(null, Collections.emptyList(),
                                    null, null, hub, null));
                        }
                        if (!waActuatorRepository.getActuatorsFromDB(systemId).isEmpty()
                                || !waRemoteRepository.getRemoteListFromDb(systemId).isEmpty()) {
                            // Add a second item for the system if there are actuator or remotes.
                            doors.add(new Door(null, Collections.emptyList(),
                                    null, system, null, null));
                        }
                    } else {
                        doors.add(new Door(null, Collections.emptyList(),
                                null, system, null, null));
                    }
                }
            }
        }

        if(hasAlarms()) {
            for (final AlarmHub hub : alarms.values()) {
                    String alarmID = hub.getID();
                    // A hub is listed only when the current user's stored credentials for it mark
                    // a superuser; missing credentials leave it out.
                    CredentialsResponse credentialsResponse = alarmRepository.getAlarmUserCredentialsFromDb(alarmID, User.currentUser().getUserID());
                    if(credentialsResponse != null && credentialsResponse.isSuperuser()) {
                        doors.add(new Door(null, Collections.emptyList(),
                                null, null, null, hub));
                    }
            }
        }

        return doors;
    }

    /**
     * With no favorite set and exactly one lock, that lock's id is stored as the favorite before
     * returning it. With several locks and no favorite the result is null, as it is when the
     * stored id is no longer in locks.
     */
    @Nullable
    public Lock getFavoriteLock() {
        if (locks == null) {
            return null;
        } else if (favoriteLockID != null) {
            return locks.get(favoriteLockID);
        } else if (locks.size() == 1) {
            favoriteLockID = (String)(locks.keySet().toArray()[0]);
            return locks.get(favoriteLockID);
        }

        return null;
    }

    /**
     * Returns null without readings, one value with a degree sign for one reading, and a range for
     * two. The first reading's scale is used for both, so readings of 20 and 22.5 in C give 20 and
     * 22.5 joined by a figure dash, followed by the degree sign.
     */
    @Nullable
    public String getFormattedTemperature() {
        if (nestTemp == null) /* Not a Nest thermostat */ {
            return null;
        } else if (nestTemp[0] == null) /* Nest thermostat but temp is nowhere to be found */ {
            return null;
        } else if (nestTemp[1] == null) /* Only one temperature available */ {
            boolean celsius = nestTemp[0].scale == NestTemperature.TempScale.C;
            // Integer.MIN_VALUE in either scale marks a missing reading and turns the
            // single-reading case into an empty string.
            if (nestTemp[0].farenheit == Integer.MIN_VALUE || nestTemp[0].celsius == Integer.MIN_VALUE)
                return "";
            else
                return getTemp(nestTemp[0], celsius) + "\u00B0";
        }

        // Delimiter is a Figure dash (U+2012)
        boolean celsius = nestTemp[0].scale == NestTemperature.TempScale.C;

            /* Display the Nest values */
        return String.format(
                "%s\u2012%s\u00B0",
                getTemp(nestTemp[0], celsius),
                getTemp(nestTemp[1], celsius));
    }

    public String getHouseID() {
        return HouseID;
    }

    /**
     * Creates the guest map lazily so callers never see null, and returns a new map of new User
     * objects, so edits to the result do not reach the house.
     */
    public Map<String, User> getHouseUsers() {
        if (users == null) {
            users = new HashMap<>(0);
        }
        Map<String, User> houseUsers = new HashMap<>(users.size());
        for (Map.Entry<String, User.UserInfo> user: users.entrySet()) {
            houseUsers.put(user.getKey(), new User(user.getValue()));
        }
        return houseUsers;
    }

    @Nullable
    public String getImageEtag() {
        return imageEtag;
    }

    @Nullable
    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * The unescaped value is written back into the field, so each call unescapes again. A stored
     * "&amp;amp;" reads as "&amp;" on the first call and "&" on the next. toString and the
     * comparator also go through this method.
     */
    public String getName() {
        try {
            HouseName = HtmlEscape.unescapeHtml(HouseName);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return HouseName;
    }

    @Nullable
    public House.NestStruct getNestStructure() { return nestEnabled; }

    /**
     * Same lazy creation and copying as getHouseUsers, applied to the owner map.
     */
    public Map<String, User> getSuperUsers() {
        if (superusers == null) {
            superusers = new HashMap<>(0);
        }
        Map<String, User> superUsers = new HashMap<>(superusers.size());
        for (Map.Entry<String, User.UserInfo> user: superusers.entrySet()) {
            superUsers.put(user.getKey(), new User(user.getValue()));
        }
        return superUsers;
    }

    /**
     * Each has* check treats a null map the same as an empty one.
     */
    public boolean hasAlarms() {
        return alarms != null && alarms.size() > 0;
    }

    /**
     * Always the negation of isEmptyHouse, which tests the same four maps.
     */
    public boolean hasAnyDevices() {
        return hasLocks() || hasDoorbells() || hasAlarms() || hasWaSystems();
    }

    public boolean hasDoorbells() {
        return doorbells != null && doorbells.size() > 0;
    }

    public boolean hasLocks() {
        return locks != null && locks.size() > 0;
    }

    public boolean hasNestEnabled() {
        return nestEnabled != null;
    }

    /**
     * Ownership here means the user's id is a key in the superuser map; device-level ownership is
     * handled by isCalculatedOwner.
     */
    public boolean hasOwner(User user) {
        return superusers != null && superusers.containsKey(user.getUserID());
    }

    public boolean hasSuperusers() {
        return superusers != null && superusers.size() > 0;
    }

    /**
     * Only the guest map is checked, so an owner who is not also a guest returns false.
     */
    public boolean hasUser(User user) {
        return users != null && users.containsKey(user.getUserID());
    }

    public boolean hasUsers() {
        return users != null && users.size() > 0;
    }

    public boolean hasWaSystems() {
        return waSystems != null && waSystems.size() > 0;
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals, which also uses HouseID only; a null id hashes to 0.
        return HouseID != null ? HouseID.hashCode() : 0;
    }

    /**
     * Returns a new list on each call; element order follows HashMap iteration and is not defined.
     */
    public ArrayList<AlarmHub> houseAlarms() {
        if(hasAlarms()) {
            return new ArrayList<>(alarms.values());
        }
        else return new ArrayList<>();
    }

    public ArrayList<Doorbell> houseDoorbells() {
        if(hasDoorbells()) {
            return new ArrayList<>(doorbells.values());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Goes through houseLocks, so building the id list also triggers the capabilities update.
     */
    public ArrayList<String> houseLockIds() {
        final ArrayList<String> lockIds = new ArrayList<>();
        for (Lock lock: this.houseLocks()) {
            lockIds.add(lock.getID());
        }
        return lockIds;
    }

    /**
     * The list is passed to the capabilities repository before it is returned, so every caller of
     * this method, including toString, houseLockIds, isLockOwnerOnly and refreshLockInfo, triggers
     * that call.
     */
    public ArrayList<Lock> houseLocks() {
        if(hasLocks()) {
            final ArrayList<Lock> houseLocks = new ArrayList<>(locks.values());
            lockCapabilitiesRepository.setLockCapabilitiesForLocks(houseLocks);
            return houseLocks;
        } else {
            return new ArrayList<>();
        }
    }

    public ArrayList<WindowActuatorSystem> houseWaSystems() {
        if(hasWaSystems()) {
            return new ArrayList<>(waSystems.values());
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * Only the first hub from houseAlarms is checked; with several hubs that is whichever the
     * HashMap yields first. Every house user with superuser credentials on it is counted, and the
     * result is true only when exactly one is found and its id is accountId. Example: users A and
     * B with only A a superuser gives true for A and false for B; with both superusers it gives
     * false for both.
     */
    public boolean isAlarmHubOnlyOwner(String accountId) {
        List<AlarmHub> alarmhubs = houseAlarms();

        if (alarmhubs.isEmpty()) {
            return false;
        } else {
            Map<String, User> allUsers = getAllUsers();
            List<User> usersInHouseList = new ArrayList<>(allUsers.values());
            AlarmHub alarmHub = houseAlarms().get(0);
            List<User> alarmStaffNcrew = new ArrayList<>();

            for (User user: usersInHouseList) {
                String userId = user.getUserID();
                CredentialsResponse credentialsResponse = alarmRepository.getAlarmUserCredentialsFromDb(alarmHub.getAlarmId(),userId);
                if(credentialsResponse != null && credentialsResponse.isSuperuser()) {
                    alarmStaffNcrew.add(user);
                }
            }

            if (alarmStaffNcrew.size()==1) {
                for (User owner: alarmStaffNcrew) {
                    if (owner.getUserID().equals(accountId)) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    /**
     * Check if user is a calculated owner to this house. If the house has doorbells, or the user
     * owns one of its devices, the user is an owner to the house by consequence
     *
     * @return true if the user is an owner of this house
     */
    public boolean isCalculatedOwner(User currentUser) {
        // Any doorbell makes the user an owner without looking at the user at all.
        if (hasDoorbells()) {
            return true;
        }
        if (hasLocks()) {
            for (Lock lock : locks.values()) {
                if (lock.hasOwner(currentUser)) {
                    return true;
                }
            }
        }
        if (hasWaSystems()) {
            for (WindowActuatorSystem system : waSystems.values()) {
                if (system.hasOwner(currentUser)) {
                    return true;
                }
            }
        }
        // Only the first alarm hub's credentials are read, and when they are found their superuser
        // flag becomes the answer.
        if (hasAlarms()) {
            String alarmId = alarms.values().stream().findFirst().get().getAlarmId();
            CredentialsResponse credentialsResponse = alarmRepository.getAlarmUserCredentialsFromDb(alarmId, User.currentUser().getUserID());
            if (credentialsResponse != null) {
                return credentialsResponse.isSuperuser();
            }
        }

        return false;
    }

    public boolean isDefaultHousePhoto() {
        return isDefaultHousePhoto;
    }

    /** Checks to see if a home has no devices
     *
     * @return true if there are no locks, doorbells, window systems or alarms
     */
    public boolean isEmptyHouse() {
        return !(hasLocks() || hasDoorbells() || hasWaSystems() || hasAlarms());
    }

    /**
     * True when at least one lock has exactly one owner whose id equals accountId; a lock with two
     * owners never counts, even when one of them is accountId.
     */
    public boolean isLockOwnerOnly(String accountId) {
        List<Lock> lockList = houseLocks();

        for (Lock lock : lockList) {
            Set<User> owners = lock.getOwners();

            if (owners.size()==1) {
                for (User owner: owners) {
                    if (owner.getUserID().equals(accountId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Short-circuits in the order locks, window systems, alarm hubs, so the alarm credential
     * lookups run only when neither earlier check is true.
     */
    public boolean isSoleOwnerForAnyDevice(String accountId) {
        return isLockOwnerOnly(accountId)
                || isWindowSystemOwnerOnly(accountId)
                || isAlarmHubOnlyOwner(accountId);
    }

    /**
     * Same single-owner rule as isLockOwnerOnly, applied to window-actuator systems.
     */
    public boolean isWindowSystemOwnerOnly(String accountId) {
        List<WindowActuatorSystem> systemList = houseWaSystems();

        for (WindowActuatorSystem system : systemList) {
            Set<User> owners = system.getOwners();

            if (owners.size()==1) {
                for (User owner: owners) {
                    if (owner.getUserID().equals(accountId)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Get a list of alarm hubs that the current user is the owner of.
     * @return The lst of alarm hubs or an empty list for none.
     */
    public List<AlarmHub> ownedAlarmHubs() {
        // Uses the same superuser-credential test as the alarm pass in getDoors, so the hubs it
        // returns match the alarm entries there.
        List<AlarmHub> hubs = new ArrayList<>();
        if (hasAlarms()) {
            for (AlarmHub hub : alarms.values()) {
                CredentialsResponse credentialsResponse = alarmRepository.getAlarmUserCredentialsFromDb(hub.getAlarmId(),User.currentUser().getUserID());
                if(credentialsResponse != null && credentialsResponse.isSuperuser()) {
                    hubs.add(hub);
                }
            }
        }
        return hubs;
    }

    /**
     * Get a list of locks that the current user is the owner of.
     * @return The list of locks or an empty list for none.
     */
    public List<Lock> ownedLocks() {
        // The empty case returns Collections.emptyList(), which cannot be modified, while the
        // non-empty case returns a mutable list.
        if (hasLocks()) {
            final List<Lock> myLocks = new ArrayList<>();
            for(Lock lock: locks.values()) {
                if (lock.hasOwner(User.currentUser())) {
                    myLocks.add(lock);
                }
            }
            return myLocks;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * Get a list of window systems that the current user is the owner of
     * @return The list of systems or an empty list for none.
     */
    public List<WindowActuatorSystem> ownedWaSystems() {
        final List<WindowActuatorSystem> mySystems = new ArrayList<>();
        if (hasWaSystems()) {
            for(WindowActuatorSystem system: waSystems.values()) {
                if (system.hasOwner(User.currentUser())) {
                    mySystems.add(system);
                }
            }
        }
        return mySystems;
    }

    /**
     * Refresh data for the current list of locks for the house.
     * @return A Single for the updated list of locks.
     */
    public Single<List<Lock>> refreshLockInfo() {
        // Each lock is refreshed through updateLockInfo with retry(2), so a failing update is
        // tried up to three times. The resulting map replaces locks: a HashMap is kept as is and
        // any other Map is copied, then its values are emitted as a new list. The replacement
        // happens only when the Single is subscribed and succeeds.
        return houseRepository.refreshDeviceInfo(this.houseLocks(),
                lock -> this.lockRepository.updateLockInfo(lock).retry(2)).map(locks -> {
                    if (locks instanceof HashMap)
                        this.locks = (HashMap<String, Lock>)locks;
                    else
                        this.locks = new HashMap<>(locks);

                    return new ArrayList<>(locks.values());
                });
    }

    /**
     * Remove a lock from the home
     *
     * @param lock The lock to remove
     */
    public void removeLock(Lock lock) {
        // Removes by id only; favoriteLockID is left as is, so a removed favorite makes
        // getFavoriteLock return null.
        locks.remove(lock.getID());
    }

    /**
     * A HashMap argument is adopted by reference, so later changes to it show up in the house; any
     * other Map is copied. The returned list comes from the argument's values.
     */
    public List<AlarmHub> setAlarmHubMap(Map<String, AlarmHub> alarmHubMap) {
        if (alarmHubMap instanceof HashMap) {
            alarms = (HashMap<String, AlarmHub>) alarmHubMap;
        } else {
            alarms = new HashMap<>(alarmHubMap);
        }
        return new ArrayList<>(alarmHubMap.values());
    }

    public void setDefaultHousePhoto(boolean defaultHousePhoto) {
        this.isDefaultHousePhoto = defaultHousePhoto;
    }

    /**
     * Set the list of doorbells for this home.
     * @param doorbellMap The map that replaces the current doorbells
     * @return The new list of doorbells for this home
     */
    public List<Doorbell> setDoorbellsMap(Map<String, Doorbell> doorbellMap) {
        // Same adopt-or-copy rule as setAlarmHubMap.
        if (doorbellMap instanceof HashMap) {
            doorbells = (HashMap<String, Doorbell>)doorbellMap;
        } else {
            doorbells = new HashMap<>(doorbellMap);
        }
        return new ArrayList<>(doorbellMap.values());
    }

    /**
     * Sets the favorite lock for this house
     * @param lock The lock that should become the favorite lock for this home
     */
    public void setFavoriteLock(@NonNull Lock lock) {
        LOG.debug("Setting favorite lock to {}", BrabeFenUtils.idLogHash(lock.getID()));
        // The lock need not be in locks; getFavoriteLock returns null for an id it cannot find.
        favoriteLockID = lock.getID();
      }

    /**
     * Only uploads the image; unlike updatePicture it does not re-read the house, so imageUrl and
     * imageEtag keep their old values.
     */
    public Single<Boolean> setHouseImageRx(Uri imgUri, Context context) {
        return BrabeFenAPIClient.uploadHouseImage(imgUri, getHouseID(), context);
    }

    public void setImageEtag(@Nullable String imageEtag) {
        this.imageEtag = imageEtag;
    }

    public void setImageUrl(@Nullable String imageUrl) {
        this.imageUrl = imageUrl;
    }
    public void setName(String name) {
        this.HouseName = name;
    }

    /**
     * Clearing the Nest link also drops stored temperatures, so getFormattedTemperature returns
     * null afterwards; setting a new link keeps any readings already stored.
     */
    public void setNestStructure(House.NestStruct nestStructure) {
        nestEnabled = nestStructure;
        if(nestEnabled == null) {
            nestTemp = null;
        }
    }

    public void setNestTemperature(House.NestTemperature[] nestTemp) {
        this.nestTemp = nestTemp;
    }

    /**
     * Same adopt-or-copy rule as setAlarmHubMap.
     */
    public List<WindowActuatorSystem> setWindowActuatorMap(Map<String, WindowActuatorSystem> waMap) {
        if (waMap instanceof HashMap) {
            waSystems = (HashMap<String, WindowActuatorSystem>) waMap;
        } else {
            waSystems = new HashMap<>(waMap);
        }
        return new ArrayList<>(waMap.values());
    }

    public int superuserCount() {
        // Also returns 0 when the superuser map is null.
        return hasSuperusers() ? superusers.size() : 0;
    }

    public boolean supportsStatusDashboard() {
        // True as soon as one lock supports the dashboard; window systems, doorbells and alarms
        // are not considered.
        if (hasLocks()) {
            for(Lock lock: this.locks.values()) {
                if (lock.supportsStatusDashboard()) {
                    return true;
                }
            }
        }
        return false;
    }

    @NonNull
    @Override
    public String toString() {
        // Starts from getName, so printing the house unescapes the stored name; window systems are
        // not listed.
        final StringBuilder builder = new StringBuilder(this.getName()).
            append("::").append(this.getHouseID()).append(":: Locks: [");

        // houseLocks runs the capabilities update each time the house is printed.
        for (Lock The: houseLocks()) {
            builder.append(The.getName()).append("(").append(The.getID()).append(")").append(" | ");
        }
        builder.append("]").append(" Doorbells: [");
        for (Doorbell doorbell: houseDoorbells()) {
            builder.append(doorbell.getName()).append("(").append(doorbell.getID()).append(")").append(" | ");
        }
        builder.append("]").append(" Alarms: [");
        for (AlarmHub hub: houseAlarms()) {
            builder.append(hub.getName()).append("(").append(hub.getID()).append(")").append(" | ");
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * Takes each non-null field from newHouse and keeps the current value otherwise. The photo
     * flag is always copied, users become an empty map when newHouse has none, superusers and the
     * Nest structure stay unchanged, and the device maps are shared with newHouse.
     */
    public void updateHouse(House newHouse) {
        HouseID = newHouse.HouseID != null ? newHouse.HouseID : this.HouseID;
        HouseName = newHouse.HouseName != null ? newHouse.HouseName : this.HouseName;
        isDefaultHousePhoto = newHouse.isDefaultHousePhoto;
        imageUrl = newHouse.imageUrl != null ? newHouse.imageUrl : this.imageUrl;
        imageEtag = newHouse.imageEtag != null ? newHouse.imageEtag : this.imageEtag;
        locks = newHouse.locks != null ? newHouse.locks : this.locks;
        waSystems = newHouse.waSystems != null ? newHouse.waSystems : this.waSystems;
        doorbells = newHouse.doorbells != null ? newHouse.doorbells : this.doorbells;
        alarms = newHouse.alarms != null ? newHouse.alarms : this.alarms;
        nestTemp = newHouse.nestTemp != null ? newHouse.nestTemp : this.nestTemp;
        favoriteLockID = newHouse.favoriteLockID != null ? newHouse.favoriteLockID : this.favoriteLockID;
        users = newHouse.users != null ? newHouse.users : new HashMap<>(0);
    }

    /**
     * Uploads the image, then fetches fresh house info and merges it through updateHouse, so the
     * new image url and etag come from the server. The Single emits true only after both calls
     * succeed.
     */
    public Single<Boolean> updatePicture(Uri imgUri, Context context) {
        return BrabeFenAPIClient.uploadHouseImage(imgUri, HouseID, context)
                .flatMap(response -> BrabeFenAPIClient.getHouseInfo(HouseID))
                .map(houseInfoResponse -> {
                    this.updateHouse(houseInfoResponse);
                    return true;
                });
    }

    @Override
    public void writeToParcel(@NonNull Parcel out, int flags) {
        // Only these six values are written, and the Parcel constructor must read them in the same
        // order; devices, users, Nest data and temperatures are not carried.
        out.writeString(HouseID);
        out.writeString(HouseName);
        // Writer and reader choose writeBoolean or writeByte by the same SDK check, so on one
        // device a parcel is read back in the format it was written in.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            out.writeBoolean(isDefaultHousePhoto);
        } else {
            out.writeByte((byte)(isDefaultHousePhoto ? 1 : 0));
        }
        out.writeString(imageUrl);
        out.writeString(imageEtag);
        out.writeString(favoriteLockID);
    }

    /**
     * Does not chain to this(), so injection does not run and the repository fields stay null;
     * device maps start empty and user maps null.
     */
    public House(Parcel in) {
        locks = new HashMap<>();
        waSystems = new HashMap<>();
        doorbells = new HashMap<>();
        alarms = new HashMap<>();
        HouseID = in.readString();
        HouseName = in.readString();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ) {
            isDefaultHousePhoto = in.readBoolean();
        } else {
            isDefaultHousePhoto = in.readByte() != 0;
        }
        imageUrl = in.readString();
        imageEtag = in.readString();
        favoriteLockID = in.readString();
    }

    // This is a struct that holds information about the current nest relationship.
    public static class NestStruct {
        public String StructureID;
        public String StructureName;
        public NestStruct() {}

        public NestStruct(NestStructure nestStruct) {
            this.StructureName = nestStruct.name;
            this.StructureID = nestStruct.structure_id;
        }
    }
    // This is a data structure to hold the temperature readings and their scale
    public static class NestTemperature {
        public enum TempScale { F, C }
        /**
         * Both scales are held; getFormattedTemperature picks one through scale, and
         * Integer.MIN_VALUE in either field marks a missing reading.
         */
        public double farenheit;
        public double celsius;
        public TempScale scale;
    }

    /**
     * Creator Android uses to rebuild a House through the Parcel constructor.
     */
    public static final Parcelable.Creator<House> CREATOR = new Parcelable.Creator<House>() {
        public House createFromParcel(Parcel in) {
            return new House(in);
        }

        public House[] newArray(int size) {
            return new House[size];
        }
    };

    // Quick Standard House Comparator to make life easier when comparing houses
    public static final Comparator<House> STANDARD_HOUSE_COMPARATOR = (house, t1) -> {
        final String fName = house.getName();
        final String sName = t1.getName();
        // Null names sort after named houses; named houses compare without regard to case, so
        // "attic" sorts before "Barn".
        if (fName == null && sName == null) return 0;
        else if (fName == null) return 1;
        else if (sName == null) return -1;
        else return fName.compareToIgnoreCase(sName);
    };
}
