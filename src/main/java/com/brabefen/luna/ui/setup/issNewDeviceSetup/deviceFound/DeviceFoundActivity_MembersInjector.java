/*
 * Fills the three injected fields of a DeviceFoundActivity: doorbell repository, setup step and
 * lock repository. The values come from providers handed in at construction. injectMembers pulls
 * one value from each provider, in that fixed order, and passes each to a static setter that
 * writes the matching field directly. Each setter can also be called on its own when only one
 * field needs setting, and the annotation on each setter records the exact field it writes.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.ui.setup.SetupStep;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class DeviceFoundActivity_MembersInjector implements MembersInjector<DeviceFoundActivity> {
  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<SetupStep> setupStepProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  /**
   * The providers are only stored here, not resolved; no repository or setup step is fetched until
   * injectMembers runs.
   */
  public DeviceFoundActivity_MembersInjector(Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<SetupStep> setupStepProvider, Provider<LockRepository> lockRepositoryProvider) {
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.setupStepProvider = setupStepProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
  }

  public static MembersInjector<DeviceFoundActivity> create(
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<SetupStep> setupStepProvider, Provider<LockRepository> lockRepositoryProvider) {
    return new DeviceFoundActivity_MembersInjector(doorbellRepositoryProvider, setupStepProvider, lockRepositoryProvider);
  }

  @Override
  public void injectMembers(DeviceFoundActivity instance) {
    // Each injection calls get() again, so injecting the same activity twice fetches from the
    // providers anew and overwrites the earlier values; whether the values are shared instances
    // depends on each provider's scope.
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectSetupStep(instance, setupStepProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity.doorbellRepository")
  public static void injectDoorbellRepository(DeviceFoundActivity instance,
      DoorbellRepository doorbellRepository) {
    // Assigns the field directly, so the field must be visible from this package; whatever the
    // provider returned, null included, is stored without a check.
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity.setupStep")
  public static void injectSetupStep(DeviceFoundActivity instance, SetupStep setupStep) {
    instance.setupStep = setupStep;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.deviceFound.DeviceFoundActivity.lockRepository")
  public static void injectLockRepository(DeviceFoundActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }
}
