/*
 * Fills the mLockRepository field of AddDeviceActivityReskinned. injectMembers asks the stored
 * provider for a LockRepository and passes it to the static injectMLockRepository, which writes
 * the field directly. create() builds an injector from a provider.
 */
package com.brabefen.luna.ui.setup.reskin;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class AddDeviceActivityReskinned_MembersInjector implements MembersInjector<AddDeviceActivityReskinned> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public AddDeviceActivityReskinned_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<AddDeviceActivityReskinned> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new AddDeviceActivityReskinned_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(AddDeviceActivityReskinned instance) {
    // The provider is queried at injection time, not when the injector is built, so injecting
    // twice asks it twice.
    injectMLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.reskin.AddDeviceActivityReskinned.mLockRepository")
  public static void injectMLockRepository(AddDeviceActivityReskinned instance,
      LockRepository mLockRepository) {
    // The field is written from outside its class, so it cannot be private.
    instance.mLockRepository = mLockRepository;
  }
}
