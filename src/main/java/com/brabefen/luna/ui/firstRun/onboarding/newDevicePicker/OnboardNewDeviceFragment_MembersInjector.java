/*
 * Fills the three @Inject fields of OnboardNewDeviceFragment from providers. The constructor, or
 * create, stores one provider per field. injectMembers takes a value from each provider and
 * assigns it through a static helper, and each helper can also be called on its own to set a
 * single field.
 */
package com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker;

import com.brabefen.luna.brandproxy.RemoteConfigDelegate;
import com.brabefen.luna.repository.DoorbellRepository;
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
public final class OnboardNewDeviceFragment_MembersInjector implements MembersInjector<OnboardNewDeviceFragment> {
  // Each provider is asked for a value on every injectMembers call, so whether fragments share an
  // instance depends on how the binding is scoped.
  public final Provider<RemoteConfigDelegate> remoteConfigProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public OnboardNewDeviceFragment_MembersInjector(
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    this.remoteConfigProvider = remoteConfigProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<OnboardNewDeviceFragment> create(
      Provider<RemoteConfigDelegate> remoteConfigProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockRepository> lockRepositoryProvider) {
    return new OnboardNewDeviceFragment_MembersInjector(remoteConfigProvider, doorbellRepositoryProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(OnboardNewDeviceFragment instance) {
    // Fields are set in this order: remote config, doorbell repository, lock repository. A
    // provider that throws leaves the later fields unset.
    injectRemoteConfig(instance, remoteConfigProvider.get());
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  // The annotation records the fully qualified field this helper writes, remoteConfig on
  // OnboardNewDeviceFragment.
  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceFragment.remoteConfig")
  public static void injectRemoteConfig(OnboardNewDeviceFragment instance,
      RemoteConfigDelegate remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceFragment.doorbellRepository")
  public static void injectDoorbellRepository(OnboardNewDeviceFragment instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.firstRun.onboarding.newDevicePicker.OnboardNewDeviceFragment.lockRepository")
  public static void injectLockRepository(OnboardNewDeviceFragment instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
