package com.brabefen.luna.model.intermediary;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brabefen.luna.Injector;
import com.brabefen.luna.database.security.authentication.EncryptionServices;
import com.brabefen.luna.model.Lock;
import com.brabefen.luna.model.User;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;
import com.raizlabs.android.dbflow.annotation.TypeConverter;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * DBFlow model for one user's profile. Phone and email are kept in StringData so the converter
 * below stores them encrypted. lockRules maps each lock or window actuator system ID to the user's
 * rule IDs for it.
 */
public class UserData extends BaseModel {

    private static final Logger LOG = LoggerFactory.getLogger(UserData.class);

    String userID;

    String firstName;
    String lastName;

    @Inject LockRepository lockRepository;
    @Inject WindowActuatorSystemRepository windowActuatorSystemRepository;

    /**
     * These fields are represented by the StringEncryptionConverter, which encrypts and decrypts data written
     * or read from the database. It also caches the encrypted and decrypted results to reduce the amount of expensive read/write operations.
     *
     * These objects shouldn't attempt to be accessed directly. Only through UserData
     */
    StringData phoneV2; //This is the actual phone object we are retrieving.
    StringData emailV2;

    String phone;
    public String getPhone(){
        // StringData.getStringData dereferences its argument, so phoneV2 must be set before this
        // is read.
        return StringData.getStringData(phoneV2);
    }

    String email;
    public String getEmail() {
        // emailV2 must be non-null here. Every constructor except the default one assigns it.
        return StringData.getStringData(emailV2);
    }

    /**
     * Resets the legacy plain string fields.
     */
    public void clearLegacy(){

        // Only the plain legacy columns are blanked, to empty rather than null. phoneV2 and
        // emailV2 are left as they are.
        email = "";
        phone = "";
    }
    
    String pictureUrl;
    String region;
    public String getRegion() {
        return region;
    }
    String defaultRegion;
    public String getDefaultRegion() {
        return defaultRegion;
    }

    public String getUserID() {
        return userID;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }
    

    /**
     * Map of <lockID, List<RuleIDs>>
     */
    Map lockRules;
    Map tokens;
    boolean usedAutoUnlock;
    boolean isEnrolledInOrchestraServices;
    boolean emailVerified;
    String unverifiedEmail;
    boolean hasPassword;
    public UserData() { super(); }

    public UserData(User.UserInfo info) {

        this.firstName = info.FirstName;
        this.lastName = info.LastName;
        this.phoneV2 = new StringData(info.getPhoneNo());
        this.emailV2 = new StringData(info.getEmail());
        this.userID = info.UserID;

        this.region = info.region;
        this.defaultRegion = info.defaultRegion;

        this.pictureUrl = info.getThumbnailUrl();
        if (pictureUrl == null)
            this.pictureUrl = info.getPictureUrl();

        this.tokens = info.getUserTokens();
    }

    /**
     * Create UserData from a given user object.
     * @param user User for which to create UserData.
     */
    public UserData(User user) { this(user, null, null); }

    /**
     * Create UserData from an EntryCodeUser
     */
    public UserData(EntryCodeUser user) {
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.userID = user.getUserId();
        this.phoneV2 = new StringData(user.getPhone());
        this.emailV2 = new StringData("");
    }

    /**
     * Create UserData from a given user object.
     * @param user User for which to create UserData.
     * @param locks Database Locks with which to associate
     */
    public UserData(User user, Collection<Lock> locks, Collection<WindowActuatorSystem> systems) {
        // Injection has to come first, because lockRepository and windowActuatorSystemRepository
        // are read further down whenever locks or systems is null.
        Injector.getAppEntryPoint().inject(this);
        this.userID = user.getBestIdentifier();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.phoneV2 = new StringData(user.getPhoneNumber());
        this.emailV2 = new StringData(user.getEmail());
        this.region = user.getRegion();
        this.defaultRegion = user.getDefaultRegion();
        this.pictureUrl = user.getThumbnailUrl();
        if (pictureUrl == null)
            this.pictureUrl = user.getPictureUrl();

        this.tokens = user.getAllTokens();
        this.usedAutoUnlock = user.hasUsedAutoUnlock();
        this.isEnrolledInOrchestraServices = user.isEnrolledInOrchestraServices();
        this.emailVerified = user.isEmailVerified();
        this.unverifiedEmail = user.unverifiedEmail();
        this.hasPassword = user.hasPassword();

        // Null means "every lock and system in the database". An empty collection is kept, so the
        // user ends up with no lockRules entries.
        if (locks == null)
            locks = lockRepository.locksFromDB();
        if (systems == null)
            systems = windowActuatorSystemRepository.getWaSystemFromDBs();

        this.lockRules = new HashMap(locks.size() + systems.size());

        // This is a live keySet view of the user's rule map. The loops copy it before retainAll,
        // because calling retainAll on the view would delete rules from the User itself.
        Set<String> ruleIDs = user.getRules().keySet();

        for (Lock lock : locks){
            // Each lock maps to the rules the user and the lock share. For example, user rules
            // {r1, r2, r3} and lock rules {r2, r4} give [r2]. A lock with no shared rule still
            // gets an empty list.
            Set<String> relevantRuleIDs = new HashSet<>(ruleIDs);
            relevantRuleIDs.retainAll(lock.getRuleIDs());
            lockRules.put(lock.getID(), new ArrayList<>(relevantRuleIDs));
        }

        for(WindowActuatorSystem waSystem : systems) {
            Set<String> relevantRuleIDs = new HashSet<>(ruleIDs);
            relevantRuleIDs.retainAll(waSystem.getAccessRules().keySet());
            // A system whose ID equals a lock's ID replaces that lock's entry.
            lockRules.put(waSystem.getID(), new ArrayList<>(relevantRuleIDs));
        }

    }


    /**
     * Unlike the constructor above, this one leaves region, defaultRegion, emailVerified and
     * unverifiedEmail unset. lockRules holds only window actuator systems here.
     */
    public UserData(User user, Collection<WindowActuatorSystem> systems) {
        Injector.getAppEntryPoint().inject(this);
        this.userID = user.getBestIdentifier();
        this.firstName = user.getFirstName();
        this.lastName = user.getLastName();
        this.phoneV2 = new StringData(user.getPhoneNumber());
        this.emailV2 = new StringData(user.getEmail());
        this.pictureUrl = user.getThumbnailUrl();
        if (pictureUrl == null)
            this.pictureUrl = user.getPictureUrl();

        this.tokens = user.getAllTokens();
        this.usedAutoUnlock = user.hasUsedAutoUnlock();
        this.isEnrolledInOrchestraServices = user.isEnrolledInOrchestraServices();
        this.hasPassword = user.hasPassword();

        if (systems == null)
            systems = windowActuatorSystemRepository.getWaSystemFromDBs();

        this.lockRules = new HashMap(systems.size());

        Set<String> ruleIDs = user.getRules().keySet();

        for(WindowActuatorSystem waSystem : systems){
            Set<String> relevantRuleIDs = new HashSet<>(ruleIDs);
            relevantRuleIDs.retainAll(waSystem.getAccessRules().keySet());
            lockRules.put(waSystem.getID(), new ArrayList<>(relevantRuleIDs));
        }

    }

    public void setEmail(String email) {
        this.emailV2 = new StringData(email);
    }

    public void setPhone(String phone) {
        this.phoneV2 = new StringData(phone);
    }

    public void setRegion(String region) { this.region = region; }

    public void setLockRules(@Nullable List<String> ruleIDs, @NonNull Lock lock) {
        // Null is stored as an empty list so getRuleIDs still finds a List. Any earlier list for
        // this ID is replaced.
        if (ruleIDs == null) ruleIDs = Collections.emptyList();
        if (lockRules == null) lockRules = new HashMap(1);
        lockRules.put(lock.getID(), ruleIDs);
    }

    public void setWindowActuatorRules(@Nullable List<String> ruleIDs, @NonNull WindowActuatorSystem system) {
        if (ruleIDs == null) ruleIDs = Collections.emptyList();
        if (lockRules == null) lockRules = new HashMap(1);
        lockRules.put(system.getID(), ruleIDs);
    }

    /**
     * Gets a flattened list of rule IDs that this user has which apply for their locks. can be used to effeciently query the repositories.
     */
    public List<String> getRuleIDs() {

        // A default-constructed or database-loaded instance may have no map yet.
        if (lockRules == null)
            lockRules = new HashMap<>();

        List<String> ruleIDs = new ArrayList<>();

        // lockRules is a raw Map, so values that are not Lists are skipped. Duplicates are kept: a
        // rule shared by two locks appears twice. Order follows HashMap iteration.
        for (Object entries : lockRules.entrySet()){
            if (entries instanceof Map.Entry)
                if ((((Map.Entry) entries).getValue()) instanceof  List)
                    ruleIDs.addAll((List) ((Map.Entry) entries).getValue());
        }

        return ruleIDs;
    }

    public boolean hasUsedAutoUnlock() {
        return usedAutoUnlock;
    }

    public boolean isEnrolledInOrchestraServices() {
        return isEnrolledInOrchestraServices;
    }

    /**
     * Boxed from a primitive, so this is never null.
     */
    public Boolean isEmailVerified() {
        return emailVerified;
    }

    public boolean hasPassword() {
        return hasPassword;
    }

    public String unverifiedEmail() {
        return unverifiedEmail;
    }

    /**
     * Never returns null. An absent map reads as empty.
     */
    public Map<String, String> getTokens() { return tokens == null ? Collections.emptyMap() : tokens; }

    @Override
    public String toString() {
        return "User: " + userID;
    }

    @Nullable
    public static UserData fromDB(String userID) {
        // Returns null when no row has this userID.
        return SQLite.select().from(UserData.class).where(UserData_Table.userID.eq(userID)).querySingle();
    }

    /**
     * Gets all UserData. Use for testing/debugging only
     * @return All userdata
     */
    public static List<UserData> getAll(){
        return SQLite.select().from(UserData.class).queryList();
    }

    public static Collection<UserData> fromDB( final Collection<String> oAuthIDs ) {
        return SQLite.select().from( UserData.class )
                .where(UserData_Table.userID.in( oAuthIDs ) )
                .queryList();
    }

    @Override
    public boolean save(){
        // The warning does not stop the save. The write is still queued asynchronously.
        if (userID == null){
            getLogger().warn("Attempted to save a user without an ID! Cannot write to database");
        }
        return this.async().save();
    }

    public static Logger getLogger() {
        return LOG;
    }


    /**
     * Value wrapper that StringEncryptionConverter maps to and from an encrypted column.
     */
    public static class StringData {
        private String stringData;

        public StringData(String string) {
            this.stringData = string;
        }

        public static String getStringData(StringData stringData) {
            return stringData.stringData;
        }
    }

    /**
     * Converter that manages the encryption of UserData strings.
     *
     * This class also caches its results in a map for fast read/write retrieval. Reading and writing encypted data can be expensive, so we take the efforts to minimize by this cache.
     * Whenever any object field queries the database for a value, the result is immediately stored in the convertion cache.
     * Whenever any object field updates the model with a new value, any future transactions on this field will NOT be using the previously cached value, but instead the one we just created.
     *
     */
    @TypeConverter
    public static class StringEncryptionConverter
            extends com.raizlabs.android.dbflow.converter.TypeConverter<String, StringData> {

        /**
         * Cache that maps a [db entry] -> [decrypted string]
         */
        private final Map<String, String> mCache = new ConcurrentHashMap<>();

        /**
         * Encrypts the string held by a UserData StringData object.
         *
         * @param stringData The string Data being encrypted
         * @return the encrypted string
         */
        @Override
        public String getDBValue(StringData stringData) {
            // Null or empty plaintext is stored as "". A plaintext that was already decrypted by
            // getModelValue reuses the ciphertext it came from, so an unchanged field writes back
            // the same database string. The cache is only filled on reads, and this reverse lookup
            // scans the whole map.
            try {
                /* Check if there is a decrypted value in the cache. */
                if (stringData != null && !TextUtils.isEmpty(StringData.getStringData(stringData))){
                    /* Instead of hitting the cache by key, we are hitting by value. */
                    if (mCache.containsValue(StringData.getStringData(stringData))){
                        /* Loop through the cache map for the matching value, take key. */
                        for (Map.Entry<String, String> entry : mCache.entrySet()){
                            if (Objects.equals(StringData.getStringData(stringData), entry.getValue())){
                                return entry.getKey();
                            }
                        }

                    }
                    /* If there is no cached value, we encrypt the field value. */
                    return EncryptionServices.encrypt(StringData.getStringData(stringData));
                }

            } catch (Exception e) {
                // Any exception from encryption or the lookup falls through to the "" below.
                getLogger().error("Error Upon UserData Encryption", e);
            }

            // We don't want to keep the original user info if encryption fails.
            return "";
        }

        /**
         * Gets the encrypted string from the database to decrypt and set database entry value.
         *
         * @param dbValue The encrypted value from the database
         */
        @Override
        public StringData getModelValue(String dbValue) {

            try {
                /* If the value from the database is empty or null,
                 * we won't attempt to decrypt it. */
                if (TextUtils.isEmpty(dbValue)) {
                    // The result is never null. An empty or null column always reads back as an
                    // empty StringData.
                    return new StringData("");
                }

                /* Initialize the object we will be setting. */
                String decryptedString;

                /* Check if we currently have this value cached.
                 * If we already have the decrypted value, we don't need to spend the
                 * time or resources decrypting it.
                 *
                 * If we need to decrypt the value, we save the value to cache, allowing
                 * future reads. */
                if (mCache.containsKey(dbValue) && !TextUtils.isEmpty(mCache.get(dbValue))) {
                    decryptedString = mCache.get(dbValue);
                } else {
                    // Decryption that yields an empty string is not cached, so the next read of
                    // that value decrypts again.
                    decryptedString = EncryptionServices.decrypt(dbValue);

                    if (!TextUtils.isEmpty(decryptedString)) {
                        mCache.put(dbValue, decryptedString);
                    }
                }

                if (TextUtils.isEmpty(decryptedString)) {
                    return new StringData("");
                }

                return new StringData(decryptedString);

            } catch (Exception e) {
                getLogger().error("Error Upon UserData Decryption", e);
                // A decryption failure reads as an empty value instead of propagating.
                return new StringData("");
            }
        }
    }

}
