/*
 * Fills the @Inject field of LowBatteryUnlockActivity for Dagger. Each injectMembers call asks the
 * provider for a LockRepository and assigns it to the activity's lockRepository field.
 */
package com.brabefen.luna.ui.settings.lock;

import com.brabefen.luna.repository.LockRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LowBatteryUnlockActivity_MembersInjector implements MembersInjector<LowBatteryUnlockActivity> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public LowBatteryUnlockActivity_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<LowBatteryUnlockActivity> create(
      Provider<LockRepository> lockRepositoryProvider) {
    return new LowBatteryUnlockActivity_MembersInjector(lockRepositoryProvider);
  }

  @Override
  public void injectMembers(LowBatteryUnlockActivity instance) {
    // The provider decides whether this is a shared or a new repository; the injector only assigns
    // it.
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // Static, so a component can set the field directly without an injector instance; the annotation
  // names the target field.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.lock.LowBatteryUnlockActivity.lockRepository")
  public static void injectLockRepository(LowBatteryUnlockActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
