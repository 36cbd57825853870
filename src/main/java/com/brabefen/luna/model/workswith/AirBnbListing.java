package com.brabefen.luna.model.workswith;

import androidx.annotation.NonNull;

import com.brabefen.luna.model.House;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.utility.Door;
import com.brabefen.luna.repository.LockRepository;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class to manage Airbnb Listing
 */
public class AirBnbListing {
    private static final Logger LOG = LoggerFactory.getLogger(AirBnbListing.class);
    /**
     * The Name.
     */
    public String name;
    /**
     * The Id str.
     */
    public String id_str;

    /**
     * These four sets are filled only by toAirBnbListing. On an instance built by the constructor
     * alone they are null. associateLockIDs holds the lock ids with app access, and
     * associatedKeypads holds those with keypad access.
     */
    private Set<Lock> associatedLocks;
    private Set<Access> associatedAccess;
    private Set<String> associateLockIDs;
    private Set<String> associatedKeypads;

    private final LockRepository lockRepository;
    /**
     * Only ever set to true, by getAccessListByHouse, and never reset. It is set when a lock
     * supports entry codes but fails the other keypad conditions.
     */
    private boolean keypadRequired;

    /**
     * Instantiates a new Air bnb listing.
     *
     * @param lockRepository the lock repository
     */
    @Inject
    public AirBnbListing(LockRepository lockRepository) {
        this.lockRepository = lockRepository;

    }

    /**
     * The type Access.
     */
    public static class Access {
        String lockID;
        boolean appAccess;
        boolean keypadAccess;

        /**
         * Instantiates a new Access.
         *
         * @param lockID       the lock id
         * @param appAccess    the app access
         * @param keypadAccess the keypad access
         */
        public Access(String lockID, boolean appAccess, boolean keypadAccess) {
            this.lockID = lockID;
            this.appAccess = appAccess;
            this.keypadAccess = keypadAccess;
        }

        /**
         * Access app.
         *
         * @param access the access
         * @return the boolean
         */
        public static boolean appAccessOf(Access access) {
            return access.hasAppAccess();
        }

        /**
         * Access keypad.
         *
         * @param access the access
         * @return the boolean
         */
        public static boolean keypadAccessOf(Access access) {
            return access.isKeypadAccess();
        }

        /**
         * Reached from outside only through the static appAccessOf and keypadAccessOf.
         */
        private boolean hasAppAccess() {
            return appAccess;
        }

        private boolean isKeypadAccess() {
            return keypadAccess;
        }

        /**
         * Gets lock id.
         *
         * @return the lock id
         */
        public String getLockID() {
            return lockID;
        }

        /**
         * Sets app access.
         *
         * @param appAccess the app access
         */
        public void setAppAccess(boolean appAccess) {
            this.appAccess = appAccess;
        }

        /**
         * Sets keypad access.
         *
         * @param keypadAccess the keypad access
         */
        public void setKeypadAccess(boolean keypadAccess) {
            this.keypadAccess = keypadAccess;
        }

        /**
         * Transforms Instance to Json Object
         *
         * @return the JsonObject
         */
        public JsonObject toJson() {
            JsonObject json = new JsonObject();
            // The output holds only the two flags; lockID is not written.
            json.addProperty("appAccess", appAccess);
            json.addProperty("keypadAccess", keypadAccess);
            return json;
        }

        @Override
        public String toString() {
            return " Access[ lockID : " + lockID + " appAccess : " + appAccess + " keypadAccess : " + keypadAccess + "]";
        }

        /**
         * Instantiates a new Access.
         *
         * @param element the json object
         */
        public Access(JsonObject element) {
            // All three keys are required. JsonObject.get returns null for a missing key, so the
            // call on it throws NullPointerException.
            this.lockID = element.get("lockID").getAsString();
            this.appAccess = element.get("appAccess").getAsBoolean();
            this.keypadAccess = element.get("keypadAccess").getAsBoolean();
        }
    }

    /**
     * Returns the Title of the Listing
     *
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Gets id str.
     *
     * @return the id str
     */
    public String getId_str() {
        return id_str;
    }

    /**
     * @return true if the members of this listing have any locks with a keypad
     */
    public boolean isKeypadRequired() {
        return keypadRequired;
    }

    /**
     * Returns the list of All Locks and Keypads in a particular Listing
     *
     * @return the all listing with enabled devices
     */
    public List<AirbnbListingItem> getAllListingWithEnabledDevices() {
        // Starts with one HEADER row for the listing. Each access then adds a LOCK row if it has
        // app access, and a KEYPAD row if it has keypad access and the lock supports entry codes.
        // That gives 0 to 2 rows per access, with the house name as subtitle. associatedAccess
        // must be non-null. The row order follows HashSet iteration.
        List<AirbnbListingItem> airbnbListingItemList = new ArrayList<>();

        airbnbListingItemList.add(new AirbnbListingItem(AirbnbItemType.HEADER, this.name, this, null));

        for (Access access : this.associatedAccess) {
            Lock lock = this.lockRepository.lockFromDB(access.getLockID());
            String lockName = lock.getName();
            if (Access.appAccessOf(access)) {
                AirbnbListingItem airbnbListingItem = new AirbnbListingItem(AirbnbItemType.LOCK, lockName, this, lock.getHouseName());
                airbnbListingItemList.add(airbnbListingItem);
            }
            if (lock.supportsEntryCodes() && Access.keypadAccessOf(access)) {
                AirbnbListingItem airbnbListingItem = new AirbnbListingItem(AirbnbItemType.KEYPAD, lockName + " Keypad", this, lock.getHouseName());
                airbnbListingItemList.add(airbnbListingItem);
            }
        }
        return airbnbListingItemList;
    }

    @NonNull
    @Override
    public String toString() {
        return "AirbnbListing[ name : " + name + " associatedLocks : " + associatedLocks + " associatedAccess : " + associatedAccess + "]";
    }

    /**
     * Creates a new Airbnb listing from json.
     *
     * @param element the json object
     */
    public AirBnbListing toAirBnbListing(JsonObject element) {
        // Returns a new instance that shares this repository; this instance is not changed.
        AirBnbListing airBnbListing = new AirBnbListing(lockRepository);
        airBnbListing.name = element.get("name").getAsString();
        airBnbListing.id_str = element.get("id_str").getAsString();

        // Parsing locks associated with listing
        JsonArray locksArray = element.getAsJsonArray("locks");
        List<String> lockIdList = new ArrayList<>();
        for (JsonElement e : locksArray) {
            // Every element of "locks" must be a string. A missing "locks" or "access" array makes
            // the loops throw NullPointerException.
            lockIdList.add(e.getAsString());
        }
        // An empty list sets an empty set without needing a signed-in user.
        if (lockIdList.isEmpty()) {
            airBnbListing.associatedLocks = Collections.emptySet();
        } else {
            User user = User.currentUser();
            // With no current user this returns early. associatedLocks and all the access sets
            // then stay null.
            if (user == null) {
                return airBnbListing;
            }
            // Ids the repository cannot find are dropped.
            Set<Lock> associatedLocks = new HashSet<>(locksArray.size());
            for (String lockId : lockIdList) {
                Lock aLock = this.lockRepository.lockFromDB(lockId);
                if (aLock != null) {
                    associatedLocks.add(aLock);
                }
            }
            airBnbListing.associatedLocks = associatedLocks;
        }

        // Parsing array of locks and access associated with listing
        JsonArray jsonArray = element.getAsJsonArray("access");
        List<Access> access = new ArrayList<>();

        for (JsonElement e : jsonArray) {
            access.add(new Access(e.getAsJsonObject()));
        }
        if (access.isEmpty()) {
            airBnbListing.associatedAccess = Collections.emptySet();

            airBnbListing.associateLockIDs = Collections.emptySet();
            airBnbListing.associatedKeypads = Collections.emptySet();
        } else {
            User user = User.currentUser();
            if (user == null) {
                return airBnbListing;
            }

            Set<Access> associatedAccess = new HashSet<>(jsonArray.size());
            Set<String> associatedLockIDs = new HashSet<>(jsonArray.size());
            Set<String> associatedKeypads = new HashSet<>(jsonArray.size());
            for (Access accessObj : access) {
                Lock lock = this.lockRepository.lockFromDB(accessObj.getLockID());
                // An access whose lock is not in the repository is left out of all three sets.
                if (lock == null) {
                    continue;
                }
                associatedAccess.add(accessObj);
                // One lock id can be in both sets when it has app and keypad access.
                if (Access.appAccessOf(accessObj)) associatedLockIDs.add(accessObj.getLockID());
                if (Access.keypadAccessOf(accessObj)) associatedKeypads.add(accessObj.getLockID());
            }

            airBnbListing.associatedAccess = associatedAccess;
            airBnbListing.associateLockIDs = associatedLockIDs;
            airBnbListing.associatedKeypads = associatedKeypads;
        }

        return airBnbListing;
    }

    /**
     * Gets eligible devices for listing.
     *
     * @return the eligible devices for listing
     */
    public List<AirbnbDeviceItem> getEligibleDevicesForListing() {
        // Requires a current user. Each house that has at least one lock door yields a HEADER row
        // followed by its device rows. Houses with none are omitted.
        List<House> houses = User.currentUser().getHouses();
        List<AirbnbDeviceItem> eligibleDevices = new ArrayList<>(houses.size());

        for (House house : houses) {
            List<AirbnbDeviceItem> deviceList = getAccessListByHouse(house);
            if (deviceList.isEmpty()) {
                continue;
            }
            eligibleDevices.add(new AirbnbDeviceItem(AirbnbItemType.HEADER, house.getName(), null, true));
            eligibleDevices.addAll(getAccessListByHouse(house));
        }
        return eligibleDevices;
    }

    @NonNull
    private List<AirbnbDeviceItem> getAccessListByHouse(House house) {
        // Doors without a lock are skipped. Every lock gets a LOCK row, marked with access when
        // its id has app access. The KEYPAD row needs non-null capabilities, isFirstAugustLock
        // false, entry code support and remote connect. associateLockIDs and associatedKeypads
        // must be non-null.
        List<AirbnbDeviceItem> nestedDeviceList = new ArrayList<>();

        for (Door door : house.getDoors()) {
            Lock lock = door.getLock();
            if (lock == null) continue;
            AirbnbDeviceItem lockItem = new AirbnbDeviceItem(AirbnbItemType.LOCK, lock.getName(), lock, false);
            if (this.associateLockIDs.contains(lock.getID())) {
                lockItem.setAccess(true);
            }
            nestedDeviceList.add(lockItem);

            if (lock.getCapabilities() != null && !lock.getCapabilities().isFirstAugustLock() && lock.supportsEntryCodes() && lock.hasRemoteConnect()) {
                AirbnbDeviceItem keypadItem = new AirbnbDeviceItem(AirbnbItemType.KEYPAD, lock.getName() + " Keypad", lock, false);
                if (this.associatedKeypads.contains(lock.getID())) {
                    keypadItem.setAccess(true);
                }
                nestedDeviceList.add(keypadItem);
            } else if (lock.supportsEntryCodes()) keypadRequired = true;

        }
        return nestedDeviceList;
    }

    /**
     * The type Airbnb listing item.
     */
    public static class AirbnbListingItem {

        /**
         * subTitle is the house name for LOCK and KEYPAD rows and null for the HEADER.
         */
        AirbnbItemType type;
        AirBnbListing listing;
        String title;
        String subTitle;

        /**
         * Instantiates a new Airbnb listing item.
         *
         * @param type     the type
         * @param title    the title
         * @param listing  the listing
         * @param subTitle the sub title
         */
        public AirbnbListingItem(AirbnbItemType type, String title, AirBnbListing listing, String subTitle) {
            this.type = type;
            this.listing = listing;
            this.title = title;
            this.subTitle = subTitle;
        }

        /**
         * Gets listing.
         *
         * @return the listing
         */
        public AirBnbListing getListing() {
            return listing;
        }

        /**
         * Gets sub title.
         *
         * @return the sub title
         */
        public String getSubTitle() {
            return subTitle;
        }

        /**
         * Gets title.
         *
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Gets type.
         *
         * @return the type
         */
        public AirbnbItemType getType() {
            return type;
        }
    }

    /**
     * The type Airbnb device item.
     */
    public static class AirbnbDeviceItem {
        AirbnbItemType type;
        String title;
        Lock lock;
        boolean access;

        /**
         * Instantiates a new Airbnb device item.
         *
         * @param type   the type
         * @param title  the title
         * @param lock   the lock
         * @param access the access
         */
        private AirbnbDeviceItem(AirbnbItemType type, String title, Lock lock, boolean access) {
            // Private, so only AirBnbListing creates these. HEADER items carry a null lock and
            // access true.
            this.type = type;
            this.title = title;
            this.lock = lock;
            this.access = access;
        }


        /**
         * Gets access.
         *
         * @return the access
         */
        public boolean getAccess() {
            return access;
        }

        /**
         * Gets lock.
         *
         * @return the lock
         */
        public Lock getLock() {
            return lock;
        }

        /**
         * Gets title.
         *
         * @return the title
         */
        public String getTitle() {
            return title;
        }

        /**
         * Gets type.
         *
         * @return the type
         */
        public AirbnbItemType getType() {
            return type;
        }

        /**
         * Sets access.
         *
         * @param access the access
         */
        public void setAccess(boolean access) {
            this.access = access;
        }
    }

    /**
     * Enum for various type of Airbnb item
     */
    public enum AirbnbItemType {
        HEADER, LOCK, KEYPAD
    }

}
