/*
 * Fills the three repository fields of a SmartLockSetupActivity from stored providers. The
 * constructor and create only keep the providers. injectMembers resolves each provider and passes
 * the value to its static setter, in the order house, lock, lock capabilities. The static setters
 * can also be called on their own to set one field without resolving the others.
 */
package com.brabefen.luna.ui.setup.lock;

import com.brabefen.luna.repository.HouseRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class SmartLockSetupActivity_MembersInjector implements MembersInjector<SmartLockSetupActivity> {
  // A provider is resolved only inside injectMembers, so building this injector never creates a
  // repository.
  public final Provider<HouseRepository> houseRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public SmartLockSetupActivity_MembersInjector(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.houseRepositoryProvider = houseRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  public static MembersInjector<SmartLockSetupActivity> create(
      Provider<HouseRepository> houseRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new SmartLockSetupActivity_MembersInjector(houseRepositoryProvider, lockRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  // If a provider's get throws, fields assigned earlier in this call stay set and later ones are
  // left unchanged; calling again reassigns all three.
  @Override
  public void injectMembers(SmartLockSetupActivity instance) {
    injectHouseRepository(instance, houseRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
  }

  // Assigns the activity's field directly from another class, so that field cannot be private; a
  // null argument is stored unchanged.
  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity.houseRepository")
  public static void injectHouseRepository(SmartLockSetupActivity instance,
      HouseRepository houseRepository) {
    instance.houseRepository = houseRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity.lockRepository")
  public static void injectLockRepository(SmartLockSetupActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.lock.SmartLockSetupActivity.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(SmartLockSetupActivity instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }
}
