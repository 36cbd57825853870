/*
 * Fills three repository fields of InvitePersonToLockActivity: doorbell, window actuator system
 * and alarm. The providers are passed through create or the constructor and kept. Each
 * injectMembers call takes one value from each provider and hands it to a static helper that
 * assigns the matching field directly, so those fields must be visible in this package.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;
import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.windowactuators.repository.WindowActuatorSystemRepository;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class InvitePersonToLockActivity_MembersInjector implements MembersInjector<InvitePersonToLockActivity> {
  private final Provider<DoorbellRepository> doorbellRepositoryProvider;

  private final Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider;

  /**
   * Typed as AlarmRepositoryImpl, the concrete class, so the activity field gets that type and not
   * an interface.
   */
  private final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public InvitePersonToLockActivity_MembersInjector(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.windowActuatorSystemRepositoryProvider = windowActuatorSystemRepositoryProvider;
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  public static MembersInjector<InvitePersonToLockActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<WindowActuatorSystemRepository> windowActuatorSystemRepositoryProvider,
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    return new InvitePersonToLockActivity_MembersInjector(doorbellRepositoryProvider, windowActuatorSystemRepositoryProvider, alarmRepositoryProvider);
  }

  /**
   * Fields are set in a fixed order, doorbell, then window actuator system, then alarm. Each
   * provider is called exactly once per injection.
   */
  @Override
  public void injectMembers(InvitePersonToLockActivity instance) {
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectWindowActuatorSystemRepository(instance, windowActuatorSystemRepositoryProvider.get());
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.InvitePersonToLockActivity.doorbellRepository")
  public static void injectDoorbellRepository(InvitePersonToLockActivity instance,
      DoorbellRepository doorbellRepository) {
    // Direct field write with no null check; the value is whatever the provider returned.
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.InvitePersonToLockActivity.windowActuatorSystemRepository")
  public static void injectWindowActuatorSystemRepository(InvitePersonToLockActivity instance,
      WindowActuatorSystemRepository windowActuatorSystemRepository) {
    // Same direct assignment for the window actuator system repository.
    instance.windowActuatorSystemRepository = windowActuatorSystemRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.InvitePersonToLockActivity.alarmRepository")
  public static void injectAlarmRepository(InvitePersonToLockActivity instance,
      AlarmRepositoryImpl alarmRepository) {
    // Same direct assignment for the alarm repository, stored as the concrete implementation type.
    instance.alarmRepository = alarmRepository;
  }
}
