/*
 * Models an account holder of the app and keeps the signed-in one as a process-wide static, loaded
 * lazily from the local database by the ID stored in the app config. Instances come from sources
 * such as server JSON, login responses, database rows, entry-code records and parcels, and
 * equality rests on a best identifier: the user ID, else the prefixed phone, else the prefixed
 * email. Houses, locks and doorbells the user can reach are read from repositories into lazy
 * caches that invalidate() drops, and the role and access checks compare this user against the
 * member lists of locks, houses and window systems. Rx methods refresh the profile from the server
 * and write it back, record keypad and door sensor firmware checks in a shared pending-updates
 * map, and log out by clearing tokens, settings and database tables. The nested UserInfo carries
 * the server's profile shape and its tokens through parcels.
 */
package com.brabefen.luna.model;

import static com.brabefen.luna.utils.BrabeFenUtils.jsonOptGetAsJsonObject;
import static com.brabefen.luna.utils.BrabeFenUtils.jsonOptGetAsString;

import android.content.Context;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.brabefen.ble2.PeripheralInfoCache;
import com.brabefen.luna.Injector;
import com.brabefen.luna.autounlock.AuAux;
import com.brabefen.luna.constants.Prefs;
import com.brabefen.luna.database.DeviceLocation;
import com.brabefen.luna.database.DeviceNetwork;
import com.brabefen.luna.database.UserLocation;
import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.datastore.TokenDigestHelper;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensor;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorFirmwareUpdateResponse;
import com.brabefen.luna.doorpositionsensors.model.DoorPositionSensorResponse;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository;
import com.brabefen.luna.model.brabeFenAccess.BrabeFenAccessPartner;
import com.brabefen.luna.model.credential.Credential;
import com.brabefen.luna.model.credential.CredentialKt;
import com.brabefen.luna.model.credential.CredentialType;
import com.brabefen.luna.model.doorbell.Doorbell;
import com.brabefen.luna.model.entrycode.EntryCodeUser;
import com.brabefen.luna.model.intermediary.AppFeaturesModel;
import com.brabefen.luna.model.intermediary.BridgeData;
import com.brabefen.luna.model.intermediary.DoorPositionSensorData;
import com.brabefen.luna.model.intermediary.DoorbellData;
import com.brabefen.luna.model.intermediary.HouseData;
import com.brabefen.luna.model.intermediary.KeypadData;
import com.brabefen.luna.model.intermediary.LockData;
import com.brabefen.luna.model.intermediary.RuleData;
import com.brabefen.luna.model.intermediary.UserData;
import com.brabefen.luna.model.intermediary.capabilities.LockCapabilitiesData;
import com.brabefen.luna.model.schedule.Rule;
import com.brabefen.luna.model.workswith.NestCam;
import com.brabefen.luna.model.workswith.NestStructure;
import com.brabefen.luna.network.http.BrabeFenAPIClient;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.KeypadOTACheckRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.UserRepository;
import com.brabefen.luna.system.LunaConfig;
import com.brabefen.luna.ui.startup.StartAux;
import com.brabefen.luna.utils.BrabeFenUtils;
import com.brabefen.luna.utils.AuResult;
import com.brabefen.luna.utils.CurrentSession;
import com.brabefen.luna.utils.LocaleUtils;
import com.brabefen.luna.utils.busEvents.UserEvent;
import com.brabefen.luna.utils.libextensions.LunaBus;
import com.brabefen.luna.windowactuators.model.WindowActuatorSystem;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.raizlabs.android.dbflow.StringUtils;
import com.raizlabs.android.dbflow.sql.language.Delete;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.processors.BehaviorProcessor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.unbescape.html.HtmlEscape;

public class User implements Parcelable {

	private static final int FIREBASE_DELETE_TOKEN_TIMEOUT_SECONDS = 10;

	private static final String HEBREW_OBSOLETE_ISO_CODE = "iw";

	// current iso code for Hebrew
	private static final String HEBREW_CURRENT_ISO_CODE = "he";

	public static final String ALARM_CODE_USERNAME = "alarm_code_username";

	public static final String ALARM_PIN_CODE = "alarm_pin_code";

	public static final String EXTRAS_KEY = "com.brabefen.user_extras_key";

	private static final Logger LOG = LoggerFactory.getLogger(User.class);

	/**
	 * Orders users by full name and breaks ties with the best identifier, where a null identifier
	 * on the first user sorts it after the second. Example: two users named "Ann Lee" with IDs
	 * "a1" and "b2" compare as "a1".compareTo("b2"), which is negative, so "a1" comes first.
	 */
	public static final Comparator<User> NAME_COMPARATOR = (user1, user2) -> {
		int result;
		result = user1.fullName().compareTo(user2.fullName());

		if (result == 0) {
			// Use username as a secondary identifier
			final String user1Username = user1.getBestIdentifier();
			final String user2Username = user2.getBestIdentifier();

			if (user1Username == null) {
				result = 1;
			}
			else if(user2Username == null) {
				result = -1;
			}
			else {
				result = user1Username.compareTo(user2Username);
			}

		}

		return result;
	};


	/**
	 * Do not access the _currentUser object directly
	 * Use the currentUser() and setCurrentUser() statics
	 */
	@VisibleForTesting
	public static User _currentUser;
	public String firstName, lastName;
	private String
			pictureUrl,
			thumbnailUrl,
			email,
			phoneNumber,
			userID,
			region,
			defaultRegion;

	private Map<String, Rule> rules;
	/**
	 * Maps token type to token value. hasToken and removeToken look up lowercased keys.
	 */
	private Map<String, String> tokens = new HashMap<>(0);

	/**
	 * Maps a device ID to a firmware version not yet installed. The keypad and door position
	 * sensor checks write it, and getPendingUpdates hands out this same instance.
	 */
	private final Map<String, String> pendingUpdates = new HashMap<>();

	/**
	 * Starts at the device's current locale. The JSON constructor and a successful updateLocale
	 * overwrite its language and country.
	 */
	final LocaleUtils.AugLocale augLocale = new LocaleUtils.AugLocale(LocaleUtils.currentLocale());
	/**
	 * Created by the first userUpdates() call. Until then, setter notifications go nowhere. It is
	 * transient and is not parceled.
	 */
	private transient BehaviorProcessor<User> userUpdateSubject;
	private boolean usedAutoUnlock;
	private boolean emailVerified;
	private boolean hasPassword;

	private String unverifiedEmail;
	private List<NestStructure> nestStructures;
	private boolean isEnrolledInOrchestra;

	@Inject
	UserRepository userRepository;

	@Inject
	TokenDigestHelper tokenDigestHelper;

	@Inject
	DoorPositionSensorRepository doorPositionSensorRepository;

	@Inject
	DoorPositionSensorFirmwareUpdateRepository doorPositionSensorFirmwareUpdateRepository;

	@Inject
	KeypadOTACheckRepository keypadOTACheckRepository;

	@Inject
	HouseRepository houseRepository;

	@Inject
	LockRepository lockRepository;

	@Inject
	DoorbellRepository doorbellRepository;

	@Inject
	PrivacyPolicyConsentHelper privacyPolicyConsentHelper;

	/**
	 * Lazy caches keyed by ID. A null field means the cache is not loaded yet, and invalidate()
	 * resets all three to null.
	 */
	private HashMap<String, Doorbell> doorbells;
	private ConcurrentHashMap<String, House> houses;
	private HashMap<String, Lock> locks;

	public static final Creator<User> CREATOR = new Creator<User>() {
		@Override
		public User createFromParcel(Parcel source) {
			return new User(source);
		}

		@Override
		public User[] newArray(int size) {
			return new User[size];
		}
	};

	/**
	 * Every constructor except the Parcel one chains here, so the injected repositories and
	 * helpers are set before any other field is filled.
	 */
	public User() {
		Injector.getAppEntryPoint().inject(this);
	}

	public User(String userID) {
		this();
		this.userID = userID;
	}

	public User(String name, String lastName) {
		this();
		this.firstName = name;
		this.lastName = lastName;
	}

	/**
	 * Takes User information in JSON Object Format and populates a user model
	 *
	 * @param auxJSON with JSON Object Format
	 */
	public User(JsonElement auxJSON) {
		this();
		// Missing string keys default to the empty string, so a parsed user has non-null names,
		// email, phone and ID. Non-object input leaves all of them null.
		if (auxJSON.isJsonObject()) {

			// Any exception, such as a key holding the wrong JSON type, is logged and ends
			// parsing. Fields set before it keep their values, and the rest keep their defaults.
			try {
				final JsonObject userJSON = auxJSON.getAsJsonObject();

				this.email = jsonOptGetAsString(userJSON, "Email", "");
				this.phoneNumber = jsonOptGetAsString(userJSON, "PhoneNo", "");
				this.userID = jsonOptGetAsString(userJSON, "UserID", "");
				this.firstName = HtmlEscape.unescapeHtml(jsonOptGetAsString(userJSON, "FirstName", ""));
				this.lastName = HtmlEscape.unescapeHtml(jsonOptGetAsString(userJSON, "LastName", ""));
				this.region = jsonOptGetAsString(userJSON, "region", "");
				this.defaultRegion = jsonOptGetAsString(userJSON, "defaultRegion", "");

				// Only the secure_url of the original and thumbnail images is kept. An image
				// object without secure_url yields the empty string.
				if (userJSON.has("imageInfo")) {
					final JsonElement imageInfoJSON = userJSON.get("imageInfo");

					if (imageInfoJSON.isJsonObject()) {
						final JsonObject imageJSON = imageInfoJSON.getAsJsonObject();
						if (imageJSON.has("original")) {
							JsonObject originalImage = imageJSON.getAsJsonObject("original");

							if (!originalImage.isJsonNull()) {
								this.pictureUrl = jsonOptGetAsString(originalImage, "secure_url", "");
							}
						}

						if (imageJSON.has("thumbnail")) {
							final JsonObject thumbImage = imageJSON.getAsJsonObject("thumbnail");
							if (!thumbImage.isJsonNull()) {
								this.thumbnailUrl = jsonOptGetAsString(thumbImage, "secure_url", "");
							}
						}
					}
				}

				// Parse potential tokens assigned to user
				if (userJSON.has("tokens")) {

					final JsonElement tokenJSON = userJSON.get("tokens");
					if (tokenJSON.isJsonArray()) {
						final JsonArray tokenArray = tokenJSON.getAsJsonArray();

						// Entries that are not objects, that lack either key, or whose values are
						// not primitives are skipped. A repeated type overwrites the earlier
						// token.
						for (JsonElement e : tokenArray) {
							if (e.isJsonObject()) {

								final JsonObject tokenData = e.getAsJsonObject();

								if (tokenData.has("type") && tokenData.has("token")) {
									final JsonElement typeJSON = tokenData.get("type");
									final JsonElement tokenValJSON = tokenData.get("token");

									if (typeJSON.isJsonPrimitive() && tokenValJSON.isJsonPrimitive()) {
										tokens.put(typeJSON.getAsString(), tokenValJSON.getAsString());
									}
								}
							}
						}
					}
				}

				if (userJSON.has("hasPassword")) {
					hasPassword = userJSON.get("hasPassword").getAsBoolean();
				}

				if (userJSON.has("emailVerified")) {
					emailVerified = userJSON.get("emailVerified").getAsBoolean();
				}

				if (userJSON.has("unverifiedEmail")) {
					unverifiedEmail = userJSON.get("unverifiedEmail").getAsString();
				}

				// Only language and country are read from the locale object. A missing one keeps
				// the device locale's value.
				if (userJSON.has("locale")) {
					final JsonObject locale = userJSON.get("locale").getAsJsonObject();

					if (locale.has("language")) {
						augLocale.setLanguage(locale.get("language").getAsString());
					}

					if (locale.has("country")) {
						augLocale.setCountry(locale.get("country").getAsString());
					}
				}

				// An absent key means not enrolled.
				isEnrolledInOrchestra = userJSON.has("optedInToOrchestra") && userJSON.get("optedInToOrchestra").getAsBoolean();

			}
			catch (Exception e) {
				LOG.error("Error parsing JSON into User Object", e);
			}
		} else {
			LOG.debug("Attempted to create a user from an invalid JSON object");
		}
	}

	/**
	 * Names are HTML-unescaped as in the JSON constructor. Region, tokens and rules stay unset.
	 */
	public User(BrabeFenAPIClient.LoginResponse result) {
		this();
		this.firstName = HtmlEscape.unescapeHtml(result.FirstName);
		this.lastName = HtmlEscape.unescapeHtml(result.LastName);
		this.phoneNumber = result.getPhoneNumber();
		this.email = result.getEmail();
		this.userID = result.userId;
		this.hasPassword = result.hasPassword;
	}

	/**
	 * Email and phone go through UserInfo's getters, which fall back to the identifiers list. The
	 * picture URLs fall back to imageInfo.
	 */
	public User(UserInfo userInfo) {
		this();
		this.firstName = userInfo.FirstName;
		this.lastName = userInfo.LastName;
		this.phoneNumber = userInfo.getPhoneNo();
		this.email = userInfo.getEmail();
		this.userID = userInfo.UserID;
		this.region = userInfo.region;
		this.defaultRegion = userInfo.defaultRegion;
		this.pictureUrl = userInfo.getPictureUrl();
		this.thumbnailUrl = userInfo.getThumbnailUrl();
		this.tokens = userInfo.getUserTokens();

		// Rule IDs with no stored rule in the local database are dropped, so rules may hold fewer
		// entries than userInfo.rules.
		rules = new HashMap<>();
		if (userInfo.rules != null) {
			for (String ruleID :  userInfo.rules) {
				Rule rule = Rule.getFromDB(ruleID);
				if (rule != null) {
					rules.put(ruleID, rule);
				}
			}
		}
	}


	/**
	 * Sets only names, ID and phone. Email stays null, so a user with a null ID is identified by
	 * the prefixed phone.
	 */
	public User(EntryCodeUser entryCodeUser) {
		this();
		this.firstName = entryCodeUser.getFirstName();
		this.lastName = entryCodeUser.getLastName();
		this.userID = entryCodeUser.getUserId();
		this.phoneNumber = entryCodeUser.getPhone();
	}

	/**
	 * Creates a User from a DBFlow database object.
	 * @param userData DBFlow user object - can't be null
	 */
	public User(UserData userData) {
		this();
		this.userID = userData.getUserID();
		this.firstName = userData.getFirstName();
		this.lastName = userData.getLastName();
		this.phoneNumber = userData.getPhone();
		this.email = userData.getEmail();
		this.region = userData.getRegion();
		this.defaultRegion = userData.getDefaultRegion();
		this.pictureUrl = userData.getPictureUrl();
		this.thumbnailUrl = userData.getPictureUrl();

		// Each rule ID is resolved from the database in turn. IDs without a stored rule are
		// skipped.
		List<String> ruleUUIDs = userData.getRuleIDs();
		rules = new HashMap<>(ruleUUIDs.size());
		for (String ruleID : ruleUUIDs) {
			Rule rule = Rule.getFromDB(ruleID);
			if (rule != null) {
				rules.put(ruleID, rule);
			}
		}

		// Copies the token map into a new HashMap, so later changes here do not reach userData's
		// map.
		this.tokens = new HashMap<>(userData.getTokens());
		this.usedAutoUnlock = userData.hasUsedAutoUnlock();
		this.emailVerified = userData.isEmailVerified();
		this.hasPassword = userData.hasPassword();
		this.unverifiedEmail = userData.unverifiedEmail();
	}

	/* Get Functions */
	public List<Doorbell> doorbells() {
		if (doorbells == null) {
			initDoorbells();
		}

		// Returns a new list, so callers may change it without touching the cache.
		return new ArrayList<>(doorbells.values());
	}

	public List<House> getHouses() {
		if (houses == null) {
			initHouses();
		}

		return new ArrayList<>(houses.values());
	}

	/**
	 * Calls initLocks on every access, unlike getLock. Cached locks whose capabilities are missing
	 * are therefore reloaded on each call.
	 */
	public List<Lock> locks() {
		initLocks();
		return new ArrayList<>(locks.values());
	}

	/**
	 * Builds one UserToken per map entry, in the map's iteration order.
	 */
	public List<UserInfo.UserToken> getUserTokens() {
		final List<UserInfo.UserToken> outList = new ArrayList<>(tokens.size());

		for (Map.Entry<String, String> token : tokens.entrySet()) {
			outList.add(new UserInfo.UserToken(token.getKey(), token.getValue()));
		}

		return outList;
	}

	/**
	 * Get all first level tokens for a user. Typically, you'd use this to verify if a token exists
	 *
	 * @return a map of first level token types to their tokens
	 */
	public Map<String, String> getAllTokens() {
		// Returns the live map, so any change a caller makes goes straight into this user's
		// tokens.
		return tokens;
	}

	@Nullable
	public House getHouse(String houseID) {
		if (houses == null) {
			initHouses();
		}

		return houses.get(houseID);
	}

	/**
	 * Find a Lock by Lock ID
	 * <p>
	 * It will search ALL of the users Locks and return a lock that matches
	 *
	 * @param lockID Lock ID to find
	 * @return Lock that matches UUID, or null
	 */
	@Nullable
	@Deprecated
	public Lock getLock(String lockID) {
		if (locks == null) {
			initLocks();
		}

		return locks.get(lockID);
	}

	public Map<String, String> getPendingUpdates() {
		return pendingUpdates;
	}

	/**
	 * Find a Door Position Sensor by Door Position Sensor ID
	 * <p>
	 * It will search ALL of the users Locks and return the Door Position Sensor that matches
	 *
	 * @param sensorID Door Position Sensor ID to find
	 * @return Door Position Sensor that matches, or null
	 */
	public DoorPositionSensor getDoorPositionSensor(String sensorID) {
		// Walks locks(), which may first load locks from the database, and matches on the sensor's
		// ID.
		for (Lock lock : locks()) {
			if (lock.hasDoorPositionSensor()) {
				DoorPositionSensor dps = lock.getDoorPositionSensor();
				if (dps.getID().equals(sensorID)) {
					return lock.getDoorPositionSensor();
				}
			}
		}

		return null;
	}


	/**
	 * Find a Keypad by Keypad ID
	 * <p>
	 * It will search ALL of the users Locks and return the Keypad that matches
	 *
	 * @param sensorID Keypad ID to find
	 * @return Keypad that matches, or null
	 */
	public Keypad getKeypad(String sensorID) {
		for (Lock lock : locks()) {
			if (lock.hasKeypad()) {
				Keypad keypad = lock.getKeypad();
				if (keypad.getID().equals(sensorID)) {
					return lock.getKeypad();
				}
			}
		}

		return null;
	}

	/**
	 * Find a Doorbell by Doorbell ID among the user's doorbells
	 *
	 * @param doorbellID Doorbell ID to find
	 * @return Doorbell that matches, or null
	 */
	@Deprecated
	public Doorbell getDoorbell(String doorbellID) {
		if (doorbells == null) {
			initDoorbells();
		}

		return doorbells.get(doorbellID);
	}

	public String getFirstName() {
		return this.firstName;
	}

	public String getLastName() {
		return this.lastName;
	}

	/**
	 * String concatenation renders a null part as the text null. Example: first name "Ann" with a
	 * null last name gives "Ann null".
	 */
	public String fullName() {
		return firstName + " " + lastName;
	}

	public String getPhoneNumber() {
		return this.phoneNumber;
	}

	public String getFormattedPhoneNumber() {
		// Numbers without a leading plus are parsed as US numbers. Example: "2025550143" formats
		// as "+1 202-555-0143". Any parse or format exception returns the stored number unchanged.
		if (phoneNumber == null) {
			return "";
		} else {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				PhoneNumber mob = phoneUtil.parse(phoneNumber, "US");
				return phoneUtil.format(mob, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
			} catch (Exception e) {
				e.printStackTrace();
				return getPhoneNumber();
			}
		}
	}

	/**
	 * Gets formatted phone number with plus +, example: +87653456
	 */
	public String getInternationalFormattedPhoneNumber() {
		// The empty default region means parsing succeeds only for numbers that carry a leading
		// plus and a country code. Others throw NumberParseException, and the stored number is
		// returned unchanged. Null and empty numbers both give "".
		if (TextUtils.isEmpty(phoneNumber)) {
			return "";
		} else {
			PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
			try {
				PhoneNumber mob = phoneUtil.parse(phoneNumber, "");
				return phoneUtil.format(mob, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
			} catch (NumberParseException e) {
				LOG.error("Error parsing Phone", e);
				return getPhoneNumber();
			}
		}
	}

	public String getUserID() {
		return this.userID;
	}

	public String getEmail() {
		return this.email;
	}

	public String getDefaultRegion() {
		return handleRegion(defaultRegion);
	}

	public String getRegion() {
		return handleRegion(region);
	}

	private String handleRegion(String region) {
		// Treats null and "UNKNOWN" in any letter case as no region: "Unknown" and null both yield
		// "", while "US" passes through. Locale.ROOT keeps the upper-casing independent of the
		// device language.
		if (region == null || "UNKNOWN".equals(region.toUpperCase(Locale.ROOT))) {
			return "";
		} else {
			return region;
		}
	}

	public String getPictureUrl() {
		return this.pictureUrl;
	}

	public String getThumbnailUrl() {
		return this.thumbnailUrl;
	}

	public LocaleUtils.AugLocale getAugLocale() {
		return augLocale;
	}

	/* Set Functions */
	public void setFirstName(String newFirstName) {
		// The name, phone and email setters notify userUpdates subscribers. The user ID, picture,
		// thumbnail, region and auto-unlock setters do not.
		this.firstName = newFirstName;
		updateUserSubscribers();
	}

	public void setLastName(String newLastName) {
		this.lastName = newLastName;
		updateUserSubscribers();
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
		updateUserSubscribers();
	}

	public void setEmail(String newEmail) {
		this.email = newEmail;
		updateUserSubscribers();
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	@VisibleForTesting
	public void setPictureUrl(String newPictureUrl) {
		this.pictureUrl = newPictureUrl;
	}

	public void setThumbnailUrl(String newThumbnailUrl) {
		this.thumbnailUrl = newThumbnailUrl;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public void setUsedAutoUnlock(boolean usedAutoUnlock) {
		this.usedAutoUnlock = usedAutoUnlock;
	}

	public boolean hasUsedAutoUnlock() {
		return this.usedAutoUnlock;
	}

	public void setOrchestraEnrollment(boolean isEnrolledInOrchestra) {
		this.isEnrolledInOrchestra = isEnrolledInOrchestra;
	}

	/**
	 * Add a Rule to the user's account.
	 * This will put the object into the local cache, *not* the server.
	 * @param rules Rules to add
	 */
	public void addRules(Map<String, Rule> rules) {
		// A null map is ignored. Otherwise the entries merge into the lazily created rules map,
		// replacing any rule with the same ID.
		if (rules == null) {
			return;
		}

		getRules().putAll(rules);
	}

	/**
	 * Null is accepted here, and getRules replaces it with an empty map on its next call.
	 */
	public void setRules(Map<String, Rule> inRules) {
		rules = inRules;
	}

	public Map<String, Rule> getRules() {
		if (rules == null) {
			rules = new HashMap<>(0);
		}

		return rules;
	}

	public Boolean isEmailVerified() {
		return this.emailVerified;
	}

	public Boolean checkEmailVerified() {
		// Needs both a non-empty email and the verified flag, so a verified flag with a null or
		// empty email reads as unverified.
		return !StringUtils.isNullOrEmpty(email) && emailVerified;
	}

	public boolean hasPassword() {
		return this.hasPassword;
	}

	public String unverifiedEmail() {
		return this.unverifiedEmail;
	}

	public void addDoorbellToUser(Doorbell doorbell) {
		// Loads the cache first, so the added doorbell joins the stored ones instead of becoming
		// the only entry. A doorbell with the same ID is replaced.
		if (doorbells == null) {
			initDoorbells();
		}
		doorbells.put(doorbell.getID(), doorbell);
	}

	/**
	 * Returns the current user object
	 * This is in the static data cache so treat it it like a singleton
	 * As it is stored globably to help with callbacks and listeners
	 *
	 * @return User object representing the user of this device.
	 */
	public static User currentUser() {

		// Reads the stored current user ID from config and builds the user from its database row.
		// When no row is found, the static stays null and the lookup repeats on the next call.
		if (_currentUser == null) {
			final LunaConfig settings = LunaConfig.getConfig();

			User user = null;
			if (settings.getCurrentUserID() != null) {
				user = getFromDB(settings.getCurrentUserID());
			}

			if (user != null) {
				_currentUser = user;
			} else {
				LOG.warn("Failed to retrieve user from the cache");
			}

		}

		return _currentUser;
	}

	public static void setCurrentUser(final User newUser) {
		// The static is set before the firmware checks start. Both checks subscribe at once, walk
		// this user's locks, fill its pendingUpdates, and report errors to the default completable
		// observer.
		_currentUser = newUser;
		if (newUser != null) {
			newUser.fetchAvailableKeypadFirmwareUpdates().subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
			_currentUser.fetchAvailableDoorPositionSensorFirmwareUpdates().subscribe(BrabeFenAPIClient.getDefaultCompletableObserver());
		}

		// Save the user to the configuraiton so that the app can restart and
		// create a proper context
		final LunaConfig settings = LunaConfig.getConfig();
		settings.setCurrentUserID((newUser == null) ? null : newUser.getUserID());
	}

	public static void saveAccessToken(String token) {
		final LunaConfig config = LunaConfig.getConfig();
		config.setAccessToken(token);

		// A non-null token posts an AVAILABLE event on the bus and null posts LOGOUT. This is how
		// deleteAccessToken and logout reach bus listeners.
		if (token != null) {
			LunaBus.getInstance().post(new UserEvent(UserEvent.Type.AVAILABLE));
		} else {
			LunaBus.getInstance().post(new UserEvent(UserEvent.Type.LOGOUT));
		}
	}

	public static void deleteAccessToken() {
		saveAccessToken(null);
	}

	/**
	 * Maps the obsolete Java iso code for Hebrew to the current one.
	 */
	public static String fixJavaIsoCode(String inputIsoCode) {
		// Throws NullPointerException on null input. The server receives the mapped code, and
		// updateLocale stores the same code locally.
		if (inputIsoCode.equals(HEBREW_OBSOLETE_ISO_CODE)) {
			// Example: "iw" becomes "he", while any other code, such as "en", is returned as
			// given.
			return HEBREW_CURRENT_ISO_CODE;
		}

		return inputIsoCode;
	}

	public static List<User> getAll() {
		// Builds one User per stored row, and each construction resolves that user's rules from
		// the database.
		final List<UserData> users = UserData.getAll();
		final ArrayList<User> outUsers = new ArrayList<>(users.size());

		for (UserData userData : users) {
			outUsers.add(new User(userData));
		}

		return outUsers;
	}

	/**
	 * Loads the users with the given IDs from the database
	 *
	 * @return the users found, or null if no IDs were given
	 */
	public static Collection<User> getFromDB(Collection<String> userIDs) {
		// A null collection yields null rather than an empty list, while an empty collection
		// yields an empty list.
		if (userIDs == null) {
			return null;
		}

		final Collection<UserData> users = UserData.fromDB(userIDs);
		final ArrayList<User> outUsers = new ArrayList<>(users.size());

		for (UserData userData : users) {
			outUsers.add(new User(userData));
		}

		return outUsers;
	}

	@Nullable
	public static User getFromDB(String userID) {
		// A null ID and a missing row both give null.
		if (userID == null) {
			return null;
		}

		final UserData user = UserData.fromDB(userID);
		return (user != null) ? new User(user) : null;
	}

	/**
	 * If this user object is active, make sure we notify listeners
	 */
	private void updateUserSubscribers() {
		// Does nothing until userUpdates() has created the processor.
		if (userUpdateSubject != null) {
			userUpdateSubject.onNext(this);
		}
	}

	/**
	 * Uses the house's defined owner list, not the calculated owner of isCalculatedOwnerOf. It may
	 * load houses on the first call.
	 */
	public boolean ownsAnyHouses() {
		for (House house : getHouses()) {
			if (isDefinedOwnerOf(house)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Clears the cached houses, locks and doorbells so they are reloaded on next access
	 */
	public void invalidate() {
		houses = null;
		locks = null;
		doorbells = null;
	}

	private void initHouses() {
		// Reads every house from the database and keeps those that list this user as a user or an
		// owner, where matching follows User.equals. It replaces any map already present.
		final List<House> houseList = houseRepository.housesFromDB();
		houses = new ConcurrentHashMap<>(houseList.size());

		for (House house : houseList) {

			if (house.hasUser(this) || house.hasOwner(this)) {
				houses.put(house.getHouseID(), house);
			}
		}
	}

	private void initDoorbells() {
		final List<Doorbell> doorbellList = doorbellRepository.doorbellsFromDB();
		doorbells = new HashMap<>(doorbellList.size());

		for (Doorbell doorbell : doorbellList) {
			// Only include doorbells the user owns or is invited to
			if (doorbell.isOwnerOrInvited(getUserID())) {
				doorbells.put(doorbell.getID(), doorbell);
			}
		}

	}

	private void  initLocks() {
		// The first call loads the locks the repository links to this user. Later calls re-read
		// from the database each lock whose capabilities are null. Replacing the value of an
		// existing key is not a structural change to a HashMap, so the put inside the entry loop
		// does not break the iteration.
		if (locks == null) {
			final List<Lock> lockList = lockRepository.locksOfUser(this);
			locks = new HashMap<>(lockList.size());

			for (Lock lock : lockList) {
				locks.put(lock.getID(), lock);
			}
		}
		else {
			for (Map.Entry<String, Lock> entry : locks.entrySet()) {
				final String lockID = entry.getKey();
				final Lock lockValue = entry.getValue();

				if (lockValue.getCapabilities() == null) {
					// Reload locks whose capabilities are missing
					final Lock newLock = lockRepository.lockFromDB(lockID);

					locks.put(lockID, newLock);
				}
			}
		}

	}

	public boolean hasToken(@NonNull String key) {
		// The key is lowercased before lookup, so "Partner" finds a token stored under "partner"
		// but not one stored under "Partner".
		if (tokens == null || tokens.isEmpty()) {
			return false;
		}

		return tokens.containsKey(key.toLowerCase());
	}

	/**
	 * onErrorReturn sits before map, so after a server failure this user itself flows into map.
	 * updateIdentityInfo then copies it onto itself, subscribers are notified, and the cached data
	 * is written back. The Single emits this user on both paths, not the fetched object.
	 */
	public Single<User> fetchInfo() {
		return BrabeFenAPIClient.getCurrentUserInfo()
				.onErrorReturn(caughtError -> {
					LOG.warn("Error fetching user information from the server, falling back to cached data.", caughtError);
					return this;
				})
				.map(newUser -> {
					updateIdentityInfo(newUser);

					writeToDB();

					return this;
				});
	}

	/**
	 * Upload errors propagate. After a successful upload the chain ends in true, because fetchInfo
	 * turns server errors into the cached data.
	 */
	public Single<Boolean> updatePicture(Context context, Uri filePath) {
		return BrabeFenAPIClient.uploadUserImage(context, userID, filePath)
				.flatMap(uploadResponse -> fetchInfo())
				.map(newUser -> true);
	}

	/**
	 * Update our local data to match provided user
	 *
	 * @param newInfo User object with new data
	 */
	public void updateIdentityInfo(User newInfo) {
		firstName = (newInfo.firstName == null) ? firstName : newInfo.firstName;
		lastName = (newInfo.lastName == null) ? lastName : newInfo.lastName;
		pictureUrl = (newInfo.pictureUrl == null) ? pictureUrl : newInfo.pictureUrl;
		thumbnailUrl = (newInfo.thumbnailUrl == null) ? thumbnailUrl : newInfo.thumbnailUrl;
		email = (newInfo.email == null) ? email : newInfo.email;
		phoneNumber = (newInfo.phoneNumber == null) ? phoneNumber : newInfo.phoneNumber;
		userID = (newInfo.userID == null) ? userID : newInfo.userID;
		// Tokens are replaced by newInfo's map as a whole, not merged.
		tokens = (newInfo.tokens == null) ? tokens : newInfo.tokens;
		region = (newInfo.region == null) ? region : newInfo.region;
		defaultRegion = (newInfo.defaultRegion == null) ? defaultRegion : newInfo.defaultRegion;
		nestStructures = (newInfo.nestStructures == null) ? nestStructures : newInfo.nestStructures;
		isEnrolledInOrchestra = newInfo.isEnrolledInOrchestra;

		updateUserSubscribers();
	}

	public Single<Boolean> logoutRx(final Context context, final boolean forceLogout) {
		// Local data is cleared when the server logout succeeds or forceLogout is set, and the
		// Single then carries the server result. A forced logout after a server failure clears
		// everything yet emits false. Without force, a failed server call leaves local data in
		// place and emits false. An exception while clearing becomes an error.
		return userRepository.logoutRx().flatMap(success -> Single.<Boolean>create(emitter -> {
			if (success || forceLogout) {
				LOG.debug("logoutRx api success: " + success + " force: " + forceLogout);
				try {
					logout(context);
					emitter.onSuccess(success);
				} catch (Exception e) {
					LOG.error("logoutRx clearance error: " + e);
					emitter.onError(e);
				}
			} else {
				LOG.debug("logoutRx api failed");
				emitter.onSuccess(false);
			}
		}));
	}

	public Single<Boolean> logoutOnlyLocalRx(final Context context) {
		// Skips the server call and emits true once the local clearing finishes.
		return Single.create(emitter -> {
			try {
				logout(context);
				emitter.onSuccess(true);
			} catch (Exception e) {
				LOG.error("logout only local data, the error is ", e);
				emitter.onError(e);
			}
		});
	}

	/**
	 * Clears the session, access token, local database tables and caches
	 *
	 * @param context
	 */
	private void logout(Context context) {
		// Not being the current user is only logged, and clearing continues. The steps below act
		// on app-wide state.
		if (!isCurrentUser()) {
			LOG.error("Error - called logout() but not on User.currentUser()");
		}

		CurrentSession.resetAllFlags();
		// Posts the LOGOUT bus event before the database tables below are deleted.
		deleteAccessToken();
		// With the stored ID gone, a later currentUser() call that finds the static empty has no
		// ID to load.
		LunaConfig.getConfig().setCurrentUserID(null);
		LunaConfig.getConfig().clearDatabaseSyncTime();
		StartAux.clear(context);
		AuAux.clear(context);
		context.getSystemService(ShortcutManager.class).removeAllDynamicShortcuts();

		// Removes all rows from the listed DBFlow tables in one call, including the config table
		// itself.
		Delete.tables(LockCapabilitiesData.class, LockData.class, DoorbellData.class, HouseData.class, BridgeData.class,
				LunaConfig.class, UserLocation.class, DeviceLocation.class, DeviceNetwork.class, AppFeaturesModel.class,
				KeypadData.class, DoorPositionSensorData.class, RuleData.class);

		Prefs.logout();
		privacyPolicyConsentHelper.updatePrivacyPolicyConsent(false);

		// Blocks the calling thread until the digest store is cleared. A failure is logged and
		// does not stop the final cache clear.
		try {
			tokenDigestHelper.clearRx().blockingGet();
		}
		catch (Exception e) {
			LOG.error("Error clearing token digest", e);
		}

		PeripheralInfoCache.getInstance().clear();
	}

	public Completable fetchAvailableDoorPositionSensorFirmwareUpdates() {
		// For each lock with a sensor, fetches the sensor from the server and then checks its
		// firmware, both through blockingGet inside flatMapSingle's mapper, so the work runs on
		// the subscribing thread. A failed fetch or check leaves the pendingUpdates entry as it
		// was.
		return Flowable.fromIterable(locks())
				.filter(Lock::hasDoorPositionSensor)
				.flatMapSingle(lock -> {
					LOG.debug("getting DoorPositionSensor {} from server", lock.getDoorPositionSensor().getID());
					AuResult<DoorPositionSensorResponse> currentDoorPositionSensor = doorPositionSensorRepository.getDoorPositionSensorInfoAsync(lock.getDoorPositionSensor().getID()).blockingGet();
					if (currentDoorPositionSensor instanceof AuResult.Success) {
						DoorPositionSensorResponse data = ((AuResult.Success<DoorPositionSensorResponse>) currentDoorPositionSensor).getValue();
						DoorPositionSensor doorPositionSensorInfo = DoorPositionSensor.Companion.fromResponse(data);

						LOG.debug("Checking updates for DoorPositionSensor {}", doorPositionSensorInfo.getID());
						AuResult<DoorPositionSensorFirmwareUpdateResponse> result = doorPositionSensorFirmwareUpdateRepository.checkForDoorPositionSensorFirmwareUpdateAsync(
								doorPositionSensorInfo.getID(),
								doorPositionSensorInfo.getCurrentFirmwareVersion()
						).blockingGet();

						if (result instanceof AuResult.Success) {
							DoorPositionSensorFirmwareUpdateResponse update = ((AuResult.Success<DoorPositionSensorFirmwareUpdateResponse>) result).getValue();
							String updateVersion = update.getUpdateInfo().getVersion();
							// Example: version "2.1" is stored under the sensor ID and the mapper
							// emits true, while "" removes the entry and falls through to false.
							if (!updateVersion.isEmpty()) {
								pendingUpdates.put(doorPositionSensorInfo.getID(), updateVersion);
								LOG.debug("DoorPositionSensor {} has an update available", doorPositionSensorInfo.getID());
								return Single.just(true);
							} else {
								pendingUpdates.remove(doorPositionSensorInfo.getID());
							}
						}

					}

					// ignoreElements discards the booleans, so the Completable reports only
					// completion or an error. Errors are delayed to the end, and at most three
					// inner Singles run at once.
					return Single.just(false);
				}, true, 3)
				.ignoreElements();
	}

	public Completable fetchAvailableKeypadFirmwareUpdates() {
		// Asks only the server, through OnlyServer, whether each lock's keypad has newer firmware.
		// On true, the keypad's pending firmware version is stored under its ID, and on false the
		// entry is removed. Errors become false without touching the map. The keypad ID is hashed
		// before logging.
		return Flowable.fromIterable(locks())
				.filter(Lock::hasKeypad)
				.flatMapSingle(lock -> {
					final Keypad keypad = lock.getKeypad();

					LOG.debug("Checking updates for keypad {}", keypad.getID());
					return keypadOTACheckRepository
							.checkUpdateRx(new KeypadOTACheckType.OnlyServer(keypad))
							.doOnSuccess(hasUpdate -> {
								if (hasUpdate) {
									pendingUpdates.put(keypad.getID(), keypad.getPendingFirmwareVersion());
								}
								else {
									pendingUpdates.remove(keypad.getID());
								}

								LOG.debug("{} " + (hasUpdate ? "has an update available" : "has no update available"), BrabeFenUtils.idLogHash(keypad.getID()));
							})
							.onErrorResumeNext(Single.just(false));
				}, true, 3)
				.ignoreElements();
	}

	public boolean isOwnerForLock(Lock lock) {
		// List membership uses User.equals, so matching is by best identifier.
		return lock.getOwners().contains(this);
	}

	public boolean isGuestForLock(Lock lock) {
		return lock.getGuests().contains(this);
	}

	public boolean isManagedForLock(Lock lock) {
		return lock.getManagedUsers().contains(this);
	}

	public boolean isEnrolledInOrchestraServices() {
		return this.isEnrolledInOrchestra;
	}

	@Nullable
	public Role userRoleForLock(Lock lock) {
		// The checks run in order, so an owner who is also a guest gets OWNER. A user who is only
		// invited by phone number is reported as MANAGED, and a user with no match gets null.
		if (isOwnerForLock(lock)) {
			return Role.OWNER;
		}

		if (isGuestForLock(lock)) {
			return Role.GUEST;
		}

		if (isManagedForLock(lock) || isInvitedToLock(lock)) {
			return Role.MANAGED;
		}

		return null;
	}

	/**
	 * Checks if the current user is the same
	 *
	 * @return a boolean
	 */
	public boolean isCurrentUser() {
		// May load the current user from the database. A user without any identifier is never
		// equal to it.
		return this.equals(currentUser());
	}

	/**
	 * Check if the user's email address belongs to the company domain
	 *
	 * @return true if the user is a company user
	 */
	public boolean isAssaabloyEmployee() {
		// Case-insensitive suffix check of the email against one fixed domain. A null email gives
		// false.
		return email != null && email.toLowerCase().endsWith("@vendor.example");
	}

	public boolean owns(Lock lock) {
		// Delegates the test to the lock, unlike ownsAnyLocks, which checks getOwners() directly.
		return lock.hasOwner(this);
	}

	public boolean ownsAnyLocks() {
		for (Lock lock : locks()) {
			if (lock.getOwners().contains(this)) {
				return true;
			}
		}

		return false;
	}

	public boolean ownsAnyDoorbells() {
		// Passes the User rather than its ID as initDoorbells does. A doorbell that counts this
		// user as owner or invitee makes the result true.
		for (Doorbell doorbell : doorbells()) {
			if (doorbell.isOwnerOrInvited(this)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Find out if the house calculates this user as its owner
	 *
	 * @param houseToCheck House to compare against
	 * @return true if they're owner
	 */
	public boolean isCalculatedOwnerOf(House houseToCheck) {
		return houseToCheck.isCalculatedOwner(this);
	}

	public boolean isDefinedOwnerOf(House houseToCheck) {
		return houseToCheck.hasOwner(this);
	}

	/**
	 * Find out if user:<BR>
	 * 1. Has no access to any lock of the house<BR>
	 * 2. And the house has no doorbells
	 *
	 * @return True if they're just a member
	 */
	public boolean isCredentialOnlyForHouse(House houseToCheck) {
		// Example: a house with two locks, where the user is neither listed on nor invited to
		// either, and with no doorbells returns true. One doorbell makes it false. A null house
		// returns false.
		if (houseToCheck == null) {
			return false;
		}

		final List<Lock> locks = houseToCheck.houseLocks();

		// check if hasuser of any lock . If there is then not user access only
		for (int i = 0, n = locks.size(); i < n; i++) {
			final Lock lock = locks.get(i);
			if (hasAccessToLock(lock)) {
				return false;
			}
		}

		// any doorbell in the house means it is not credential only
		if (!houseToCheck.houseDoorbells().isEmpty()) {
			return false;
		}

		return true;

	}

	public boolean isCredentialsOnlyForLock(Lock lock, List<EntryCodeUser> lockUsers) {
		// Matches entry-code users by user ID string. Example: if lockUsers contains this ID and
		// the lock's user list does not contain this user, the result is true; if either condition
		// fails, it is false.
		final String currentUserId = this.getUserID();
		boolean hasCredential = false;
		for (EntryCodeUser user : lockUsers) {
			if (user.getUserId().equals(currentUserId)) {
				hasCredential = true;
				break;
			}
		}

		// Credential only: the user has a credential but isn't a user of the lock
		return hasCredential && !lock.getAllUsers().contains(this);
	}

	public boolean isInvitedToLock(Lock lock) {
		// Compares phone numbers as exact strings, so "+12025550143" and "2025550143" do not
		// match. Invitees are matched by phone, not by best identifier.
		for (final User invitedUser : lock.getInvitedOwnersAndGuests()) {
			if (invitedUser.getPhoneNumber().equals(getPhoneNumber())) {
				return true;
			}
		}

		return false;
	}

	public boolean isInvitedToWindowSystem(WindowActuatorSystem lock) {
		// Uses the same exact phone-string match as isInvitedToLock, against a window actuator
		// system's invitees.
		for (final User invitedUser : lock.getInvitedOwnerAndGuests()) {
			if (invitedUser.getPhoneNumber().equals(getPhoneNumber())) {
				return true;
			}
		}

		return false;
	}

	public boolean hasAccessToLock(Lock lock) {
		return lock.getAllUsers().contains(this) || isInvitedToLock(lock);
	}

	public boolean hasAccessToWindowSystem(WindowActuatorSystem system) {
		return system.getAllUsers().contains(this) || isInvitedToWindowSystem(system);
	}

	/**
	 * Checks if the user ID is a phone based invitation ID
	 */
	public boolean isInvitation() {
		return (userID != null) && userID.contains("phone:");
	}

	/**
	 * True if the user ID is missing or is a prefixed identifier instead of an account ID
	 */
	public boolean hasNotCreatedAccount() {
		return TextUtils.isEmpty(userID) || userID.contains(":");
	}

	/**
	 * Remove the value of a first-level token
	 *
	 * @param internalProvider Object representing the first-level token provider within the app
	 */
	public void removeToken(BrabeFenAccessPartner internalProvider) {
		// Uses the partner's lowercased name as the key, matching the lookup in hasToken.
		// Subscribers are notified even when nothing was removed.
		if (tokens != null) {
			tokens.remove(internalProvider.getName().toLowerCase());
		}

		updateUserSubscribers();
	}

	/**
	 * Stateless Flowable providing updates to the user object
	 * when user information is modified
	 *
	 * @return Flowable of User object
	 */
	public Flowable<User> userUpdates() {
		// The processor is seeded with this user, so a new subscriber sees the current state at
		// once. throttleLast emits at most once per second and keeps the latest value, so
		// setFirstName followed by setLastName within the same second yields one emission. Each
		// call returns a new throttled view of the same processor.
		if (userUpdateSubject == null) {
			userUpdateSubject = BehaviorProcessor.create();
			userUpdateSubject.onNext(this);
		}

		return userUpdateSubject.throttleLast(1, TimeUnit.SECONDS);
	}

	/**
	 * Write the user to the database.
	 */
	public void writeToDB() {
		LOG.debug("Writing user {} to the database", userID);

		// Needs a user ID. An invited user known only by phone number is skipped with a warning.
		if (userID == null) {
			LOG.warn("Cannot save user without a userID");
			return;
		}

		final UserData userData = new UserData(this);
		userData.save();
	}

	public void writeToDB(Collection<Lock> locks) {
		LOG.debug("Writing user {} to the database", getBestIdentifier());

		// Checks the best identifier instead, so a user with only a phone or an email is still
		// saved. The locks go to UserData with a null third argument.
		if (getBestIdentifier() == null) {
			LOG.warn("Cannot save user without a userID");
			return;
		}

		final UserData userData = new UserData(this, locks,null);
		userData.save();
	}

	/**
	 * Builds the server profile shape: tokens become a list, and rules become an array of their
	 * IDs in the map's key order. The rules array stays null when the map is null.
	 */
	public UserInfo toUserInfo() {
		final UserInfo userInfo = new UserInfo();
		userInfo.FirstName = firstName;
		userInfo.LastName = lastName;
		userInfo.PhoneNo = getPhoneNumber();
		userInfo.Email = email;
		userInfo.UserID = userID;
		userInfo.region = region;
		userInfo.defaultRegion = defaultRegion;
		userInfo.thumbnailUrl = thumbnailUrl;
		userInfo.pictureUrl = pictureUrl;
		userInfo.tokens = getUserTokens();

		if (rules != null) {
			userInfo.rules = new String[rules.size()];
			int i = 0;
			for (String ruleID : rules.keySet()) {
				userInfo.rules[i] = ruleID;
				i++;
			}
		}

		return userInfo;
	}


	@Override
	public String toString() {
		return getUserID() + fullName() + "," + email + "," + phoneNumber;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nine strings and nothing else: tokens, rules, flags and locale are not parceled. The
	 * order must match the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.firstName);
		dest.writeString(this.lastName);
		dest.writeString(this.pictureUrl);
		dest.writeString(this.thumbnailUrl);
		dest.writeString(this.email);
		dest.writeString(this.phoneNumber);
		dest.writeString(this.userID);
		dest.writeString(this.region);
		dest.writeString(this.defaultRegion);
	}

	/**
	 * Reads the nine strings in writeToParcel's order. It does not chain to the no-argument
	 * constructor, so the injected fields are not filled.
	 */
	public User(Parcel in) {
		this.firstName = in.readString();
		this.lastName = in.readString();
		this.pictureUrl = in.readString();
		this.thumbnailUrl = in.readString();
		this.email = in.readString();
		this.phoneNumber = in.readString();
		this.userID = in.readString();
		this.region = in.readString();
		this.defaultRegion = in.readString();
	}

	@Override
	public boolean equals(Object o) {
		// Compares best identifiers. A user with no ID but phone "555" therefore equals one whose
		// ID is "phone:555". If either side has no identifier at all, the result is false, even
		// for the same instance.
		if (o == null) {
			return false;
		}

		if (!(o instanceof User)) {
			return false;
		}

		final User u2 = (User) o;

		if ((this.getBestIdentifier() == null) || (u2.getBestIdentifier() == null)) {
			return false;
		}
		return this.getBestIdentifier().equals(u2.getBestIdentifier());
	}

	@Override
	public int hashCode() {
		// Uses the same key as equals when an identifier exists. Without one it falls back to the
		// identity hash, since equals then returns false anyway.
		final String bestIdentifier = getBestIdentifier();
		return (bestIdentifier != null) ? bestIdentifier.hashCode() : super.hashCode();
	}

	/**
	 * Generate a best-guess for the identifying string for this user.
	 * If the user has a User Id, it returns that. Otherwise the phone number,
	 * or else the email address
	 *
	 * @param prefixedNumber true if the phone number or email should be prefixed with "phone:" or "email:"
	 * @return String, possibly null
	 */
	public String getBestIdentifier(boolean prefixedNumber) {
		if (getUserID() != null) {
			return userID;
		} else if (getPhoneNumber() != null) {
			return (prefixedNumber) ? "phone:" + getPhoneNumber() : getPhoneNumber();
		} else if (getEmail() != null) {
			return (prefixedNumber) ? "email:" + getEmail() : getEmail();
		} else {
			return null;
		}
	}

	/**
	 * Generate a best-guess for the identifying string for this user.
	 * If the user has a User Id, it returns that. Otherwise the prefixed
	 * phone number, or else the prefixed email address
	 *
	 * @return String, possibly null
	 */
	@Nullable
	public String getBestIdentifier() {
		return this.getBestIdentifier(true);
	}

	public void updateLocale () {
		final Locale currentLocale = LocaleUtils.currentLocale();
		// Sends the mapped language code and the country. The local locale changes only when the
		// server reports true, and errors are just logged. The subscription is not kept, so it
		// cannot be cancelled.
		BrabeFenAPIClient.updateLocale(fixJavaIsoCode(currentLocale.getLanguage()), currentLocale.getCountry())
				.subscribe(result -> {
					if (result) {
						// Update the current user's locale
						augLocale.setCountry(currentLocale.getCountry());
						augLocale.setLanguage(fixJavaIsoCode(currentLocale.getLanguage()));
					}

				}, exc -> {
					LOG.debug("Error in updating augLocale to server :{}",exc);
				});
	}

	/**
	 * Get the first credential of a certain type for this user.
	 *
	 * @param credentialType the criteria by which this method will select credentials
	 * @return the first matching credential, or null
	 */
	public Credential getCredentialByType(CredentialType credentialType, List<Credential> cachedCreds) {
		// Returns the first credential in list order that has the type and belongs to this user.
		for (Credential e : cachedCreds) {
			if (e.getType() == credentialType && CredentialKt.isCredentialForUser(e, this)) {
				return e;
			}
		}
		return null;
	}

	public List<Credential> getCredentialListByType(CredentialType credentialType, List<Credential> cachedCreds) {
		// Keeps list order, and returns an empty list when nothing matches.
		final List<Credential> relList = new ArrayList<>();
		for (Credential e : cachedCreds) {
			if (e.getType() == credentialType && CredentialKt.isCredentialForUser(e, this)) {
				relList.add(e);
			}
		}
		return relList;
	}

	/**
	 * The created house is added to the house cache in map, so getHouses sees it without a reload.
	 */
	public Single<House> createNewHouse(String houseName) {
		return BrabeFenAPIClient.createHouse(houseName)
				.map(this::syncNewHouseAfterCreation);
	}

	/**
	 * Build a house from the server's creation response and
	 * sync it into our user reference
	 *
	 * @param inHouse
	 */
	public House syncNewHouseAfterCreation(BrabeFenAPIClient.CreateHouseResponse inHouse) {
		final House house = new House(inHouse);

		// Now Sync it into our user reference.
		if (houses == null) {
			// The cache must exist before the put below. Loading it first keeps the stored houses
			// alongside the new one.
			initHouses();
		}

		houses.put(house.getHouseID(), house);

		return house;
	}

	public Single<Set<NestCam>> fetchNestCameras() {
		// Each list request is retried up to twice. If the all-cameras list is empty, the result
		// is an empty set even when the associated list is not. Otherwise both lists are merged
		// into one set, so duplicates collapse under NestCam equality.
		return Single.zip(BrabeFenAPIClient.getNestCameraList().retry(2),
				BrabeFenAPIClient.getMyNestCameraList().retry(2),
				(allNestCameras, myNestCameras) -> {
					LOG.debug("The user has {} NestCams on their Nest account", allNestCameras.size());
					LOG.debug("There are {} associated NestCams with their account", myNestCameras.size());

					final Set<NestCam> nestCams = new HashSet<>(myNestCameras.size());

					if (allNestCameras.isEmpty()) {
						return nestCams;
					}

					nestCams.addAll(myNestCameras);
					nestCams.addAll(allNestCameras);

					return nestCams;
				}
		);
	}

	/**
	 * Emits the cached Nest structures, if any, then fetches and caches them.
	 */
	public Observable<List<NestStructure>> getNestStructures() {
		// With a cache, the cached list is emitted first and the fresh one follows. map runs on
		// both, so the cache is first reassigned to itself. A fetch error ends the stream after
		// the cached emission.
		if (nestStructures != null) {
			// Emit the cached result right away, then re-fetch and emit again and cache
			return BrabeFenAPIClient.getNestStructuresRx().toObservable()
					.startWith(nestStructures)
					.map(newNestStructures -> {
						this.nestStructures = newNestStructures;
						return newNestStructures;
					});
		}

		// return a full fetch if there isn't an existing result
		return BrabeFenAPIClient.getNestStructuresRx()
				.map(newNestStructures -> {
					this.nestStructures = newNestStructures;
					return newNestStructures;
				})
				.toObservable();
	}

	/**
	 * Profile shape used by the server JSON and by parcels. FirstName, LastName and UserType match
	 * the keys read by the JSON constructor.
	 */
	public static class UserInfo implements Parcelable {

		public static final Creator CREATOR = new Creator() {
			@Override
			public UserInfo createFromParcel(Parcel in) {
				return new UserInfo(in);
			}

			@Override
			public UserInfo[] newArray(int size) {
				return new UserInfo[size];
			}
		};
		public String FirstName;
		public String LastName;
		public String UserType;
		public String thumbnailUrl;
		public String pictureUrl;
		public JsonObject imageInfo;
		public String region;
		public String defaultRegion;
		public String[] rules;

		public String Email;

		public String PhoneNo;

		public String UserID;
		public String password;
		public List<String> identifiers;
		public List<UserToken> tokens = new ArrayList<>();

		private UserInfo(Parcel in) {
			// Reads seven strings in writeToParcel's order, then the token list. Region, rules,
			// pictureUrl, imageInfo and identifiers are not restored. The array must have the
			// length that was written.
			final String[] values = new String[7];
			in.readStringArray(values);

			this.FirstName = values[0];
			this.LastName = values[1];
			this.UserID = values[2];
			this.PhoneNo = values[3];
			this.Email = values[4];
			this.UserType = values[5];
			this.thumbnailUrl = values[6];

			in.readTypedList(this.tokens, UserToken.CREATOR);
		}

		public UserInfo() {
		}

		public UserInfo(JsonObject newUserInfo) {
			// UserID, Email and PhoneNo are not read here. Email and phone come from the
			// identifiers list through getEmail and getPhoneNo.
			this.UserType = jsonOptGetAsString(newUserInfo, "UserType", "");
			this.FirstName = HtmlEscape.unescapeHtml(jsonOptGetAsString(newUserInfo, "FirstName", ""));
			this.LastName = HtmlEscape.unescapeHtml(jsonOptGetAsString(newUserInfo, "LastName", ""));
			this.region = jsonOptGetAsString(newUserInfo, "region", "");
			this.defaultRegion = jsonOptGetAsString(newUserInfo, "defaultRegion", "");

			if (newUserInfo.has("imageInfo")) {
				final JsonObject fetchedImageInfo = newUserInfo.getAsJsonObject("imageInfo");

				if (!fetchedImageInfo.isJsonNull() && fetchedImageInfo.isJsonObject()) {
					this.imageInfo = fetchedImageInfo;
				}
			}

			if (newUserInfo.has("identifiers")) {
				final JsonArray uIdentifiers = newUserInfo.get("identifiers").getAsJsonArray();
				if (!uIdentifiers.isJsonNull()) {
					identifiers = new ArrayList<>(uIdentifiers.size());

					for (JsonElement e : uIdentifiers) {
						if (e.isJsonPrimitive()) {
							identifiers.add(e.getAsString());
						}
					}
				}
			}

			if (newUserInfo.has("rules")) {
				final JsonArray ruleArray = newUserInfo.get("rules").getAsJsonArray();
				if (!ruleArray.isJsonNull()) {
					rules = new String[ruleArray.size()];

					// The array keeps the JSON length, and a JSON null entry leaves a null slot at
					// the same index.
					for (int i = 0; i < ruleArray.size(); i++) {
						final JsonElement ruleElement = ruleArray.get(i);

						if (!ruleElement.isJsonNull()) {
							rules[i] = ruleElement.getAsString();
						}
					}
				}
			}
		}

		/**
		 * A null or empty list gives a new empty map. A type that repeats later in the list
		 * overwrites the earlier token.
		 */
		public Map<String, String> getUserTokens() {
			if (this.tokens == null || this.tokens.isEmpty()) {
				return new HashMap<>(0);
			}

			final Map<String, String> outTokens = new HashMap<>(tokens.size());

			for (int i = 0, mark = tokens.size(); i < mark; i++) {
				final UserToken token = tokens.get(i);

				outTokens.put(token.type, token.token);
			}

			return outTokens;
		}

		public String getPictureUrl() {
			// Falls back to the url field of imageInfo's original object, whereas the User JSON
			// constructor reads secure_url.
			if (pictureUrl != null) {
				return pictureUrl;
			} else {
				return jsonOptGetAsString(jsonOptGetAsJsonObject(imageInfo, "original", new JsonObject()), "url", null);
			}
		}

		public String getThumbnailUrl() {
			if (thumbnailUrl != null) {
				return thumbnailUrl;
			} else {
				return jsonOptGetAsString(jsonOptGetAsJsonObject(imageInfo, "thumbnail", new JsonObject()), "url", null);
			}
		}

		public String getEmail() {
			if (Email != null) {
				return Email;
			} else if (identifiers != null) {
				for (String identifier : identifiers) {
					if (identifier.startsWith("email:")) {
						return identifier.substring("email:".length());
					}
				}
			}

			return null;
		}

		public String getPhoneNo() {
			// The first "phone:" identifier is stripped and stored into PhoneNo, so later calls
			// and writeToParcel use it.
			if (PhoneNo != null) {
				return PhoneNo;
			} else if (identifiers != null) {
				for (String identifier : identifiers) {
					if (identifier.startsWith("phone:")) {
						PhoneNo = identifier.substring("phone:".length());

						return PhoneNo;
					}
				}
			}

			return null;
		}

		public String getDatabaseIdentifer() {
			// Example: phone "555" gives "phone:555". String.concat throws NullPointerException
			// when no phone is found, so a phone is required.
			return "phone:".concat(getPhoneNo());
		}

		@Override
		public boolean equals(Object o) {
			// Objects are equal when their UserIDs match, with two nulls counting as a match, and
			// their phone numbers match. getPhoneNo may fill PhoneNo from identifiers on either
			// side.
			if (this == o) return true;

			if (o == null || getClass() != o.getClass()) return false;
			final UserInfo profile = (UserInfo) o;

			if (!Objects.equals(UserID, profile.UserID)) {
				return false;
			}

			return this.getPhoneNo() != null ? this.getPhoneNo().equals(profile.getPhoneNo()) : profile.getPhoneNo() == null;
		}

		@Override
		public int hashCode() {
			// Combines the same two fields as equals, using the usual multiplier of 31.
			int result = (UserID != null) ? UserID.hashCode() : 0;
			result = 31 * result + ((this.getPhoneNo() != null) ? this.getPhoneNo().hashCode() : 0);
			return result;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// The array order is the contract with the Parcel constructor, and the token list
			// follows the array.
			dest.writeStringArray(new String[]{
					FirstName,
					LastName,
					UserID,
					PhoneNo,
					Email,
					UserType,
					thumbnailUrl
			});

			dest.writeTypedList(this.tokens);
		}

		/**
		 * Holds one token type and value pair, parceled as a two-string array.
		 */
		public static class UserToken implements Parcelable {

			public static final Creator<UserToken> CREATOR = new Creator<UserToken>() {
				@Override
				public UserToken createFromParcel(Parcel in) {
					return new UserToken(in);
				}

				@Override
				public UserToken[] newArray(int size) {
					return new UserToken[size];
				}
			};
			public String type, token;

			private UserToken(String type, String token) {
				this.type = type;
				this.token = token;
			}

			private UserToken(Parcel in) {
				// must match the two strings written in writeToParcel
				final String[] values = new String[2];

				in.readStringArray(values);

				this.type = values[0];
				this.token = values[1];
			}

			@Override
			public int describeContents() {
				return 0;
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeStringArray(new String[]{
						this.type,
						this.token
				});
			}
		}
	}
}
