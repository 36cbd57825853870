/*
 * Fills AccessLevelFragment's single injected field, the AlarmRepositoryImpl it uses to read
 * stored alarm hub credentials. injectMembers takes one instance from the provider per call and
 * passes it to the static setter, which assigns the public field directly. The field has to be set
 * before onCreateView reaches its alarm hub branch, which reads it.
 */
package com.brabefen.luna.ui.settings;

import com.brabefen.luna.alarms.data.AlarmRepositoryImpl;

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
public final class AccessLevelFragment_MembersInjector implements MembersInjector<AccessLevelFragment> {
  public final Provider<AlarmRepositoryImpl> alarmRepositoryProvider;

  public AccessLevelFragment_MembersInjector(
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    this.alarmRepositoryProvider = alarmRepositoryProvider;
  }

  public static MembersInjector<AccessLevelFragment> create(
      Provider<AlarmRepositoryImpl> alarmRepositoryProvider) {
    return new AccessLevelFragment_MembersInjector(alarmRepositoryProvider);
  }

  @Override
  public void injectMembers(AccessLevelFragment instance) {
    // The provider is queried on each call, so injecting the same fragment again may assign a
    // different instance.
    injectAlarmRepository(instance, alarmRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.settings.AccessLevelFragment.alarmRepository")
  public static void injectAlarmRepository(AccessLevelFragment instance,
      AlarmRepositoryImpl alarmRepository) {
    instance.alarmRepository = alarmRepository;
  }
}
