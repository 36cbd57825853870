/*
 * Fills nine repository and helper fields on an existing User object, covering doorbells, houses,
 * locks, users, door position sensors and their firmware updates, keypad update checks, token
 * digests and privacy consent. Construction only stores one Provider per dependency and does no
 * other work. A later injectMembers call then pulls one value from each provider and writes it
 * into the matching User field through a static setter. Those setters use direct field access, so
 * every target field has to stay visible from this package. The injector keeps no values of its
 * own, so User objects injected by the same injector get whatever each provider returns at that
 * moment.
 */
package com.brabefen.luna.model;

import com.brabefen.luna.datastore.PrivacyPolicyConsentHelper;
import com.brabefen.luna.datastore.TokenDigestHelper;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorFirmwareUpdateRepository;
import com.brabefen.luna.doorpositionsensors.repository.DoorPositionSensorRepository;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.KeypadOTACheckRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.UserRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class User_MembersInjector implements MembersInjector<User> {
  /**
   * Each provider field is final and set once in the constructor, so the set of sources cannot
   * change after this injector is built.
   */
  private final Provider<DoorbellRepository> doorbellRepositoryProvider;

  private final Provider<HouseRepository> houseRepositoryProvider;

  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  /**
   * Both door position sensor providers are read separately, so the firmware update repository and
   * the sensor repository can come from different bindings.
   */
  private final Provider<DoorPositionSensorFirmwareUpdateRepository> doorPositionSensorFirmwareUpdateRepositoryProvider;

  private final Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider;

  private final Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider;

  private final Provider<TokenDigestHelper> tokenDigestHelperProvider;

  private final Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider;

  /**
   * No provider is checked here; a null one fails with a NullPointerException only when
   * injectMembers reaches its get call, after the fields before it have already been written.
   */
  public User_MembersInjector(Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider, Provider<UserRepository> userRepositoryProvider,
      Provider<DoorPositionSensorFirmwareUpdateRepository> doorPositionSensorFirmwareUpdateRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider,
      Provider<TokenDigestHelper> tokenDigestHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.doorPositionSensorFirmwareUpdateRepositoryProvider = doorPositionSensorFirmwareUpdateRepositoryProvider;
    this.doorPositionSensorRepositoryProvider = doorPositionSensorRepositoryProvider;
    this.keypadOTACheckRepositoryProvider = keypadOTACheckRepositoryProvider;
    this.tokenDigestHelperProvider = tokenDigestHelperProvider;
    this.privacyPolicyConsentHelperProvider = privacyPolicyConsentHelperProvider;
  }

  /**
   * Static factory that builds the injector by passing all nine providers, in the same order,
   * straight to the constructor.
   */
  public static MembersInjector<User> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<DoorPositionSensorFirmwareUpdateRepository> doorPositionSensorFirmwareUpdateRepositoryProvider,
      Provider<DoorPositionSensorRepository> doorPositionSensorRepositoryProvider,
      Provider<KeypadOTACheckRepository> keypadOTACheckRepositoryProvider,
      Provider<TokenDigestHelper> tokenDigestHelperProvider,
      Provider<PrivacyPolicyConsentHelper> privacyPolicyConsentHelperProvider) {
    return new User_MembersInjector(doorbellRepositoryProvider, houseRepositoryProvider, lockRepositoryProvider, userRepositoryProvider, doorPositionSensorFirmwareUpdateRepositoryProvider, doorPositionSensorRepositoryProvider, keypadOTACheckRepositoryProvider, tokenDigestHelperProvider, privacyPolicyConsentHelperProvider);
  }

  /**
   * Calling this again on the same User overwrites all nine fields with fresh values from the
   * providers.
   */
  @Override
  public void injectMembers(User instance) {
    // Order matters only when something fails: each get runs just before its own setter, so an
    // exception from one provider leaves earlier fields filled and later ones untouched.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectUserRepository(instance, userRepositoryProvider.get());
    // The firmware update repository is written before the sensor repository, matching the order
    // of the constructor parameters.
    injectDoorPositionSensorFirmwareUpdateRepository(instance, doorPositionSensorFirmwareUpdateRepositoryProvider.get());
    injectDoorPositionSensorRepository(instance, doorPositionSensorRepositoryProvider.get());
    injectKeypadOTACheckRepository(instance, keypadOTACheckRepositoryProvider.get());
    injectTokenDigestHelper(instance, tokenDigestHelperProvider.get());
    // Last of the nine writes; once it returns, every field listed above holds the value its
    // provider just supplied.
    injectPrivacyPolicyConsentHelper(instance, privacyPolicyConsentHelperProvider.get());
  }

  /**
   * The annotation string records which User field this setter targets, and the setter writes
   * exactly that field.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.User.doorbellRepository")
  public static void injectDoorbellRepository(User instance, DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.User.houseRepository")
  public static void injectHouseRepository(User instance, HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.User.lockRepository")
  public static void injectLockRepository(User instance, LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.User.userRepository")
  public static void injectUserRepository(User instance, UserRepository userRepository) {
    instance.userRepository = userRepository;
  }

  /**
   * Being public and static, each setter can be called on its own to replace one dependency
   * without touching the other eight fields.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.User.doorPositionSensorFirmwareUpdateRepository")
  public static void injectDoorPositionSensorFirmwareUpdateRepository(User instance,
      DoorPositionSensorFirmwareUpdateRepository doorPositionSensorFirmwareUpdateRepository) {
    instance.doorPositionSensorFirmwareUpdateRepository = doorPositionSensorFirmwareUpdateRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.User.doorPositionSensorRepository")
  public static void injectDoorPositionSensorRepository(User instance,
      DoorPositionSensorRepository doorPositionSensorRepository) {
    instance.doorPositionSensorRepository = doorPositionSensorRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.User.keypadOTACheckRepository")
  public static void injectKeypadOTACheckRepository(User instance,
      KeypadOTACheckRepository keypadOTACheckRepository) {
    instance.keypadOTACheckRepository = keypadOTACheckRepository;
  }

  /**
   * Stores whatever the caller passes, including null, because no setter in this class checks its
   * argument.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.User.tokenDigestHelper")
  public static void injectTokenDigestHelper(User instance, TokenDigestHelper tokenDigestHelper) {
    instance.tokenDigestHelper = tokenDigestHelper;
  }

  /**
   * Same pattern as the setters above, applied to the final field that injectMembers writes.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.User.privacyPolicyConsentHelper")
  public static void injectPrivacyPolicyConsentHelper(User instance,
      PrivacyPolicyConsentHelper privacyPolicyConsentHelper) {
    instance.privacyPolicyConsentHelper = privacyPolicyConsentHelper;
  }
}
