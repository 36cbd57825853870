/*
 * Fills six repository and helper fields on an existing Lock object with values from Dagger
 * providers. The constructor, or the equivalent create method, keeps one Provider per dependency;
 * injectMembers then asks each provider for a value and passes it to a matching static setter that
 * writes the field directly. Because those setters assign Lock's fields by plain field access, the
 * fields must stay non-private and reachable from this package. Nothing is cached here, so each
 * call to injectMembers asks every provider again.
 */
package com.brabefen.luna.model;

import com.brabefen.luna.crashlytics.CrashlyticsHelper;
import com.brabefen.luna.repository.CredentialRepository;
import com.brabefen.luna.repository.KeypadCapabilitiesRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.bridge.BridgeRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class Lock_MembersInjector implements MembersInjector<Lock> {
  /**
   * One provider per Lock field; the fields are final, so all six are fixed for the life of this
   * injector.
   */
  private final Provider<BridgeRepository> bridgeRepositoryProvider;

  private final Provider<LockRepository> lockRepositoryProvider;

  private final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  private final Provider<CredentialRepository> credentialRepositoryProvider;

  private final Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider;

  private final Provider<CrashlyticsHelper> crashlyticsHelperProvider;

  /**
   * Keeps the providers exactly as given, with no null check, so a null provider shows up only as
   * a NullPointerException once injectMembers calls its get.
   */
  public Lock_MembersInjector(Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    this.bridgeRepositoryProvider = bridgeRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
    this.credentialRepositoryProvider = credentialRepositoryProvider;
    this.keypadCapabilitiesRepositoryProvider = keypadCapabilitiesRepositoryProvider;
    this.crashlyticsHelperProvider = crashlyticsHelperProvider;
  }

  /**
   * Gives the same result as calling the constructor with the same six providers in the same
   * order.
   */
  public static MembersInjector<Lock> create(
      Provider<BridgeRepository> bridgeRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider,
      Provider<CredentialRepository> credentialRepositoryProvider,
      Provider<KeypadCapabilitiesRepository> keypadCapabilitiesRepositoryProvider,
      Provider<CrashlyticsHelper> crashlyticsHelperProvider) {
    return new Lock_MembersInjector(bridgeRepositoryProvider, lockRepositoryProvider, lockCapabilitiesRepositoryProvider, credentialRepositoryProvider, keypadCapabilitiesRepositoryProvider, crashlyticsHelperProvider);
  }

  @Override
  public void injectMembers(Lock instance) {
    // Fields are set one at a time in this fixed order, with each provider queried just before its
    // setter runs, so if a provider throws, the fields above are already set and those below keep
    // their earlier values.
    injectBridgeRepository(instance, bridgeRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
    injectCredentialRepository(instance, credentialRepositoryProvider.get());
    injectKeypadCapabilitiesRepository(instance, keypadCapabilitiesRepositoryProvider.get());
    injectCrashlyticsHelper(instance, crashlyticsHelperProvider.get());
  }

  /**
   * The annotation names the Lock field this method writes; these static setters also let a caller
   * set one field from a ready value without any Provider.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.Lock.bridgeRepository")
  public static void injectBridgeRepository(Lock instance, BridgeRepository bridgeRepository) {
    instance.bridgeRepository = bridgeRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.Lock.lockRepository")
  public static void injectLockRepository(Lock instance, LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.Lock.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(Lock instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.Lock.credentialRepository")
  public static void injectCredentialRepository(Lock instance,
      CredentialRepository credentialRepository) {
    instance.credentialRepository = credentialRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.model.Lock.keypadCapabilitiesRepository")
  public static void injectKeypadCapabilitiesRepository(Lock instance,
      KeypadCapabilitiesRepository keypadCapabilitiesRepository) {
    instance.keypadCapabilitiesRepository = keypadCapabilitiesRepository;
  }

  /**
   * Last step of injectMembers; the value is stored as given, since none of these setters checks
   * its argument.
   */
  @InjectedFieldSignature("com.brabefen.luna.model.Lock.crashlyticsHelper")
  public static void injectCrashlyticsHelper(Lock instance, CrashlyticsHelper crashlyticsHelper) {
    instance.crashlyticsHelper = crashlyticsHelper;
  }
}
