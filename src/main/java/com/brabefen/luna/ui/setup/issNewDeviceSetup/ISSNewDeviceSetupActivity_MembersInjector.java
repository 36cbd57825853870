/*
 * Fills the four injected fields of ISSNewDeviceSetupActivity from providers. injectMembers takes
 * one value from each provider and hands it to a static setter that assigns the field directly.
 * The order is setup step, lock repository, doorbell repository, then lock capabilities
 * repository. Each static setter can also be called on its own, and its signature annotation ties
 * it to one field.
 */
package com.brabefen.luna.ui.setup.issNewDeviceSetup;

import com.brabefen.luna.repository.DoorbellRepository;
import com.brabefen.luna.repository.LockRepository;
import com.brabefen.luna.repository.capabilities.LockCapabilitiesRepository;
import com.brabefen.luna.ui.setup.SetupStep;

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
public final class ISSNewDeviceSetupActivity_MembersInjector implements MembersInjector<ISSNewDeviceSetupActivity> {
  // Providers are held instead of values, so each injectMembers call asks every provider again;
  // whether get() returns a new object depends on the binding's scope.
  public final Provider<SetupStep> setupStepProvider;

  public final Provider<LockRepository> lockRepositoryProvider;

  public final Provider<DoorbellRepository> doorbellRepositoryProvider;

  public final Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider;

  public ISSNewDeviceSetupActivity_MembersInjector(Provider<SetupStep> setupStepProvider,
      Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    this.setupStepProvider = setupStepProvider;
    this.lockRepositoryProvider = lockRepositoryProvider;
    this.doorbellRepositoryProvider = doorbellRepositoryProvider;
    this.lockCapabilitiesRepositoryProvider = lockCapabilitiesRepositoryProvider;
  }

  // Forwards straight to the constructor; a null provider passed here shows up only when
  // injectMembers calls get() on it.
  public static MembersInjector<ISSNewDeviceSetupActivity> create(
      Provider<SetupStep> setupStepProvider, Provider<LockRepository> lockRepositoryProvider,
      Provider<DoorbellRepository> doorbellRepositoryProvider,
      Provider<LockCapabilitiesRepository> lockCapabilitiesRepositoryProvider) {
    return new ISSNewDeviceSetupActivity_MembersInjector(setupStepProvider, lockRepositoryProvider, doorbellRepositoryProvider, lockCapabilitiesRepositoryProvider);
  }

  @Override
  public void injectMembers(ISSNewDeviceSetupActivity instance) {
    // Each get() runs at injection time, so a provider that throws stops injection and leaves the
    // later fields unset.
    injectSetupStep(instance, setupStepProvider.get());
    injectLockRepository(instance, lockRepositoryProvider.get());
    injectDoorbellRepository(instance, doorbellRepositoryProvider.get());
    injectLockCapabilitiesRepository(instance, lockCapabilitiesRepositoryProvider.get());
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity.setupStep")
  public static void injectSetupStep(ISSNewDeviceSetupActivity instance, SetupStep setupStep) {
    instance.setupStep = setupStep;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity.lockRepository")
  public static void injectLockRepository(ISSNewDeviceSetupActivity instance,
      LockRepository lockRepository) {
    instance.lockRepository = lockRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity.doorbellRepository")
  public static void injectDoorbellRepository(ISSNewDeviceSetupActivity instance,
      DoorbellRepository doorbellRepository) {
    instance.doorbellRepository = doorbellRepository;
  }

  @InjectedFieldSignature("com.brabefen.luna.ui.setup.issNewDeviceSetup.ISSNewDeviceSetupActivity.lockCapabilitiesRepository")
  public static void injectLockCapabilitiesRepository(ISSNewDeviceSetupActivity instance,
      LockCapabilitiesRepository lockCapabilitiesRepository) {
    instance.lockCapabilitiesRepository = lockCapabilitiesRepository;
  }
}
