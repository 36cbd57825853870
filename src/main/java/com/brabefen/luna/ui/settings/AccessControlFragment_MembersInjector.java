/*
 * Fills AccessControlFragment's injected fields, a LockRepository and an AlarmRepositoryImpl.
 * injectMembers pulls one instance from each provider and hands it to a static setter, which
 * writes straight to the fragment's public field. The static setters can also be called on their
 * own to set a single field. Because the providers are queried on each call, injecting the same
 * fragment twice may assign different instances.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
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
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class AccessControlFragment_MembersInjector implements MembersInjector<AccessControlFragment> {
  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public AccessControlFragment_MembersInjector(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  public static MembersInjector<AccessControlFragment> create(
      Provider<LockRepository> lockRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    return new AccessControlFragment_MembersInjector(lockRepositoryProvider, alarmRepositoryProvider);
  }

  @Override
  public void injectMembers(AccessControlFragment instance) {
    // The lock repository is set before the alarm repository; neither setter reads the other
    // field, so the order has no effect on the result.
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
  }

  // The annotation records which fragment field this setter targets.
  @InjectedFieldSignature("com.brabefen.luna.ui.settings.AccessControlFragment.lockRepository")
  public static void injectLockRepository(AccessControlFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.AccessControlFragment.alarmRepository")
  public static void injectAlarmRepository(AccessControlFragment instance,
      AlarmRepositoryImpl alarmRepository) {
    instance.alarmRepository = alarmRepository;
  }
}
